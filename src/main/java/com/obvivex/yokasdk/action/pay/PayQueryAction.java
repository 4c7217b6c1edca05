/*
 * Handles the server's answer to a payment status query and passes the result to the registered
 * screen listener and, when one is set, to the SDK's pay callback. The request URL comes from
 * getUrl; the base action is expected to call onResponse with the body, or onError on a transport
 * failure. Each outcome calls the listener's onSuccess or onFailure, then onPaySuccess or
 * onPayFail with the pay type held in the shared Variable singleton.
 */
package com.obvivex.yokasdk.action.pay;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayQueryAction extends BaseAction {
    private static final String TAG = PayQueryAction.class.getSimpleName();

    public PayQueryAction(Context context, int actionType) {
        super(context, actionType);
    }

    /**
     * Left empty, so a retry request does nothing for a payment query.
     */
    @Override
    public void onRetry() {
    }

    @Override
    public void onResponse(String response) {
        DebugLog.logDebug("PayQueryAction", "response =" + response);
        // lastMessage keeps the raw response until a failure branch replaces it with a message.
        lastMessage = response;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The body must hold an integer code and a data object; if either is missing, a
            // JSONException is thrown and the catch branch below handles it.
            int code = jsonObject.getInt("code");
            JSONObject resultObject = jsonObject.getJSONObject("data");
            // Any paystatus above zero counts as paid, whatever code says; for example, paystatus
            // 1 takes this branch, while 0 or a negative value falls to the failure branch.
            if (resultObject.getInt("paystatus") > 0) {
                //查询到已支付成功
                CallbackRegistry.getInstance().getListener().onSuccess();
                if (!YokaSdk.getInstance().isPayCallbackNull()) {
                    YokaSdk.getInstance().getPayCallback().onPaySuccess(Variable.getInstance().getPayType(),new PayInfo(resultObject));
                }

            } else {
                // lastCode and lastMessage carry the failure code and message for later readers.
                lastCode = code;
                lastMessage = "order not pay";
                DebugLog.logDebug(TAG, "onFailure:code = " + code + " message = " + lastMessage);
                CallbackRegistry.getInstance().getListener().onFailure();
                if (!YokaSdk.getInstance().isPayCallbackNull()) {
                    YokaSdk.getInstance().getPayCallback().onPayFail(Variable.getInstance().getPayType(), lastMessage);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is reported to the pay callback with the parser's exception message
            // instead of a server message.
            e.printStackTrace();
            DebugLog.logDebug(TAG, "onError");
            ToastUtil.showJsonError();
            CallbackRegistry.getInstance().getListener().onFailure();
            if (!YokaSdk.getInstance().isPayCallbackNull()) {
                YokaSdk.getInstance().getPayCallback().onPayFail(Variable.getInstance().getPayType(), e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String statusCode) {
        lastMessage = message;
        DebugLog.logDebug(TAG, "onError:message = " + message);
        ToastUtil.showNetworkTimeoutError(statusCode);
        CallbackRegistry.getInstance().getListener().onFailure();
        if (!YokaSdk.getInstance().isPayCallbackNull()) {
            YokaSdk.getInstance().getPayCallback().onPayFail(Variable.getInstance().getPayType(), lastMessage);
        }
    }

    @Override
    public String getUrl() {
        return ServerConfig.queryUrl;
    }
}
