/*
 * Handles the server's reply to an account registration request. A status of zero counts as
 * success: the returned vKey starts a vKey login at once and is stored as the shared action
 * parameters, then the register callback gets a RegisterInfo built from the whole reply. Other
 * statuses, malformed JSON and transport errors show a toast, tell the registered screen listener
 * onFailure and report to the register callback.
 */
package com.obvivex.yokasdk.action.register;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.RegisterInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAction extends BaseAction {
    private static final String TAG = RegisterAction.class.getSimpleName();

    public RegisterAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void onRetry() {
        // Resends the registration with the account and password that were stored in the shared
        // action parameters before the first attempt.
        YokaSdkEvent.yokaRegister(Variable.getInstance().getActionParams().get("account"),Variable.getInstance().getActionParams().get("password"));
    }

    @Override
    public void onResponse(String response) {
        // the body carries the vKey that logs in, so it is not logged
        DebugLog.logDebug("YokaRegisterAction", "response received");
        lastMessage = response;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("status");
            if (code == 0) {
                // The vKey login starts before the params are overwritten and before the register
                // callback runs; the registered screen listener is not told of success here.
                YokaSdkEvent.yokaVKeyLogin(jsonObject.getString("vKey"));
                Map<String, String> params = new HashMap<>();
                params.put("vKey", jsonObject.getString("vKey"));
                // Replaces the shared action parameters with a one-entry map, so the account and
                // password set earlier are no longer in it.
                Variable.getInstance().setActionParams(params);
                if (!YokaSdk.getInstance().isRegisterCallbackNull()) {
                    YokaSdk.getInstance().getRegisterCallback().onRegisterSuccess(new RegisterInfo(jsonObject));
                }

            } else {
                lastCode = code;
                lastMessage = jsonObject.getString("message");
                DebugLog.logDebug(TAG, "onFailure:code = " + code + " message = " + lastMessage);
                ToastUtil.showToastText(lastMessage);
                CallbackRegistry.getInstance().getListener().onFailure();
                if (!YokaSdk.getInstance().isRegisterCallbackNull()) {
                    YokaSdk.getInstance().getRegisterCallback().onRegisterFail(lastMessage);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.logDebug(TAG, "onError");
            ToastUtil.showJsonError();
            CallbackRegistry.getInstance().getListener().onFailure();
            if (!YokaSdk.getInstance().isRegisterCallbackNull()) {
                YokaSdk.getInstance().getRegisterCallback().onRegisterFail(e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String statusCode) {
        lastMessage = message;
        DebugLog.logDebug(TAG, "onError:message = " + message);
        ToastUtil.showNetworkTimeoutError(statusCode);
        CallbackRegistry.getInstance().getListener().onFailure();
        if (!YokaSdk.getInstance().isRegisterCallbackNull()) {
            // Transport failures go to onRegisterError, kept apart from onRegisterFail, which
            // covers server refusals and unreadable replies.
            YokaSdk.getInstance().getRegisterCallback().onRegisterError(message);
        }
    }

    @Override
    public String getUrl() {
        return ServerConfig.registerUrl;
    }
}
