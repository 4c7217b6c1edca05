/*
 * Launches MainActivity in the TEST environment with login-first off and walks through the
 * agreement dialog. The agree button starts disabled, checking a row enables it, and agreeing
 * closes the dialog and starts the SDK's WelcomeActivity.
 */
package com.mivorio.mjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.activity.WelcomeActivity;
import com.velrirel.privacy.universal.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherShowsAgreementThenOpensLogin() {
		YokaSdk.getInstance().setEnvironment("TEST");
		YokaSdk.getInstance().setYokaLoginFirst(false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Button agree = dialog.findViewById(ResourceUtils.getResourceID(activity, "R.id.velrirel_agreement_agree"));
		assertFalse(agree.isEnabled());

		ListView list = dialog.findViewById(ResourceUtils.getResourceID(activity, "R.id.velrirel_agreement_list"));
		// A manual layout makes the list create its row views; without it getChildAt(0) returns
		// null.
		list.layout(0, 0, 800, 1200);
		// Checking this one row enables the button only if the data holds a single agreement,
		// since the button needs every row checked.
		list.getChildAt(0).findViewById(ResourceUtils.getResourceID(activity, "R.id.agreement_select_checkbox")).performClick();
		// Runs any work the click posted to the main looper before the button is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(agree.isEnabled());

		agree.performClick();
		assertFalse(dialog.isShowing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}
}
