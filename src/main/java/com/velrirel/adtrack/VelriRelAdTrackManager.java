/*
 * Fans ad-tracking events out to every plugin in the inherited pluginList, with one public method
 * per event. Each method walks the list in index order, casts each entry to VelriRelAdTrackBase
 * and calls the method of the same name with the arguments unchanged. A Throwable from one plugin
 * is logged and does not stop the remaining plugins. When the list is null or empty, nothing is
 * called and only a debug line naming the plugin type is written. getInstance hands out one shared
 * instance, built on its first call.
 */
package com.velrirel.adtrack;

import com.velrirel.base.VelriRelPluginManager;
import com.velrirel.utils.log.VelriRelLog;

public class VelriRelAdTrackManager extends VelriRelPluginManager {
	/**
	 * Stays null until the first getInstance call, which stores the instance that later calls
	 * return.
	 */
	private static VelriRelAdTrackManager instance;

	public static VelriRelAdTrackManager getInstance() {
		if (instance == null) {
			instance = new VelriRelAdTrackManager();
		}
		return instance;
	}

	/**
	 * Sets the inherited pluginType to "adtrack", the value printed in every "Could not find a
	 * plugin" debug line below.
	 */
	public VelriRelAdTrackManager() {
		super.pluginType = "adtrack";
	}

	/**
	 * eventId and label are handed to each plugin as given, with no null or empty check here.
	 */
	public void adTrackOnCustomEvent(String eventId, String label) {
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				// Catching Throwable rather than Exception means an Error, or a ClassCastException
				// from an entry that is not a VelriRelAdTrackBase, is also logged instead of
				// ending the loop. With plugins [A, B, C] where B throws, A and C still receive
				// the event.
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).adTrackOnCustomEvent(eventId, label);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onCustomEvent+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

	/**
	 * Plugins are notified in list order, so the plugin at index 0 handles the exit before the
	 * others.
	 */
	public void adTrackOnExit() {
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).adTrackOnExit();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "exit+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

	public void adTrackOnLoginSuccess() {
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).adTrackOnLoginSuccess();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onLoginSuccess+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

	public void adTrackOnPaymentEnd() {
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).adTrackOnPaymentEnd();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onPaymentEnd+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

	public void adTrackOnPaymentStart() {
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).adTrackOnPaymentStart();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onPaymentStart+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

	/**
	 * Both adTrackOnRegister overloads log failures under the same "onRegister" tag, so the log
	 * alone does not show which overload failed.
	 */
	public void adTrackOnRegister() {
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).adTrackOnRegister();
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onRegister+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

	/**
	 * accountType and success are forwarded unchanged to each plugin's two-argument
	 * adTrackOnRegister.
	 */
	public void adTrackOnRegister(String accountType, boolean success) {
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).adTrackOnRegister(accountType, success);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onRegister+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

	/**
	 * Unlike the analytics manager, this forwards the permission result to every ad-tracking
	 * plugin, not just the first.
	 */
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).onRequestPermissionsResult(requestCode, permissions, grantResults);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "onRequestPermissionsResult+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

	/**
	 * pkgName and base reach each plugin exactly as passed; any meaning of base is left to the
	 * plugins.
	 */
	public void sendTransactEvent(String pkgName,int base){
		if (pluginList != null && !pluginList.isEmpty()) {
			for (int i = 0; i < pluginList.size(); i++) {
				try {
					((VelriRelAdTrackBase) pluginList.get(i)).sendTransactEvent(pkgName,base);
				} catch (Throwable e) {
					VelriRelLog.getInstance().e(e, "sendTransactEvent+++++调用失败+++++");
				}
			}
		} else {
			VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
		}
	}

}
