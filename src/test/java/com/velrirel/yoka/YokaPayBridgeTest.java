/*
 * Follows a payment from VelriRelPayManager.pay through the yoka pay plug-in to the game's pay
 * callback. setUp resets VelriRel, sets YokaSdk's login status to -1, records each pay callback as
 * code:msg in results and starts a game activity. tearDown unhooks the callback and restores the
 * status. The tests close the pay screen, deliver a WeChat pay answer through the WeChat SDK's
 * message channel, and pay through a manager with no plug-in.
 */
package com.velrirel.yoka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.mivorio.mjz.wxapi.WXPayEntryActivity;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.activity.PayActivity;
import com.obvivex.yokasdk.util.ResourceIds;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velrirel.TestPlugins;
import com.velrirel.VelriRel;
import com.velrirel.VelriRelActivity;
import com.velrirel.callback.VelriRelCallbackManager;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.pay.VelriRelPayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 19 and the WeChat pay entry: VelriRelPayManager.pay through the yoka plug-in to the game. */
@RunWith(RobolectricTestRunner.class)
public class YokaPayBridgeTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the pay callback set in setUp. JUnit makes a new instance for each test, so each
	 * test starts with an empty list.
	 */
	private final List<String> results = new ArrayList<String>();
	private VelriRelActivity game;

	@Before
	public void setUp() throws Exception {
		TestPlugins.reset(VelriRel.class, "instance");
		YokaSdk.getInstance().setEnvironment("TEST");
		// tearDown restores status -1 as well, so no test inherits the status that openPayScreen
		// sets.
		YokaSdk.getInstance().setLoginStatus(-1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "velrirel02");
		VelriRelCallbackManager.getInstance().setPayCallback((code, msg) -> results.add(code + ":" + msg));
		// setup() runs the activity to resumed, giving a game activity from which pay can start
		// the pay screen.
		game = Robolectric.buildActivity(VelriRelActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		VelriRelCallbackManager.getInstance().setPayCallback(null);
		YokaSdk.getInstance().setLoginStatus(-1);
	}

	/** A logged-in game pays 6 for an item; the yoka pay screen opens with the params. */
	private PayActivity openPayScreen() {
		YokaSdk.getInstance().setLoginStatus(3);
		VelriRelPayParams params = new VelriRelPayParams();
		params.setPrice(6);
		params.setProductName("60钻石");
		params.setRoleName("勇者");
		params.setServerName("一区");
		params.setOrderID("game-order-1");
		VelriRelPayManager.getInstance().pay(params);
		// Robolectric records the intent started from the game activity instead of opening it, and
		// that intent must name PayActivity.
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		// Building PayActivity with that intent lets it read the params that pay put into the
		// intent.
		return Robolectric.buildActivity(PayActivity.class, next).setup().get();
	}

	private static String text(PayActivity pay, String id) {
		// ResourceIds.viewId resolves the id by name within the pay activity.
		return ((TextView) pay.findViewById(ResourceIds.viewId(pay, id))).getText().toString();
	}

	@Test
	public void payOpensYokaPayScreenWithParamsAndClosingReportsCancel() {
		PayActivity pay = openPayScreen();
		// A price of 6 shows as "6.0元", so it is shown in decimal form with 元 appended.
		assertEquals("6.0元", text(pay, "sdk_pay_price_value"));
		assertEquals("60钻石", text(pay, "sdk_pay_item_value"));
		assertEquals("勇者", text(pay, "sdk_pay_user_value"));
		assertEquals("一区", text(pay, "sdk_pay_server_value"));

		// Closing without paying must finish the screen and report code 1 with the cancel message,
		// exactly once.
		pay.findViewById(ResourceIds.viewId(pay, "sdk_btn_close")).performClick();

		assertTrue(pay.isFinishing());
		assertEquals(Collections.singletonList("1:支付取消"), results);
	}

	@Test
	public void wechatPayAnswerReachesThePayCallbacksAsFailure() {
		PayActivity pay = openPayScreen();
		PayResp resp = new PayResp();
		resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
		resp.errStr = "cancel";
		Bundle answer = new Bundle();
		resp.toBundle(answer);
		// WeChat answers through the SDK's message channel, with its token.
		answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
		// The args address the app's WXPayEntryActivity with the WeChat response scheme, as a
		// WeChat answer would arrive.
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.content = "weixin://sendresp";
		args.bundle = answer;
		// send starts the target activity, and Robolectric records that intent on the application
		// instead of running it.
		assertTrue(MMessageActV2.send(app, args));
		Intent fromWechat = shadowOf(app).getNextStartedActivity();

		// Building the entry activity with WeChat's intent lets it read the answer, pass it to the
		// pay callback and finish.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat).setup().get();

		assertTrue(entry.isFinishing());
		// The answer reaches the game as code 1 with errCode and errStr joined by a comma:
		// ERR_USER_CANCEL is -2, giving "-2,cancel".
		assertEquals(Collections.singletonList("1:-2,cancel"), results);
	}

	@Test
	public void payWithoutPayPluginReportsFailure() {
		// A new manager rather than the singleton, so no pay plug-in was loaded into it, and pay
		// reports code 1 with the failure message.
		new VelriRelPayManager().pay(new VelriRelPayParams());

		assertEquals(Collections.singletonList("1:支付失败"), results);
	}
}
