/*
 * Handles the server's reply to an auto-login request made with a stored session key. On
 * return_code 0, onResponse saves the new session key if present, then the token, login type and
 * ticket, into shared singletons. It then sets login status 0 and notifies the registry listener
 * and the optional login callback. Any other code, a body that fails to parse, or a transport
 * error reaching onError sets status -1 and reports failure, always with 0 as the callback's first
 * argument.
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

public class AutoLoginAction extends BaseAction {
	private static final String LOG_TAG = AutoLoginAction.class.getSimpleName();

	public AutoLoginAction(Context context, int actionType) {
		super(context, actionType);
	}

	@Override
	public void onRetry() {
		// The key is looked up again in Variable's action parameter map rather than kept in this
		// object; if the map has no entry, Map.get gives null and that null is passed on to
		// autoLogin.
		String autoLoginSessionKey = Variable.getInstance().getActionParams().get("autoLoginSessionKey");
		YokaSdkEvent.autoLogin(autoLoginSessionKey);
	}

	@Override
	public void onResponse(String response) {

		// the body carries session keys and tickets, so it is not logged
		DebugLog.logDebug(LOG_TAG, "response received");

		try {
			JSONObject myjObject = new JSONObject(response);
			// return_code is read before data, so a body lacking either key throws here and
			// reaches the catch with no state changed.
			int return_code = myjObject.getInt("return_code");
			JSONObject data = myjObject.getJSONObject("data");

			if (return_code == 0) {
				String message = "auto login success";
				DebugLog.logDebug(LOG_TAG, "onLoginSuccess:message = " + message);

				// 保存auto_login_session_key
				if (!data.isNull("autoLoginSessionKey")) {
					String autoLoginSessionKey = data.getString("autoLoginSessionKey");
					YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
					PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(),"auto_login_session_key", autoLoginSessionKey);
				}
				// These three reads can throw after the session key above has already been saved;
				// a missing sndaId, mobileBindFlag or tgt then sends control to the catch, which
				// reports failure while the new key stays stored.
				SdkState.getInstance().setSessionToken(data.getString("sndaId"));
				SdkState.getInstance().setLoginType(data.getInt("mobileBindFlag"));
				Variable.getInstance().setTgt(data.getString("tgt"));

				YokaSdk.getInstance().setLoginStatus(0);
				// isNull is true for an absent key as well as for a JSON null, so a reply without
				// displayName shows the welcome toast with an empty name instead of throwing.
				ToastUtil.showWelcomeToast(data.isNull("displayName") ? "" : data.getString("displayName"));

				CallbackRegistry.getInstance().getListener().onSuccess();
				if (!YokaSdk.getInstance().isLoginCallbackNull())
					YokaSdk.getInstance().getLoginCallback().onLoginSuccess(0, new LoginInfo(data));
			} else {
				// The fail reason is written into lastMessage, and it is a "data" field, so a failure
				// without it ends up in the catch.
				lastCode = return_code;
				String message = data.getString("failReason");
				lastMessage = message;
				DebugLog.logDebug(LOG_TAG, "onFailure:code = " + return_code + " message = " + message);
				ToastUtil.showToastText(message);
				YokaSdk.getInstance().setLoginStatus(-1);

				CallbackRegistry.getInstance().getListener().onFailure();
				if (!YokaSdk.getInstance().isLoginCallbackNull())
					YokaSdk.getInstance().getLoginCallback().onLoginFail(0, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			ToastUtil.showJsonError();
			YokaSdk.getInstance().setLoginStatus(-1);
			CallbackRegistry.getInstance().getListener().onFailure();
			if (!YokaSdk.getInstance().isLoginCallbackNull())
				YokaSdk.getInstance().getLoginCallback().onLoginFail(0, e.getMessage());
		}

	}

	@Override
	public void onError(String result, String statusCode) {
		// lastMessage and lastCode are not set here, so after a transport error they keep their
		// earlier values.
		DebugLog.logDebug(LOG_TAG, "onError:message = " + result);
		ToastUtil.showNetworkTimeoutError(statusCode);
		YokaSdk.getInstance().setLoginStatus(-1);
		CallbackRegistry.getInstance().getListener().onFailure();
		if (!YokaSdk.getInstance().isLoginCallbackNull())
			YokaSdk.getInstance().getLoginCallback().onLoginError(0, result);
	}

	@Override
	public String getUrl() {
		return ServerConfig.autoLoginUrl;
	}
}
