/*
 * Resolves a server host to an IP address. getUrl picks one of the configured hosts at random and
 * appends a fixed path. onResponse reads a JSON object with a host and an ips array, picks one IP
 * at random, and stores it both in the shared host map and in preferences under the host name.
 */
package com.obvivex.yokasdk.net;

import android.content.Context;

import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.PrefsHelper;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsAction extends BaseAction {

	private static final String TAG=HttpDnsAction.class.getSimpleName();

	public HttpDnsAction(Context context, int actionType) {
		super(context, actionType);
	}
	
	@Override
	public void onRetry() {
	}
	
	@Override
	public void onResponse(String response) {
		DebugLog.logDebug(TAG,"response = " + response);
		try {
			JSONObject json=new JSONObject(response);
			String host=json.getString("host");
			JSONArray ipsArray=json.getJSONArray("ips");
			String ip="";
			// An empty array leaves the stored mapping unchanged, and a missing "host" or "ips"
			// key throws JSONException, which is only printed.
			if (ipsArray!=null&&ipsArray.length()!=0) {
				Random random=new Random();
				int size=ipsArray.length();
				int i=random.nextInt(size);
				ip=ipsArray.getString(i);
				Variable.getInstance().getHostParams().put(host, ip);
				PrefsHelper.putStringPref(context, host, ip);
			}
			DebugLog.logDebug(TAG,"host = " + host);
			DebugLog.logDebug(TAG,"ip = " + ip);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onError(String msg, String code) {
		DebugLog.logDebug(TAG, "onError:message = "+msg);
	}
	
	@Override
	public String getUrl() {
		Random random=new Random();
		String host=ServerConfig.hosts[random.nextInt(ServerConfig.hosts.length)];
		return host+"/177023/sign_d";
	}

}
