package com.android.business.exception;

/**
 * Checked error of the business layer. errorCode is the business code that handlers receive in
 * msg.arg1 (for example 10 = no data or not initialised, 13 = timeout, 15 = generic failure).
 */
public class BusinessException extends Exception {

    /**
     * Code used when the caller gives only a text or a cause that carries no code.
     */
    public static final int GENERIC_ERROR_CODE = 15;

    private static final long serialVersionUID = 1L;

    public int errorCode = GENERIC_ERROR_CODE;

    public BusinessException(int errorCode) {
        super("business error " + errorCode);
        this.errorCode = errorCode;
    }

    /**
     * @param errorCode  business code
     * @param nativeCode raw code of the SDK or server, kept in the message only
     */
    public BusinessException(int errorCode, int nativeCode) {
        super("business error " + errorCode + ", native code " + nativeCode);
        this.errorCode = errorCode;
    }

    public BusinessException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public BusinessException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public BusinessException(String message) {
        super(message);
        this.errorCode = GENERIC_ERROR_CODE;
    }

    /**
     * Wraps a cause. A BusinessException cause hands over its code, so a wrapped login failure
     * still reports its own code.
     */
    public BusinessException(Throwable cause) {
        super(cause);
        if (cause instanceof BusinessException) {
            this.errorCode = ((BusinessException) cause).errorCode;
        } else {
            this.errorCode = GENERIC_ERROR_CODE;
        }
    }
}
