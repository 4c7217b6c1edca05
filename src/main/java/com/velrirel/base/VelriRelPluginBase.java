/*
 * Defines the contract a plugin implements to receive the host's application and activity
 * lifecycle calls, along with a name and a string map of extra settings that are set when the
 * plugin is loaded. The abstract methods must be overridden, while applicationOnAttach, setParams,
 * onRequestPermissionsResult and queryPruductDetails are empty by default, so overriding them is
 * optional.
 */
package com.velrirel.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrirel.callback.IQueryProductDetailsCallBack;
import com.velrirel.utils.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class VelriRelPluginBase {
	private String _pluginName;
	/**
	 * Starts as an empty map, so getExtrasParams never returns null even when no extras were
	 * configured, and the getter hands out this map itself rather than a copy.
	 */
	private Map<String, String> extrasParams = new HashMap<String, String>();

	public String getPluginName() {
		return _pluginName;
	}

	public Map<String, String> getExtrasParams() {
		return extrasParams;
	}

	public void setPluginName(String pluginName) {
		_pluginName = pluginName;
	}

	public void setExtrasParams(JSONObject extrasParams) {
		// A null argument keeps the current map instead of clearing it.
		if (extrasParams != null) {
			this.extrasParams = StringUtil.jsonToMap(extrasParams);
		}
	}

	/**
	 * 处理传递参数。
	 */
	public void setParams(Map<String, String> params) {
	}

	/**
	 * Application的onCreate执行后调用
	 */
	public abstract void applicationOnCreate(Context context);
	
	/**
	 * 初始化
	 */
	public void applicationOnAttach(Context context) {
		
	}

	/**
	 * 初始化
	 */
	public abstract void init();

	public abstract void onConfigurationChanged(Configuration newConfig);

	/**
	 * 使用activity的生命周期方法
	 */
	public abstract void onCreate();

	public abstract void onRestart();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onPause();

	public abstract void onResume();

	public abstract void onDestroy();

	public abstract void onNewIntent(Intent intent);

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onActivityResult(final int requestCode,
										  final int resultCode, final Intent data);

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public void queryPruductDetails(List<String> ids, IQueryProductDetailsCallBack callback) {
	}

	public abstract void onFinish();

}
