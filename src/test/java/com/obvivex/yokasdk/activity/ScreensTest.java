/*
 * Opens each SDK screen and dialog on its own under Robolectric and checks the texts and
 * visibility its code sets, plus input checks that refuse a bad value with a toast. setUp
 * initialises the SDK with fixed display flags, an account name and an SMS code type; tearDown
 * resets the phone-only and agreement flags, which the SDK singleton keeps for later tests. Views
 * and strings are found by resource name through ResourceIds. A screen with a countdown timer has
 * it cancelled in finally, so it stops even when an assertion fails.
 */
package com.obvivex.yokasdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.util.ToastUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Each screen and dialog of the SDK opens with the texts and views its code sets, and the input checks
 * that no job test makes show their message.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Activity game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		YokaSdk.getInstance().setEnvironment("TEST");
		YokaSdk.getInstance().init(game);
		YokaSdk.getInstance().setOnlyPhoneLogin(false);
		YokaSdk.getInstance().showUserAgreementAndPrivacyPolicy(false);
		YokaSdk.getInstance().hideYouke(false);
		YokaSdk.getInstance().hideWelcomeToast(false);
		// The SMS code screen shows this number in its "sent to" line.
		SdkState.getInstance().setAccountName("13800138000");
		Variable.getInstance().setSmsCodeType(1);
	}

	/** Leaves the shared SDK state as the other tests expect it. */
	@After
	public void tearDown() {
		YokaSdk.getInstance().setOnlyPhoneLogin(false);
		YokaSdk.getInstance().showUserAgreementAndPrivacyPolicy(false);
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static View view(Activity a, String name) {
		return a.findViewById(ResourceIds.viewId(a, name));
	}

	/**
	 * Works from any root, such as a window's decor view or a toast's custom view.
	 */
	private static String text(View root, String name) {
		return ((TextView) root.findViewById(ResourceIds.viewId(root.getContext(), name))).getText().toString();
	}

	private String str(String name) {
		return game.getString(ResourceIds.stringId(game, name));
	}

	private static void type(Activity a, String name, String value) {
		((EditText) view(a, name)).setText(value);
	}

	private static String latestToast() {
		// Runs queued main-looper work first, so a toast posted by a click is there to read.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- screens and dialogs open ----

	@Test
	public void welcomeScreenOpensInBothLayouts() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		assertEquals(View.VISIBLE, view(welcome, "sdk_welcome_btn_yoka_login").getVisibility());
		// Opened directly, the welcome screen hides its return button.
		assertEquals(View.GONE, view(welcome, "sdk_btn_return").getVisibility());

		YokaSdk.getInstance().setOnlyPhoneLogin(true);
		WelcomeActivity phoneOnly = open(WelcomeActivity.class);
		// The only-phone layout hides the read-and-agree row while the agreement flag is off and
		// shows it once the flag is on.
		assertEquals(View.GONE, view(phoneOnly, "sdk_welcome1_layout_read_and_agree").getVisibility());

		YokaSdk.getInstance().showUserAgreementAndPrivacyPolicy(true);
		WelcomeActivity withAgreement = open(WelcomeActivity.class);
		assertEquals(View.VISIBLE, view(withAgreement, "sdk_welcome1_layout_read_and_agree").getVisibility());
	}

	@Test
	public void smsCodeScreenShowsThePhoneAndItsNoCodeDialog() {
		SmsCodeActivity sms = open(SmsCodeActivity.class);
		try {
			assertEquals("验证码已发送至 13800138000", text(sms.getWindow().getDecorView(), "sdk_code_send_to_phone"));

			view(sms, "sdk_code_textview_no_smscode").performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
		} finally {
			// Stops the timer the screen started, which would keep running after the test.
			sms.countdownTimer.cancel();
		}
	}

	@Test
	public void bindScreensAndReminderOpenWithTheirTexts() {
		YokaSdk.getInstance().getYokaContext().setGuestAccount("G100000001");
		GuestPhoneBindActivity bind = open(GuestPhoneBindActivity.class);
		// The expected text is the resource with %s replaced by the guest account set above.
		assertEquals(str("sdk_bind_phone_for_account").replace("%s", "G100000001"),
				text(bind.getWindow().getDecorView(), "sdk_bind_phone_desc"));
		assertEquals(str("sdk_next"), text(bind.getWindow().getDecorView(), "sdk_bind_phone_next"));

		GuestPayPhoneBindActivity payBind = open(GuestPayPhoneBindActivity.class);
		assertEquals(str("sdk_bind_phone_before_pay").replace("%s", "G100000001"),
				text(payBind.getWindow().getDecorView(), "sdk_bind_phone_desc"));

		BindIDNumberActivity idNumber = open(BindIDNumberActivity.class);
		assertEquals(str("sdk_bind_id_number_before_charge"), text(idNumber.getWindow().getDecorView(), "sdk_bind_id_desc"));

		// The reminder is a dialog shown over the game activity, not a screen of its own.
		YokaSdk.getInstance().showRemindBindPhone(game);
		Dialog remind = ShadowDialog.getLatestDialog();
		assertTrue(remind.isShowing());
	}

	@Test
	public void loadingDialogAndWelcomeToastShow() {
		LoadingDialog.showLoginLoading(game);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		LoadingDialog.dismissLoading();
		// dismissLoading needs no reference to the dialog it hides.
		assertFalse(loading.isShowing());

		ToastUtil.showWelcomeToast("玩家01");
		ShadowLooper.idleMainLooper();
		// The welcome toast has a custom view whose text view holds the player name.
		assertEquals("玩家01", text(ShadowToast.getLatestToast().getView(), "sdk_welcome_toast_text"));
	}

	// ---- input checks ----

	@Test
	public void loginAsksForAccountThenPassword() {
		YokaLoginActivity login = open(YokaLoginActivity.class);
		view(login, "sdk_yoka_login_login").performClick();
		// An empty account is refused first; the password is checked only once an account is
		// typed.
		assertEquals(str("sdk_error_username_empty"), latestToast());

		type(login, "sdk_yoka_login_username", "player01");
		view(login, "sdk_yoka_login_login").performClick();
		assertEquals(str("sdk_error_password_empty"), latestToast());
	}

	@Test
	public void phoneOnlyLoginWantsTheAgreementReadAndBindingWantsDigitsOnly() {
		YokaSdk.getInstance().setOnlyPhoneLogin(true);
		YokaSdk.getInstance().showUserAgreementAndPrivacyPolicy(true);
		WelcomeActivity phoneOnly = open(WelcomeActivity.class);
		type(phoneOnly, "sdk_welcome1_edittext_phonenumber", "13800138000");
		view(phoneOnly, "sdk_welcome1_btn_next").performClick();
		// Even a valid eleven-digit number is refused until the agreement is ticked.
		assertEquals(str("sdk_error_read_and_agree"), latestToast());

		GuestPhoneBindActivity bind = open(GuestPhoneBindActivity.class);
		// Eleven characters ending in a letter fail the digits-only check.
		type(bind, "sdk_bind_phone_number", "1380013800a");
		view(bind, "sdk_bind_phone_next").performClick();
		assertEquals(str("sdk_error_phone_number"), latestToast());
	}

	@Test
	public void nonDigitSmsCodeIsClearedWithItsMessage() {
		SmsCodeActivity sms = open(SmsCodeActivity.class);
		try {
			type(sms, "sdk_code_edittext_smscode", "12345a");
			assertEquals(str("sdk_error_sms_code"), latestToast());
			// Besides the toast, the bad code is emptied from the field.
			assertEquals("", ((EditText) view(sms, "sdk_code_edittext_smscode")).getText().toString());
		} finally {
			sms.countdownTimer.cancel();
		}
	}
}
