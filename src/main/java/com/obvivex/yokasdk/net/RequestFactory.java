/*
 * Maps an action type number to a newly built request object, passing the given context and type
 * to its constructor. The caller chooses the result type through the generic parameter, which is
 * an unchecked cast. A mismatched target type therefore fails only where the caller assigns the
 * result, with ClassCastException.
 */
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

public class RequestFactory {

	@SuppressWarnings("unchecked")
	public static <T> T create(Context appContext, int type) {
		switch (type) {
		case BaseAction.TYPE_AUTO_LOGIN:
			return (T) new AutoLoginAction(appContext, type);
		case BaseAction.TYPE_GUEST_LOGIN:
			return (T) new GuestLoginAction(appContext, type);
		case BaseAction.TYPE_YOKA_LOGIN:
			return (T) new YokaLoginAction(appContext, type);
		case BaseAction.TYPE_PHONE_LOGIN:
			return (T) new PhoneLoginAction(appContext, type);
		case BaseAction.TYPE_WECHAT_LOGIN:
			return (T) new WechatLoginHandler(appContext, type);
		case BaseAction.TYPE_QQ_LOGIN:
			return (T) new QqLoginHandler(appContext, type);
		case BaseAction.TYPE_VKEY_LOGIN:
			return (T) new VKeyLoginAction(appContext, type);
		case BaseAction.TYPE_REGISTER:
			return (T) new RegisterAction(appContext, type);
		case BaseAction.TYPE_ALIPAY:
			return (T) new AlipayPay(appContext, type);
        case BaseAction.TYPE_WECHAT_PAY:
            return (T) new WechatPayHandler(appContext, type);
		case BaseAction.TYPE_GUEST_ACTIVATE:
			return (T) new GuestActivateCallback(appContext, type);
		case BaseAction.TYPE_GUEST_ACTIVATE_SMS_CODE:
			return (T) new SendSmsCodeCallback(appContext, type);
		case BaseAction.TYPE_PHONE_LOGIN_SMS_CODE:
			return (T) new SmsCodeAction(appContext, type);
		case BaseAction.TYPE_REAL_NAME_VERIFY:
			return (T) new RealNameVerifyAction(appContext, type);
		case BaseAction.TYPE_PAY_QUERY:
			return (T) new PayQueryAction(appContext, type);
		case BaseAction.TYPE_HTTP_DNS:
			return (T) new HttpDnsAction(appContext, type);
		case BaseAction.TYPE_UPLOAD:
			// Upload records use DefaultCallback, which BaseAction.send routes through getOther,
			// as it does for DNS lookups, and not through the HttpDns-aware get.
			return (T) new DefaultCallback(appContext, type);
		default:
			break;
		}
		// Reached for any number without a case, such as 7 or 11, so callers must check the result
		// for null.
		return null;
	}
}
