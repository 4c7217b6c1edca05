/*
 * Wraps the WeChat open SDK behind a lazily created singleton. The first getInstance call builds
 * an IWXAPI from the WeChat app id in SdkSettings and registers that id. The api is kept in a
 * static field so other classes can reach it through getIWXApi. login sends an auth request
 * through that api. payCallback turns a payment result code into calls on the registry listener
 * and on the optional pay callback.
 */
package com.obvivex.yokasdk.third.wechat;

import android.app.Activity;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.SdkSettings;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Wechat {
	private static IWXAPI api;
	private static Wechat instance;
	private Activity activity;
	
	private Wechat(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, SdkSettings.getInstance().getWechatAppId(), true);
		api.registerApp(SdkSettings.getInstance().getWechatAppId());
		this.activity = activity;
	}
	
	/**
	 * Returns null until getInstance has run once.
	 */
	public static IWXAPI getIWXApi() {
		return api;
	}
	
	/**
	 * The activity is used only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static Wechat getInstance(Activity activity) {
		if (instance == null) {
			instance = new Wechat(activity);
		}
		return instance;
	}
	
	public void login() {
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "yoka_sdk_wechat_login";
		api.sendReq(req);
	}

	public void onEvent() {
		CallbackRegistry.getInstance().getListener().onFailure();
	}

	/**
	 * Only errorCode 0 counts as success; any other value reports failure with the text
	 * "code,message", for example "-2,cancel".
	 */
	public void payCallback(int errorCode, String errorMsg) {
		if (errorCode == 0) {
			// The listener is told of success before the JSON is built, so a JSONException here
			// skips only the pay callback.
			CallbackRegistry.getInstance().getListener().onSuccess();
			try {
				// The text uses '=' separators and unquoted values, relying on org.json's lenient
				// parsing; the order ids come from Variable.
				JSONObject obj = new JSONObject("{orderid=" + Variable.getInstance().getOrderId() + "," +
						"app_order_id=" + Variable.getInstance().getAppOrderId() + "}");
				if (!YokaSdk.getInstance().isPayCallbackNull()) {
					YokaSdk.getInstance().getPayCallback().onPaySuccess(
							1,
							new PayInfo(obj));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			CallbackRegistry.getInstance().getListener().onFailure();
			if(!YokaSdk.getInstance().isPayCallbackNull()) {
				YokaSdk.getInstance().getPayCallback().onPayFail(
						1,
						errorCode + "," + errorMsg);
			}
		}
	}
}
