/*
 * Central SDK entry point, kept as a single process-wide instance: the host app calls init first,
 * then registers callbacks and toggles, and opens the login, payment, ID-card and phone-binding
 * screens through it. Most UI and login toggles are forwarded to SdkSettings, while callbacks,
 * URLs, login status and the ticket live in this object's fields. Data for the launched screens is
 * passed through Variable, such as pay details, the force-validate flag and action parameters.
 * Device details and the auto-login key are kept in DeviceInfo and also written to preferences,
 * and logout clears them again.
 */
package com.obvivex.yokasdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.obvivex.yokasdk.activity.BindIDNumberActivity;
import com.obvivex.yokasdk.activity.GuestPayPhoneBindActivity;
import com.obvivex.yokasdk.activity.PayActivity;
import com.obvivex.yokasdk.activity.WelcomeActivity;
import com.obvivex.yokasdk.activity.YokaHistoryLoginActivity;
import com.obvivex.yokasdk.activity.YokaLoginActivity;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.ServerConfig;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.listener.YokaIDCardCallback;
import com.obvivex.yokasdk.listener.YokaLoginCallback;
import com.obvivex.yokasdk.listener.YokaPayCallback;
import com.obvivex.yokasdk.listener.YokaPhoneBoundCallback;
import com.obvivex.yokasdk.listener.YokaRegisterCallback;
import com.obvivex.yokasdk.ui.LoadingDialog;
import com.obvivex.yokasdk.ui.ThemedDialog;
import com.obvivex.yokasdk.util.AccountStore;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.IdNumberValidator;
import com.obvivex.yokasdk.util.PrefsHelper;
import com.obvivex.yokasdk.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YokaSdk {
    private static final String TAG = YokaSdk.class.getSimpleName();
    // 单例
    private static YokaSdk sYokaSdk = null;

    /**
     * Device and app details; this stays null until init, so getDeviceId, getSdkVersion, logout,
     * setSndaId and showYokaWindow must not run before init.
     */
    private DeviceInfo yokaContext;
    /**
     * Count of WeChat entry responses, maintained through the setter; logout resets it to 0.
     */
    private int wechatEntryRespCount;
    private String ticket;
    private YokaLoginCallback loginCallback;
    private YokaPayCallback payCallback;
    private YokaRegisterCallback registerCallback;
    private YokaPhoneBoundCallback phoneBoundCallback;
    private YokaIDCardCallback idCardCallback;
    /**
     * Login state: -1 means not logged in (getTicket then returns null and showPay refuses), 1 is
     * treated as a guest login by showPay, and any other value lets payment go ahead.
     */
    private int loginStatus = -1;
    /**
     * Third-party login type as a string code, "0" until set.
     */
    private String thirdLoginType = "0";
    private boolean isClickWechatLogin;

    private boolean onlyPhoneLogin;
    /**
     * Activity given to init; every preference read and write in this class uses it as the
     * Context, including the cached host IPs and the values cleared by logout.
     */
    private Activity activity;
    private boolean yokaLoginFirst;

    private boolean showUserAgreementAndPrivacyPolicy;
    private String userAgreementUrlStr;
    private String privacyPolicyUrlStr;
    private String childPrivacyPolicyUrlStr;
    private String productUrl;
    private String packageType;

    /**
     * Created on the first call; every later call returns that same instance, so its state lasts
     * for the life of the process.
     */
    public static YokaSdk getInstance() {
        if (null == sYokaSdk) {
            sYokaSdk = new YokaSdk();
        }

        return sYokaSdk;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getChildPrivacyPolicUrlStr() {
        return childPrivacyPolicyUrlStr;
    }

    public String getDeviceId() {
        return yokaContext.getDeviceId();
    }

    public YokaIDCardCallback getIdCardCallback() {
        return idCardCallback;
    }

    public YokaLoginCallback getLoginCallback() {
        return loginCallback;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getPackageType() {
        return packageType;
    }

    public YokaPayCallback getPayCallback() {
        return payCallback;
    }

    public YokaPhoneBoundCallback getPhoneBoundCallback() {
        return phoneBoundCallback;
    }

    public String getPrivacyPolicUrlStr() {
        return privacyPolicyUrlStr;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public YokaRegisterCallback getRegisterCallback() {
        return registerCallback;
    }

    /**
     * Returns "ymnsdk" when the ymn flag is set in SdkSettings, otherwise "yokasdk".
     */
    public String getSdkType() {
        if (SdkSettings.getInstance().isYmn()) {
            return "ymnsdk";
        }
        return "yokasdk";
    }

    public String getSdkVersion() {
        return yokaContext.getSdkVersion();
    }

    public String getThirdLoginType() {
        return thirdLoginType;
    }

    /**
     * The check is on loginStatus, not on the ticket itself: after logout the stored ticket is
     * still held, but null is returned until a status other than -1 is set.
     */
    public String getTicket() {
        if (loginStatus == -1) {
            DebugLog.logDebug(TAG, "no ticket, please login first");
            return null;
        }

        return ticket;
    }

    public String getUserAgreementUrlStr() {
        return userAgreementUrlStr;
    }

    public int getWechatEntryRespCount() {
        return wechatEntryRespCount;
    }

    public DeviceInfo getYokaContext() {
        return yokaContext;
    }

    /**
     * The hide and off setters below only forward flags to SdkSettings; they take effect wherever
     * SdkSettings is read.
     */
    public void hidePhone(boolean hide) {
        SdkSettings.getInstance().setPhoneHidden(hide);
    }

    public void hideQQ(boolean hide) {
        SdkSettings.getInstance().setQqHidden(hide);
    }

    public void hideWeixin(boolean hide) {
        SdkSettings.getInstance().setWechatHidden(hide);
    }

    public void hideWelcomeToast(boolean isHaiWai) {
        SdkSettings.getInstance().setWelcomeToastHidden(isHaiWai);
    }

    public void hideYoka(boolean hide) {
        SdkSettings.getInstance().setYokaHidden(hide);
    }

    public void hideYouke(boolean hide) {
        SdkSettings.getInstance().setGuestHidden(hide);
    }

    /**
     * Must run before the other calls that use yokaContext or activity. The activity is stored
     * before initAliyunIp runs because those lookups read preferences through it; each of the four
     * service hosts is then taken from its cached IP or fetched.
     */
    public void init(Activity activity) {
        yokaContext = DeviceInfo.getInstance(activity);
        this.activity = activity;

        initAliyunIp(ServerConfig.casHost);
        initAliyunIp(ServerConfig.regHost);
        initAliyunIp(ServerConfig.oauthHost);
        initAliyunIp(ServerConfig.payHost);
    }

    /**
     * Calls the one-argument init first so that yokaContext exists before the IDs are set;
     * serverId becomes the area id and roleId the product id.
     */
    public void init(Activity activity, String appId, String serverId, String roleId) {
        init(activity);

        yokaContext.setAppId(appId);
        yokaContext.setAreaId(serverId);
        yokaContext.setProductId(roleId);
    }

    public boolean isClickWechatLogin() {
        return isClickWechatLogin;
    }

    /**
     * Each of these null checks logs an error when its callback has not been set and returns true,
     * so a missing registration shows up in the log.
     */
    public boolean isIdCardCallbackNull() {
        if (idCardCallback == null) {
            Log.e(TAG, "id card callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isLoginCallbackNull() {
        if (loginCallback == null) {
            Log.e(TAG, "login callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isOnlyPhoneLogin() {
        return onlyPhoneLogin;
    }

    public boolean isPayCallbackNull() {
        if (payCallback == null) {
            Log.e(TAG, "pay callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isPhoneBoundCallbackNull() {
        if (phoneBoundCallback == null) {
            Log.e(TAG, "phone bound callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isRegisterCallbackNull() {
        if (registerCallback == null) {
            Log.e(TAG, "register callback is null,please set it");
            return true;
        }
        return false;
    }

    public boolean isShowUserAgreementAndPrivacyPolicy() {
        return showUserAgreementAndPrivacyPolicy;
    }

    public boolean isYokaLoginFirst() {
        return yokaLoginFirst;
    }

    /**
     * Clears the guest account and the auto-login key both in preferences and in DeviceInfo, then
     * resets the login status to -1 and the WeChat response count to 0; it always returns true.
     */
    public boolean logout() {
        PrefsHelper.putStringPref(activity, "guest_account", null);
        PrefsHelper.putStringPref(activity, "auto_login_session_key", null);
        yokaContext.setGuestAccount(null);
        yokaContext.setAutoLoginSessionKey(null);
        loginStatus = -1;
        wechatEntryRespCount = 0;
        return true;
    }

    /**
     * Only records the retry count in SdkSettings; no screen is opened here.
     */
    public void openIdCard(int retry) {
        SdkSettings.getInstance().setRetryCount(retry);
    }

    public void setAlipayPayOff(boolean alipay) {
        SdkSettings.getInstance().setAlipayPayOff(alipay);
    }

    public void setChildPrivacyPolicyUrlStr(String childPrivacyPolicyUrlStr) {
        this.childPrivacyPolicyUrlStr = childPrivacyPolicyUrlStr;
    }

    public void setClickWechatLogin(boolean isClickWechatLogin) {
        this.isClickWechatLogin = isClickWechatLogin;
    }

    public void setDebug(boolean debug) {
        SdkSettings.getInstance().setDebug(debug);
    }

    /**
     * init resolves IPs for ServerConfig's hosts as they are at the moment it runs.
     */
    public void setEnvironment(String env) {
        ServerConfig.setEnvironment(env);
    }

    public void setIdCardCallback(YokaIDCardCallback idCardCallback) {
        this.idCardCallback = idCardCallback;
    }

    public void setLoginCallback(YokaLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Values follow the loginStatus convention: -1 for logged out, 1 for guest.
     */
    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setOnlyPhoneLogin(boolean onlyPhoneLogin) {
        this.onlyPhoneLogin = onlyPhoneLogin;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPayCallback(YokaPayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setPhoneBoundCallback(YokaPhoneBoundCallback phoneBoundCallback) {
        this.phoneBoundCallback = phoneBoundCallback;
    }

    public void setPhoneCodeHintStr(String hintStr) {
        SdkSettings.getInstance().setPhoneCodeHint(hintStr);
    }

    public void setPrivacyPolicyUrlStr(String privacyPolicyUrlStr) {
        this.privacyPolicyUrlStr = privacyPolicyUrlStr;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public void setQQAppId(String qqAppId) {
        SdkSettings.getInstance().setQqAppId(qqAppId);
    }

    public void setQQLoginOff(boolean qqLogin) {
        SdkSettings.getInstance().setQqLoginOff(qqLogin);
    }

    public void setRegisterCallback(YokaRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    /**
     * Stores the session token in SdkState, and stores the auto-login key both in DeviceInfo and
     * in preferences; showYokaWindow reads the DeviceInfo copy to log in automatically.
     */
    public void setSndaId(String sessionToken, String autoLoginSessionKey) {
        SdkState.getInstance().setSessionToken(sessionToken);
        yokaContext.setAutoLoginSessionKey(autoLoginSessionKey);
        PrefsHelper.putStringPref(activity, "auto_login_session_key", autoLoginSessionKey);
    }

    public void setThirdLoginType(String thirdLoginType) {
        this.thirdLoginType = thirdLoginType;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUserAgreementUrlStr(String userAgreementUrlStr) {
        this.userAgreementUrlStr = userAgreementUrlStr;
    }

    public void setWechatAppId(String wechatAppId) {
        SdkSettings.getInstance().setWechatAppId(wechatAppId);
    }

    public void setWechatEntryRespCount(int wechatEntryRespCount) {
        this.wechatEntryRespCount = wechatEntryRespCount;
    }

    public void setWeixinLoginOff(boolean weixinLogin) {
        SdkSettings.getInstance().setWechatLoginOff(weixinLogin);
    }

    public void setWeixinPayOff(boolean weixinPay) {
        SdkSettings.getInstance().setWechatPayOff(weixinPay);
    }

    public void setYmn(boolean ymn) {
        SdkSettings.getInstance().setYmn(ymn);
    }

    public void setYokaLoginFirst(boolean yokaLoginFirst) {
        this.yokaLoginFirst = yokaLoginFirst;
    }

    public void setYokaLoginOff(boolean yokaLogin) {
        SdkSettings.getInstance().setYokaLoginOff(yokaLogin);
    }

    public void setYoukeLoginOff(boolean youkeLogin) {
        SdkSettings.getInstance().setGuestLoginOff(youkeLogin);
    }

    /**
     * The force-validate flag is written to the shared Variable before the ID-number screen
     * starts, because the intent carries no extras.
     */
    public void showBindIDCard(Activity activity, boolean forceValidate) {
        Variable.getInstance().setForceValidate(forceValidate);
        activity.startActivity(new Intent(activity, BindIDNumberActivity.class));
    }

    public void showGuestPayBindPhone(Activity activity) {
        activity.startActivity(new Intent(activity, GuestPayPhoneBindActivity.class));
    }

    /**
     * With yokaLoginFirst set, the history screen opens when saved accounts exist, and the plain
     * login screen opens when the list is null or empty; otherwise the welcome screen opens.
     */
    public void showLogin(Activity activity) {
        Intent intent;
        if (isYokaLoginFirst()) {
            List<String> accountList = AccountStore.loadAccountList();
            if (accountList != null && !accountList.isEmpty()) {
                intent = new Intent(activity, YokaHistoryLoginActivity.class);
            } else {
                intent = new Intent(activity, YokaLoginActivity.class);
            }
        } else {
            intent = new Intent(activity, WelcomeActivity.class);
        }
        activity.startActivity(intent);
    }

    /**
     * Branches on loginStatus: -1 shows the not-logged-in toast; 1 opens the guest phone-binding
     * screen and also shows the guest toast; any other status fills the shared pay info and opens
     * PayActivity, returning before the toast line.
     */
    public void showPay(Activity activity, float price, String item, String user, String serverName, String orderId, String anothersno, String extension) {
        String strKey;
        if (getLoginStatus() == -1) {
            strKey = "sdk_error_pay_not_login";
        } else if (getLoginStatus() == 1) {
            showGuestPayBindPhone(activity);
            strKey = "sdk_error_pay_guest_login";
        } else {
            // The order id is stored in Variable on its own, and the map is cleared first so that
            // fields from an earlier order never carry over.
            Variable.getInstance().setAppOrderId(orderId);
            Variable.getInstance().getPayInfo().clear();
            // The price is stored as text by string concatenation, so 6f becomes "6.0".
            Variable.getInstance().getPayInfo().put("price", price + "");
            Variable.getInstance().getPayInfo().put("item", item);
            Variable.getInstance().getPayInfo().put("user", user);
            Variable.getInstance().getPayInfo().put("serverName", serverName);
            Variable.getInstance().getPayInfo().put("anothersno", anothersno);
            Variable.getInstance().getPayInfo().put("extension", extension);
            activity.startActivity(new Intent(activity, PayActivity.class));
            return;
        }
        ToastUtil.showToastByName(strKey);
    }

    /**
     * Shows the bind-phone dialog with no tip text.
     */
    public void showRemindBindPhone(Activity activity) {
        ThemedDialog.BindPhoneDialogBuilder builder = new ThemedDialog.BindPhoneDialogBuilder(activity);
        builder.setTip(null);
        builder.build(activity).show();
    }

    public void showUserAgreementAndPrivacyPolicy(boolean showUserAgreementAndPrivacyPolicy) {
        this.showUserAgreementAndPrivacyPolicy = showUserAgreementAndPrivacyPolicy;
    }

    /**
     * The server name is stored as the area id first, and then the auto-login key decides the
     * route: the literal "guest" shows the bind-phone reminder, an empty key opens the login
     * screens, and any other key starts an automatic login behind a loading dialog.
     */
    public void showYokaWindow(Activity activity, String serverName) {
        yokaContext.setAreaId(serverName);
        String autoLoginSessionKey = yokaContext.getAutoLoginSessionKey();
        if ("guest".equals(autoLoginSessionKey)) {
            showRemindBindPhone(activity);
            return;
        }
        if (IdNumberValidator.isEmpty(autoLoginSessionKey)) {
            showLogin(activity);
            return;
        }
        LoadingDialog.showLoginLoading(activity);
        // The ShowLoginCallback listener is registered before autoLogin is sent, so the result has
        // a receiver; the key is then also saved in Variable's action params.
        CallbackRegistry.getInstance().setListener(new ShowLoginCallback(this, activity));
        YokaSdkEvent.autoLogin(autoLoginSessionKey);
        Map<String, String> actionParams = new HashMap<>();
        actionParams.put("autoLoginSessionKey", autoLoginSessionKey);
        Variable.getInstance().setActionParams(actionParams);
    }

    /**
     * Looks up an IP cached in preferences under the host name; when none is found it asks
     * YokaSdkEvent to fetch one, and otherwise it maps the host to that IP in Variable's host
     * params.
     */
    private void initAliyunIp(String host) {
        String ip = PrefsHelper.getStringPref(activity, host, null);
        if (IdNumberValidator.isEmpty(ip)) {
            YokaSdkEvent.getIp(host);
        } else {
            Variable.getInstance().getHostParams().put(host, ip);
        }
    }
}
