/*
 * Handles the server reply to the login request sent after QQ authorization, posted to appAuthUrl.
 * On code 0 it stores the optional auto-login session key in memory and in preferences. It also
 * records the session token from sndaId, login type 0, the tgt and login status 5, then shows a
 * welcome toast and fires the success callbacks. A non-zero code, bad JSON and network errors each
 * set the status to -1 and report failure. onRetry resends using the openID and accessToken that
 * QQ.LoginListener saved in Variable.
 */
package com.obvivex.yokasdk.third.qq.login;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.PrefsHelper;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *登录网络请求
 */

public class QqLoginHandler extends BaseAction {

	private static final String TAG = QqLoginHandler.class.getSimpleName();
	
	public QqLoginHandler(Context context, int actionType) {
		super(context, actionType);
	}

	@Override
	public void onRetry() {
		// These params are written by QQ.LoginListener.onComplete, so a retry needs that login to
		// have completed first.
		Map<String, String> netParams = Variable.getInstance().getActionParams();
		String openID = netParams.get("openID");
		String accessToken = netParams.get("accessToken");
		YokaSdkEvent.loginByQq(openID, accessToken);
	}

	@Override
	public void onResponse(String response) {
		// the response carries session tickets, so its content is not logged
		DebugLog.logDebug(TAG, "response received");
		try {
			JSONObject jsonObject = new JSONObject(response);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				JSONObject jsonObjectData = jsonObject.getJSONObject("data");
				// The key is optional; when it is absent or null, any key stored earlier is left
				// as it was.
				if (!jsonObjectData.isNull("autoLoginSessionKey")) {
					String key = jsonObjectData.getString("autoLoginSessionKey");
					YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(key);
					PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(), "auto_login_session_key", key);
				}
				// A missing sndaId or tgt throws into the catch, but a session key stored just
				// above stays saved.
				SdkState.getInstance().setSessionToken(jsonObjectData.getString("sndaId"));
				SdkState.getInstance().setLoginType(0);
				Variable.getInstance().setTgt(jsonObjectData.getString("tgt"));
				// 5 is the same value passed as the first argument of every login callback in this
				// class.
				YokaSdk.getInstance().setLoginStatus(5);
				String userName = "";
				// Without a displayName, the welcome toast gets an empty string.
				if (!jsonObjectData.isNull("displayName")) {
					userName = jsonObjectData.getString("displayName");
				} 
				ToastUtil.showWelcomeToast(userName);
				CallbackRegistry.getInstance().getListener().onSuccess();
				if (!YokaSdk.getInstance().isLoginCallbackNull()) {
					YokaSdk.getInstance().getLoginCallback().onLoginSuccess(5, new LoginInfo(jsonObjectData));
				}
			} else {
				// The code and message are kept in fields inherited from BaseAction.
				lastCode = code;
				lastMessage = jsonObject.getString("message");
				DebugLog.logDebug(TAG, "onFailure:code = " + code + " message = " + lastMessage);
				ToastUtil.showToastText(lastMessage);
				YokaSdk.getInstance().setLoginStatus(-1);
				CallbackRegistry.getInstance().getListener().onFailure();
				if (!YokaSdk.getInstance().isLoginCallbackNull()) {
					YokaSdk.getInstance().getLoginCallback().onLoginFail(5, lastMessage);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DebugLog.logDebug(TAG, "onError:parse json error");
			ToastUtil.showJsonError();
			YokaSdk.getInstance().setLoginStatus(-1);
			CallbackRegistry.getInstance().getListener().onFailure();
			if (!YokaSdk.getInstance().isLoginCallbackNull()) {
				// The callback receives the parser's exception message instead of a server
				// message.
				YokaSdk.getInstance().getLoginCallback().onLoginFail(5, e.getMessage());
			}
		}
	}

	@Override
	public void onError(String content, String statusCode) {
		DebugLog.logDebug(TAG, "onError:message = " + content);
		// A network failure is reported through onLoginError, while server and parse failures use
		// onLoginFail.
		ToastUtil.showNetworkTimeoutError(statusCode);	
		YokaSdk.getInstance().setLoginStatus(-1);
		CallbackRegistry.getInstance().getListener().onFailure();
		if (!YokaSdk.getInstance().isLoginCallbackNull()) {
			YokaSdk.getInstance().getLoginCallback().onLoginError(5, content);
		}
	}

	@Override
	public String getUrl() {
		return ServerConfig.appAuthUrl;
	}

}
