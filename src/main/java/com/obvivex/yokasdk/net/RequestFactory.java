package com.obvivex.yokasdk.net;

import android.content.Context;

import com.obvivex.yokasdk.net.callback.GuestActivateCallback;
import com.obvivex.yokasdk.net.callback.SendSmsCodeCallback;
import com.obvivex.yokasdk.login.AutoLoginAction;
import com.obvivex.yokasdk.login.GuestLoginAction;
import com.obvivex.yokasdk.login.PhoneLoginAction;
import com.obvivex.yokasdk.login.SmsCodeAction;
import com.obvivex.yokasdk.login.VKeyLoginAction;
import com.obvivex.yokasdk.login.YokaLoginAction;
import com.obvivex.yokasdk.action.pay.PayQueryAction;
import com.obvivex.yokasdk.action.realname.RealNameVerifyAction;
import com.obvivex.yokasdk.action.register.RegisterAction;
import com.obvivex.yokasdk.third.alipay.AlipayPay;
import com.obvivex.yokasdk.third.qq.login.QqLoginHandler;
import com.obvivex.yokasdk.third.wechat.login.WechatLoginHandler;
import com.obvivex.yokasdk.third.wechat.pay.WechatPayHandler;

/**
 * Maps a BaseAction type code to the action that handles it.
 */
public class RequestFactory {

	@SuppressWarnings("unchecked")
	public static <T> T create(Context appContext, int type) {
		switch (type) {
		case BaseAction.TYPE_0:
			// Every action is given its own type code, which is later used to pick the request
			// path in BaseAction.send.
			return (T) new AutoLoginAction(appContext, type);
		case BaseAction.TYPE_1:
			return (T) new GuestLoginAction(appContext, type);
		case BaseAction.TYPE_2:
			return (T) new YokaLoginAction(appContext, type);
		case BaseAction.TYPE_3:
			return (T) new PhoneLoginAction(appContext, type);
		case BaseAction.TYPE_4:
			return (T) new WechatLoginHandler(appContext, type);
		case BaseAction.TYPE_5:
			return (T) new QqLoginHandler(appContext, type);
		case BaseAction.TYPE_6:
			return (T) new VKeyLoginAction(appContext, type);
		case BaseAction.TYPE_10:
			return (T) new RegisterAction(appContext, type);
		case BaseAction.TYPE_100:
			return (T) new AlipayPay(appContext, type);
        case BaseAction.TYPE_101:
            return (T) new WechatPayHandler(appContext, type);
		case BaseAction.TYPE_20:
			return (T) new GuestActivateCallback(appContext, type);
		case BaseAction.TYPE_21:
			return (T) new SendSmsCodeCallback(appContext, type);
		case BaseAction.TYPE_41:
			return (T) new SmsCodeAction(appContext, type);
		case BaseAction.TYPE_50:
			return (T) new RealNameVerifyAction(appContext, type);
		case BaseAction.TYPE_60:
			return (T) new PayQueryAction(appContext, type);
		case BaseAction.TYPE_1000:
			return (T) new HttpDnsAction(appContext, type);
		case BaseAction.TYPE_2000:
			return (T) new DefaultCallback(appContext, type);
		default:
			break;
		}
		return null;
	}
}
