/*
 * Processes the reply to a real-name ID verification request and reports it to the registered
 * screen listener and, when set, to the SDK's ID card callback. A return_code of zero is success
 * and wraps the data object in an IDCardInfo. Any other code takes its failReason as the message,
 * shows it as a toast and reports a bind failure. onRetry rebuilds the request from the parameters
 * that the ID number screen stores in the shared Variable singleton.
 */
package com.obvivex.yokasdk.action.realname;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.IDCardInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameVerifyAction extends BaseAction {
    private static final String TAG = RealNameVerifyAction.class.getSimpleName();

    public RealNameVerifyAction(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void onRetry() {
        // Reads the name, id and validate entries written by BindIDNumberActivity.submitIdNumber;
        // validate is stored as "1" or "0", so only "1" turns forced validation back on.
        Map<String,String> param = Variable.getInstance().getActionParams();
        boolean ifValidate = "1".equals(param.get("validate"));
        YokaSdkEvent.realNameVerify(param.get("name"),param.get("id"),ifValidate);
    }

    @Override
    public void onResponse(String response) {
        DebugLog.logDebug(TAG, "response = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.getInt("return_code");
            // The data object is read before the code is checked, so a reply without it fails
            // through the JSON catch even when return_code is 0.
            JSONObject resultObject = jsonObject.getJSONObject("data");
            if (code == 0) {
                DebugLog.logDebug(TAG, "onLoginSuccess:message = real name verify success");
                CallbackRegistry.getInstance().getListener().onSuccess();
                if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
                    YokaSdk.getInstance().getIdCardCallback().onBindIDCardSuccess(new IDCardInfo(resultObject));
                }

            } else {
                lastCode = code;
                // A failure reply without data.failReason throws here and is reported through the
                // catch branch with the parser's message.
                lastMessage = resultObject.getString("failReason");
                DebugLog.logDebug(TAG, "onFailure:code = " + code + " message = " + lastMessage);
                ToastUtil.showToastText(lastMessage);
                CallbackRegistry.getInstance().getListener().onFailure();
                if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
                    YokaSdk.getInstance().getIdCardCallback().onBindIDCardFail(lastMessage);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.logDebug(TAG, "onError");
            ToastUtil.showJsonError();
            CallbackRegistry.getInstance().getListener().onFailure();
            if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
                YokaSdk.getInstance().getIdCardCallback().onBindIDCardFail(e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String statusCode) {
        DebugLog.logDebug(TAG, "onError:message = " + message);
        ToastUtil.showNetworkTimeoutError(statusCode);
        CallbackRegistry.getInstance().getListener().onFailure();
        if (!YokaSdk.getInstance().isIdCardCallbackNull()) {
            YokaSdk.getInstance().getIdCardCallback().onBindIDCardFail(message);
        }
    }

    @Override
    public String getUrl() {
        return ServerConfig.realNameUrl;
    }
}
