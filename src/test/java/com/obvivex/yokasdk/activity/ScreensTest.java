package com.obvivex.yokasdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.util.AccountStore;
import com.obvivex.yokasdk.util.ResourceIds;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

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
 * Each screen and dialog of the SDK opens with its texts, and each screen's input checks show their
 * message.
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
		SdkState.getInstance().setAccountName("13800138000");
		Variable.getInstance().setSmsCodeType(1);
	}

	/** Leaves the shared SDK state as the other tests expect it. */
	@After
	public void tearDown() {
		YokaSdk.getInstance().setOnlyPhoneLogin(false);
		YokaSdk.getInstance().showUserAgreementAndPrivacyPolicy(false);
		YokaSdk.getInstance().setLoginStatus(-1);
		AccountStore.saveAccountList(new ArrayList<String>());
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static View view(Activity a, String name) {
		return a.findViewById(ResourceIds.viewId(a, name));
	}

	private static String text(View root, String name) {
		return ((TextView) root.findViewById(ResourceIds.viewId(root.getContext(), name))).getText().toString();
	}

	private static String hint(Activity a, String name) {
		return ((EditText) view(a, name)).getHint().toString();
	}

	private String str(String name) {
		return game.getString(ResourceIds.stringId(game, name));
	}

	private static void type(Activity a, String name, String value) {
		((EditText) view(a, name)).setText(value);
	}

	private static String latestToast() {
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	// ---- screens and dialogs open with their texts ----

	@Test
	public void welcomeScreenOpensInBothLayouts() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		assertEquals(str("sdk_guest_login"), text(welcome.getWindow().getDecorView(), "sdk_welcome_btn_guest_login"));
		assertEquals(View.VISIBLE, view(welcome, "sdk_welcome_btn_yoka_login").getVisibility());
		assertEquals(View.GONE, view(welcome, "sdk_btn_return").getVisibility());

		YokaSdk.getInstance().setOnlyPhoneLogin(true);
		WelcomeActivity phoneOnly = open(WelcomeActivity.class);
		assertEquals(str("sdk_next"), text(phoneOnly.getWindow().getDecorView(), "sdk_welcome1_btn_next"));
		assertEquals(View.GONE, view(phoneOnly, "sdk_welcome1_layout_read_and_agree").getVisibility());

		YokaSdk.getInstance().showUserAgreementAndPrivacyPolicy(true);
		WelcomeActivity withAgreement = open(WelcomeActivity.class);
		assertEquals(View.VISIBLE, view(withAgreement, "sdk_welcome1_layout_read_and_agree").getVisibility());
		assertEquals(str("sdk_user_agreement"), text(withAgreement.getWindow().getDecorView(), "sdk_welcome1_edittext_user_agreement"));
	}

	@Test
	public void smsCodeScreenShowsThePhoneAndItsNoCodeDialog() {
		SmsCodeActivity sms = open(SmsCodeActivity.class);
		try {
			assertEquals("验证码已发送至 13800138000", text(sms.getWindow().getDecorView(), "sdk_code_send_to_phone"));

			view(sms, "sdk_code_textview_no_smscode").performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(str("sdk_no_smscode_tip"), text(dialog.getWindow().getDecorView(), "sdk_no_smscode_tip"));
		} finally {
			sms.countdownTimer.cancel();
		}
	}

	@Test
	public void accountScreensOpenWithTheirHintsAndSavedAccounts() {
		YokaLoginActivity login = open(YokaLoginActivity.class);
		assertEquals(str("sdk_input_yoka_account"), hint(login, "sdk_yoka_login_username"));
		assertEquals(str("sdk_login"), text(login.getWindow().getDecorView(), "sdk_yoka_login_login"));

		YokaRegisterActivity register = open(YokaRegisterActivity.class);
		assertEquals(str("sdk_input_register_yoka_account"), hint(register, "sdk_register_username"));
		assertEquals(str("sdk_register_login"), text(register.getWindow().getDecorView(), "sdk_register_register"));

		AccountStore.saveAccountList(Arrays.asList("player01", "player02"));
		YokaHistoryLoginActivity history = open(YokaHistoryLoginActivity.class);
		assertEquals("player01", text(history.getWindow().getDecorView(), "sdk_history_login_account"));
		assertEquals(str("sdk_other_account_login"), text(history.getWindow().getDecorView(), "sdk_history_login_other"));

		view(history, "sdk_history_login_account").performClick();
		assertTrue(history.accountPopup.isShowing());
		ListView list = (ListView) history.accountPopup.getContentView()
				.findViewById(ResourceIds.viewId(history, "sdk_dropdown_listview"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("player02", text(list.getAdapter().getView(1, null, list), "sdk_dropdown_item_account"));
	}

	@Test
	public void bindScreensAndReminderOpenWithTheirTexts() {
		YokaSdk.getInstance().getYokaContext().setGuestAccount("G100000001");
		GuestPhoneBindActivity bind = open(GuestPhoneBindActivity.class);
		assertEquals(str("sdk_bind_phone_for_account").replace("%s", "G100000001"),
				text(bind.getWindow().getDecorView(), "sdk_bind_phone_desc"));
		assertEquals(str("sdk_next"), text(bind.getWindow().getDecorView(), "sdk_bind_phone_next"));

		GuestPayPhoneBindActivity payBind = open(GuestPayPhoneBindActivity.class);
		assertEquals(str("sdk_bind_phone_before_pay").replace("%s", "G100000001"),
				text(payBind.getWindow().getDecorView(), "sdk_bind_phone_desc"));

		BindIDNumberActivity idNumber = open(BindIDNumberActivity.class);
		assertEquals(str("sdk_input_id_number"), hint(idNumber, "sdk_bind_id_id_number"));
		assertEquals(str("sdk_bind_id_number_before_charge"), text(idNumber.getWindow().getDecorView(), "sdk_bind_id_desc"));

		YokaSdk.getInstance().showRemindBindPhone(game);
		Dialog remind = ShadowDialog.getLatestDialog();
		assertTrue(remind.isShowing());
		assertEquals(str("sdk_bind_phone_tip"), text(remind.getWindow().getDecorView(), "sdk_bind_phone_tip"));
		assertEquals(str("sdk_bind_phone"), text(remind.getWindow().getDecorView(), "sdk_bind_phone_button_bind"));
	}

	@Test
	public void payScreenShowsTheOrderShowPayFilled() {
		YokaSdk.getInstance().setLoginStatus(0);
		YokaSdk.getInstance().showPay(game, 6f, "60元宝", "player01", "一区", "A1", "sno", "ext");

		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		View root = pay.getWindow().getDecorView();
		assertEquals("6.0元", text(root, "sdk_pay_price_value"));
		assertEquals("60元宝", text(root, "sdk_pay_item_value"));
		assertEquals("player01", text(root, "sdk_pay_user_value"));
		assertEquals("一区", text(root, "sdk_pay_server_value"));
		assertEquals(str("sdk_alipay"), text(root, "sdk_pay_btn_alipay"));
	}

	@Test
	public void loadingDialogAndWelcomeToastShow() {
		LoadingDialog.showLoginLoading(game);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		LoadingDialog.dismissLoading();
		assertFalse(loading.isShowing());

		ToastUtil.showWelcomeToast("玩家01");
		ShadowLooper.idleMainLooper();
		assertEquals("玩家01", text(ShadowToast.getLatestToast().getView(), "sdk_welcome_toast_text"));
	}

	// ---- input checks ----

	@Test
	public void loginAsksForAccountThenPassword() {
		YokaLoginActivity login = open(YokaLoginActivity.class);
		view(login, "sdk_yoka_login_login").performClick();
		assertEquals(str("sdk_error_username_empty"), latestToast());

		type(login, "sdk_yoka_login_username", "player01");
		view(login, "sdk_yoka_login_login").performClick();
		assertEquals(str("sdk_error_password_empty"), latestToast());
	}

	@Test
	public void registerRulesShowTheirMessages() {
		YokaRegisterActivity register = open(YokaRegisterActivity.class);
		String[][] cases = {
				{"abc", "pass1234", "sdk_error_username_length"},
				{"abc_def1", "pass1234", "sdk_error_username_text"},
				{"1abcdef", "pass1234", "sdk_error_username_firstalphabet"},
				{"abcdef1", "pass1", "sdk_error_password_length"},
				{"abcdef1", "pass_1234", "sdk_error_password_text"},
		};
		for (String[] c : cases) {
			type(register, "sdk_register_username", c[0]);
			type(register, "sdk_register_password", c[1]);
			view(register, "sdk_register_register").performClick();
			assertEquals(c[0] + "/" + c[1], str(c[2]), latestToast());
		}
	}

	@Test
	public void badPhoneNumberIsRefused() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		type(welcome, "sdk_welcome_edittext_phonenumber", "1380013800");
		view(welcome, "sdk_welcome_btn_next").performClick();
		assertEquals(str("sdk_error_phone_number"), latestToast());

		// the phone-only layout also wants the agreement read
		YokaSdk.getInstance().setOnlyPhoneLogin(true);
		YokaSdk.getInstance().showUserAgreementAndPrivacyPolicy(true);
		WelcomeActivity phoneOnly = open(WelcomeActivity.class);
		type(phoneOnly, "sdk_welcome1_edittext_phonenumber", "13800138000");
		view(phoneOnly, "sdk_welcome1_btn_next").performClick();
		assertEquals(str("sdk_error_read_and_agree"), latestToast());

		GuestPhoneBindActivity bind = open(GuestPhoneBindActivity.class);
		type(bind, "sdk_bind_phone_number", "1380013800a");
		view(bind, "sdk_bind_phone_next").performClick();
		assertEquals(str("sdk_error_phone_number"), latestToast());
	}

	@Test
	public void badIdNumberIsRefused() {
		BindIDNumberActivity idNumber = open(BindIDNumberActivity.class);
		type(idNumber, "sdk_bind_id_name", "张三");
		type(idNumber, "sdk_bind_id_id_number", "1101011980010100");
		view(idNumber, "sdk_bind_id_bind").performClick();
		assertEquals(str("sdk_error_id_number_length"), latestToast());
	}

	@Test
	public void nonDigitSmsCodeIsClearedWithItsMessage() {
		SmsCodeActivity sms = open(SmsCodeActivity.class);
		try {
			type(sms, "sdk_code_edittext_smscode", "12345a");
			assertEquals(str("sdk_error_sms_code"), latestToast());
			assertEquals("", ((EditText) view(sms, "sdk_code_edittext_smscode")).getText().toString());
		} finally {
			sms.countdownTimer.cancel();
		}
	}
}
