/*
 * Loads the plugins configured for pluginType and relays each host callback to all of them. On the
 * first call to applicationOnAttach, applicationOnCreate or init, initPluginConfig reads the JSON
 * plugin array from VelriRelConfig, builds each listed class by reflection and stores it in
 * pluginList, and the lifecycle methods then walk that list in config order. Each plugin call sits
 * in its own try that catches Throwable, so a failing plugin is logged and the rest still run. The
 * lifecycle methods never load the config themselves, so one of the three loading methods must run
 * first; before that they only log that no plugin was found.
 */
package com.velrirel.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrirel.VelriRelConfig;
import com.velrirel.utils.log.VelriRelLog;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件管理基类。
 * 注意：此类的①活动返回方法及②生命周期相关方法会被在所有在配置文件中配置的正常可用的插件的该方法中逐一调用。
 */
public class VelriRelPluginManager {
	/**
	 * Null until initPluginConfig first runs, then holds the plugins in the order their entries
	 * appear in the config.
	 */
	protected ArrayList<VelriRelPluginBase> pluginList;
	/**
	 * Not assigned in this class; it must hold the plugin type before the first loading call,
	 * since it is the key passed to getPlugins and appears in the log messages.
	 */
	protected String pluginType;

	/**
	 * Set only after the config array was read, so once true a later loading call does not rebuild
	 * the list.
	 */
	protected boolean isPluginConfigInited = false;

	/**
	 * 根据插件列表初始化插件配置
	 */
	private void initPluginConfig() {
		if (!isPluginConfigInited) {
			pluginList = new ArrayList<VelriRelPluginBase>();
			JSONArray plugins = null;
			try {
				// A failure here is logged and leaves plugins null, which is then handled like a
				// missing entry below.
				plugins = VelriRelConfig.getInstance().getPlugins(pluginType);
			} catch (Exception e) {
				VelriRelLog.getInstance().e(e);
			}

			// Returning here leaves isPluginConfigInited false, so the next loading call tries
			// again and starts from a fresh empty list.
			if (plugins == null) {
				VelriRelLog.getInstance().d("top sdk has no plugin for " + pluginType);
				return;
			}

			// Each entry has its own try: with entries A, one lacking classname, and B, the middle
			// one is logged and skipped and pluginList ends up as A, B.
			for (int i = 0, l = plugins.length(); i < l; i++) {
				try {
					JSONObject item = plugins.getJSONObject(i);
					JSONObject extras = null;
					// extras is optional; when absent, null is passed and the plugin keeps its
					// empty extras map.
					if (item.has("extras")) {
						extras = item.getJSONObject("extras");
					}
					addPlugin(item.getString("classname"), extras);
				} catch (Exception e) {
					VelriRelLog.getInstance().e(e);
				}
			}

			isPluginConfigInited = true;
		}
	}

	/**
	 * 加载插件
	 */
	private void addPlugin(String clsname, JSONObject extras) {
		try {
			// Each class must extend VelriRelPluginBase and have a no-argument constructor.
			// Otherwise the cast or the reflective call throws and this entry is logged and
			// dropped.
			VelriRelPluginBase plugin = (VelriRelPluginBase) Class.forName(clsname).getDeclaredConstructor().newInstance();
			// The full class name becomes the plugin name, which setPluginParams later compares
			// against.
			plugin.setPluginName(clsname);
			plugin.setExtrasParams(extras);
			// Added only after construction, naming and extras all succeeded; any exception on the
			// way skips the add.
			pluginList.add(plugin);
			return;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			VelriRelLog.getInstance().e(clsname + ",获取失败，请检查." + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			VelriRelLog.getInstance().e(clsname + ",获取失败，请检查." + e.getMessage());
		}
	}

	/**
	 * 调用所有插件的applicationOnAttach
	 */
	public void applicationOnAttach(Context applicationContext){
		// Loading runs here too, so whichever of the three loading methods the host calls first
		// builds the list.
		this.initPluginConfig();
		// The null check covers a call made before any loading; an empty list means no entry was
		// configured or every entry failed to load.
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).applicationOnAttach(applicationContext);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "applicationOnCreate+++++调用失败+++++");
				}
			}
		}
	}

	/**
	 * Application的onCreate执行后调用
	 */
	public void applicationOnCreate(Context applicationContext){
		this.initPluginConfig();
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).applicationOnCreate(applicationContext);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "applicationOnCreate+++++调用失败+++++");
				}
			}
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		this.initPluginConfig();
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).init();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "init+++++调用失败+++++");
				}
			}
		}
	}

	/**
	 * Unlike the three loading methods, this and each lifecycle method below never calls
	 * initPluginConfig and only passes the call through in list order.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onConfigurationChanged(newConfig);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onConfigurationChanged+++++调用失败+++++");
				}
			}
		}
	}

	public void onCreate() {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onCreate();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onCreate+++++调用失败+++++");
				}
			}
		}
	}

	public void onRestart() {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onRestart();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onRestart+++++调用失败+++++");
				}
			}
		}
	}

	public void onStart() {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onStart();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onStart+++++调用失败+++++");
				}
			}
		}
	}

	public void onStop() {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onStop();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onStop+++++调用失败+++++");
				}
			}
		}
	}

	public void onPause() {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onPause();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onPause+++++调用失败+++++");
				}
			}
		}
	}

	public void onResume() {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onResume();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onResume+++++调用失败+++++");
				}

			}
		}
	}

	public void onDestroy() {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onDestroy();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onDestroy+++++调用失败+++++");
				}
			}
		}
	}

	public void onNewIntent(Intent intent) {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onNewIntent(intent);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onNewIntent+++++调用失败+++++");
				}
			}
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onSaveInstanceState(outState);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onSaveInstanceState+++++调用失败+++++");
				}
			}
		}
	}

	/**
	 * Every plugin receives every result, whichever plugin started the request, so each one must
	 * tell its own requests apart by requestCode.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onActivityResult(requestCode, resultCode, data);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onActivityResult+++++调用失败+++++");
				}
			}
		}
	}

	public void onFinish() {
		if (pluginList == null || pluginList.isEmpty()) {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					pluginList.get(i).onFinish();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onFinish+++++调用失败+++++");
				}
			}
		}
	}

	/**
	 * 把参数传给指定类名的插件。
	 * 
	 * @param className 插件类名
	 * @param params
	 */
	public boolean setPluginParams(String className, Map<String, String> params) {
		// Stays false when no plugin is loaded or no name matches, which tells the caller the
		// params were not delivered.
		boolean isSucceed = false;
		if (pluginList == null || pluginList.isEmpty()) {
			// do nothing
		} else {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					VelriRelPluginBase item = pluginList.get(i);
					// Names are full class names, so className must match one exactly; a null
					// className throws here inside the try, so each step is logged and false is
					// returned.
					if (className.equals(item.getPluginName())) {
						item.setParams(params);
						isSucceed = true;
						// Stopping at the first match means that if one class is listed twice,
						// only its first instance gets the params.
						break;
					}
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "setPluginParams+++++调用失败+++++");
				}
			}
		}
		return isSucceed;
	}

}
