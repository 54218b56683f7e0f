/* Stand-in for the record download of the maker's native media SDK (not rebuilt). Nothing in the app
   starts a download; every request reports failure. */
package com.lorreno.common.download;

public class DownloadManager {
    public static void setListener(Object listener) {
    }

    public static boolean startDownload(int index, String json) {
        return false;
    }

    public static boolean stopDownload(int index) {
        return false;
    }
}
