/*
 * Lazily builds one shared record of app and device facts. It holds saved account data and a
 * persistent device id from preferences, the package name and version from the PackageManager,
 * three ids from the manifest meta-data, and the OS version, model and brand from Build. The
 * constructor calls loadPackageInfo and then fillDefaults, so the package name and version name
 * are non-null even if the package lookup fails. The Context passed to the first getInstance call
 * determines every value.
 */
package com.obvivex.yokasdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.PrefsHelper;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceInfo {

	private static final String APP_ID_KEY = "YOKA_APP_ID";
	
	private static final String AREA_ID_KEY = "YOKA_AREA_ID";
	
	private static final String PRODUCT_ID_KEY = "YOKA_PRODUCT_ID";
	
	public static final String SDK_VERSION = "1.9.6";
	
	private static DeviceInfo instance;
	
	private static final String TAG = DeviceInfo.class.getSimpleName(); 
	
	private String guestAccount;
	
	private String autoLoginSessionKey;
	
	private String appId;
	
	private String productId;
	
	private String areaId;
	
	private String deviceId;
	
	public String osVersion;
	
	private String model;
	
	private String brand;
	
	private String platform;
	
	private String packageName;
	
	private String versionName;
	
	private int versionCode;
	

	
	private DeviceInfo(Context context) {
		loadPackageInfo(context);
		fillDefaults();
	}

	/**
	 * The instance is created on the first call only, and the Context given to any later call is
	 * not used.
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}
	
	/**
	 * Returns null when there is no meta-data bundle or the key is absent. Otherwise the stored
	 * value is converted with String.valueOf, so a numeric entry such as 1001 comes back as
	 * "1001".
	 */
	private String getMetaString(Bundle bundle, String name) {
		if (bundle == null) {
			return null;
		}
		if (!bundle.containsKey(name)) {
			return null;
		}
		return String.valueOf(bundle.get(name));
	}
	
	//fill default value for the field if has null value
	public void fillDefaults() {
		if (packageName == null) {
			packageName = "";
		}
		if (versionName == null) {
			versionName = "";
		}
		if (platform == null) {
			platform = "Android";
		}
	}
	
	//get the device info
	public void loadPackageInfo(Context context) {
		
		// Each read passes "" as the default for a missing key, which is why the device id check
		// below compares against "".
		guestAccount = PrefsHelper.getStringPref(context, "guest_account", "");
		autoLoginSessionKey = PrefsHelper.getStringPref(context, "auto_login_session_key", "");
		deviceId = PrefsHelper.getStringPref(context, "device_id", "");
		// A stored id is reused across launches; an id is generated and saved only when none is
		// stored yet.
		if ("".equals(deviceId)) {
			deviceId = generateDeviceId(context);
			PrefsHelper.putStringPref(context, "device_id", deviceId);
		}
		DebugLog.logDebug(TAG,"deviceId = " + deviceId);
		try {
			packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName;	
			versionCode = pi.versionCode;
			
			// A second lookup is needed because GET_META_DATA is what fills
			// ApplicationInfo.metaData, which stays null when the manifest declares no meta-data.
			ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;

			appId = getMetaString(metaData,APP_ID_KEY);
			areaId = getMetaString(metaData,AREA_ID_KEY);
			productId = getMetaString(metaData,PRODUCT_ID_KEY);
			osVersion = Build.VERSION.RELEASE;
			model = Build.MODEL;
			brand = Build.BRAND;
			DebugLog.logDebug(TAG,"appId = " + appId);
			DebugLog.logDebug(TAG,"areaId = " + areaId);
			DebugLog.logDebug(TAG,"productId = " + productId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		platform = "Android";
	}
	
	//generate a unique device id
	public String generateDeviceId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID uuid;
		try {
			// A name-based UUID, so the same ANDROID_ID always yields the same device id. The
			// random UUID is used only if the charset name is rejected.
			uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
		} catch (UnsupportedEncodingException e) {
			uuid = UUID.randomUUID();
		}
		// Removing the dashes gives 32 hex characters; for example,
		// 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
		return uuid.toString().replaceAll("-", "");
	}
	
	public String getSdkVersion() {
		return SDK_VERSION;
	}

	/**
	 * @param appId the appId to set
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * @param productId the productId to set
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * @return the areaId
	 */
	public String getAreaId() {
		return areaId;
	}

	/**
	 * @param areaId the areaId to set
	 */
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @return the productId
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * @return the platform
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * @return the osVersion
	 */
	public String getOsVersion() {
		return osVersion;
	}

	/**
	 * @return the versionName
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * @return the versionCode
	 */
	public int getVersionCode() {
		return versionCode;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the guestAccount
	 */
	public String getGuestAccount() {
		return guestAccount;
	}

	/**
	 * @return the brand
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	
	/**
	 * @return the brandmodel
	 */
	public String getBrandModel() {
		// Removes spaces from each part and joins them with an underscore; for example, brand "Foo
		// Bar" and model "X 10" give "FooBar_X10". Both fields must be non-null.
		StringBuilder sb = new StringBuilder();
		sb.append(brand.replace(" ", "")).append("_").append(model.replace(" ", ""));
		return sb.toString();
	}

	/**
	 * @param guestAccount the guestAccount to set
	 */
	public void setGuestAccount(String guestAccount) {
		this.guestAccount = guestAccount;
	}

	/**
	 * @return the autoLoginSessionKey
	 */
	public String getAutoLoginSessionKey() {
		return autoLoginSessionKey;
	}

	/**
	 * @param autoLoginSessionKey the autoLoginSessionKey to set
	 */
	public void setAutoLoginSessionKey(String autoLoginSessionKey) {
		this.autoLoginSessionKey = autoLoginSessionKey;
	}
	
}
