/*
 * Receives the raw Alipay result on the main thread, as message what 1 from PayRunnable, and turns
 * it into SDK callbacks. The status is read through PayResult. Status "9000" notifies the
 * registered listener and the pay callback with a PayInfo built from the order ids held in
 * Variable. Status "8000" and every other status show a toast and report failure. Both the
 * listener and the pay callback are told of that failure.
 */
package com.obvivex.yokasdk.third.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler extends Handler {
    final AlipayPay owner;
    
    PayResultHandler(AlipayPay owner, Looper mainLooper) {
    	super(mainLooper);
    	this.owner = owner;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Case 1 matches the what value set by PayRunnable; other messages are ignored.
            case 1: {
                DebugLog.logDebug(AlipayPay.TAG, "result = " + msg.obj);
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {            	
                	CallbackRegistry.getInstance().getListener().onSuccess();
                	/**支付成功回调*/
                	try {
						// Android's org.json parser accepts '=' as a key separator and unquoted
						// values, so this builds an object with keys orderid and app_order_id. If
						// parsing fails, the exception is only printed and the pay callback is
						// skipped, although the listener has already been told of success.
						JSONObject jsonObject = new JSONObject("{orderid="+Variable.getInstance().getOrderId()+",app_order_id="+Variable.getInstance().getAppOrderId()+"}");
	            		DebugLog.logDebug(AlipayPay.TAG, "jsonObject = " + jsonObject.toString());
	            		if(!YokaSdk.getInstance().isPayCallbackNull()){
		        			YokaSdk.getInstance().getPayCallback().onPaySuccess(0, new PayInfo(jsonObject));
		        		}
					} catch (JSONException e) {
						e.printStackTrace();
					}

                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    // “8000”代表支付结果还在等待确认
                	String result;
                    if (TextUtils.equals(resultStatus, "8000")) {
                    	result = "支付结果确认中";
                        
                    } else {
                        // 其他值就可以判断为支付失败
                    	result = "支付失败";
                        
                    }
                    ToastUtil.showToastText(result);
                    CallbackRegistry.getInstance().getListener().onFailure();
                    if(!YokaSdk.getInstance().isPayCallbackNull()){
	        			// The failure text is the status and the result joined by a comma; a
	        			// missing status appears as "null".
	        			YokaSdk.getInstance().getPayCallback().onPayFail(0, resultStatus+","+payResult.getResult());
	        		}
                }
                break;
            }
            default:
                break;
        }
    }
}
