/*
 * Both WeChat callbacks end the activity. Requests go to the Wechat helper's onEvent. Sign-in
 * responses split into two paths: a success path guarded by the response count kept on YokaSdk,
 * and a failure path. The failure path resets the login status, notifies the screen listener and,
 * when one is set, the game's login callback, then clears the count.
 */
package com.velrirel.yoka;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's sign-in answer: an accepted one logs in once with its code (server auth, type 4); a
 * refused or cancelled one fails the login.
 */
public class YokaEvent extends WechatEntryActivity {

    @Override
    public void onReq(BaseReq req) {
        Wechat.getInstance(this).onEvent();
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A response of any other type only ends the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // WeChat may deliver the same answer again; only the first one logs in.
                if (YokaSdk.getInstance().getWechatEntryRespCount() == 0) {
                    YokaSdk.getInstance().setWechatEntryRespCount(1);
                    String code = ((SendAuth.Resp) resp).code;
                    // Kept for WechatLoginHandler's retry.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("code", code);
                    Variable.getInstance().setActionParams(params);
                    YokaSdkEvent.loginByWechat(code);
                }
            } else {
                // A user cancel is told apart from other errors: the game hears onLoginError for a
                // cancel and onLoginFail for anything else, both with login type 4.
                boolean cancel = resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL;
                ToastUtil.showToastText(cancel ? "授权取消！" : "授权出错！");
                YokaSdk.getInstance().setLoginStatus(-1);
                CallbackRegistry.getInstance().getListener().onFailure();
                if (!YokaSdk.getInstance().isLoginCallbackNull()) {
                    if (cancel) {
                        YokaSdk.getInstance().getLoginCallback().onLoginError(4, "wechat login cancel");
                    } else {
                        YokaSdk.getInstance().getLoginCallback().onLoginFail(4, "wechat login fail");
                    }
                }
                // Cleared so that a later sign-in answer can log in again; this class leaves the
                // count at 1 after a success.
                YokaSdk.getInstance().setWechatEntryRespCount(0);
            }
        }
        finish();
    }
}
