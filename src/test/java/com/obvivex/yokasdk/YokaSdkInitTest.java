/*
 * Checks that init on a plain activity fills the SDK's device info: app, area and product ids from
 * manifest meta-data, the platform name "Android", and a device id of 32 lowercase hex characters
 * once ANDROID_ID is set.
 */
package com.obvivex.yokasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YokaSdkInitTest {

	@Test
	public void initFillsDeviceInfoFromManifestMetaDataAndDeviceId() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

		YokaSdk.getInstance().setEnvironment("TEST");
		YokaSdk.getInstance().init(activity);

		DeviceInfo info = YokaSdk.getInstance().getYokaContext();
		assertEquals("10001", info.getAppId());
		assertEquals("1", info.getAreaId());
		assertEquals("2001", info.getProductId());
		assertEquals("Android", info.getPlatform());
		assertTrue(info.getDeviceId().matches("[0-9a-f]{32}"));
	}
}
