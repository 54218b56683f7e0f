/*
 * Maps error codes from three SDK sources into one numeric space by adding a fixed offset for each
 * source.
 */
package com.mm.Api;

public class Err {
    public static final int OK = 0;
    public static final int NG = 1;
    public static final int PLAYSDK = 1;
    public static final int NETSDK = 2;
    public static final int DPSDK = 3;

    /**
     * Dispatches on type: getErr(NETSDK, 7) gives 20000007, and any type other than 1, 2 or 3
     * returns 0, the same value as OK.
     */
    public static int getErr(int type, int errorId){
        int err = 0;
        switch (type) {
            case Err.PLAYSDK: {
                err = Err.getPlaySDKTranslatedError(errorId);
            } break;
            case Err.NETSDK: {
                err = Err.getNetSDKTranslatedError(errorId);
            } break;
            case Err.DPSDK: {
                err = Err.getDPSDKTranslatedError(errorId);
            }
        }
        return err;
    }

    private static int getPlaySDKTranslatedError(int error) {
        return 10000000 + error;
    }

    private static int getNetSDKTranslatedError(int error) {
        return 20000000 + error;
    }

    /**
     * Codes 0 and 1 pass through unchanged, so they line up with OK and NG; any other code is
     * offset, so 5 becomes 30000005.
     */
    private static int getDPSDKTranslatedError(int error) {
        int ret = error;
        if (ret == 0) {
            ret = 0;
        } else if (ret == 1) {
            ret = 1;
        } else {
            ret = 30000000 + error;
        }
        return ret;
    }
}
