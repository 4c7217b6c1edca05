/*
 * Fans analytics events out to the plugins in the inherited pluginList, casting each entry to
 * VelriRelAnalyticsBase and calling the method of the same name. Each event method loops in index
 * order and logs a Throwable from one plugin without skipping the rest. A null or empty list only
 * produces a debug line naming the plugin type. The permission-result method is the one exception
 * and reaches a single plugin. getInstance creates one shared instance on first use.
 */
package com.velrirel.analytics;

import com.velrirel.base.VelriRelPluginManager;
import com.velrirel.utils.log.VelriRelLog;

import java.util.Map;

public class VelriRelAnalyticsManager extends VelriRelPluginManager{
	/**
	 * Null until the first getInstance call; every later call returns that same instance.
	 */
	private static VelriRelAnalyticsManager instance;

	public static VelriRelAnalyticsManager getInstance() {
		if (instance == null) {
			instance = new VelriRelAnalyticsManager();
		}
		return instance;
	}

	/**
	 * Sets the inherited pluginType to "analytics", the value used in the "Could not find a
	 * plugin" messages.
	 */
	public VelriRelAnalyticsManager() {
		super.pluginType = "analytics";
	}
	
	public void eventCreateRole(){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAnalyticsBase) pluginList.get(i)).eventCreateRole();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "createRole+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
	
	/**
	 * The same key and map object are passed to every plugin in turn, so a change one plugin makes
	 * to the map is visible to the plugins after it.
	 */
	public void eventCustom(String key,Map<String,String> map){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAnalyticsBase) pluginList.get(i)).eventCustom(key,map);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "eventCustom+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
	
	/**
	 * type, amount and priceOfSingle are forwarded unchanged. No total is computed here, so for
	 * amount 3 and priceOfSingle 1.5f each plugin receives 3 and 1.5f as separate values.
	 */
	public void eventEconomy(String type,int amount,float priceOfSingle){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAnalyticsBase) pluginList.get(i)).eventEconomy(type,amount,priceOfSingle);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "eventEconomy+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
	
	public void eventExitGame(){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAnalyticsBase) pluginList.get(i)).eventExitGame();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "exitGame+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
	
	public void eventLevelup(){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAnalyticsBase) pluginList.get(i)).eventLevelup();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "levelup+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
	
	public void eventLogin(){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAnalyticsBase) pluginList.get(i)).eventLogin();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "login+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
	
	public void eventLogout(){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAnalyticsBase) pluginList.get(i)).eventLogout();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "logout+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
	
	/**
	 * Like the other event methods, this takes no arguments, so any payment details must come from
	 * the plugins themselves.
	 */
	public void eventPay(){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAnalyticsBase) pluginList.get(i)).eventPay();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "pay+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
	
	/**
	 * With plugins [A, B], only A's override runs and B gets nothing, even when A throws; if A
	 * does not override the method, the empty body in VelriRelAnalyticsBase means no plugin acts
	 * on the result.
	 */
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		if (pluginList != null && !pluginList.isEmpty()) {
			// Only the first registered plugin receives the permission result.
			try {
				((VelriRelAnalyticsBase) pluginList.get(0)).onRequestPermissionsResult(requestCode, permissions, grantResults);
			} catch (Throwable e) {
				VelriRelLog.getInstance().e(e, "onRequestPermissionsResult+++++调用失败+++++");
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}
}
