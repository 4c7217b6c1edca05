// Stand-in for the QQ login SDK (com.tencent.tauth), which no public registry serves.
package com.tencent.tauth;

/**
 * An error answer of a QQ sign-in.
 */
public class UiError {

    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
