/*
 * Runs each account job end to end against the local SdkServer under Robolectric. setUp builds a
 * plain host activity and puts YokaSdk into TEST mode, logged out with no saved session key. It
 * also routes every game callback and the screen listener into one Recorder. Tests call YokaSdk or
 * YokaSdkEvent, wait through TestSupport for a started activity or a recorded event, and drive
 * screens by resource name. The server, the default uncaught handler and HttpClient's HTTP-DNS
 * flag are shared across tests.
 */
package com.obvivex.yokasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mivorio.mjz.wxapi.WXPayEntryActivity;
import com.obvivex.yokasdk.activity.BindIDNumberActivity;
import com.obvivex.yokasdk.activity.GuestPayPhoneBindActivity;
import com.obvivex.yokasdk.activity.GuestPhoneBindActivity;
import com.obvivex.yokasdk.activity.PayActivity;
import com.obvivex.yokasdk.activity.SmsCodeActivity;
import com.obvivex.yokasdk.activity.WelcomeActivity;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.IDCardInfo;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.data.PhoneBindInfo;
import com.obvivex.yokasdk.listener.ActionListener;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.listener.YokaIDCardCallback;
import com.obvivex.yokasdk.listener.YokaLoginCallback;
import com.obvivex.yokasdk.listener.YokaPayCallback;
import com.obvivex.yokasdk.listener.YokaPhoneBoundCallback;
import com.obvivex.yokasdk.net.HttpClient;
import com.obvivex.yokasdk.util.PrefsHelper;
import com.obvivex.yokasdk.util.ResourceIds;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.SdkServer;

/** Jobs 9-16: yoka window, guest phone binding, real name, pay, pay query, logout, crash reports, network. */
@RunWith(RobolectricTestRunner.class)
public class YokaAccountJobsTest {

	/**
	 * One server serves the whole class; tests keep their data apart by each using a different
	 * phone number.
	 */
	private static SdkServer server;
	/**
	 * The default handler from before this class ran, restored in stopServer.
	 */
	private static Thread.UncaughtExceptionHandler previousHandler;
	/** What the handler installed before the app's crash handler was handed. */
	private static final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
	/**
	 * Made the default handler so that a crash the app's crash handler passes on lands in passedOn
	 * rather than in the JVM's default handler.
	 */
	private static final Thread.UncaughtExceptionHandler RECORDER = (thread, e) -> passedOn.add(e);

	/**
	 * JUnit makes a new instance for each test, so each test records into a fresh Recorder and
	 * never sees another test's events.
	 */
	private final Recorder rec = new Recorder();
	private Activity game;

	@BeforeClass
	public static void startServer() throws IOException {
		server = SdkServer.start(ServerConfig.TEST_PORT);
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(RECORDER);
	}

	/**
	 * Each test's app start installs the crash handler over the handler set here; a refused
	 * connection may leave the requests on HTTP-DNS IPs.
	 */
	@After
	public void restoreHandlerAndHostNames() {
		Thread.setDefaultUncaughtExceptionHandler(RECORDER);
		ReflectionHelpers.setStaticField(HttpClient.class, "useHttpDns", false);
	}

	@AfterClass
	public static void stopServer() {
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
		server.stop();
	}

	@Before
	public void setUp() {
		YokaSdk sdk = YokaSdk.getInstance();
		sdk.setEnvironment("TEST");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "account-jobs");
		sdk.init(game);
		// The SDK is a singleton, so each test resets what another may have changed: logged out,
		// no saved session key, login-first off and both pay channels on.
		sdk.setLoginStatus(-1);
		sdk.getYokaContext().setAutoLoginSessionKey("");
		sdk.setYokaLoginFirst(false);
		sdk.setAlipayPayOff(false);
		sdk.setWeixinPayOff(false);
		sdk.setLoginCallback(rec);
		sdk.setPayCallback(rec);
		sdk.setPhoneBoundCallback(rec);
		sdk.setIdCardCallback(rec);
		CallbackRegistry.getInstance().setListener(rec);
		// With PayTask set to unpaid, an Alipay payment ends in payFail type 0 with result 6001.
		PayTask.setPaidForTest(false);
	}

	@Test
	public void yokaWindowAutoLogsInWithSavedKeyElseOpensLoginOrBindReminder() {
		YokaSdk sdk = YokaSdk.getInstance();
		sdk.showYokaWindow(game, "1");
		started(WelcomeActivity.class);

		phoneLogin("13800000009");
		// The phone login saved a session key, so the window logs in with it and reports type 0.
		sdk.showYokaWindow(game, "1");
		rec.await("loginSuccess:0");

		// A key the server rejects reports loginFail type 0 with the message shown, and falls back
		// to the welcome screen.
		sdk.getYokaContext().setAutoLoginSessionKey("expired");
		sdk.showYokaWindow(game, "1");
		assertEquals("loginFail:0:登录已失效，请重新登录", rec.await("loginFail:0"));
		started(WelcomeActivity.class);

		// The guest key shows the bind-phone reminder; continuing without binding completes the
		// login as a guest, type 1.
		sdk.getYokaContext().setAutoLoginSessionKey("guest");
		sdk.showYokaWindow(game, "1");
		dialogButton("sdk_bind_phone_button_continue").performClick();
		rec.await("loginSuccess:1");
	}

	@Test
	public void guestBindsPhoneThroughReminderBindScreenAndSmsCode() {
		guestLogin();
		YokaSdk.getInstance().showYokaWindow(game, "1");
		dialogButton("sdk_bind_phone_button_bind").performClick();
		GuestPhoneBindActivity bind = build(started(GuestPhoneBindActivity.class));
		// Cleared so that the wait below passes only once the bind flow has stored a new GuId.
		Variable.getInstance().setGuId(null);
		type(bind, "sdk_bind_phone_number", "13800000010");
		click(bind, "sdk_bind_phone_next");

		SmsCodeActivity sms = build(started(SmsCodeActivity.class));
		TestSupport.waitFor(() -> Variable.getInstance().getGuId() != null);
		// The code the server issued is typed and no submit button is clicked; the test expects
		// typing alone to complete the binding.
		type(sms, "sdk_code_edittext_smscode", server.smsCode("13800000010"));
		assertTrue(rec.await("phoneBound:").contains("\"mobile\":\"13800000010\""));
		// After binding, the account has login status 3, the type a phone login reports.
		assertEquals(3, YokaSdk.getInstance().getLoginStatus());
	}

	@Test
	public void idCardScreenRefusesWrongLengthThenChecksRealName() {
		YokaSdk.getInstance().showBindIDCard(game, false);
		BindIDNumberActivity screen = build(started(BindIDNumberActivity.class));
		type(screen, "sdk_bind_id_name", "张三");
		// Sixteen characters: the screen rejects the length with a toast before any real-name
		// check.
		type(screen, "sdk_bind_id_id_number", "1101011990010112");
		click(screen, "sdk_bind_id_bind");
		assertEquals(string("sdk_error_id_number_length"), toast());

		// Eighteen characters ending in X pass the length check and reach the real-name check.
		type(screen, "sdk_bind_id_id_number", "11010119900101123X");
		click(screen, "sdk_bind_id_bind");
		assertTrue(rec.await("idCard:").contains("11010119900101123X"));
		TestSupport.waitFor(screen::isFinishing);
	}

	@Test
	public void payRefusedBeforeLoginGuestSentToBindingChannelsSwitchedOff() {
		YokaSdk sdk = YokaSdk.getInstance();
		// Before any login, pay is refused with a toast and no screen opens.
		showPay();
		assertEquals(string("sdk_error_pay_not_login"), toast());
		assertNull(shadowOf(game).getNextStartedActivity());

		guestLogin();
		// A guest is sent to the pay phone-bind screen instead of the pay screen.
		showPay();
		started(GuestPayPhoneBindActivity.class);
		assertEquals(string("sdk_error_pay_guest_login"), toast());

		phoneLogin("13800000012");
		PayActivity pay = openPay();
		// The channels are switched off while the pay screen is already open and are still refused
		// on click, so the check runs at each click.
		sdk.setAlipayPayOff(true);
		sdk.setWeixinPayOff(true);
		click(pay, "sdk_pay_btn_alipay");
		assertEquals(string("sdk_tips_alipay_pay_off"), toast());
		click(pay, "sdk_pay_btn_wechatpay");
		assertEquals(string("sdk_tips_wechat_pay_off"), toast());
		click(pay, "sdk_btn_close");
		rec.await("payViewClose");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void alipayAndWechatPayReachTheirResults() throws Exception {
		assertTrue(payWithAlipay().startsWith("payFail:0:6001,"));

		installWechat();
		// Cleared so that the wait sees the order created by this payment.
		Variable.getInstance().setOrderId(null);
		PayActivity pay = openPay();
		click(pay, "sdk_pay_btn_wechatpay");
		// Waits for both the new order id and the pay screen finishing after it hands off to
		// WeChat.
		TestSupport.waitFor(() -> Variable.getInstance().getOrderId() != null && pay.isFinishing());
		String order = Variable.getInstance().getOrderId();

		PayResp resp = new PayResp();
		resp.errCode = 0;
		// WeChat's success answer, errCode 0, reaches the app's WXPayEntryActivity the way WeChat
		// would send it. It must reach the game as paySuccess type 1 naming the same order.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wechatAnswer(resp)).setup().get();
		assertTrue(rec.await("paySuccess:1").contains(order));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void payQueryAnswersNotPaidUntilServerMarksOrderPaid() {
		payWithAlipay();
		String order = Variable.getInstance().getOrderId();
		// Set again after the pay screen ran, so the query's outcome reaches rec whatever listener
		// that screen left in the registry.
		CallbackRegistry.getInstance().setListener(rec);
		YokaSdkEvent.payQuery(order);
		// While the order is unpaid on the server, the query answers payFail type 1 with the text
		// shown.
		assertEquals("payFail:1:order not pay", rec.await("payFail:1"));

		server.markPaid(order);
		YokaSdkEvent.payQuery(order);
		// After markPaid the same query succeeds with paystatus 1. The prefixes differ, so the
		// earlier payFail event cannot satisfy this await.
		assertTrue(rec.await("paySuccess:1").contains("\"paystatus\":1"));
	}

	@Test
	public void logoutForgetsSessionSoYokaWindowOpensLogin() {
		phoneLogin("13800000014");
		// logout returns true, sets the status to -1 and removes the saved session key from the
		// preferences, so the window opens login again instead of logging in.
		assertTrue(YokaSdk.getInstance().logout());
		assertEquals(-1, YokaSdk.getInstance().getLoginStatus());
		assertNull(PrefsHelper.getStringPref(game, "auto_login_session_key", null));
		YokaSdk.getInstance().showYokaWindow(game, "1");
		started(WelcomeActivity.class);
	}

	@Test
	public void crashReportReachesServerThroughApplicationHandler() {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Each test's app start makes CrashHandler the default handler, replacing RECORDER.
		assertSame(CrashHandler.getInstance(), handler);
		IllegalStateException crash = new IllegalStateException("account-jobs crash");
		handler.uncaughtException(Thread.currentThread(), crash);
		// The report is in before the previous handler, which on a device ends the process, has the crash.
		assertTrue(server.crashReports().stream().anyMatch(r -> r.contains("account-jobs crash")));
		// The crash handler then passes the crash on to RECORDER, the handler it replaced.
		assertTrue(passedOn.contains(crash));
	}

	@Test
	public void requestIsFollowedByNetworkStatisticsUpload() {
		int before = server.uploads().size();
		guestLogin();
		// Each request is followed by a statistics upload; the one for the guest login must report
		// httpcode 200.
		TestSupport.waitFor(() -> uploadsSince(before, "guestLogin").stream().anyMatch(u -> u.contains("httpcode=200")));
	}

	/** Outside TEST: a refused connection by host name switches to the HTTP-DNS IP and retries. */
	@Test
	public void refusedConnectionSwitchesToHttpDnsIpAndRetries() {
		// The service host answers nowhere (the stand-in listens on 127.0.0.1 only); its HTTP-DNS
		// address is the stand-in's.
		Variable.getInstance().getHostParams().put("127.0.0.2", "127.0.0.1");
		int before = server.uploads().size();
		guestLoginOutsideTest("http://127.0.0.2:" + ServerConfig.TEST_PORT + "/guestLogin", "loginSuccess:1");
		// Two statistics uploads for guestLogin are expected: the failed try and the retry.
		TestSupport.waitFor(() -> uploadsSince(before, "guestLogin").size() == 2);
		List<String> tries = uploadsSince(before, "guestLogin");
		assertTrue(tries.get(0).contains("httpcode=0") && !tries.get(0).contains("YkHttpDns"));
		assertTrue(tries.get(1).contains("httpcode=200") && tries.get(1).contains("YkHttpDns=1"));

		// Already on the IP, a failure that is no timeout (TLS to a plain HTTP port) is reported, not retried.
		ReflectionHelpers.setStaticField(HttpClient.class, "useHttpDns", true);
		guestLoginOutsideTest("https://127.0.0.1:" + ServerConfig.TEST_PORT + "/guestLogin", "loginError:1");
	}

	// ---- helpers ----

	/** A guest login from the given URL outside TEST, until the game hears the given event. */
	private void guestLoginOutsideTest(String url, String event) {
		try {
			// PRODUCTION holds only for this call; finally restores TEST through setEnvironment
			// even when await times out.
			ServerConfig.env = "PRODUCTION";
			ServerConfig.guestLoginUrl = url;
			YokaSdkEvent.guestLogin();
			rec.await(event);
		} finally {
			YokaSdk.getInstance().setEnvironment("TEST");
		}
	}

	private void guestLogin() {
		YokaSdkEvent.guestLogin();
		rec.await("loginSuccess:1");
	}

	private void phoneLogin(String phone) {
		// Cleared so that the wait passes only on the session key from this SMS request.
		Variable.getInstance().setCheckCodeSessionKey(null);
		YokaSdkEvent.sendSmsCodeOfPhoneLogin(phone);
		TestSupport.waitFor(() -> Variable.getInstance().getCheckCodeSessionKey() != null);
		// The server keeps the code it issued for each number, so no SMS is read.
		YokaSdkEvent.phoneLogin(phone, server.smsCode(phone), Variable.getInstance().getCheckCodeSessionKey());
		rec.await("loginSuccess:3");
	}

	/** Logs in by phone and pays 6 yuan with Alipay; the stand-in answers unpaid. */
	private String payWithAlipay() {
		phoneLogin("13800000013");
		click(openPay(), "sdk_pay_btn_alipay");
		return rec.await("payFail:0");
	}

	private void showPay() {
		// Every pay test uses these same order fields with a price of 6.0.
		YokaSdk.getInstance().showPay(game, 6.0f, "钻石", "玩家", "一区", "app-order-1", "sno-1", "ext");
	}

	private PayActivity openPay() {
		showPay();
		return build(started(PayActivity.class));
	}

	/** The device has the WeChat app: its package with the signature the WeChat SDK checks. */
	private void installWechat() throws Exception {
		// The signature is read by reflection from the WeChat SDK, so the installed package
		// carries exactly the signature that SDK compares against.
		Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		signature.setAccessible(true);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
		shadowOf(game.getPackageManager()).installPackage(wechat);
	}

	/** WeChat's answer to the pay entry: the response bundle in WeChat's message envelope. */
	private Intent wechatAnswer(PayResp resp) {
		Bundle extras = new Bundle();
		resp.toBundle(extras);
		String content = "weixin://pay";
		// The token, content, SDK level and package extras present the intent as a message from
		// WeChat.
		return new Intent(game, WXPayEntryActivity.class).putExtras(extras)
				.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
				.putExtra(ConstantsAPI.CONTENT, content)
				.putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
				.putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
				.putExtra(ConstantsAPI.CHECK_SUM,
						com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
	}

	private List<String> uploadsSince(int index, String path) {
		List<String> all = server.uploads();
		// Entries before index are the ones present when the count was taken; of the rest, only
		// those naming the path are returned.
		return all.subList(index, all.size()).stream().filter(u -> u.contains(path)).collect(Collectors.toList());
	}

	private Intent started(Class<? extends Activity> screen) {
		// Waits for any started activity, consumes that intent and requires it to be the expected
		// screen, so an unrelated start in between fails the assert.
		TestSupport.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T build(Intent intent) {
		try {
			// The screen is built with its own intent, so its extras reach it, and setup drives it
			// to resumed.
			return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private TextView dialogButton(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog.findViewById(ResourceIds.viewId(game, name));
	}

	private static void type(Activity screen, String view, String text) {
		((TextView) screen.findViewById(ResourceIds.viewId(screen, view))).setText(text);
	}

	private static void click(Activity screen, String view) {
		screen.findViewById(ResourceIds.viewId(screen, view)).performClick();
	}

	private String string(String name) {
		return game.getString(ResourceIds.stringId(game, name));
	}

	private static String toast() {
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Records what the game's callbacks and the current screen's listener are told. */
	private static final class Recorder implements YokaLoginCallback, YokaPayCallback, YokaPhoneBoundCallback,
			YokaIDCardCallback, ActionListener {
		/**
		 * A copy-on-write list, so the test thread can stream it while callbacks add to it.
		 */
		final List<String> events = new CopyOnWriteArrayList<>();

		String await(String prefix) {
			TestSupport.waitFor(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
			// Returns the first matching event recorded in this test, so awaiting a prefix already
			// seen returns the old event at once; each step therefore awaits a distinct prefix.
			return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
		}

		/**
		 * Each event is its kind, type and message joined by colons; await matches events by
		 * prefix.
		 */
		@Override public void onLoginSuccess(int type, LoginInfo info) { events.add("loginSuccess:" + type); }
		@Override public void onLoginFail(int type, String message) { events.add("loginFail:" + type + ":" + message); }
		@Override public void onLoginError(int type, String message) { events.add("loginError:" + type + ":" + message); }
		@Override public void onLoginViewClose() { events.add("loginViewClose"); }
		@Override public void onPaySuccess(int type, PayInfo info) { events.add("paySuccess:" + type + ":" + info); }
		@Override public void onPayFail(int type, String message) { events.add("payFail:" + type + ":" + message); }
		@Override public void onPayViewClose() { events.add("payViewClose"); }
		@Override public void onBindPhoneSuccess(PhoneBindInfo info) { events.add("phoneBound:" + info); }
		@Override public void onBindPhoneFail(String message) { events.add("phoneBindFail:" + message); }
		@Override public void onBindPhoneViewClose() { events.add("phoneBindViewClose"); }
		@Override public void onBindIDCardSuccess(IDCardInfo info) { events.add("idCard:" + info); }
		@Override public void onBindIDCardFail(String message) { events.add("idCardFail:" + message); }
		@Override public void onBindIDCardViewClose() { events.add("idCardViewClose"); }
		@Override public void onSuccess() { events.add("listener:success"); }
		@Override public void onFailure() { events.add("listener:failure"); }
		@Override public void onClose() { events.add("listener:close"); }
	}
}
