/*
 * Builds and shows a short centered toast when run on the main thread, and records it in
 * ToastUtil.currentToast so cancelToast can hide it later.
 */
package com.obvivex.yokasdk.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

    final Context context;

    final String  message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtil.currentToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        ToastUtil.currentToast.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.currentToast.show();
    }

}
