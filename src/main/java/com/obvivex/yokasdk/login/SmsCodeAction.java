/*
 * Handles the reply to a request for an SMS login code. On return_code 0 it stores
 * checkCodeSessionKey in Variable and tells the registry listener of success. On a non-zero code,
 * a parse error or a transport error it shows a toast, tells the listener of failure and resets
 * the SMS code type to 0. No login status or login callback is touched.
 */
package com.obvivex.yokasdk.login;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.listener.CallbackRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeAction extends BaseAction {

	private static final String LOG_TAG = SmsCodeAction.class.getSimpleName();

	public SmsCodeAction(Context context, int actionType) {
		super(context, actionType);
	}

	@Override
	public void onRetry() {
		String phoneNum = Variable.getInstance().getActionParams().get("phoneNum");
		// Only phoneNum is read back from the parameter map; a missing entry is passed on as null.
		YokaSdkEvent.sendSmsCodeOfPhoneLogin(phoneNum);
	}

	@Override
	public void onResponse(String response) {
	    // the body carries the check code session key, so it is not logged
	    DebugLog.logDebug(LOG_TAG, "response received");
		try {
			JSONObject myjObject = new JSONObject(response);
			int return_code = myjObject.getInt("return_code");
			JSONObject data = myjObject.getJSONObject("data");

			if (return_code == 0) {
				String message = "get sms code success";
			    DebugLog.logDebug(LOG_TAG, "onLoginSuccess:message = " + message);
				// The session key is stored before the listener is told of success, so a missing key
				// reaches only the failure path.
				Variable.getInstance().setCheckCodeSessionKey(data.getString("checkCodeSessionKey"));
				CallbackRegistry.getInstance().getListener().onSuccess();
			} else {
				lastCode = return_code;
				// Unlike the login replies, the failure text is the top-level message field, not
				// data.failReason, though data must still be present above or the catch is taken.
				String message = myjObject.getString("message");
				lastMessage = message;
			    DebugLog.logDebug(LOG_TAG, "onFailure:code = " + return_code + " message = " + message);
				ToastUtil.showToastText(message);
				CallbackRegistry.getInstance().getListener().onFailure();
			    // The type is reset on each failure path, here, in the catch and in onError, but
			    // never on success.
			    Variable.getInstance().setSmsCodeType(0);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.logDebug(LOG_TAG, "onError");
			ToastUtil.showJsonError();
			CallbackRegistry.getInstance().getListener().onFailure();
			Variable.getInstance().setSmsCodeType(0);
		}
	}

	@Override
	public void onError(String result, String statusCode) {
		// A transport failure keeps the raw result in lastMessage.
		lastMessage = result;
		DebugLog.logDebug(LOG_TAG, "onError:message = " + result);
		ToastUtil.showNetworkTimeoutError(statusCode);
		CallbackRegistry.getInstance().getListener().onFailure();
	    Variable.getInstance().setSmsCodeType(0);
	}

	@Override
	public String getUrl() {
		return ServerConfig.sendCodeUrl;
	}

}
