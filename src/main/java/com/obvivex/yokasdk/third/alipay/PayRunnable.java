/*
 * Runs the blocking PayTask.pay call for the order string off the main thread and hands the raw
 * result to the host's handler.
 */
package com.obvivex.yokasdk.third.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.obvivex.yokasdk.YokaSdk;

class PayRunnable implements Runnable {

final AlipayPay host;
final String orderInfo;
PayRunnable(AlipayPay host, String orderInfo) {
	this.host = host;
	this.orderInfo = orderInfo;
}

@Override
public void run() {
	// 构造PayTask 对象
	PayTask alipay = new PayTask(YokaSdk.getInstance().getActivity());
	// 调用支付接口，获取支付结果
	String result = alipay.pay(orderInfo, true);

	Message msg = new Message();
	// This value must match case 1 in PayResultHandler, or the result is dropped.
	msg.what = 1;
	msg.obj = result;
	host.handler.sendMessage(msg);
}

}
