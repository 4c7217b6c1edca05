/*
 * Drives the SDK's login flows end to end under Robolectric. One SdkServer, started on
 * ServerConfig.TEST_PORT for the whole class, answers the SDK's HTTP calls, and each test opens
 * SDK screens the way the game would, typing into views and clicking buttons looked up by resource
 * name. setUp resets the shared singletons and the prefs before every test, then installs
 * callbacks that append one string per result to calls, so outcomes read like "success 3 <id>".
 * The SDK answers asynchronously, so reads of calls, prefs and toasts go through
 * TestSupport.waitFor. Screens are chained by building the named activity from the intent the
 * previous one just started.
 */
package com.obvivex.yokasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.mivorio.mjz.wxapi.WXEntryActivity;
import com.obvivex.yokasdk.activity.SmsCodeActivity;
import com.obvivex.yokasdk.activity.WelcomeActivity;
import com.obvivex.yokasdk.activity.YokaHistoryLoginActivity;
import com.obvivex.yokasdk.activity.YokaLoginActivity;
import com.obvivex.yokasdk.activity.YokaRegisterActivity;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.data.RegisterInfo;
import com.obvivex.yokasdk.listener.YokaLoginCallback;
import com.obvivex.yokasdk.listener.YokaRegisterCallback;
import com.obvivex.yokasdk.util.AccountStore;
import com.obvivex.yokasdk.util.PrefsHelper;
import com.obvivex.yokasdk.util.ResourceIds;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;

/**
 * Jobs 1-8: init's HTTP DNS look-ups and every login screen, driven as the game drives them
 * against the stand-in server, with the login callback recording what it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class YokaLoginJobsTest {

	/**
	 * One server for the whole class, started before the first test and stopped after the last.
	 */
	private static SdkServer server;

	/**
	 * One entry per login or register callback, in arrival order; a copy-on-write list, so appends
	 * made while a test polls it in waitFor don't break the reads.
	 */
	private final List<String> calls = new CopyOnWriteArrayList<String>();
	/**
	 * A plain activity playing the game: showLogin starts SDK screens from it, and it provides the
	 * context for prefs, strings and system services.
	 */
	private Activity game;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.start(ServerConfig.TEST_PORT);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Leaves ServerConfig in the TEST environment for later test classes.
		ServerConfig.setEnvironment("TEST");
	}

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// A fixed ANDROID_ID keeps the device the SDK sees the same in every test.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "login-jobs");
		// Empties saved accounts, passwords, session keys and stored host look-ups so nothing
		// carries over from the previous test.
		PrefsHelper.getPrefs(game).edit().clear().commit();
		Variable.getInstance().getHostParams().clear();
		// phoneNumberEntered waits for this key to become non-null, so a key left from an earlier
		// test would end its wait before the server answered.
		Variable.getInstance().setCheckCodeSessionKey(null);
		YokaSdk sdk = YokaSdk.getInstance();
		sdk.setEnvironment("TEST");
		// -1 is the not-logged-in status that failing tests assert; as the assertions below show,
		// a success sets the login type: 1 guest, 2 account, 3 phone, 4 WeChat, 5 QQ.
		sdk.setLoginStatus(-1);
		sdk.setWechatEntryRespCount(0);
		sdk.setOnlyPhoneLogin(false);
		sdk.setYokaLoginFirst(false);
		sdk.setDebug(false);
		// Each callback records type plus account id or message; a phone login for id 123 records
		// "success 3 123", which the tests match with regexes.
		sdk.setLoginCallback(new YokaLoginCallback() {
			public void onLoginSuccess(int type, LoginInfo info) { calls.add("success " + type + " " + info.getSndaId()); }
			public void onLoginFail(int type, String message) { calls.add("fail " + type + " " + message); }
			public void onLoginError(int type, String message) { calls.add("error " + type + " " + message); }
			public void onLoginViewClose() { calls.add("close"); }
		});
		// A registration records its status; register() and the register test wait for two entries
		// because a successful sign-up is followed by a login callback.
		sdk.setRegisterCallback(new YokaRegisterCallback() {
			public void onRegisterSuccess(RegisterInfo info) { calls.add("registered " + info.getStatus()); }
			public void onRegisterFail(String message) { calls.add("register fail " + message); }
			public void onRegisterError(String message) { calls.add("register error " + message); }
		});
		// init runs after the environment and flags are set, and starts the host look-ups that the
		// first test waits for.
		sdk.init(game);
	}

	@Test
	public void initStoresTheHttpDnsLookUpsOfTheServiceHosts() {
		// setUp emptied the HTTP DNS cache and the prefs, then ran init.
		TestSupport.waitFor(() -> "127.0.0.1".equals(Variable.getInstance().getHostParams().get(ServerConfig.casHost)));
		// Once the cas host is in the memory cache, the pay host must already be saved in prefs,
		// both at the local server's address.
		assertEquals("127.0.0.1", PrefsHelper.getStringPref(game, ServerConfig.payHost, null));
	}

	@Test
	public void phoneLoginSendsTheSmsCodeThenLogsInWithIt() {
		// The phone-only screen with its read-and-agree row switched off.
		YokaSdk.getInstance().setOnlyPhoneLogin(true);
		YokaSdk.getInstance().showUserAgreementAndPrivacyPolicy(false);
		// Only-phone mode is on, so phoneNumberEntered uses the sdk_welcome1 view ids.
		WelcomeActivity welcome = phoneNumberEntered("13800000001");
		SmsCodeActivity codeScreen = next(welcome, SmsCodeActivity.class);
		// A resend that finds no network does not stop the code from logging in.
		ConnectivityManager network = game.getSystemService(ConnectivityManager.class);
		// Kept so the connection can be restored right after the offline resend.
		NetworkInfo connected = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		click(codeScreen, "sdk_code_resend");
		shadowOf(network).setActiveNetworkInfo(connected);

		// No button follows: filling the field is what sends the login.
		type(codeScreen, "sdk_code_edittext_smscode", server.smsCode("13800000001"));

		// lastCall is also the assertion message, so a failure shows what was actually recorded.
		assertTrue(lastCall(), lastCall().matches("success 3 \\d+"));
		assertEquals(3, YokaSdk.getInstance().getLoginStatus());
		assertTrue(codeScreen.isFinishing());
	}

	@Test
	public void phoneLoginShowsABadNumberAndAWrongCode() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		type(welcome, "sdk_welcome_edittext_phonenumber", "1380000");
		// A seven-digit number is refused on the spot, with a toast and no next screen.
		click(welcome, "sdk_welcome_btn_next");
		assertToast(text("sdk_error_phone_number"));
		assertNull(shadowOf(welcome).getNextStartedActivity());

		SmsCodeActivity codeScreen = next(phoneNumberEntered("13800000002"), SmsCodeActivity.class);
		// Picks a code sure to differ from the one the server issued: 111111 if that code is
		// 000000, otherwise 000000.
		String wrong = "000000".equals(server.smsCode("13800000002")) ? "111111" : "000000";
		type(codeScreen, "sdk_code_edittext_smscode", wrong);

		assertEquals("fail 3 验证码错误", lastCall());
		assertToast("验证码错误");
		// A failed login leaves the status at -1.
		assertEquals(-1, YokaSdk.getInstance().getLoginStatus());
	}

	@Test
	public void guestLoginKeepsTheGuestSession() {
		WelcomeActivity welcome = showLogin();
		click(welcome, "sdk_welcome_btn_guest_login");

		assertTrue(lastCall(), lastCall().matches("success 1 \\d+"));
		assertEquals(1, YokaSdk.getInstance().getLoginStatus());
		// Guest login stores "guest" as the auto-login session key and a generated guest account
		// beginning with G.
		assertEquals("guest", PrefsHelper.getStringPref(game, "auto_login_session_key", null));
		assertTrue(PrefsHelper.getStringPref(game, "guest_account", "").startsWith("G"));
	}

	@Test
	public void accountLoginSavesTheAccountHistoryAndPassword() {
		// Debug on, so the SDK writes log lines that assertNotLogged can search.
		YokaSdk.getInstance().setDebug(true);
		register("acclogin01", "password01");
		// Registering also logs in and saves the account; removing the history afterwards makes
		// the login below add it by itself.
		PrefsHelper.getPrefs(game).edit().remove("account_list").remove("account_map").commit();

		WelcomeActivity welcome = showLogin();
		click(welcome, "sdk_welcome_btn_yoka_login");
		YokaLoginActivity login = next(welcome, YokaLoginActivity.class);
		logIn(login, "acclogin01", "password01");

		assertTrue(lastCall(), lastCall().matches("success 2 \\d+"));
		assertEquals(Arrays.asList("acclogin01"), AccountStore.loadAccountList());
		assertEquals("password01", AccountStore.loadPassword("acclogin01"));
		// The debug log shows neither the password nor the session key.
		assertNotLogged("password01");
		assertNotLogged(PrefsHelper.getStringPref(game, "auto_login_session_key", null));
	}

	@Test
	public void accountHistoryKeepsTenAccountsDroppingTheOldestAndItsPassword() {
		List<String> old = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			old.add("old" + i);
			// Ten accounts, old0 to old9, each saved with a password.
			AccountStore.saveAccount("old" + i, "oldpass" + i);
		}
		AccountStore.saveAccountList(old);
		// Registering pushes the new account first and drops the tenth, old9, with its password,
		// leaving acclogin02, old0 … old8.
		register("acclogin02", "password02");
		List<String> registered = AccountStore.loadAccountList();
		assertEquals(Arrays.asList("acclogin02", "old8"), Arrays.asList(registered.get(0), registered.get(9)));
		assertEquals("oldpass8", AccountStore.loadPassword("old8"));
		assertNull(AccountStore.loadPassword("old9"));
		AccountStore.saveAccount("old9", "oldpass9");
		// Restores old9 and the original ten-entry list, so the login below must do the same
		// trimming for an account already known to the server.
		AccountStore.saveAccountList(old);

		logIn(open(YokaLoginActivity.class), "acclogin02", "password02");

		assertTrue(lastCall(), lastCall().startsWith("success 2 "));
		List<String> kept = AccountStore.loadAccountList();
		// acclogin02, old0 … old8: ten entries, with old9 dropped again together with its saved
		// password.
		assertEquals(Arrays.asList("acclogin02", "old0", "old8"), Arrays.asList(kept.get(0), kept.get(1), kept.get(9)));
		assertEquals(10, kept.size());
		assertEquals("oldpass8", AccountStore.loadPassword("old8"));
		assertNull(AccountStore.loadPassword("old9"));
	}

	@Test
	public void accountLoginShowsTheServerReasonAndAnUnparsableAnswer() {
		YokaLoginActivity login = open(YokaLoginActivity.class);
		logIn(login, "nosuchuser", "password02");
		// The server's own message reaches both the callback and the toast.
		assertEquals("fail 2 用户名或密码错误", lastCall());
		assertToast("用户名或密码错误");

		// The stand-in's password-help page answers plain text where the login expects JSON.
		calls.clear();
		ServerConfig.staticLoginUrl = ServerConfig.pwdUrl;
		logIn(login, "nosuchuser", "password02");
		assertTrue(lastCall(), lastCall().startsWith("fail 2 "));
		assertToast(text("sdk_error_parse_json"));
		assertEquals(-1, YokaSdk.getInstance().getLoginStatus());
		// Neither failed login saved an account to the history.
		assertTrue(AccountStore.loadAccountList().isEmpty());
	}

	@Test
	public void historyLoginUsesThePickedAccountsSavedPassword() {
		register("history01", "password03");
		register("history02", "password04");
		// history03, registered last, ends up first in the saved list.
		register("history03", "password08");
		YokaSdk.getInstance().setYokaLoginFirst(true);
		// With yokaLoginFirst set and accounts saved, showLogin opens the history screen rather
		// than the welcome screen.
		YokaSdk.getInstance().showLogin(game);
		YokaHistoryLoginActivity history = next(game, YokaHistoryLoginActivity.class);
		TextView account = view(history, "sdk_history_login_account");
		// The newest account is preselected.
		assertEquals("history03", account.getText().toString());

		click(history, "sdk_history_login_account");
		ListView list = dropDown();
		// Picks row 1, history02.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("history02", account.getText().toString());
		// Deleting a row above the picked one keeps the picked account for the login.
		click(history, "sdk_history_login_account");
		// Row 0 is history03.
		list.getAdapter().getView(0, null, list).findViewById(ResourceIds.viewId(history, "sdk_dropdown_item_delete")).performClick();
		assertEquals("history02", account.getText().toString());
		click(history, "sdk_history_login_login");

		assertTrue(lastCall(), lastCall().matches("success 2 \\d+"));
		// history03 is gone, and history02, just logged in, moved first.
		assertEquals(Arrays.asList("history02", "history01"), AccountStore.loadAccountList());
	}

	@Test
	public void historyDropDownDeletesAccountsThenFallsBackToTheLoginScreen() {
		AccountStore.saveAccountList(Arrays.asList("deleted01", "deleted02"));
		AccountStore.saveAccount("deleted01", "password05");
		// Two saved accounts with passwords fill the history screen's dropdown.
		AccountStore.saveAccount("deleted02", "password06");
		YokaHistoryLoginActivity history = open(YokaHistoryLoginActivity.class);
		click(history, "sdk_history_login_account");
		ListView list = dropDown();

		// Deleting row 1 removes deleted02 from the list and its password, and leaves deleted01
		// and its password untouched.
		list.getAdapter().getView(1, null, list).findViewById(ResourceIds.viewId(history, "sdk_dropdown_item_delete")).performClick();
		assertEquals(Arrays.asList("deleted01"), AccountStore.loadAccountList());
		assertNull(AccountStore.loadPassword("deleted02"));
		assertEquals("password05", AccountStore.loadPassword("deleted01"));

		list.getAdapter().getView(0, null, list).findViewById(ResourceIds.viewId(history, "sdk_dropdown_item_delete")).performClick();
		assertTrue(AccountStore.loadAccountList().isEmpty());
		// With no account left, the history screen starts the plain login screen; next fails if it
		// started any other.
		next(history, YokaLoginActivity.class);
	}

	@Test
	public void registerChecksItsInputThenLogsInWithTheVKey() {
		YokaRegisterActivity screen = open(YokaRegisterActivity.class);
		// Each row is name, password and the string resource its refusal toast shows; "abc" has
		// three characters, "1register" starts with a digit, "register_1" has an underscore,
		// "register0123456789" has eighteen characters.
		String[][] rejected = {{"abc", "password07", "sdk_error_username_length"},
				{"1register", "password07", "sdk_error_username_firstalphabet"},
				{"register_1", "password07", "sdk_error_username_text"},
				{"register01", "pass", "sdk_error_password_length"},
				{"register0123456789", "password07", "sdk_error_username_length"},
				{"register01", "pass_word07", "sdk_error_password_text"}};
		for (String[] input : rejected) {
			signUp(screen, input[0], input[1]);
			assertToast(text(input[2]));
		}
		// None of the refused inputs reached a callback.
		assertTrue(calls.isEmpty());

		signUp(screen, "register01", "password07");
		// A sign-up gives two callbacks: the registration with status 0, then an account login of
		// type 2.
		TestSupport.waitFor(() -> calls.size() == 2);
		assertEquals(Arrays.asList("registered 0"), calls.subList(0, 1));
		assertTrue(lastCall(), lastCall().matches("success 2 \\d+"));
		assertEquals(Arrays.asList("register01"), AccountStore.loadAccountList());
		assertEquals("password07", AccountStore.loadPassword("register01"));
	}

	@Test
	public void wechatAnswerThroughTheEntryActivityLogsIn() {
		YokaSdk.getInstance().setDebug(true);
		showLogin();
		// The answer enters the SDK only through WXEntryActivity built from the intent WeChat's
		// library sends.
		Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-1")).setup();

		assertTrue(lastCall(), lastCall().matches("success 4 \\d+"));
		assertEquals(4, YokaSdk.getInstance().getLoginStatus());
		// The TGT obtained by this login must not appear in any debug log line.
		assertNotLogged(Variable.getInstance().getTgt());
	}

	@Test
	public void wechatWithoutTheAppOrACancelledAnswerSaysSo() {
		WelcomeActivity welcome = showLogin();
		click(welcome, "sdk_welcome_btn_weixin_login");
		// Robolectric's device has no WeChat app installed, so the button only shows this toast.
		assertToast("未安装微信客户端");

		// A cancelled answer carries no code and is reported through onLoginError, not
		// onLoginFail.
		Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup();
		assertEquals("error 4 wechat login cancel", lastCall());
		assertToast("授权取消！");
	}

	@Test
	public void qqLoginResultThroughWelcomeLogsIn() {
		WelcomeActivity welcome = showLogin();
		// A result whose JSON has ret 0, an openid, a token and its lifetime, delivered as the
		// welcome screen's activity result.
		qqAnswer(welcome, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESPONSE,
				"{\"ret\":0,\"openid\":\"qq-open-1\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}"));

		assertTrue(lastCall(), lastCall().matches("success 5 \\d+"));
		assertEquals(5, YokaSdk.getInstance().getLoginStatus());
	}

	@Test
	public void qqLoginCancelAndErrorFail() {
		WelcomeActivity welcome = showLogin();
		// A cancel with no data reads as a cancel; the same result code carrying EXTRA_ERROR reads
		// as an error.
		qqAnswer(welcome, Activity.RESULT_CANCELED, null);
		assertEquals("error 5 qq login cancel", lastCall());
		assertToast("授权取消！");

		qqAnswer(welcome, Activity.RESULT_CANCELED, new Intent().putExtra(Tencent.EXTRA_ERROR, "no QQ"));
		assertEquals("error 5 qq login error", lastCall());
		assertToast("授权出错！");
	}

	// ---- helpers ----

	private WelcomeActivity showLogin() {
		YokaSdk.getInstance().showLogin(game);
		// The SDK starts the welcome screen from the game activity, and next builds it from that
		// intent.
		return next(game, WelcomeActivity.class);
	}

	private WelcomeActivity phoneNumberEntered(String phone) {
		WelcomeActivity welcome = showLogin();
		// The only-phone layout uses sdk_welcome1 view ids, the other one sdk_welcome ids.
		String layout = YokaSdk.getInstance().isOnlyPhoneLogin() ? "sdk_welcome1" : "sdk_welcome";
		type(welcome, layout + "_edittext_phonenumber", phone);
		click(welcome, layout + "_btn_next");
		// Waits for the server's answer to the code request, shown by the stored session key,
		// before the caller reads the started screen.
		TestSupport.waitFor(() -> Variable.getInstance().getCheckCodeSessionKey() != null);
		return welcome;
	}

	private void register(String name, String password) {
		signUp(open(YokaRegisterActivity.class), name, password);
		TestSupport.waitFor(() -> calls.size() == 2);
		// Drops the registration and its login entry so the test sees only its own calls.
		calls.clear();
	}

	private void signUp(YokaRegisterActivity screen, String name, String password) {
		type(screen, "sdk_register_username", name);
		type(screen, "sdk_register_password", password);
		click(screen, "sdk_register_register");
	}

	private void logIn(YokaLoginActivity screen, String name, String password) {
		type(screen, "sdk_yoka_login_username", name);
		type(screen, "sdk_yoka_login_password", password);
		click(screen, "sdk_yoka_login_login");
	}

	/** WeChat's sign-in answer as WeChat sends it to the app's entry activity. */
	private Intent wechatAnswer(int errCode, String code) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = errCode;
		resp.code = code;
		// The same state string is set whatever errCode the test passes.
		resp.state = "yoka_sdk_wechat_login";
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = game.getPackageName();
		args.bundle = bundle;
		// send must succeed, and the intent it starts in the game's package must be for
		// WXEntryActivity.
		assertTrue(MMessageActV2.send(game, args));
		Intent answer = shadowOf(game).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
		return answer;
	}

	/**
	 * Empties the log, clicks the QQ button, checks that it asked for Tencent's login action for a
	 * result, then returns resultCode and data to the welcome screen as the QQ answer.
	 */
	private void qqAnswer(WelcomeActivity welcome, int resultCode, Intent data) {
		calls.clear();
		click(welcome, "sdk_welcome_btn_qq_login");
		ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(Tencent.ACTION_LOGIN, request.intent.getAction());
		shadowOf(welcome).receiveResult(request.intent, resultCode, data);
	}

	private ListView dropDown() {
		// The history dropdown is a popup window whose content view is the account ListView.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private <T extends Activity> T next(Activity from, Class<T> screen) {
		// Fails unless from just started that screen; building it from the same intent passes any
		// extras along.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <V> V view(Activity screen, String id) {
		// Looks a view up by its resource name; the unchecked cast lets callers take it as a
		// TextView or a ListView.
		return (V) screen.findViewById(ResourceIds.viewId(screen, id));
	}

	private static void type(Activity screen, String id, String text) {
		TextView field = view(screen, id);
		field.setText(text);
	}

	private static void click(Activity screen, String id) {
		TextView button = view(screen, id);
		button.performClick();
	}

	private String text(String name) {
		return game.getString(ResourceIds.stringId(game, name));
	}

	private String lastCall() {
		// Waits for at least one callback, then returns the newest.
		TestSupport.waitFor(() -> !calls.isEmpty());
		return calls.get(calls.size() - 1);
	}

	private static void assertNotLogged(String secret) {
		// Searches every message Robolectric captured from android.util.Log for the value.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(entry -> entry.msg.contains(secret)));
	}

	private static void assertToast(String expected) {
		// Polls until the newest toast shows exactly this text, since toasts raised by server
		// answers appear later.
		TestSupport.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}
}
