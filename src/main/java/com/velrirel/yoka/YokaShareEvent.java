package com.velrirel.yoka;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's share answer: the SDK has no share feature to report to, so it only ends.
 */
public class YokaShareEvent extends WechatEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Every share result, success or not, only closes this screen.
        finish();
    }
}
