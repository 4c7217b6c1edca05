package com.obvivex.yokasdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.obvivex.yokasdk.YokaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

	@Test
	public void savedPasswordIsReadBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		YokaSdk.getInstance().setEnvironment("TEST");
		YokaSdk.getInstance().init(activity);

		AccountStore.saveAccount("player01", "pass1234");

		assertEquals("pass1234", AccountStore.loadPassword("player01"));
	}
}
