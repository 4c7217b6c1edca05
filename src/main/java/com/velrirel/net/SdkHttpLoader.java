/*
 * Implements IHttpLoader on top of HttpUtils. Each method except the three-argument post logs the
 * URL and parameters, turns any header values into strings, and forwards the call to HttpUtils.
 * The listener it passes maps onFinish to callback.onSuccess and onError to callback.onFailed. The
 * stored context goes along with every request, so results arrive on its main looper.
 */
package com.velrirel.net;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SdkHttpLoader implements IHttpLoader {

    private static final String TAG = SdkHttpLoader.class.getName();
    /**
     * Handed to every request. ResponseCall uses its main looper to deliver results.
     */
    private Context context;

    public SdkHttpLoader(Context context) {
        this.context = context;
    }

    @Override
    public void get(String url, Map<String, Object> params, final IHttpCallback callback) {

        Log.d(TAG, "==============================================================================================");
        Log.d(TAG, "url:" + url + "\n");
        // A null params map is only logged here. HttpUtils then reports a failure to the callback
        // without sending anything.
        if (params != null) {
            for (String key : params.keySet()) {
                Log.d(TAG, "Params: " + key + " = " + params.get(key) + "\n");
            }
        }else{
            Log.d(TAG, "Params = null");
        }

        Log.d(TAG, "==============================================================================================");

        // No header map is passed, so no request properties are set beyond the connection's
        // defaults.
        HttpUtils.getInstance().httpGet(context,url,params, new HttpCallbackListener() {
            @Override
            public void onError(Exception e) {
                callback.onFailed(e);
            }
            @Override
            public void onFinish(String response) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void get(String url, Map<String, Object> params, Map<String, Object> header, final IHttpCallback callback) {

        Log.d(TAG, "==============================================================================================");
        Log.d(TAG, "url:" + url + "\n");
        if (params != null) {
            for (String key : params.keySet()) {
                Log.d(TAG, "Params: " + key + " = " + params.get(key) + "\n");
            }
        }else{
            Log.d(TAG, "Params = null");
        }
        Log.d(TAG, "==============================================================================================");
        // Header values go through String.valueOf, so a null value is sent as the text "null". A
        // null header map throws NullPointerException here, on the caller's thread, before any
        // request is made.
        Map<String, String> headers = new HashMap<>();
        for(String key : header.keySet()){
            headers.put(key, String.valueOf(header.get(key)));
        }
        HttpUtils.getInstance().httpGet(context, url, params, headers, new HttpCallbackListener() {
            @Override
            public void onError(Exception e) {
                callback.onFailed(e);
            }
            @Override
            public void onFinish(String response) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void post(String url, Map<String, Object> params, final IHttpCallback callback) {

        // Unlike the other methods, this one forwards straight away without logging the URL or
        // parameters.
        HttpUtils.getInstance().httpPost(context, url, params, new HttpCallbackListener() {
            @Override
            public void onError(Exception e) {
                callback.onFailed(e);
            }
            @Override
            public void onFinish(String response) {
                callback.onSuccess(response);
            }
        });
    }

    @Override
    public void post(String url, Map<String, Object> params, Map<String, Object> header, final IHttpCallback callback) {

        Log.d(TAG, "==============================================================================================");
        Log.d(TAG, "url:" + url + "\n");
        if (params != null) {
            for (String key : params.keySet()) {
                Log.d(TAG, "Params: " + key + " = " + params.get(key) + "\n");
            }
        } else {
            Log.d(TAG, "Params = null");
        }

        Log.d(TAG, "==============================================================================================");
        // Same conversion as the GET variant: each value becomes its String.valueOf form, and the
        // header map must be non-null.
        Map<String, String> headers = new HashMap<>();
        for(String key : header.keySet()){
            headers.put(key, String.valueOf(header.get(key)));
        }

        HttpUtils.getInstance().httpPost(context, url, params, headers, new HttpCallbackListener() {
            @Override
            public void onError(Exception e) {
                callback.onFailed(e);
            }
            @Override
            public void onFinish(String response) {
                callback.onSuccess(response);
            }
        });
    }
}
