/*
 * Sends one POST request on whatever thread runs it and reports the outcome to a ResponseListener
 * through onResponse, onError or onRetry. It shares the static HttpClient.useHttpDns flag with
 * other tasks. When the flag is set, the URL host is replaced by an IP from Variable's host map
 * and the real name is sent in the Host header. Status, timing and host are written into the
 * shared upload-data object, which is then passed to YokaSdkEvent.upload. A timeout or refused
 * connection flips the flag, so the next request tries the other route.
 */
package com.obvivex.yokasdk.net;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Holds one request's URL, body and listener in final fields; each run opens and disconnects its
 * own connection.
 */
final class HttpPostTask implements Runnable {
	final String url;

	final ResponseListener callback;

	final String postData;

	HttpPostTask(String url, String postData, ResponseListener callback) {
		this.url = url;
		this.postData = postData;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		// A malformed URL ends the task silently: no callback fires and nothing is uploaded.
		if (u == null) {
			return;
		}
		String host = u.getHost();
		// Timing starts before the IP substitution and connect, so the cost time covers
		// connecting, writing the body and reading the status.
		long startTime = System.currentTimeMillis();
		try {
			DebugLog.logDebug(HttpClient.TAG,
					"get isConnectWithIpOfHttpDns = "
							+ HttpClient.useHttpDns);
			if (HttpClient.useHttpDns) {
				// Only a non-empty cached IP is used, and replaceFirst rewrites just the first
				// occurrence of the host text; the original url string is still what goes into
				// upload data.
				String ip = Variable.getInstance().getHostParams().get(host);
				if (ip != null && !"".equals(ip))
					u = new URL(url.replaceFirst(host, ip));
			}

			HttpClient.initSslContext();
			if (u.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) u
						.openConnection();
				// The certificate is checked against the original host name rather than the
				// hostname argument, which would be the IP once the host was replaced.
				https.setHostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						return HttpClient.hostnameVerifier.verify(host,
								session);
					}
				});
				connection = https;
			} else {
				connection = (HttpURLConnection) u.openConnection();
			}
			// The Host header keeps the real name even when connecting by IP, and the extra header
			// flags direct-IP mode to the server.
			if (HttpClient.useHttpDns) {
				connection.setRequestProperty("Host", host);
				connection.setRequestProperty("YkHttpDns", "1");
			}
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			BufferedOutputStream bos = new BufferedOutputStream(out);
			// getBytes encodes the body with the platform default charset.
			bos.write(postData.getBytes());
			bos.flush();
			bos.close();
			out.close();
			DebugLog.logDebug(HttpClient.TAG,
					"post:code = " + connection.getResponseCode());
			long endTime = System.currentTimeMillis();
			long time = endTime - startTime;
			Variable.getInstance().getUploadData()
					.setResponseCode("" + connection.getResponseCode());
			Variable.getInstance().getUploadData().setHost(host);
			Variable.getInstance().getUploadData().setUrl(url);
			Variable.getInstance().getUploadData().setCostTime(time);
			Variable.getInstance().getUploadData()
					.setUseHttpDns(HttpClient.useHttpDns);
			// Only 200 counts as success; any other code, other 2xx included, goes to onError with
			// an empty message and the code as text.
			if (connection.getResponseCode() == 200) {
				InputStream is = connection.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = bis.read(b)) != -1) {
					bos2.write(b, 0, len);
				}
				is.close();
				bis.close();
				String response = bos2.toString();
				// login answers carry session keys and tickets, so the body is not logged
				DebugLog.logDebug(HttpClient.TAG, "post:response received");
				// Any completed HTTP exchange, successful or not, clears direct-IP mode, so the
				// next request uses the host name again.
				HttpClient.useHttpDns = false;
				if (callback != null) {
					callback.onResponse(response);
				}
			} else {
				HttpClient.useHttpDns = false;
				if (callback != null) {
					callback.onError("",
							String.valueOf(connection.getResponseCode()));
				}
			}
			YokaSdkEvent.upload(Variable.getInstance().getUploadData());
		} catch (Exception e) {
			e.printStackTrace();
			// In the TEST environment an exception goes straight to onError, with no upload data
			// recorded and the direct-IP flag left as it was.
			if ("TEST".equals(ServerConfig.env)) {
				if (callback != null) {
					callback.onError(e.getMessage(), "");
				}
			} else {
				long endTime = System.currentTimeMillis();
				long time = endTime - startTime;
				// Code 0 marks a request that failed before any status was read.
				Variable.getInstance().getUploadData().setResponseCode("0");
				Variable.getInstance().getUploadData().setHost(host);
				Variable.getInstance().getUploadData().setUrl(url);
				Variable.getInstance().getUploadData().setCostTime(time);
				Variable.getInstance().getUploadData()
						.setUseHttpDns(HttpClient.useHttpDns);
				YokaSdkEvent.upload(Variable.getInstance().getUploadData());
				// Only a timeout or refused connection toggles the mode; any other exception falls
				// through to onError with the flag unchanged.
				boolean switchesMode = e instanceof SocketTimeoutException
						| e instanceof ConnectException;
				if (switchesMode) {
					// 切换是否通过 HttpDns 的 IP 直连
					HttpClient.useHttpDns = !HttpClient.useHttpDns;
					DebugLog.logDebug(HttpClient.TAG,
							"set isConnectWithIpOfHttpDns = "
									+ HttpClient.useHttpDns);
				}
				// If this failure has just switched direct-IP mode on, an IP lookup for the host is
				// started and onRetry is called instead of onError, so the callback can retry
				// the action once.
				if (HttpClient.useHttpDns && switchesMode) {
					try {
						YokaSdkEvent.getIp(new URL(url).getHost());
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
					}
					if (callback != null) {
						callback.onRetry();
					}
				} else {
					// Also reached when a failure toggles the mode off: for example, a timeout
					// while already in direct-IP mode sets the flag to false and reports onError
					// instead of retrying.
					if (callback != null) {
						callback.onError(e.getMessage(), "");
					}
				}
			}

		} finally {
			// The connection is released on every path, including the exception paths.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
