/*
 * Holds the SDK settings loaded from the JSON asset "sdkconfig" in one lazily created instance.
 * init must run before the getters, which otherwise return null. It fills the app identity strings
 * and the plugins object, then splits plugins into per-category arrays for user, pay, analytics,
 * crashreport, push and share. getPlugins(key) reports a missing plugins object through the init
 * callback.
 */
package com.velrirel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velrirel.callback.VelriRelCallbackManager;
import com.velrirel.utils.VelriRelUtil;
import com.velrirel.utils.log.VelriRelLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelriRelConfig {
    private static VelriRelConfig instance;
    private String appId;
    private String appKey;
    private String channel;
    private String adCode;
    private String platform;
    private JSONObject plugins;
    private JSONArray user;
    private JSONArray pay;
    private JSONArray share;
    private JSONArray push;
    private JSONArray analytics;
    private JSONArray crashreport;

    private VelriRelConfig() {
    }

    public static VelriRelConfig getInstance() {
        if (VelriRelConfig.instance == null) {
            VelriRelConfig.instance = new VelriRelConfig();
        }
        return VelriRelConfig.instance;
    }

    public String getAdCode() {
        return adCode;
    }

    public JSONArray getAnalytics() {
        return analytics;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Needs VelriRel's activity to be set; a missing "app_name" string makes getString throw rather
     * than fall back.
     */
    public String getAppName() {
        Activity activity = VelriRel.getInstance().getContext();
        int id = activity.getResources().getIdentifier("app_name", "string",
                activity.getPackageName());
        String appName = activity.getString(id);
        // An app_name resource that resolves to an empty string falls back to a fixed default
        // name.
        if (TextUtils.isEmpty(appName)) {
            appName = "测试";
        }
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public JSONArray getCrashreport() {
        return crashreport;
    }

    public JSONArray getPay() {
        return pay;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * Returns null in two cases. When no plugins object was loaded, it first sends init callback
     * 1001 with a config-read failure message. When the key is absent, it returns null silently. A
     * key whose value is not an array throws JSONException to the caller.
     */
    public JSONArray getPlugins(String key) throws JSONException {
        if (plugins == null) {
            VelriRelCallbackManager.getInstance().callInitCallback(1001, "配置读取失败");
            return null;
        }
        if (plugins.has(key)) {
            return plugins.getJSONArray(key);
        }
        return null;
    }

    public JSONObject getPlugins() {
        return plugins;
    }

    public JSONArray getPush() {
        return push;
    }

    public JSONArray getShare() {
        return share;
    }

    public JSONArray getUser() {
        return user;
    }

    public void init(Context context) {
        try {
            String jsonString = VelriRelUtil.getAssetFileString(context, "sdkconfig");
            JSONObject jsonObject = new JSONObject(jsonString);
            // appId, appKey, channel and plugins are required, and a missing one throws; the catch
            // below only logs it. Fields assigned before the throw keep their values while later
            // ones stay null, so a file lacking "plugins" leaves appId, appKey and channel set but
            // plugins null.
            appId = jsonObject.getString("appId");
            appKey = jsonObject.getString("appKey");
            channel = jsonObject.getString("channel");
            // adcode and platform are optional and stay null when absent.
            if (jsonObject.has("adcode")) {
                adCode = jsonObject.getString("adcode");
            }
            if (jsonObject.has("platform")) {
                platform = jsonObject.getString("platform");
            }
            plugins = jsonObject.getJSONObject("plugins");
            // Each category array is set only if its key exists; an absent category leaves its
            // getter returning null.
            if (plugins.has("user")) {
                user = plugins.getJSONArray("user");
            }
            if (plugins.has("pay")) {
                pay = plugins.getJSONArray("pay");
            }
            if (plugins.has("analytics")) {
                analytics = plugins.getJSONArray("analytics");
            }
            if (plugins.has("crashreport")) {
                crashreport = plugins.getJSONArray("crashreport");
            }
            if (plugins.has("push")) {
                push = plugins.getJSONArray("push");
            }
            if (plugins.has("share")) {
                share = plugins.getJSONArray("share");
            }

        } catch (Exception e) {
            VelriRelLog.getInstance().e(e);
        }
    }

    /**
     * Returns true on every call; nothing from the config affects it.
     */
    public boolean isHorizonOrientaion() {
        return true;
    }
}
