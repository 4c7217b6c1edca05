/*
 * Handles the reply to an account and password login. On return_code 0, onResponse stores the
 * session key when present, then the token, login type and ticket. It sets login status 2, shows a
 * welcome toast and notifies the registry listener and the optional login callback. On a non-zero
 * code it records lastCode and the fail reason. That case, a parse error and a transport error
 * each set status -1 and report failure, with 2 as the callback's first argument.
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

public class YokaLoginAction extends BaseAction {
    private static final String LOG_TAG = YokaLoginAction.class.getSimpleName();

    public YokaLoginAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void onRetry() {
        // The account and password are read back from Variable's parameter map for the retry; a
        // missing entry reaches yokaLogin as null.
        Map<String, String> actionParams = Variable.getInstance().getActionParams();
        YokaSdkEvent.yokaLogin(actionParams.get("account"), actionParams.get("password"));
    }

    @Override
    public void onResponse(String response) {

        // the body carries session keys and tickets, so it is not logged
        DebugLog.logDebug(LOG_TAG, "response received");

        try {
            JSONObject myjObject = new JSONObject(response);
            // Reading return_code before data means a body missing either one goes straight to the
            // catch with no state changed.
            int return_code = myjObject.getInt("return_code");
            JSONObject data = myjObject.getJSONObject("data");

            if (return_code == 0) {
                String message = "login success";
                DebugLog.logDebug(LOG_TAG, "onLoginSuccess:message = " + message);

                // 保存auto_login_session_key
                if (!data.isNull("autoLoginSessionKey")) {
                    String autoLoginSessionKey = data.getString("autoLoginSessionKey");
                    YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(autoLoginSessionKey);
                    PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(),"auto_login_session_key", autoLoginSessionKey);
                }
                // If sndaId, mobileBindFlag or tgt is absent, getString or getInt throws after the
                // session key has already been saved, and the catch then reports failure.
                SdkState.getInstance().setSessionToken(data.getString("sndaId"));
                SdkState.getInstance().setLoginType(data.getInt("mobileBindFlag"));
                Variable.getInstance().setTgt(data.getString("tgt"));

                // Status 2 matches the first argument given to every login callback in this class,
                // the same value VKeyLoginAction uses.
                YokaSdk.getInstance().setLoginStatus(2);
                ToastUtil.showWelcomeToast(data.isNull("displayName") ? "" : data.getString("displayName"));

                CallbackRegistry.getInstance().getListener().onSuccess();
                if (!YokaSdk.getInstance().isLoginCallbackNull())
                    YokaSdk.getInstance().getLoginCallback().onLoginSuccess(2, new LoginInfo(data));
            } else {
                lastCode = return_code;
                // A failure reply must carry data.failReason; without it, the exception message
                // rather than a server reason reaches onLoginFail.
                String message = data.getString("failReason");
                lastMessage = message;
                DebugLog.logDebug(LOG_TAG, "onFailure:code = " + return_code + " message = " + message);
                ToastUtil.showToastText(message);
                YokaSdk.getInstance().setLoginStatus(-1);
                CallbackRegistry.getInstance().getListener().onFailure();
                if (!YokaSdk.getInstance().isLoginCallbackNull())
                    YokaSdk.getInstance().getLoginCallback().onLoginFail(2, message);
            }
        } catch (JSONException e) {
            // Neither lastCode nor lastMessage changes on a parse error, so they may still hold an
            // earlier failure.
            e.printStackTrace();
            ToastUtil.showJsonError();
            YokaSdk.getInstance().setLoginStatus(-1);
            CallbackRegistry.getInstance().getListener().onFailure();
            if (!YokaSdk.getInstance().isLoginCallbackNull())
                YokaSdk.getInstance().getLoginCallback().onLoginFail(2, e.getMessage());
        }
    }

    @Override
    public void onError(String result, String statusCode) {
        // The raw error result is kept in lastMessage before the user is told of the timeout.
        lastMessage = result;
        DebugLog.logDebug(LOG_TAG, "onError:message = " + result);
        ToastUtil.showNetworkTimeoutError(statusCode);
        YokaSdk.getInstance().setLoginStatus(-1);
        CallbackRegistry.getInstance().getListener().onFailure();
        if (!YokaSdk.getInstance().isLoginCallbackNull())
            YokaSdk.getInstance().getLoginCallback().onLoginError(2, result);
    }

    @Override
    public String getUrl() {
        return ServerConfig.staticLoginUrl;
    }
}
