/*
 * Handles the answer from updateGuestStep1Url; onRetry resends that request with the phoneNum
 * saved in the shared action parameters. Success stores the returned guid in Variable and calls
 * the registered listener's onSuccess. A server failure, an unparsable body or a network error
 * calls onFailure and then resets the SMS code type to 0.
 */
package com.obvivex.yokasdk.net.callback;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSmsCodeCallback extends BaseAction {
    private static final String TAG = SendSmsCodeCallback.class.getSimpleName();

    public SendSmsCodeCallback(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void onRetry() {
        // A missing phoneNum key is passed on as null.
        Map<String,String> params = Variable.getInstance().getActionParams();
        YokaSdkEvent.sendSmsCodeOfGuestActivate(params.get("phoneNum"));
    }

    @Override
    public void onResponse(String data) {
        DebugLog.logDebug(TAG, "response = " + data);
        int code;
        try {
            JSONObject json = new JSONObject(data);
            code = json.getInt("return_code");
            // data is required even for failure answers, so a failure body without it ends in the
            // JSON catch.
            JSONObject userJson = json.getJSONObject("data");
            if (code == 0) {
                DebugLog.logDebug(TAG, "onLoginSuccess:message = get sms code success");
                // The guid is stored before the listener fires, so a listener that reads it
                // straight away sees the new value.
                Variable.getInstance().setGuId(userJson.getString("guid"));
                CallbackRegistry.getInstance().getListener().onSuccess();
            } else {
                this.lastCode = code;
                lastMessage = userJson.getString("failReason");
                DebugLog.logDebug(TAG, "onFailure:code = " + code + " message = " + lastMessage);
                ToastUtil.showToastText(lastMessage);
                CallbackRegistry.getInstance().getListener().onFailure();
                // The SMS code type is reset only after onFailure returns, so the listener still
                // sees the previous value.
                Variable.getInstance().setSmsCodeType(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.logDebug(TAG, "onError");
            ToastUtil.showJsonError();
            CallbackRegistry.getInstance().getListener().onFailure();
            Variable.getInstance().setSmsCodeType(0);
        }
    }

    @Override
    public void onError(String message, String statusCode) {
        // lastCode is not updated on a network error, unlike the server-failure branch.
        lastMessage = message;
        DebugLog.logDebug(TAG, "onError:message = " + message);
        ToastUtil.showNetworkTimeoutError(statusCode);
        CallbackRegistry.getInstance().getListener().onFailure();
        Variable.getInstance().setSmsCodeType(0);
    }

    @Override
    public String getUrl() {
        return ServerConfig.updateGuestStep1Url;
    }
}
