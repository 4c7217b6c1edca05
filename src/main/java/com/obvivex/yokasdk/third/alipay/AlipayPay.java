/*
 * Creates an Alipay order on the server and then starts the Alipay payment for it. When the
 * response has code 0, onResponse stores the returned order id and passes the appLink string to
 * PayRunnable on a worker thread. The raw payment result comes back through a handler on the main
 * looper and is read by PayResultHandler. Any other code reports failure with the server's
 * message. onRetry rebuilds the same pay request from the values held in Variable.
 */
package com.obvivex.yokasdk.third.alipay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPay extends BaseAction {

	/**
	 * The handler is bound to the main looper, so PayResultHandler runs on the UI thread even
	 * though PayRunnable posts from a worker thread. It is built during construction, so the SDK
	 * activity must already be set by then.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new PayResultHandler(this, YokaSdk.getInstance().getActivity().getMainLooper());
	private static final int PAY_TYPE = 1;
	static final String TAG = AlipayPay.class.getSimpleName();
	

	public AlipayPay(Context context, int actionType) {
		super(context, actionType);		
	}

	/**
	 * The Alipay pay call blocks until the user finishes, so it runs on its own thread and not on
	 * the caller's thread.
	 */
	private void startPay(String orderInfo) {
        Runnable payRunnable = new PayRunnable(this,orderInfo);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
	}
	
	@Override
	public void onRetry() {
		// Concatenating with an empty string turns the stored value into text; a missing price
		// becomes "null".
		String price = ("" + Variable.getInstance().getPayInfo().get("price"));
		String appOrderId = Variable.getInstance().getAppOrderId();
		String anothersno = Variable.getInstance().getPayInfo().get("anothersno");
		String extension = Variable.getInstance().getPayInfo().get("extension");
		YokaSdkEvent.pay(PAY_TYPE, price, appOrderId, anothersno, extension);
	}	

	@Override
	public void onResponse(String response) {
		DebugLog.logDebug(TAG, "response = " + response);
		try {
			JSONObject outJsonObject = new JSONObject(response);
			// "data" is read before the code is checked, so a response without it takes the JSON
			// error path whatever its code.
			JSONObject jsonObject = outJsonObject.getJSONObject("data");
			int code = outJsonObject.getInt("code");
			if (code == 0) {
				Variable.getInstance().setOrderId(jsonObject.getString("orderID"));
				String payInfo = jsonObject.getString("appLink");
				startPay(payInfo);
				// Success here only means the order was created; the payment outcome is reported
				// later by PayResultHandler.
				CallbackRegistry.getInstance().getListener().onSuccess();
			} else {
				lastMessage = jsonObject.getString("message");
				ToastUtil.showToastText(lastMessage);
				CallbackRegistry.getInstance().getListener().onFailure();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.logDebug(TAG, "onError:parse json error");
			ToastUtil.showJsonError();
			CallbackRegistry.getInstance().getListener().onFailure();
		}
	}

	@Override
	public void onError(String content, String statusCode) {
		DebugLog.logDebug(TAG, "onError:message = " + content);
		ToastUtil.showNetworkTimeoutError(statusCode);
		CallbackRegistry.getInstance().getListener().onFailure();
	}

	@Override
	public String getUrl() {
		return ServerConfig.createOrderUrl;
	}
	
}
