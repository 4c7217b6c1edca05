package com.velrirel.privacy.universal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velrirel.utils.VelriRelUtil;
import com.velrirel.utils.log.VelriRelLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What the user agreed to (the "agreement" preferences) and the shipped agreement data (the
 * "agreement" asset: per language code the prefix text, the version and the agreements).
 */
public class AgreementTools {
    private static final String PREFS = "agreement";
    private static final String KEY_AGREED = "isAgreement";
    private static final String KEY_VERSION = "version";
    private static final String ASSET = "agreement";

    /**
     * False until saveAgreement runs. The flag alone does not say which version was agreed to.
     */
    public static boolean isAgreement(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /**
     * 0 when nothing has been saved yet.
     */
    public static int getLocalVersion(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_VERSION, 0);
    }

    /**
     * The version of the shipped agreement text in the user's language.
     */
    public static int getCurrentVersion(Context context) {
        // 0 when the entry has no version, or when the asset or the language entry could not be
        // read.
        return getLanguageData(context).optInt("version");
    }

    /**
     * True when the saved version is at least the shipped one. Example: saved 2, shipped 3 gives
     * false. With nothing saved and no shipped version, both are 0, giving true.
     */
    public static boolean isVersionLeast(Context context) {
        return getLocalVersion(context) >= getCurrentVersion(context);
    }

    /**
     * The application's meta-data string, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            VelriRelLog.getInstance().e(e);
            return null;
        }
    }

    /**
     * Opens the agreement's text (its details URL) in the browser.
     */
    public static void start_details(Context context, String name, String details) {
        VelriRelLog.getInstance().d("open agreement " + name + ": " + details);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(details));
        // Without this flag, starting an activity from a non-Activity context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Records that the user agreed, and to which version.
     */
    static void saveAgreement(Context context) {
        // apply updates the in-memory preferences at once and writes to disk later, so isAgreement
        // is already true when this returns.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_AGREED, true);
        // Stores the version shipped now, so a later, larger shipped version makes isVersionLeast
        // false again.
        editor.putInt(KEY_VERSION, getCurrentVersion(context));
        editor.apply();
    }

    /**
     * The asset's entry for the language AgreementCommponent picks: tips, version, agreements.
     */
    static JSONObject getLanguageData(Context context) {
        try {
            JSONObject all = new JSONObject(VelriRelUtil.getAssetFileString(context, ASSET));
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> keys = all.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, all.get(key));
            }
            // The top-level keys are copied into a map for AgreementCommponent; its return value
            // is the key whose entry is used.
            String language = AgreementCommponent.getInstance().initLanguage(context, map);
            if (map.get(language) instanceof JSONObject) {
                return (JSONObject) map.get(language);
            }
            VelriRelLog.getInstance().e("no agreement for language " + language);
        } catch (Exception e) {
            VelriRelLog.getInstance().e(e);
        }
        // Any failure, or no entry for that language, gives an empty object: no tips, version 0,
        // no rows.
        return new JSONObject();
    }

    /**
     * The rows of that entry; the first is the "all" row, which has no details.
     */
    static List<Agreement> getAgreements(JSONObject data) {
        List<Agreement> agreements = new ArrayList<Agreement>();
        JSONArray array = data.optJSONArray("agreements");
        // A missing array gives an empty list, and an absent name or details becomes an empty
        // string.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            agreements.add(new Agreement(item.optString("name"), item.optString("details")));
        }
        return agreements;
    }
}
