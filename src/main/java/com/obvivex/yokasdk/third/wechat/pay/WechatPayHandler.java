/*
 * Handles the server's reply to a create-order request sent to createOrderUrl. On code 0 it saves
 * the server order id, builds a WeChat PayReq from the reply's data fields and sends it through
 * the static IWXAPI held by Wechat. Wechat.payCallback later reads that saved order id. Failures
 * show a toast and call the listener's onFailure; unlike the login handler, none of them calls the
 * pay callback. onRetry reissues the payment with type 2 and the pay info stored in Variable.
 */
package com.obvivex.yokasdk.third.wechat.pay;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayHandler extends BaseAction {
    private static final String TAG = WechatPayHandler.class.getSimpleName();

    public WechatPayHandler(Context context, int actionType) {
        super(context, actionType);
    }

    @Override
    public void onRetry() {
        YokaSdkEvent.pay(
                2,
                "" + Variable.getInstance().getPayInfo().get("price"),
                Variable.getInstance().getAppOrderId(),
                Variable.getInstance().getPayInfo().get("anothersno"),
                Variable.getInstance().getPayInfo().get("extension"));
    }

    @Override
    public void onResponse(String response) {
        DebugLog.logDebug(TAG, "response = " + response);
        try {
            JSONObject rootObj = new JSONObject(response);
            // "data" is read before the code is checked, so a reply without it takes the
            // parse-error path even when the code is nonzero.
            JSONObject data = rootObj.getJSONObject("data");
            if (rootObj.getInt("code") == 0) {
                // Creating the Wechat singleton fills the static api if it is still null, so the
                // sendReq call below does not find it empty.
                if (Wechat.getIWXApi() == null) {
                    Wechat.getInstance(YokaSdk.getInstance().getActivity());
                }
                // The order id is saved before the request is sent, so it is already set when the
                // payment result arrives.
                Variable.getInstance().setOrderId(data.getString("orderID"));

                PayReq req = new PayReq();
                req.appId = data.getString("appid");
                req.partnerId = data.getString("partnerid");
                req.prepayId = data.getString("prepayid");
                req.nonceStr = data.getString("noncestr");
                // The timestamp arrives as a number and is turned into text, for example 42
                // becomes "42".
                req.timeStamp = "" + data.getLong("timestamp");
                req.packageValue = data.getString("package");
                req.sign = data.getString("sign");

                Wechat.getIWXApi().sendReq(req);

                // Success here means the request was handed to WeChat, not that the payment
                // finished.
                CallbackRegistry.getInstance().getListener().onSuccess();
                return;
            } else {
                // The failure message is taken from "data", not from the root object as in the
                // login handler.
                this.lastMessage = data.getString("message");
                ToastUtil.showToastText(this.lastMessage);
                CallbackRegistry.getInstance().getListener().onFailure();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.logDebug(TAG, "onError:parse json error");
            ToastUtil.showJsonError();
            CallbackRegistry.getInstance().getListener().onFailure();
            return;
        }
    }

    @Override
    public void onError(String message, String statusCode) {
        DebugLog.logDebug(TAG, "onError:message = " + message);
        ToastUtil.showNetworkTimeoutError(statusCode);
        CallbackRegistry.getInstance().getListener().onFailure();
    }

    @Override
    public String getUrl() {
        return ServerConfig.createOrderUrl;
    }
}
