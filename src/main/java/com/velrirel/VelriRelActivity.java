/*
 * Each overridden lifecycle method calls the Activity super implementation and forwards the same
 * event, with its arguments, to the VelriRel singleton. That singleton is the only state these
 * methods share. Most methods call super first, but onActivityResult and onDestroy forward to
 * VelriRel before calling super.
 */
package com.velrirel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base activity that forwards each lifecycle event to the VelriRel singleton, so games extend it
 * instead of wiring every callback themselves.
 */
public class VelriRelActivity extends Activity {

    @Override
    public void finish() {
        super.finish();

        VelriRel.getInstance().onFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        VelriRel.getInstance().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        VelriRel.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setContext runs before onCreate so that VelriRel code, such as
        // VelriRelConfig.getAppName, can already read this activity as its context.
        VelriRel.getInstance().setContext(this);
        VelriRel.getInstance().onCreate();

    }

    @Override
    protected void onDestroy() {

        // VelriRel receives onDestroy before the framework's own onDestroy runs.
        VelriRel.getInstance().onDestroy();

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        VelriRel.getInstance().onNewIntent(intent);

    }

    @Override
    protected void onPause() {

        super.onPause();

        VelriRel.getInstance().onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        VelriRel.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        VelriRel.getInstance().onSaveInstanceState(savedInstanceState);

    }

    @Override
    protected void onStart() {

        super.onStart();

        VelriRel.getInstance().onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();

        VelriRel.getInstance().onStop();
    }
}
