/* Stand-in for the file conversion of the maker's native media SDK (not rebuilt). Nothing in the app
   converts a file; every conversion reports failure. */
package com.lorreno.common.convert;

public class MediaConvert {
    public static long createObject() {
        return 1;
    }

    public static int startConvert(String src, String dst, int code, long handle) {
        return -1;
    }

    public static int stopConvert(long handle) {
        return -1;
    }

    public static void setListener(Object listener, long handle) {
    }

    public static void destroyObject(long handle) {
    }
}
