/*
 * Moves a request's outcome from a worker thread to the main thread. The constructor binds a
 * Handler to the context's main looper, and doSuccess and doFail post messages that the handler
 * turns into listener.onFinish or listener.onError.
 */
package com.velrirel.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velrirel.utils.util.LogUtil;

public class ResponseCall {
    private Handler mHandler;

    public ResponseCall(Context context, final HttpCallbackListener listener) {
        LogUtil.d("context:   " + context);

        Looper looper = context.getMainLooper();
        LogUtil.d("looper:   " + context);
        this.mHandler = new Handler(looper) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A what value of 0 carries the body string and 1 carries the exception. Any other
                // value is ignored.
                switch(msg.what) {
                    case 0:
                        String result = (String)msg.obj;
                        listener.onFinish(result);
                        break;
                    case 1:
                        Exception error = (Exception)msg.obj;
                        listener.onError(error);
                }

            }
        };
    }

    public void doFail(Exception e) {
        Message message = Message.obtain();
        message.obj = e;
        message.what = 1;
        this.mHandler.sendMessage(message);
    }

    public void doSuccess(String response) {
        Message message = Message.obtain();
        message.obj = response;
        message.what = 0;
        this.mHandler.sendMessage(message);
    }

}
