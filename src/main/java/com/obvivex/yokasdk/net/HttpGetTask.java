/*
 * Runs one GET request on the current thread, optionally swapping the host name for an IP from the
 * shared host map, and reports the outcome to the listener and as an upload record in the shared
 * Variable data. A static flag in HttpClient selects direct or IP mode. A completed exchange
 * resets the flag to direct, while a timeout or refused connection flips it, so consecutive
 * failures alternate between the two modes. Outside the TEST environment, a failure that switches
 * into IP mode starts a lookup for the host and calls onRetry in place of onError.
 */
package com.obvivex.yokasdk.net;

import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.util.DebugLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HttpGetTask implements Runnable {
    
    final String url;
    
    final ResponseListener callback;
    
    HttpGetTask(String url, ResponseListener callback) {
        this.url = url;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        URL destUrl = null;
        URL destUrlWithIp = null;
        try {
            destUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL ends the task without any call to the listener.
        if (destUrl == null) {
            return;
        }
        final String host = destUrl.getHost();
        long startTime = 0l;
        long endTime = 0l;
        startTime = System.currentTimeMillis();
        try {
            // 判断是否使用HttpDns
            DebugLog.logDebug(HttpClient.TAG, "get isConnectWithIpOfHttpDns = " + HttpClient.useHttpDns);
            if (HttpClient.useHttpDns) {
                String ip = Variable.getInstance().getHostParams().get(host);
                DebugLog.logDebug(HttpClient.TAG, "get ip = " + ip);
                if (ip != null && !"".equals(ip)) {
                    String destUrlWithIpString = url.replaceFirst(host, ip);
                    destUrlWithIp = new URL(destUrlWithIpString);
                }
            }
            // Installs a new TLS socket factory as the process-wide default before each connection
            // opened here.
            HttpClient.initSslContext();
            String urlProtocol = (destUrlWithIp == null ? destUrl : destUrlWithIp).getProtocol();
            if (urlProtocol.toLowerCase().equals("https")) {
                HttpsURLConnection https;
                if (destUrlWithIp == null) {
                    https = (HttpsURLConnection) destUrl.openConnection();
                } else {
                    https = (HttpsURLConnection) destUrlWithIp
                            .openConnection();
                }
                urlConnection = https;
                
                // verify the certificate against the original host, also when connecting by IP
                https.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
            } else {
                if (destUrlWithIp == null) {
                    urlConnection = (HttpURLConnection) destUrl.openConnection();
                } else {
                    urlConnection = (HttpURLConnection) destUrlWithIp.openConnection();
                }
                
            }
            // In IP mode the Host header keeps the original name, so the request still addresses
            // that host, and YkHttpDns marks the request as sent by IP.
            if (HttpClient.useHttpDns) {
                urlConnection.setRequestProperty("Host", host);
                urlConnection.setRequestProperty("YkHttpDns", "1");
            }
            
            urlConnection.setRequestMethod("GET");
            // Sets ten-second connect and read limits. Exceeding either one raises
            // SocketTimeoutException, which switches the mode in the catch block below.
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(10 * 1000);
            
            DebugLog.logDebug(HttpClient.TAG, "get:code = " + urlConnection.getResponseCode());
            // Measured after getResponseCode, so it covers the network exchange.
            endTime = System.currentTimeMillis();
            long requestTime = endTime - startTime;
            // 上传数据
            Variable.getInstance().getUploadData().setResponseCode("" + urlConnection.getResponseCode());
            Variable.getInstance().getUploadData().setHost(host);
            Variable.getInstance().getUploadData().setUrl(url);
            Variable.getInstance().getUploadData().setCostTime(requestTime);
            Variable.getInstance().getUploadData().setUseHttpDns(HttpClient.useHttpDns);
            InputStream in = null;
            // Only 200, 201 and 202 read the normal stream; every other code reads the error body.
            if (urlConnection.getResponseCode() == 200 || urlConnection.getResponseCode() == 201 || urlConnection.getResponseCode() == 202) {
                in = urlConnection.getInputStream();
            } else {
                in = urlConnection.getErrorStream();
            }
            BufferedInputStream bis = new BufferedInputStream(in);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the body in 1024-byte chunks until read returns -1; toString then decodes the
            // bytes with the platform default charset.
            do {
                len = bis.read(buffer);
                if (len == -1) {
                    break;
                }
                baos.write(buffer, 0, len);
            } while (true);
            bis.close();
            
            in.close();
            String response = baos.toString();
            // login answers carry session keys and tickets, so the body is not logged
            DebugLog.logDebug(HttpClient.TAG, "get:response received");
            // Any exchange that reaches this point, whatever its status code, sets the mode back
            // to direct for the next request.
            HttpClient.useHttpDns = false;
            DebugLog.logDebug(HttpClient.TAG, "set isConnectWithIpOfHttpDns = " + HttpClient.useHttpDns);

            if (callback != null) {
                int responseCode = urlConnection.getResponseCode();
                // A 400 is delivered to onResponse like a 200. Every other code, including 201 and
                // 202, goes to onError with the body and the code as text, such as "404".
                if (responseCode == 200 || responseCode == 400) {
                    callback.onResponse(response);
                } else {
                    callback.onError(response, responseCode + "");
                }
            }
            YokaSdkEvent.upload(Variable.getInstance().getUploadData());
        } catch (Exception e) {
            e.printStackTrace();
            // In the TEST environment the failure is reported directly: no upload record is sent
            // and the mode flag keeps its value.
            if ("TEST".equals(ServerConfig.env)) {
                if (callback != null) {
                    callback.onError(e.getMessage(), "");
                }
            } else {
                endTime = System.currentTimeMillis();
                long requestTime = endTime - startTime;
                // Records the failed request with response code "0" and the time elapsed until the
                // exception.
                Variable.getInstance().getUploadData().setResponseCode("0");
                Variable.getInstance().getUploadData().setHost(host);
                Variable.getInstance().getUploadData().setUrl(url);
                Variable.getInstance().getUploadData().setCostTime(requestTime);
                Variable.getInstance().getUploadData().setUseHttpDns(HttpClient.useHttpDns);
                YokaSdkEvent.upload(Variable.getInstance().getUploadData());

                // Only timeouts and refused connections flip the mode; any other exception, such
                // as an SSL error, leaves the mode unchanged and goes to onError.
                boolean switchesMode = e instanceof SocketTimeoutException
                        | e instanceof ConnectException;
                if (switchesMode) {
                    HttpClient.useHttpDns = !HttpClient.useHttpDns;
                    DebugLog.logDebug(HttpClient.TAG, "set isConnectWithIpOfHttpDns = " + HttpClient.useHttpDns);
                }
                // After this failure switched to IP mode, a lookup is started and onRetry is
                // called in place of onError, so the caller can resend once the IP is stored.
                if (HttpClient.useHttpDns && switchesMode) {
                    URL destUrl2 = null;
                    try {
                        destUrl2 = new URL(url);
                    } catch (MalformedURLException e1) {
                        e1.printStackTrace();
                    }
                    String host2 = destUrl2.getHost();
                    YokaSdkEvent.getIp(host2);
                    if (callback != null) {
                        callback.onRetry();
                    }

                } else {
                    if (callback != null) {
                        callback.onError(e.getMessage(), "");
                    }
                }

            }

        } finally {
            // Runs on every path once the URL has parsed, failures included, so the connection is
            // always released.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
