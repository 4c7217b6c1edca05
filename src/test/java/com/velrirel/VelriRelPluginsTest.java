/*
 * Drives the VelriRel managers under Robolectric with test plug-ins from TestPlugins written into
 * the config, then checks CALLS for what reached them. setUp registers a failing and a recording
 * analytics plug-in plus a recording ad-track plug-in, drops the VelriRel singleton and clears
 * CALLS. The tests cover the shipped config and its pay plug-in, a config read failure, lifecycle
 * forwarding across two activities, and direct event and param calls.
 */
package com.velrirel;

import static com.velrirel.TestPlugins.CALLS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.obvivex.yokasdk.YokaSdk;
import com.velrirel.adtrack.VelriRelAdTrackManager;
import com.velrirel.analytics.VelriRelAnalyticsManager;
import com.velrirel.callback.VelriRelCallbackManager;
import com.velrirel.pay.VelriRelPayManager;
import com.velrirel.yoka.YokaPay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 17, 18, 20: app start and config, lifecycle forwarding, events and params to plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class VelriRelPluginsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// What an integrator adds to sdkconfig; the managers load it on VelriRel's first onCreate.
		VelriRelConfig.getInstance().getPlugins()
				.put("analytics", plugins(TestPlugins.FailingAnalytics.class, TestPlugins.RecordingAnalytics.class))
				.put("adtrack", plugins(TestPlugins.RecordingAdTrack.class));
		// Dropping the VelriRel singleton makes the next VelriRelActivity a first onCreate again,
		// so the plug-ins just written are loaded for every test.
		TestPlugins.reset(VelriRel.class, "instance");
		YokaSdk.getInstance().setEnvironment("TEST");
		// A fixed ANDROID_ID gives any code that reads it the same value on every run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "velrirel01");
		// Cleared last, so records left by earlier tests are gone before the test acts.
		CALLS.clear();
	}

	/**
	 * Builds the array form the managers read for one plug-in type: one object with a classname
	 * key per class, in the order given. That is how setUp puts the failing analytics plug-in
	 * ahead of the recording one.
	 */
	private static JSONArray plugins(Class<?>... classes) throws Exception {
		JSONArray array = new JSONArray();
		for (Class<?> c : classes) {
			array.put(new JSONObject().put("classname", c.getName()));
		}
		return array;
	}

	@Test
	public void appStartReadsShippedConfigAndLoadsItsPayPlugin() {
		// Robolectric creates the manifest's application class, and this shows it is
		// VelriRelApplication.
		assertTrue(app instanceof VelriRelApplication);
		// setPluginParams answers true only for a loaded plug-in's class name, as the false for an
		// unknown name below shows. True here means YokaPay was loaded from the shipped config.
		assertTrue(VelriRelPayManager.getInstance().setPluginParams(YokaPay.class.getName(), new HashMap<String, String>()));
	}

	@Test
	public void missingConfigReportsInitFailure1001() throws Exception {
		// An AssetManager built by reflection holds no assets, so reading the config through this
		// context fails.
		final AssetManager noAssets = AssetManager.class.getDeclaredConstructor().newInstance();
		ContextWrapper withoutConfig = new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return noAssets;
			}
		};
		final List<String> results = new ArrayList<String>();
		// Records every init callback as code:msg, so the assert can demand exactly one report.
		VelriRelCallbackManager.getInstance().setInitCallback((code, msg) -> results.add(code + ":" + msg));
		// Drops the config singleton so init reads from withoutConfig instead of keeping what the
		// app already loaded.
		TestPlugins.reset(VelriRelConfig.class, "instance");
		try {
			VelriRelConfig.getInstance().init(withoutConfig);
			new VelriRelPayManager().applicationOnAttach(withoutConfig);
		} finally {
			// Unhooks the callback and reloads the real config from app even if the body throws,
			// so later tests see the shipped config.
			VelriRelCallbackManager.getInstance().setInitCallback(null);
			VelriRelConfig.getInstance().init(app);
		}
		// Exactly one report with code 1001. A second report or another message fails the test.
		assertEquals(Collections.singletonList("1001:配置读取失败"), results);
	}

	@Test
	public void lifecycleReachesEveryPluginPastAFailingOneAndInitRunsOnce() {
		// setup() runs create, start, postCreate and resume, so this first activity brings plug-in
		// init and the first onCreate.
		ActivityController<VelriRelActivity> controller = Robolectric.buildActivity(VelriRelActivity.class).setup();
		VelriRelActivity activity = controller.get();
		// Both the VelriRel singleton and YokaSdk must hold this activity as their context.
		assertSame(activity, VelriRel.getInstance().getContext());
		assertSame(activity, YokaSdk.getInstance().getActivity());

		controller.newIntent(new Intent());
		activity.onConfigurationChanged(new Configuration());
		// Starts another activity for a result and feeds back RESULT_OK, so onActivityResult has a
		// result to forward to the plug-ins.
		activity.startActivityForResult(new Intent(activity, Activity.class), 7);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		controller.saveInstanceState(new Bundle()).pause().stop();
		// onFinish is among the calls checked below, and finish() is the step here that can lead
		// to it.
		activity.finish();
		controller.destroy();
		// A second activity with no singleton reset: the plug-ins get a second onCreate but no
		// second init, which the counts below pin.
		Robolectric.buildActivity(VelriRelActivity.class).setup();

		for (String type : new String[] {"analytics", "adtrack"}) {
			for (String call : new String[] {"init", "onCreate", "onStart", "onResume", "onNewIntent",
					"onConfigurationChanged", "onActivityResult", "onSaveInstanceState", "onPause", "onStop",
					"onFinish", "onDestroy"}) {
				// Each call must reach each type. With FailingAnalytics listed first, every
				// analytics entry also shows that its throw did not stop delivery to
				// RecordingAnalytics.
				assertTrue(type + ":" + call, CALLS.contains(type + ":" + call));
			}
			// Across the two activities, init must arrive once and onCreate twice.
			assertEquals(1, Collections.frequency(CALLS, type + ":init"));
			assertEquals(2, Collections.frequency(CALLS, type + ":onCreate"));
		}
	}

	@Test
	public void eventsAndParamsReachTheConfiguredPlugins() {
		// An activity runs first so the managers have loaded the plug-ins. CALLS is cleared after
		// it so its lifecycle entries stay out of the expected list.
		Robolectric.buildActivity(VelriRelActivity.class).setup();
		CALLS.clear();
		Map<String, String> map = Collections.singletonMap("level", "10");
		VelriRelAnalyticsManager analytics = VelriRelAnalyticsManager.getInstance();
		analytics.eventCreateRole();
		analytics.eventCustom("boss", map);
		analytics.eventEconomy("gold", 3, 1.5f);
		analytics.eventExitGame();
		analytics.eventLevelup();
		analytics.eventLogin();
		analytics.eventLogout();
		analytics.eventPay();
		VelriRelAdTrackManager adTrack = VelriRelAdTrackManager.getInstance();
		adTrack.adTrackOnCustomEvent("e1", "l1");
		adTrack.adTrackOnExit();
		adTrack.adTrackOnLoginSuccess();
		adTrack.adTrackOnPaymentEnd();
		adTrack.adTrackOnPaymentStart();
		adTrack.adTrackOnRegister();
		adTrack.adTrackOnRegister("phone", true);
		adTrack.sendTransactEvent("com.mivorio.mjz", 2);
		// Plug-ins are addressed by class name: true for the loaded recording plug-in, false for a
		// name that no plug-in has.
		assertTrue(analytics.setPluginParams(TestPlugins.RecordingAnalytics.class.getName(), map));
		assertFalse(adTrack.setPluginParams("com.example.NoSuchPlugin", map));

		// The exact list fixes order and shows each call reached its plug-in once.
		// FailingAnalytics records nothing, and the rejected ad-track params add no entry.
		assertEquals(Arrays.asList("analytics:eventCreateRole", "analytics:eventCustom:boss{level=10}",
				"analytics:eventEconomy:gold31.5", "analytics:eventExitGame", "analytics:eventLevelup",
				"analytics:eventLogin", "analytics:eventLogout", "analytics:eventPay",
				"adtrack:adTrackOnCustomEvent:e1l1", "adtrack:adTrackOnExit", "adtrack:adTrackOnLoginSuccess",
				"adtrack:adTrackOnPaymentEnd", "adtrack:adTrackOnPaymentStart", "adtrack:adTrackOnRegister",
				"adtrack:adTrackOnRegister:phonetrue", "adtrack:sendTransactEvent:com.mivorio.mjz2",
				"analytics:params{level=10}"), CALLS);
	}
}
