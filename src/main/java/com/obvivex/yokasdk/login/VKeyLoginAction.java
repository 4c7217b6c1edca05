/*
 * Handles the reply to a login made with a vKey. On return_code 0, onResponse saves the session
 * key if present, then sndaId, mobileBindFlag and tgt. It sets login status 2, shows a welcome
 * toast and notifies the registry listener and the optional login callback. A non-zero code
 * records lastCode and the fail reason. That case, a parse failure and a transport error from
 * onError each set status -1 and report failure, passing 2 as the callback's first argument.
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

public class VKeyLoginAction extends BaseAction {
    private static final String LOG_TAG = VKeyLoginAction.class.getSimpleName();

    public VKeyLoginAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void onRetry() {
        // The vKey is read back from Variable's parameter map; without an entry, null is handed to
        // yokaVKeyLogin.
        String vKey = Variable.getInstance().getActionParams().get("vKey");
        YokaSdkEvent.yokaVKeyLogin(vKey);
    }

    @Override
    public void onResponse(String response) {

        // the body carries session keys and tickets, so it is not logged
        DebugLog.logDebug(LOG_TAG, "response received");

        try {
            JSONObject myjObject = new JSONObject(response);
            int return_code = myjObject.getInt("return_code");
            // A body without return_code or data throws before any state changes, so the catch
            // sees nothing half-written.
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
                // These reads come after the session key is saved; if one is missing, the catch
                // reports failure while the new key stays in the context and preferences.
                SdkState.getInstance().setSessionToken(data.getString("sndaId"));
                SdkState.getInstance().setLoginType(data.getInt("mobileBindFlag"));
                Variable.getInstance().setTgt(data.getString("tgt"));

                YokaSdk.getInstance().setLoginStatus(2);
                // isNull also covers an absent key, so the toast gets an empty name rather than
                // the parse failing.
                ToastUtil.showWelcomeToast(data.isNull("displayName") ? "" : data.getString("displayName"));

                CallbackRegistry.getInstance().getListener().onSuccess();
                if (!YokaSdk.getInstance().isLoginCallbackNull())
                    YokaSdk.getInstance().getLoginCallback().onLoginSuccess(2, new LoginInfo(data));
            } else {
                lastCode = return_code;
                // failReason lives inside data; a failure reply without it throws and is reported
                // through the catch with the exception message instead.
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
        // The raw transport result goes into lastMessage, while lastCode keeps its earlier value.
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
        return ServerConfig.rltLoginUrl;
    }
}
