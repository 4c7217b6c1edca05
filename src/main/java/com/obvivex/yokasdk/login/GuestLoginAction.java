/*
 * Handles the reply to a guest login request. On return_code 0, onResponse clears lastMessage and
 * saves the session key if present. It stores ptId in the SDK context, in preferences under
 * guest_account and as the account name, and keeps sndaId and the ticket. It then sets login
 * status 1 and notifies the listener and the optional login callback. Non-zero codes, parse errors
 * and transport errors all set status -1 and report failure, each passing 1 as the callback's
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

import org.json.JSONException;
import org.json.JSONObject;

public class GuestLoginAction extends BaseAction {
	private static final String LOG_TAG = GuestLoginAction.class.getSimpleName();

	public GuestLoginAction(Context context, int actionType) {
		super(context, actionType);
	}

	@Override
	public void onRetry() {
		// guestLogin takes no arguments, so unlike the other actions a retry reads nothing from
		// Variable's parameter map.
		YokaSdkEvent.guestLogin();
	}

	@Override
	public void onResponse(String response) {
		// the body carries session keys and tickets, so it is not logged
		DebugLog.logDebug(LOG_TAG, "response received");

		try {
			JSONObject myjObject = new JSONObject(response);
			int return_code = myjObject.getInt("return_code");
			JSONObject data = myjObject.getJSONObject("data");

			if (return_code == 0) {
				DebugLog.logDebug(LOG_TAG, "guest login success");
				// On success lastMessage is cleared, so no fail reason from an earlier failure is
				// kept.
				lastMessage = "";

				// 保存auto_login_session_key
				if (!data.isNull("autoLoginSessionKey")) {
					String autoLoginSessionKey = data.getString("autoLoginSessionKey");
					YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
					PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(),"auto_login_session_key", autoLoginSessionKey);
				}
				// 保存ptId
				String ptId = data.getString("ptId");
				YokaSdk.getInstance().getYokaContext().setGuestAccount(ptId);
				PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(),"guest_account", ptId);
				// The guest account is persisted before sndaId and ticket are read, so a reply
				// missing either leaves guest_account in preferences while the catch reports
				// failure.
				SdkState.getInstance().setSessionToken(data.getString("sndaId"));
				SdkState.getInstance().setAccountName(ptId);
				// The ticket comes from a field named ticket here, not tgt as in the other login
				// replies, yet it lands in the same Variable slot through setTgt.
				Variable.getInstance().setTgt(data.getString("ticket"));

				YokaSdk.getInstance().setLoginStatus(1);
				// No display name is read, so a guest success never depends on displayName.
				ToastUtil.showGuestWelcome();

				CallbackRegistry.getInstance().getListener().onSuccess();
				if (!YokaSdk.getInstance().isLoginCallbackNull())
					YokaSdk.getInstance().getLoginCallback().onLoginSuccess(1, new LoginInfo(data));
			} else {
				lastCode = return_code;

				String message = data.getString("failReason");
				lastMessage = message;
				DebugLog.logDebug(LOG_TAG, "onFailure:code = " + return_code + " message = " + message);
				ToastUtil.showToastText(message);

				YokaSdk.getInstance().setLoginStatus(-1);
				CallbackRegistry.getInstance().getListener().onFailure();
				if (!YokaSdk.getInstance().isLoginCallbackNull())
					YokaSdk.getInstance().getLoginCallback().onLoginFail(1, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showJsonError();
			YokaSdk.getInstance().setLoginStatus(-1);
			CallbackRegistry.getInstance().getListener().onFailure();
			if (!YokaSdk.getInstance().isLoginCallbackNull())
				YokaSdk.getInstance().getLoginCallback().onLoginFail(1, e.getMessage());
		}
	}

	@Override
	public void onError(String result, String statusCode) {
		DebugLog.logDebug(LOG_TAG, "onError:message = " + result);
		ToastUtil.showNetworkTimeoutError(statusCode);
		YokaSdk.getInstance().setLoginStatus(-1);
		CallbackRegistry.getInstance().getListener().onFailure();
		if (!YokaSdk.getInstance().isLoginCallbackNull())
			YokaSdk.getInstance().getLoginCallback().onLoginError(1, result);
	}

	@Override
	public String getUrl() {
		return ServerConfig.guestLoginUrl;
	}
}
