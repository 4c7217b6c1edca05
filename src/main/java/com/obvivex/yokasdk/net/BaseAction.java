/*
 * Serves as the base for request objects. A subclass supplies the URL and handles the response,
 * while this class holds the context, the action type and a parameter map. It turns that map into
 * a key=value&... string and sends it by GET or POST through HttpClient. execute checks
 * connectivity first and passes the action itself as the listener, so the reply arrives on the
 * subclass's ResponseListener methods on the thread that HttpClient starts.
 */
package com.obvivex.yokasdk.net;

import android.content.Context;

import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.NetworkUtil;
import com.obvivex.yokasdk.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class BaseAction extends Observable implements ResponseListener {

	public static final int TYPE_AUTO_LOGIN = 0;

	public static final int TYPE_GUEST_LOGIN = 1;

	public static final int TYPE_YOKA_LOGIN = 2;

	public static final int TYPE_PHONE_LOGIN = 3;

	public static final int TYPE_WECHAT_LOGIN = 4;

	public static final int TYPE_QQ_LOGIN = 5;

	public static final int TYPE_VKEY_LOGIN = 6;
	
	public static final int TYPE_REGISTER = 10;
	
	public static final int TYPE_GUEST_ACTIVATE = 20;
	
	public static final int TYPE_GUEST_ACTIVATE_SMS_CODE = 21;
	
	public static final int TYPE_PHONE_LOGIN_SMS_CODE = 41;
	
	public static final int TYPE_REAL_NAME_VERIFY = 50;
	
	public static final int TYPE_PAY_QUERY = 60;
	
	public static final int TYPE_ALIPAY = 100;
	
	public static final int TYPE_WECHAT_PAY = 101;
	
	public static final int TYPE_HTTP_DNS = 1000;
	
	public static final int TYPE_UPLOAD = 2000;
	
	public static final int MODE_GET = 0;
	
	public static final int MODE_POST = 1;
	
	protected Context context;

	protected String lastMessage;
	
	protected Map<String, String> params;

	/**
	 * Holds one of the TYPE_ constants; send uses it to choose the GET path, and RequestFactory
	 * uses the same numbers to pick a subclass.
	 */
	protected int actionType;
	
	protected int lastCode;

	public BaseAction(Context context, int actionType) {
		super();
		this.context = context;
		this.actionType = actionType;

		params = new HashMap<String, String>();
	}
	
	public void execute(int mode) {
		try {
									
			// Without a network nothing is sent: a toast is shown and the registered listener gets
			// onClose in place of a result.
			if(NetworkUtil.isNetworkAvailable(context)) {
							
				send(mode, getUrl(), this);
			}else{
				ToastUtil.showToastByName("sdk_error_no_network");
				CallbackRegistry.getInstance().getListener().onClose();
			}
	
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void send(int mode, String url, ResponseListener callback) throws UnsupportedEncodingException {			

		// Keys and values are appended exactly as stored, in the HashMap's iteration order; for
		// example, {a=1, b=2} may give a=1&b=2&.
		StringBuilder paramsBuilder = new StringBuilder();
		for (String key : params.keySet()) {
			String value = params.get(key);
			paramsBuilder.append(key).append("=");			
			paramsBuilder.append(value).append("&");
		}
		// Drops the trailing '&'. The map must not be empty, because deleteCharAt(-1) then throws,
		// and execute catches and prints that exception.
		paramsBuilder.deleteCharAt(paramsBuilder.length()-1);
		switch (mode) {
		case MODE_GET:
			StringBuilder urlBuilder = new StringBuilder(url + "?");
			urlBuilder.append(paramsBuilder);
			// the query carries accounts and passwords, so only the URL without it is logged
			DebugLog.logDebug("BaseAction","url = " + url);
			// DNS lookups and the default action use PlainHttpGetTask, so they do not go through the
			// HttpDns routing in HttpGetTask.
			if (actionType==BaseAction.TYPE_HTTP_DNS||actionType==BaseAction.TYPE_UPLOAD) {
				DebugLog.logDebug("BaseAction", "sendOtherGetRequest");
				HttpClient.getOther(urlBuilder.toString(), callback);
			}else {
				DebugLog.logDebug("BaseAction", "sendGetRequest");
				HttpClient.get(urlBuilder.toString(), callback);
			}
			break;
		case MODE_POST:
			DebugLog.logDebug("BaseAction","url = " + url);
			DebugLog.logDebug("BaseAction","data keys = " + params.keySet());
			HttpClient.post(url, paramsBuilder.toString(), callback);
			break;
		default:

			break;
		}
	}
	
	public abstract String getUrl();
	
	/**
	 * Empties the old map and then keeps the caller's map by reference, so later changes the
	 * caller makes to that map reach the next send.
	 */
	public void setParams(Map<String, String> params) {
		this.params.clear();
		this.params = params;
	}
	
}
