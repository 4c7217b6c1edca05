/*
 * Handles the server's reply to a WeChat login request sent to appAuthUrl through BaseAction. On
 * success it stores the optional auto-login session key in memory and in preferences, records the
 * session token and tgt, sets login status 4, shows a welcome toast and notifies the listener and
 * the optional login callback. The paths for a nonzero code, a JSON parse error and a network
 * error each set login status -1, call the listener's onFailure, notify the login callback with
 * type 4 and reset the WeChat entry response count to 0. Only the success path leaves that count
 * unchanged.
 */
package com.obvivex.yokasdk.third.wechat.login;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.PrefsHelper;
import com.obvivex.yokasdk.util.ToastUtil;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.data.LoginInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatLoginHandler extends BaseAction {
    private static final String TAG = WechatLoginHandler.class.getSimpleName();

    public WechatLoginHandler(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void onRetry() {
        // The retry reuses the "code" stored in Variable's action params, so it depends on those
        // params still holding the first attempt's code.
        String code = Variable.getInstance().getActionParams().get("code");
        YokaSdkEvent.loginByWechat(code);
    }

    @Override
    public void onResponse(String response) {
        // the body carries session keys and tickets, so it is not logged
        DebugLog.logDebug(TAG, "response received");
        try {
            JSONObject rootObj = new JSONObject(response);
            // Any nonzero code is a server-side failure; the message is kept in lastMessage and shown.
            int resultcode = rootObj.getInt("code");
            if (resultcode != 0) {
                // lastCode and lastMessage are inherited BaseAction fields, so they stay readable
                // after this call returns.
                this.lastCode = resultcode;
                this.lastMessage = rootObj.getString("message");
                DebugLog.logDebug(TAG, "onFailure:code = " + resultcode + " message = " + this.lastMessage);
                ToastUtil.showToastText(this.lastMessage);
                YokaSdk.getInstance().setLoginStatus(-1);
                CallbackRegistry.getInstance().getListener().onFailure();
                if (!YokaSdk.getInstance().isLoginCallbackNull()) {
                    YokaSdk.getInstance().getLoginCallback().onLoginFail(4, this.lastMessage);
                }
                YokaSdk.getInstance().setWechatEntryRespCount(0);
                return;
            }
            // A missing "data" object throws and falls through to the catch path, which reports
            // the login as failed.
            JSONObject data = rootObj.getJSONObject("data");

            // The session key is optional. When present, it is kept in the YokaContext and
            // persisted under "auto_login_session_key".
            if (!data.isNull("autoLoginSessionKey")) {
                String autoLoginSessionKey = data.getString("autoLoginSessionKey");
                YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
                PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(), "auto_login_session_key", autoLoginSessionKey);
            }
            // "sndaId" and "tgt" are required. If either is missing, the catch path runs, but any
            // session key already stored above stays stored.
            SdkState.getInstance().setSessionToken(data.getString("sndaId"));
            SdkState.getInstance().setLoginType(0);
            Variable.getInstance().setTgt(data.getString("tgt"));
            YokaSdk.getInstance().setLoginStatus(4);
            // A null or absent displayName gives an empty name for the welcome toast.
            String userName = data.isNull("displayName") ? "" : data.getString("displayName");
            ToastUtil.showWelcomeToast(userName);
            CallbackRegistry.getInstance().getListener().onSuccess();
            if (!YokaSdk.getInstance().isLoginCallbackNull()) {
                YokaSdk.getInstance().getLoginCallback().onLoginSuccess(4, new LoginInfo(data));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.logDebug(TAG, "onError:parse json error");
            ToastUtil.showJsonError();
            YokaSdk.getInstance().setLoginStatus(-1);
            CallbackRegistry.getInstance().getListener().onFailure();
            if (!YokaSdk.getInstance().isLoginCallbackNull()) {
                YokaSdk.getInstance().getLoginCallback().onLoginFail(4, e.getMessage());
            }
            YokaSdk.getInstance().setWechatEntryRespCount(0);
        }
    }

    @Override
    public void onError(String message, String statusCode) {
        DebugLog.logDebug(TAG, "onError:message = " + message);
        ToastUtil.showNetworkTimeoutError(statusCode);
        YokaSdk.getInstance().setLoginStatus(-1);
        CallbackRegistry.getInstance().getListener().onFailure();
        if (!YokaSdk.getInstance().isLoginCallbackNull()) {
            YokaSdk.getInstance().getLoginCallback().onLoginError(4, message);
        }
        YokaSdk.getInstance().setWechatEntryRespCount(0);
    }

    @Override
    public String getUrl() {
        return ServerConfig.appAuthUrl;
    }
}
