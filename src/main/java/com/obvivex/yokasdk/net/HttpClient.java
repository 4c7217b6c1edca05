package com.obvivex.yokasdk.net;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Starts each request on a new thread and returns at once.
 */
public class HttpClient {
	static final String TAG=HttpClient.class.getSimpleName();

	// connect through the IP resolved by HttpDns instead of the host name
	static boolean useHttpDns=false;
	
	/**
	 * The platform default; PlainHttpGetTask and HttpPostTask set it on their HTTPS connections.
	 */
	final static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

	public static void get(String url,ResponseListener callback){
		new Thread(new HttpGetTask(url,callback)).start();
	}
	
	public static void post(String url,String data,ResponseListener callback){
		new Thread(new HttpPostTask(url,data,callback)).start();
	}
	
	public static void getOther(String url,ResponseListener callback){
		new Thread(new PlainHttpGetTask(url,callback)).start();
	}

	/**
	 * Installed on every request as the process-wide default socket factory, so it affects every
	 * HttpsURLConnection in the app.
	 */
	static void initSslContext() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// system default trust managers
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc
							.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
