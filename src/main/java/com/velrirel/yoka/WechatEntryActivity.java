package com.velrirel.yoka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvivex.yokasdk.third.wechat.Wechat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Common part of the WeChat entry activities: each intent goes to the shared IWXAPI; the
 * subclass handles the event and finishes. An intent WeChat does not handle just ends it.
 */
public abstract class WechatEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WeChat's answer arrives in the launching intent, or in onNewIntent when the activity is
        // reused.
        handleWechatIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes a later getIntent return this intent rather than the one that created the
        // activity.
        setIntent(intent);
        handleWechatIntent(intent);
    }

    /**
     * A request from WeChat only ends the screen, unless the subclass has a use for it.
     */
    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    private void handleWechatIntent(Intent intent) {
        IWXAPI api = Wechat.getIWXApi();
        if (api == null) {
            Wechat.getInstance(this);
            api = Wechat.getIWXApi();
        }
        // handleIntent returns false for an intent that is not a WeChat message; the empty screen
        // then ends.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }
}
