/*
 * Handles the server answer to updateGuestStep2Url. On return_code 0 it stores the auto-login key
 * in memory and preferences, records the session token, login type and tgt, and sets login status
 * 3. It then notifies the registered listener and, if present, the phone-bound callback. A server
 * failure, bad JSON or a network error sets status -1 and reports failure through the same two
 * listeners. A retry resends the activation with the code and guid saved in the shared action
 * parameters.
 */
package com.obvivex.yokasdk.net.callback;

import android.content.Context;

import com.obvivex.yokasdk.YokaSdk;
import com.obvivex.yokasdk.YokaSdkEvent;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.PhoneBindInfo;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.PrefsHelper;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestActivateCallback extends BaseAction {
    private static final String TAG = GuestActivateCallback.class.getSimpleName();

    public GuestActivateCallback(Context context, int actionType) {
        super(context, actionType);
    }

    /**
     * The code and guid must have been stored in the shared action-parameter map before the first
     * attempt; a missing key is passed on as null.
     */
    @Override
    public void onRetry() {
        Map<String, String> params = Variable.getInstance().getActionParams();
        YokaSdkEvent.guestActivate(params.get("code"), params.get("guid"));
    }

    @Override
    public void onResponse(String data) {
        // the body carries session keys and tickets, so it is not logged
        DebugLog.logDebug(TAG, "response received");
        int code;
        try {
            JSONObject json = new JSONObject(data);
            // data is read before return_code, so a body without a data object ends as a JSON
            // error even when the code would signal success.
            JSONObject userJson = json.getJSONObject("data");
            code = json.getInt("return_code");
            if (code == 0) {
                DebugLog.logDebug(TAG, "guest active success");
                // isNull is true for a missing key as well as an explicit null; in both cases the
                // stored key is left as it was.
                if (!userJson.isNull("autoLoginSessionKey")) {
                    String key = userJson.getString("autoLoginSessionKey");
                    YokaSdk.getInstance().getYokaContext().setAutoLoginSessionKey(key);
                    PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(), "auto_login_session_key", key);
                }
                // If sndaId, mobileBindFlag or tgt is missing, getString or getInt throws after
                // the earlier values were already stored, and the catch block reports failure.
                SdkState.getInstance().setSessionToken(userJson.getString("sndaId"));
                SdkState.getInstance().setLoginType(userJson.getInt("mobileBindFlag"));
                Variable.getInstance().setTgt(userJson.getString("tgt"));
                // Login status is set before onSuccess, so a listener reading it sees the new
                // value.
                YokaSdk.getInstance().setLoginStatus(3);
                CallbackRegistry.getInstance().getListener().onSuccess();
                if (!YokaSdk.getInstance().isPhoneBoundCallbackNull()) {
                    PhoneBindInfo phoneBindInfo = new PhoneBindInfo(userJson);
                    YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneSuccess(phoneBindInfo);
                }
            } else {
                // lastMessage holds the server's failure reason.
                this.lastCode = code;
                lastMessage = userJson.getString("failReason");
                DebugLog.logDebug(TAG, "onFailure:code = " + code + " message = " + lastMessage);
                ToastUtil.showToastText(lastMessage);
                // Every failure path sets login status -1 and calls onFailure, so the listener always
                // gets exactly one outcome.
                YokaSdk.getInstance().setLoginStatus(-1);
                CallbackRegistry.getInstance().getListener().onFailure();
                if (!YokaSdk.getInstance().isPhoneBoundCallbackNull()) {
                    YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneFail(lastMessage);
                }
            }
        } catch (JSONException e) {
            // Also reached when a failure answer lacks failReason; in that case the listeners are
            // notified from here, once, after the JSON error toast.
            e.printStackTrace();
            ToastUtil.showJsonError();
            YokaSdk.getInstance().setLoginStatus(-1);
            CallbackRegistry.getInstance().getListener().onFailure();
            if (!YokaSdk.getInstance().isPhoneBoundCallbackNull()) {
                YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneFail(e.getMessage());
            }
        }
    }

    @Override
    public void onError(String message, String statusCode) {
        // lastCode is not touched here, so it keeps any value from an earlier server failure.
        lastMessage = message;
        DebugLog.logDebug(TAG, "onError:message = " + message);
        ToastUtil.showNetworkTimeoutError(statusCode);
        YokaSdk.getInstance().setLoginStatus(-1);
        CallbackRegistry.getInstance().getListener().onFailure();
        if (!YokaSdk.getInstance().isPhoneBoundCallbackNull()) {
            YokaSdk.getInstance().getPhoneBoundCallback().onBindPhoneFail(message);
        }
    }

    @Override
    public String getUrl() {
        return ServerConfig.updateGuestStep2Url;
    }
}
