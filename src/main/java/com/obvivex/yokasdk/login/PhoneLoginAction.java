/*
 * Handles the reply to a phone-number login made with an SMS code. onResponse keeps the raw body
 * in lastMessage and parses it. On return_code 0 it saves the session key, token, login type and
 * ticket, sets login status 3 and notifies the registry listener and the optional login callback.
 * A non-zero code replaces lastMessage with the fail reason. That case, a parse error and a
 * transport error from onError each set status -1 and report failure, with 3 as the callback's
 * first argument.
 */
package com.obvivex.yokasdk.login;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.PrefsHelper;
import com.obvivex.yokasdk.util.ToastUtil;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginAction extends BaseAction {

	private static final String LOG_TAG = PhoneLoginAction.class.getSimpleName();

	public PhoneLoginAction(Context context, int actionType) {
		super(context, actionType);
	}

	@Override
	public void onRetry() {
		// The retry rebuilds the request from three entries of Variable's parameter map: phoneNum,
		// smsCode and checkCodeSessionKey; any missing entry reaches phoneLogin as null.
		Map<String, String> actionParams = Variable.getInstance().getActionParams();
		YokaSdkEvent.phoneLogin(actionParams.get("phoneNum"), actionParams.get("smsCode"), actionParams.get("checkCodeSessionKey"));
	}
	
	@Override
	public void onResponse(String response) {

		// the body carries session keys and tickets, so it is not logged
		DebugLog.logDebug(LOG_TAG, "response received");
		// The whole raw body is kept in lastMessage before parsing, and a failure response then
		// replaces it with the fail reason.
		lastMessage = response;

		try {
			JSONObject myjObject = new JSONObject(response);
			// Here data is read before return_code, the reverse of the sibling actions; either key
			// missing still sends control to the catch.
			JSONObject data = myjObject.getJSONObject("data");
			int return_code = myjObject.getInt("return_code");

			if (return_code == 0) {
				String message = "login success";
				DebugLog.logDebug(LOG_TAG, "onLoginSuccess:message = " + message);

				// 保存auto_login_session_key
				if (!data.isNull("autoLoginSessionKey")) {
					String autoLoginSessionKey = data.getString("autoLoginSessionKey");
					YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
					PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(),"auto_login_session_key", autoLoginSessionKey);
				}
				// A missing sndaId, mobileBindFlag or tgt throws after the session key is already
				// saved, so the catch reports failure while the key stays stored and lastMessage
				// still holds the raw body.
				SdkState.getInstance().setSessionToken(data.getString("sndaId"));
				SdkState.getInstance().setLoginType(data.getInt("mobileBindFlag"));
				Variable.getInstance().setTgt(data.getString("tgt"));

				YokaSdk.getInstance().setLoginStatus(3);
				ToastUtil.showWelcomeToast(data.isNull("displayName") ? "" : data.getString("displayName"));

				CallbackRegistry.getInstance().getListener().onSuccess();
				if (!YokaSdk.getInstance().isLoginCallbackNull())
					YokaSdk.getInstance().getLoginCallback().onLoginSuccess(3, new LoginInfo(data));
			} else {
				lastCode = return_code;
				String message = data.getString("failReason");
				lastMessage = message;
				DebugLog.logDebug(LOG_TAG, "onFailure:code = " + return_code + " message = " + message);
				ToastUtil.showToastText(message);
				YokaSdk.getInstance().setLoginStatus(-1);
				CallbackRegistry.getInstance().getListener().onFailure();
				if (!YokaSdk.getInstance().isLoginCallbackNull())
					YokaSdk.getInstance().getLoginCallback().onLoginFail(3, message);
			}
		} catch (JSONException e) {
			// On a parse error lastMessage keeps the raw response set at the top, and lastCode is
			// left unchanged.
			e.printStackTrace();

			DebugLog.logDebug(LOG_TAG, "onError");
			ToastUtil.showJsonError();
			YokaSdk.getInstance().setLoginStatus(-1);
			CallbackRegistry.getInstance().getListener().onFailure();
			if (!YokaSdk.getInstance().isLoginCallbackNull())
				YokaSdk.getInstance().getLoginCallback().onLoginFail(3, e.getMessage());
		}
	}

	@Override
	public void onError(String result, String statusCode) {
		// lastMessage is not set here, so after a transport error it keeps whatever value it held
		// before.
		DebugLog.logDebug(LOG_TAG, "onError:message = " + result);
		ToastUtil.showNetworkTimeoutError(statusCode);
		YokaSdk.getInstance().setLoginStatus(-1);
		CallbackRegistry.getInstance().getListener().onFailure();
		if (!YokaSdk.getInstance().isLoginCallbackNull())
			YokaSdk.getInstance().getLoginCallback().onLoginError(3, result);

	}

	@Override
	public String getUrl() {
		return ServerConfig.loginByPhoneCodeUrl;
	}

}
