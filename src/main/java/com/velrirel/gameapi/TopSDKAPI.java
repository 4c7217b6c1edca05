package com.velrirel.gameapi;

import android.app.Application;
import android.content.Context;

import com.velrirel.VelriRelConfig;
import com.velrirel.adtrack.VelriRelAdTrackManager;
import com.velrirel.analytics.VelriRelAnalyticsManager;
import com.velrirel.pay.VelriRelPayManager;
import com.velrirel.utils.util.SPUtils;

/**
 * Application-level entry: reads the config, then hands attach and create to every plugin
 * manager.
 */
public class TopSDKAPI {
    private static TopSDKAPI instance;

    private TopSDKAPI() {
    }

    public static TopSDKAPI getInstance() {
        if (instance == null) {
            instance = new TopSDKAPI();
        }
        return instance;
    }

    /**
     * SPUtils and the config get the context before any plugin manager's attach runs. The managers
     * then follow in the order pay, analytics, ad tracking.
     */
    public void applicationOnAttach(Context context) {
        SPUtils.getInstance().init(context);
        VelriRelConfig.getInstance().init(context);
        VelriRelPayManager.getInstance().applicationOnAttach(context);
        VelriRelAnalyticsManager.getInstance().applicationOnAttach(context);
        VelriRelAdTrackManager.getInstance().applicationOnAttach(context);
    }

    /**
     * Meant to follow applicationOnAttach, which set up SPUtils and the config. The managers run
     * in the same order as there.
     */
    public void applicationOnCreate(Application application) {
        VelriRelPayManager.getInstance().applicationOnCreate(application);
        VelriRelAnalyticsManager.getInstance().applicationOnCreate(application);
        VelriRelAdTrackManager.getInstance().applicationOnCreate(application);
    }
}
