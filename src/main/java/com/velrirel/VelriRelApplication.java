/*
 * Installs MultiDex through reflection when the app attaches, trying the support-library class and
 * then the AndroidX one. Only after that does it hand the base context to TopSDKAPI, and onCreate
 * later passes the application itself to TopSDKAPI.
 */
package com.velrirel;

import android.app.Application;
import android.content.Context;

import com.velrirel.gameapi.TopSDKAPI;

import java.lang.reflect.Method;

public class VelriRelApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Any failure, such as the class being absent, is swallowed, so whichever MultiDex library
        // is bundled takes effect.
        try {
            Class<?> clazz = Class.forName("android.support.multidex.MultiDex");
            Method method = clazz.getMethod("install", Context.class);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Exception e) {

        }

        try {
            Class<?> clazz = Class.forName("androidx.multidex.MultiDex");
            Method method = clazz.getMethod("install", Context.class);
            method.setAccessible(true);
            method.invoke(null, this);
        } catch (Exception e) {

        }

        TopSDKAPI.getInstance().applicationOnAttach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        TopSDKAPI.getInstance().applicationOnCreate(this);

    }

}
