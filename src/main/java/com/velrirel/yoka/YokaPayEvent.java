/*
 * Hands only pay responses, with WeChat's error code and text, to the Wechat helper; a response of
 * any type ends the activity.
 */
package com.velrirel.yoka;

import com.obvivex.yokasdk.third.wechat.Wechat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's pay answer, handed to Wechat.payCallback.
 */
public class YokaPayEvent extends WechatEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Wechat.getInstance(this).payCallback(resp.errCode, resp.errStr);
        }
        finish();
    }
}
