/*
 * Installs the global crash handler at process start, after the base Application setup, using the
 * application context.
 */
package com.obvivex.yokasdk;

import android.app.Application;

public class YokaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // 全局异常捕获
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

    }
}
