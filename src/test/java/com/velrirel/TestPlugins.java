/*
 * Supplies plug-in classes that the VelriRel tests name in the config, plus a reflective reset for
 * singletons. Both recording plug-ins append "type:call" strings to one static CALLS list shared
 * by all tests, so a test clears it before acting and reads the order afterwards. FailingAnalytics
 * keeps every RecordingAnalytics override but replaces the single on hook with a throw, so each
 * call it gets fails.
 */
package com.velrirel;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrirel.adtrack.VelriRelAdTrackBase;
import com.velrirel.analytics.VelriRelAnalyticsBase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plug-ins an integrator would name in sdkconfig: each records the calls it gets ("type:call") in
 * CALLS; FailingAnalytics throws from every call instead.
 */
public final class TestPlugins {
	/**
	 * Static and never cleared here, it outlives each test, so every test that reads it must clear
	 * it first.
	 */
	public static final List<String> CALLS = new ArrayList<String>();

	/**
	 * Only the static members and nested classes are used, so no instance is ever made.
	 */
	private TestPlugins() {
	}

	/** Drops a lazy singleton so the next getInstance() builds a fresh one. */
	public static void reset(Class<?> cls, String field) throws Exception {
		// getDeclaredField finds only fields declared on cls itself, not on its superclasses, and
		// throws NoSuchFieldException for a wrong name. Setting with a null target needs the field
		// to be static.
		Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	public static class RecordingAnalytics extends VelriRelAnalyticsBase {
		/**
		 * Protected rather than private, so FailingAnalytics can override this one hook and have
		 * every override below go through it.
		 */
		protected void on(String call) {
			CALLS.add("analytics:" + call);
		}

		/**
		 * Arguments are joined by string concatenation, so a map shows as its toString, for
		 * example params{level=10}.
		 */
		@Override public void setParams(Map<String, String> params) { on("params" + params); }
		@Override public void eventCreateRole() { on("eventCreateRole"); }
		@Override public void eventCustom(String key, Map<String, String> map) { on("eventCustom:" + key + map); }
		/**
		 * Numbers are joined without separators: ("gold", 3, 1.5f) records eventEconomy:gold31.5.
		 */
		@Override public void eventEconomy(String type, int amount, float price) { on("eventEconomy:" + type + amount + price); }
		@Override public void eventExitGame() { on("eventExitGame"); }
		@Override public void eventLevelup() { on("eventLevelup"); }
		@Override public void eventLogin() { on("eventLogin"); }
		@Override public void eventLogout() { on("eventLogout"); }
		@Override public void eventPay() { on("eventPay"); }
		@Override public void applicationOnCreate(Context context) { on("applicationOnCreate"); }
		@Override public void init() { on("init"); }
		@Override public void onConfigurationChanged(Configuration newConfig) { on("onConfigurationChanged"); }
		@Override public void onCreate() { on("onCreate"); }
		@Override public void onRestart() { on("onRestart"); }
		@Override public void onStart() { on("onStart"); }
		@Override public void onStop() { on("onStop"); }
		@Override public void onPause() { on("onPause"); }
		@Override public void onResume() { on("onResume"); }
		@Override public void onDestroy() { on("onDestroy"); }
		@Override public void onNewIntent(Intent intent) { on("onNewIntent"); }
		@Override public void onSaveInstanceState(Bundle outState) { on("onSaveInstanceState"); }
		@Override public void onActivityResult(int requestCode, int resultCode, Intent data) { on("onActivityResult"); }
		@Override public void onFinish() { on("onFinish"); }
	}

	public static class FailingAnalytics extends RecordingAnalytics {
		@Override
		protected void on(String call) {
			// Throws before CALLS is touched, so this plug-in leaves no record. Any entry with the
			// analytics prefix comes from RecordingAnalytics.
			throw new IllegalStateException("failing plug-in: " + call);
		}
	}

	public static class RecordingAdTrack extends VelriRelAdTrackBase {
		/**
		 * Private here, unlike RecordingAnalytics.on, so no subclass can change what these
		 * overrides record.
		 */
		private void on(String call) {
			CALLS.add("adtrack:" + call);
		}

		@Override public void adTrackOnCustomEvent(String eventId, String label) { on("adTrackOnCustomEvent:" + eventId + label); }
		@Override public void adTrackOnExit() { on("adTrackOnExit"); }
		@Override public void adTrackOnLoginSuccess() { on("adTrackOnLoginSuccess"); }
		@Override public void adTrackOnPaymentEnd() { on("adTrackOnPaymentEnd"); }
		@Override public void adTrackOnPaymentStart() { on("adTrackOnPaymentStart"); }
		@Override public void adTrackOnRegister() { on("adTrackOnRegister"); }
		/**
		 * The overload records its arguments after a colon, so it stays apart from the bare
		 * adTrackOnRegister entry: ("phone", true) gives adTrackOnRegister:phonetrue.
		 */
		@Override public void adTrackOnRegister(String accountType, boolean success) { on("adTrackOnRegister:" + accountType + success); }
		@Override public void sendTransactEvent(String pkgName, int base) { on("sendTransactEvent:" + pkgName + base); }
		@Override public void applicationOnCreate(Context context) { on("applicationOnCreate"); }
		@Override public void init() { on("init"); }
		@Override public void onConfigurationChanged(Configuration newConfig) { on("onConfigurationChanged"); }
		@Override public void onCreate() { on("onCreate"); }
		@Override public void onRestart() { on("onRestart"); }
		@Override public void onStart() { on("onStart"); }
		@Override public void onStop() { on("onStop"); }
		@Override public void onPause() { on("onPause"); }
		@Override public void onResume() { on("onResume"); }
		@Override public void onDestroy() { on("onDestroy"); }
		@Override public void onNewIntent(Intent intent) { on("onNewIntent"); }
		@Override public void onSaveInstanceState(Bundle outState) { on("onSaveInstanceState"); }
		@Override public void onActivityResult(int requestCode, int resultCode, Intent data) { on("onActivityResult"); }
		@Override public void onFinish() { on("onFinish"); }
	}
}
