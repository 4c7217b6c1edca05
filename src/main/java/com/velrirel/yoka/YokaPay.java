/*
 * init starts YokaSdk with the framework's context and registers one pay callback. That callback
 * turns the SDK's three outcomes into a code and a text for VelriRelCallbackManager. pay passes
 * the order to YokaSdk.showPay, whose outcome comes back only through that callback.
 * applicationOnCreate installs the crash handler, and the activity lifecycle hooks have empty
 * bodies.
 */
package com.velrirel.yoka;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvivex.yokasdk.CrashHandler;
import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.data.PayInfo;
import com.obvivex.yokasdk.listener.YokaPayCallback;
import com.velrirel.VelriRel;
import com.velrirel.callback.VelriRelCallbackManager;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.pay.VelriRelPayBase;
import com.velrirel.utils.VelriRelUtil;

/**
 * The pay plugin (named in the sdkconfig asset): pays through the channel SDK and reports its
 * result to the pay callback (0 success, 1 failure or closed screen).
 */
public class YokaPay extends VelriRelPayBase {

    /**
     * Must run before pay, so the callback below is in place when the SDK reports a result.
     */
    @Override
    public void init() {
        YokaSdk.getInstance().init(VelriRel.getInstance().getContext());
        YokaSdk.getInstance().setPayCallback(new YokaPayCallback() {
            @Override
            public void onPaySuccess(int type, PayInfo payInfo) {
                // The SDK's type and PayInfo are dropped; the game gets the localized success
                // string instead.
                VelriRelCallbackManager.getInstance().callPayCallback(0,
                        VelriRelUtil.getString(VelriRel.getInstance().getContext(), "velrirel_pay_success"));
            }

            @Override
            public void onPayFail(int type, String msg) {
                VelriRelCallbackManager.getInstance().callPayCallback(1, msg);
            }

            @Override
            public void onPayViewClose() {
                // Closing the pay screen reports code 1, the same code as a failed payment, with
                // the cancel string instead of an SDK message.
                VelriRelCallbackManager.getInstance().callPayCallback(1,
                        VelriRelUtil.getString(VelriRel.getInstance().getContext(), "velrirel_pay_cancel"));
            }
        });
    }

    @Override
    public void pay(VelriRelPayParams params) {
        // The SDK takes its arguments in this order: price, product name, role name, server name,
        // order id, product id, extension.
        YokaSdk.getInstance().showPay(VelriRel.getInstance().getContext(), params.getPrice(),
                params.getProductName(), params.getRoleName(), params.getServerName(),
                params.getOrderID(), params.getProductId(), params.getExtension());
    }

    @Override
    public void applicationOnCreate(Context context) {
        CrashHandler.getInstance().init(context.getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onFinish() {
    }
}
