/*
 * Carries the error code and message that every server answer shares; subclasses add their own
 * fields and inherit these.
 */
package com.bridetra.platform.response;

/**
 * A server answer: its error code (0 for success) and message.
 */
public class BaseResponse {
    private int errorCode;
    private String errorString;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    @Override
    public String toString() {
        // Uses the runtime subclass's simple name, so a fresh login answer prints
        // "LoginResponse[errorcode=0, errormsg=null]".
        return getClass().getSimpleName() + "[errorcode=" + errorCode + ", errormsg=" + errorString + "]";
    }
}
