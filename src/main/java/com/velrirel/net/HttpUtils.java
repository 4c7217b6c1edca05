/*
 * Builds URL-encoded query strings from parameter maps and runs GET and POST requests over
 * HttpURLConnection on a shared cached thread pool. Both request methods encode the parameters on
 * the caller's thread, then hand the connection work to the pool. A 200 response body is read as
 * UTF-8 and delivered as a success through ResponseCall; any other status code, or a caught
 * exception, is delivered as a failure. ResponseCall posts each outcome to the context's main
 * looper, so listener callbacks run on the main thread rather than on the pool thread. The
 * instance holds no state; the pool and timeout are static.
 */
package com.velrirel.net;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;

import com.velrirel.utils.log.VelriRelLog;
import com.velrirel.utils.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";
    /**
     * Volatile is needed for the double-checked lock, so that another thread never sees a partly
     * constructed instance through this field.
     */
    private static volatile HttpUtils instance;
    /**
     * A cached pool creates threads on demand and reuses idle ones, so any number of requests can
     * run at once.
     */
    static ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Milliseconds, used for both the connect timeout and the read timeout: 30 seconds each.
     */
    private static int TIME_OUT = 30*1000;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized(HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }

        return instance;
    }


    /**
     * Only entries whose key and value are both non-empty are kept, and each side is URL-encoded
     * with enc. String.valueOf turns a null value into the text "null", so that entry is kept. For
     * example, {"a":"x y","b":""} with utf-8 gives "a=x+y", and b is dropped. Pair order follows
     * the map's key iteration. A null map throws NullPointerException.
     */
    public static String paramsFormat(Map<String, Object> map, String enc) throws UnsupportedEncodingException {
        StringBuilder params = new StringBuilder();


        for (String key : map.keySet()) {


            String value = String.valueOf(map.get(key));


            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                // The separator goes only before the second and later pairs, so the result never
                // starts with "&".
                if (params.length() > 0) {
                    params.append(PARAMETER_SEPARATOR);
                }
                params.append(URLEncoder.encode(key, enc));
                params.append(NAME_VALUE_SEPARATOR);
                params.append(URLEncoder.encode(value, enc));
            }
        }
        VelriRelLog.getInstance().e("paramsEncoded==::" + params.toString());
        return params.toString();
    }

    public void httpGet(final Context context, String url, Map<String, Object> map, HttpCallbackListener listener) {
        httpGet(context, url, map, null, listener);
    }

    /**
     * Returns at once. The body or error reaches listener later, on the main looper of context.
     */
    public void httpGet(final Context context, String url, Map<String, Object> map, final Map<String, String> headers, final HttpCallbackListener listener) {
        byte[] data = null;
        try {
            data = paramsFormat(map, "utf-8").getBytes("utf-8");
        } catch (Exception e) {
            // A null map or a failed encoding is the listener's failure, and nothing is sent.
            if (listener != null) {
                new ResponseCall(context, listener).doFail(e);
            }
            return;
        }
        // "?" is always appended, so an empty map gives a URL ending in "?".
        url = url + "?" + new String(data);
        final String finalUrlString = url;
        // Android does not allow network I/O on the main thread, so the connection runs on a pool
        // thread.
        threadPool.execute(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;

                try {
                    URL url = new URL(finalUrlString);
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(HttpUtils.TIME_OUT);
                    connection.setReadTimeout(HttpUtils.TIME_OUT);
                    if(headers != null){
                        for(String key :headers.keySet()){
                            // Headers must be set before getResponseCode, which connects; request
                            // properties cannot be set after the connection is open.
                            connection.setRequestProperty(key, headers.get(key));
                        }
                    }
                    // Only exactly 200 counts as success. Other 2xx codes, such as 204, are
                    // reported as failures with the code in the message.
                    if (connection.getResponseCode() == 200) {
                        InputStream response = connection.getInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(response, "UTF-8"));

                        StringBuilder builder = new StringBuilder();

                        String line;
                        // readLine drops line terminators, so a multi-line body reaches the
                        // listener joined without newlines.
                        while((line = reader.readLine()) != null) {
                            builder.append(line);
                        }

                        reader.close();
                        response.close();
                        new ResponseCall(context, listener).doSuccess(builder.toString());
                    } else if (listener != null) {
                        new ResponseCall(context, listener).doFail(new NetworkErrorException("response err code:" + connection.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    if (listener != null) {
                        new ResponseCall(context, listener).doFail(e);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        new ResponseCall(context, listener).doFail(e);
                    }
                } finally {
                    if (connection != null) {
                        // Runs on every path, success or failure, and releases the connection.
                        connection.disconnect();
                    }

                }

            }
        });
    }

    public void httpPost(Context context, String url, Map<String, Object> map, HttpCallbackListener listener) {
        httpPost(context, url, map, null, listener);
    }

    /**
     * Same flow as httpGet, except the encoded parameters are written as the request body instead
     * of being appended to the URL.
     */
    public void httpPost(final Context context, String urlString, Map<String, Object> map, final Map<String, String> headers, final HttpCallbackListener listener) {
        byte[] data = null;
        try {
            data = paramsFormat(map, "utf-8").getBytes("utf-8");
        } catch (Exception e) {
            // A null map or a failed encoding is the listener's failure, and nothing is sent.
            if (listener != null) {
                new ResponseCall(context, listener).doFail(e);
            }
            return;
        }
        // Encoding is done on the caller's thread.
        final String finalParamsFor = new String(data);
        LogUtil.d("paramsFor:"+finalParamsFor);
        threadPool.execute(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;

                try {
                    URL url = new URL(urlString);
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(HttpUtils.TIME_OUT);
                    connection.setReadTimeout(HttpUtils.TIME_OUT);
                    connection.setDoInput(true);
                    // Output must be enabled before getOutputStream can be used to send the body.
                    connection.setDoOutput(true);
                    if(headers != null){
                        for(String key :headers.keySet()){
                            connection.setRequestProperty(key, headers.get(key));
                        }
                    }
                    // After URL encoding the body is plain ASCII, so the writer's default charset
                    // does not change the bytes sent.
                    PrintWriter out = new PrintWriter(connection.getOutputStream());
                    out.write(finalParamsFor);
                    out.flush();
                    // Closing the writer completes the body before getResponseCode reads the
                    // response.
                    out.close();

                    LogUtil.d("http url connection response code:" + connection.getResponseCode());
                    if (connection.getResponseCode() == 200) {
                        InputStream response = connection.getInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(response, "UTF-8"));

                        StringBuilder builder = new StringBuilder();

                        String line;
                        while((line = reader.readLine()) != null) {
                            builder.append(line);
                        }

                        reader.close();
                        response.close();
                        new ResponseCall(context, listener).doSuccess(builder.toString());
                    } else {
                        new ResponseCall(context, listener).doFail(new NetworkErrorException("response err code:" + connection.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    if (listener != null) {
                        new ResponseCall(context, listener).doFail(e);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        new ResponseCall(context, listener).doFail(e);
                    }
                } catch (Exception e){
                    new ResponseCall(context, listener).doFail(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }

                }

            }
        });
    }
}
