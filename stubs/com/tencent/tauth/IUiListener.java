// Stand-in for the QQ login SDK (com.tencent.tauth), which no public registry serves.
package com.tencent.tauth;

/**
 * Receives the answer of a QQ sign-in.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
