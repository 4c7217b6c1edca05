/*
 * Wraps QQ login through the Tencent SDK as a lazily created singleton. login() starts
 * authorization with scope "all", and LoginListener handles the outcome. On ret 0, the listener
 * stores the openid and access token on the Tencent instance, starts the server login through
 * YokaSdkEvent.loginByQq, and saves both values as action params for a retry. Cancel, error, a
 * non-zero ret and bad JSON all set the login status to -1, notify the registered listener of
 * failure and call the login callback with type 5.
 */
package com.obvivex.yokasdk.third.qq;

import android.app.Activity;

import com.obvivex.yokasdk.SdkSettings;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QQ {

	private static QQ instance;
	Activity mActivity;
	private Tencent mTencent;
	private LoginListener loginListener;
	
	/**
	 * Only the activity from the first call is kept; later arguments are ignored until
	 * setQQInstanceNull clears the instance.
	 */
	public static QQ getInstance(Activity activity) {
		if (instance == null) {
			instance = new QQ(activity);
		}
		return instance;
	} 
	
	/**
	 * Clearing the instance makes the next getInstance create a new Tencent instance for the
	 * activity passed then.
	 */
	public static void setQQInstanceNull(){
		instance = null;
	}
	
	private QQ (Activity activity) {
		mActivity = activity;
		mTencent = Tencent.createInstance(SdkSettings.getInstance().getQqAppId(), mActivity);
		loginListener = new LoginListener();
	}
	
	/**
	 * Returns the same listener instance that login() passes to Tencent.
	 */
	public LoginListener getLoginListener() {
		return loginListener;
	}
	
	public void login() {
		mTencent.login(mActivity, "all", loginListener);
	}
	
	public class LoginListener implements IUiListener {

		private LoginListener() {
		}

		@Override
		public void onCancel() {
			// A cancel is reported through onLoginError, not onLoginFail.
			ToastUtil.showToastText("授权取消！");	
			YokaSdk.getInstance().setLoginStatus(-1);
			CallbackRegistry.getInstance().getListener().onFailure();
			if (!YokaSdk.getInstance().isLoginCallbackNull()) {
				YokaSdk.getInstance().getLoginCallback().onLoginError(5, "qq login cancel");
			}
		}

		@Override
		public void onComplete(Object value) {
			JSONObject json = (JSONObject) value;
			// the response carries the access token, so only the result code is logged
			DebugLog.logDebug("QQ", "qq login:" + "ret = " + (json == null ? null : json.opt("ret")));
			try {
				// A missing "ret" or a missing token field throws JSONException and takes the
				// failure path in the catch.
				int ret = json.getInt("ret");
				if (ret == 0) {
					String openID = json.getString("openid");
					String accessToken = json.getString("access_token");
					String expires = json.getString("expires_in");
					mTencent.setOpenId(openID);
					mTencent.setAccessToken(accessToken, expires);
					YokaSdkEvent.loginByQq(openID, accessToken);
					
					//将两次请求的网络参数进行传递
					Map<String, String> netParams = new HashMap<String, String>();
					netParams.put("openID", openID);
					netParams.put("accessToken", accessToken);		
					// QqLoginHandler.onRetry reads these two entries to resend the same
					// credentials.
					Variable.getInstance().setActionParams(netParams);
				} else {
					YokaSdk.getInstance().setLoginStatus(-1);
					CallbackRegistry.getInstance().getListener().onFailure();
					if (!YokaSdk.getInstance().isLoginCallbackNull()) {
						YokaSdk.getInstance().getLoginCallback().onLoginFail(5, "qq login fail");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				YokaSdk.getInstance().setLoginStatus(-1);
				CallbackRegistry.getInstance().getListener().onFailure();
				if (!YokaSdk.getInstance().isLoginCallbackNull()) {
					YokaSdk.getInstance().getLoginCallback().onLoginFail(5, "qq login fail");
				}
			}
		}

		@Override
		public void onError(UiError e) {
			ToastUtil.showToastText("授权出错！");	
			YokaSdk.getInstance().setLoginStatus(-1);
			CallbackRegistry.getInstance().getListener().onFailure();
			if (!YokaSdk.getInstance().isLoginCallbackNull()) {
				YokaSdk.getInstance().getLoginCallback().onLoginError(5, "qq login error");
			}
		}
		
	}
	
}
