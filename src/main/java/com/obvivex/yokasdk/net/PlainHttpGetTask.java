/*
 * Fetches a URL with GET and passes the body to the listener, read from either the input or the
 * error stream. The shared HttpClient hostname verifier is applied directly because the host is
 * never swapped for an IP.
 */
package com.obvivex.yokasdk.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs one GET request without HTTP DNS routing or upload data; unlike the POST task it reads the
 * error stream for non-2xx codes so the body is still delivered.
 */
final class PlainHttpGetTask implements Runnable {
	final String url;

	final ResponseListener callback;

	PlainHttpGetTask(String url, ResponseListener callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			URL u = new URL(url);
			if (u == null) {
				return;
			}
			HttpClient.initSslContext();
			if (u.getProtocol().toLowerCase().equals("https")) {
				HttpsURLConnection https = (HttpsURLConnection) u
						.openConnection();
				https.setHostnameVerifier(HttpClient.hostnameVerifier);
				connection = https;
			} else {
				connection = (HttpURLConnection) u.openConnection();
			}
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream is = null;
			// Codes 200 to 202 read the input stream and every other code reads the error stream.
			if (connection.getResponseCode() == 200
					|| connection.getResponseCode() == 201
					|| connection.getResponseCode() == 202) {
				is = connection.getInputStream();
			} else {
				is = connection.getErrorStream();
			}
			BufferedInputStream bis = new BufferedInputStream(is);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = bis.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			bis.close();
			is.close();
			String response = bos.toString();
			if (callback != null) {
				// 200 和 400 都按正常响应交给回调处理
				if (connection.getResponseCode() == 200
						|| connection.getResponseCode() == 400) {
					// A 400 body also goes to onResponse. Bodies for 201 and 202 go to onError
					// with their code, for example onError(body, "201").
					callback.onResponse(response);
				} else {
					callback.onError(response,
							String.valueOf(connection.getResponseCode()));
				}
			}
		} catch (Exception e) {
			// Any exception, a timeout included, ends in onError with the exception message and an
			// empty code; nothing is retried.
			e.printStackTrace();
			if (callback != null) {
				callback.onError(e.getMessage(), "");
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
