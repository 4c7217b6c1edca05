package com.velrirel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrirel.adtrack.VelriRelAdTrackManager;
import com.velrirel.analytics.VelriRelAnalyticsManager;
import com.velrirel.pay.VelriRelPayManager;

/**
 * Lazy singleton holding the running game activity; forwards the activity's lifecycle to the pay,
 * analytics and adtrack managers. The first onCreate also initialises each manager once.
 */
public class VelriRel {
    /**
     * Created lazily without locking; the private constructor leaves getInstance as the only way
     * in.
     */
    private static VelriRel instance;
    private Activity context;
    /**
     * Never reset, so each manager's init runs once for the life of this singleton, however many
     * activities start.
     */
    private boolean inited;

    private VelriRel() {
    }

    public static VelriRel getInstance() {
        if (instance == null) {
            instance = new VelriRel();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        // The activity stays referenced here until replaced; setContext(null) clears it.
        this.context = context;
    }

    public void onCreate() {
        // A later onCreate, e.g. from a recreated activity, skips init but still forwards
        // onCreate.
        if (!inited) {
            inited = true;
            // Order is pay, analytics, adtrack; every forwarding method keeps this same order.
            VelriRelPayManager.getInstance().init();
            VelriRelAnalyticsManager.getInstance().init();
            VelriRelAdTrackManager.getInstance().init();
        }
        // Forwarded on every call, after init on the first.
        VelriRelPayManager.getInstance().onCreate();
        VelriRelAnalyticsManager.getInstance().onCreate();
        VelriRelAdTrackManager.getInstance().onCreate();
    }

    public void onStart() {
        VelriRelPayManager.getInstance().onStart();
        VelriRelAnalyticsManager.getInstance().onStart();
        VelriRelAdTrackManager.getInstance().onStart();
    }

    public void onResume() {
        VelriRelPayManager.getInstance().onResume();
        VelriRelAnalyticsManager.getInstance().onResume();
        VelriRelAdTrackManager.getInstance().onResume();
    }

    public void onPause() {
        VelriRelPayManager.getInstance().onPause();
        VelriRelAnalyticsManager.getInstance().onPause();
        VelriRelAdTrackManager.getInstance().onPause();
    }

    public void onStop() {
        VelriRelPayManager.getInstance().onStop();
        VelriRelAnalyticsManager.getInstance().onStop();
        VelriRelAdTrackManager.getInstance().onStop();
    }

    /**
     * onDestroy and onFinish are forwarded separately; neither calls the other here.
     */
    public void onDestroy() {
        VelriRelPayManager.getInstance().onDestroy();
        VelriRelAnalyticsManager.getInstance().onDestroy();
        VelriRelAdTrackManager.getInstance().onDestroy();
    }

    public void onFinish() {
        VelriRelPayManager.getInstance().onFinish();
        VelriRelAnalyticsManager.getInstance().onFinish();
        VelriRelAdTrackManager.getInstance().onFinish();
    }

    public void onNewIntent(Intent intent) {
        VelriRelPayManager.getInstance().onNewIntent(intent);
        VelriRelAnalyticsManager.getInstance().onNewIntent(intent);
        VelriRelAdTrackManager.getInstance().onNewIntent(intent);
    }

    /**
     * All three managers get the same codes unchanged, whichever one started the request.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VelriRelPayManager.getInstance().onActivityResult(requestCode, resultCode, data);
        VelriRelAnalyticsManager.getInstance().onActivityResult(requestCode, resultCode, data);
        VelriRelAdTrackManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        VelriRelPayManager.getInstance().onConfigurationChanged(newConfig);
        VelriRelAnalyticsManager.getInstance().onConfigurationChanged(newConfig);
        VelriRelAdTrackManager.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * All three write into the same Bundle, so their keys must not clash.
     */
    public void onSaveInstanceState(Bundle outState) {
        VelriRelPayManager.getInstance().onSaveInstanceState(outState);
        VelriRelAnalyticsManager.getInstance().onSaveInstanceState(outState);
        VelriRelAdTrackManager.getInstance().onSaveInstanceState(outState);
    }
}
