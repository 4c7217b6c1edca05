/*
 * Static entry points for the SDK's account, payment and telemetry requests. Each method builds a
 * string-to-string parameter map from its arguments and from shared state read through
 * YokaSdk.getInstance(), its YokaContext, SdkState, Variable and SdkSettings. It then asks
 * RequestFactory for the action that matches a BaseAction type constant, sets the map on it and
 * executes it as GET or POST. Several flows sign their parameters first, either with a passcode
 * derived from SignUtil.sign over a timestamped string or with a hash over the whole map. When the
 * factory returns null, the request is skipped without any error.
 */
package com.obvivex.yokasdk;

import android.app.Activity;

import com.obvivex.yokasdk.net.BaseAction;
import com.obvivex.yokasdk.net.HttpDnsAction;
import com.obvivex.yokasdk.net.RequestFactory;
import com.obvivex.yokasdk.net.DefaultCallback;
import com.obvivex.yokasdk.net.callback.GuestActivateCallback;
import com.obvivex.yokasdk.net.callback.SendSmsCodeCallback;
import com.obvivex.yokasdk.login.AutoLoginAction;
import com.obvivex.yokasdk.login.GuestLoginAction;
import com.obvivex.yokasdk.login.PhoneLoginAction;
import com.obvivex.yokasdk.login.SmsCodeAction;
import com.obvivex.yokasdk.login.VKeyLoginAction;
import com.obvivex.yokasdk.login.YokaLoginAction;
import com.obvivex.yokasdk.action.pay.PayQueryAction;
import com.obvivex.yokasdk.action.realname.RealNameVerifyAction;
import com.obvivex.yokasdk.action.register.RegisterAction;
import com.obvivex.yokasdk.common.SdkState;
import com.obvivex.yokasdk.common.Variable;
import com.obvivex.yokasdk.data.UploadData;
import com.obvivex.yokasdk.third.alipay.AlipayPay;
import com.obvivex.yokasdk.third.qq.QQ;
import com.obvivex.yokasdk.third.qq.login.QqLoginHandler;
import com.obvivex.yokasdk.third.wechat.Wechat;
import com.obvivex.yokasdk.third.wechat.login.WechatLoginHandler;
import com.obvivex.yokasdk.third.wechat.pay.WechatPayHandler;
import com.obvivex.yokasdk.util.DebugLog;
import com.obvivex.yokasdk.util.IdNumberValidator;
import com.obvivex.yokasdk.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YokaSdkEvent {

    /**
     * Starts the QQ client login for the given activity. The QQ instance is reset before
     * getInstance is called, whereas wechatLogin calls Wechat.getInstance with no reset.
     */
    public static void qqLogin(Activity activity) {
        QQ.setQQInstanceNull();
        QQ.getInstance(activity).login();
    }

    public static void wechatLogin(Activity activity) {
        Wechat.getInstance(activity).login();
    }

    /**
     * Sends a QQ openId and access token to the server by POST, together with this flow's
     * companyid and the SDK's current third-party login type.
     */
    public static void loginByQq(String openId, String accessToken) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("companyid", "312");
        map.put("app_id",
                YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("openid", openId);
        map.put("access_token", accessToken);
        map.put("client_ip", IdNumberValidator.getClientIp());
        map.put("", "1");
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("type", YokaSdk.getInstance().getThirdLoginType());

        // Signing happens only after every other parameter is in the map. The map goes through
        // IdNumberValidator.joinParams and withKey, SignUtil.sign turns the result into the hash,
        // and hash is put last so it is not part of its own signed input. A parameter added after
        // this point would travel outside the signature.
        String joinedParams = IdNumberValidator.joinParams(map);
        String signText = IdNumberValidator.withKey(joinedParams, "");
        String hash = SignUtil.sign(signText);
        map.put("hash", hash);

        QqLoginHandler Action = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_QQ_LOGIN);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_POST);
        }
    }

    /**
     * Same signed POST as loginByQq, but it carries the WeChat authorization code instead of an
     * openId and access token, under a different companyid.
     */
    public static void loginByWechat(String code) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("companyid", "313");
        map.put("app_id",
                YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("code", code);
        map.put("client_ip", IdNumberValidator.getClientIp());
        map.put("", "1");
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("type", YokaSdk.getInstance().getThirdLoginType());

        String joinedParams = IdNumberValidator.joinParams(map);
        String signText = IdNumberValidator.withKey(joinedParams, "");
        String hash = SignUtil.sign(signText);
        map.put("hash", hash);

        WechatLoginHandler Action = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_WECHAT_LOGIN);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_POST);
        }
    }

    /**
     * Asks the HTTP DNS action to resolve host by GET, sending a timestamp and a passcode derived
     * from it.
     */
    public static void getIp(String host) {
        Map<String, String> map = new HashMap<String, String>();
        // localId is the current Unix time in seconds plus 7200, which is two hours ahead. For
        // example, a clock reading of 1,000,000 s gives 1,007,200.
        final long localId = System.currentTimeMillis() / 1000 + (2 * 60 * 60);
        final String hashString = host + "" + localId;
        // The passcode is SignUtil.sign over a string built from host and localId, so both the
        // host and the timestamp feed into it.
        final String passcode = SignUtil.sign(hashString);

        map.put("host", host);
        map.put("", String.valueOf(localId));
        map.put("", passcode);

        HttpDnsAction Action = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_HTTP_DNS);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Logs in as a guest keyed on the device id, by GET. The request is authenticated by a
     * passcode rather than by a hash over the whole map.
     */
    public static void guestLogin() {
        Map<String, String> map = new HashMap<String, String>();
        final String inputUserId = YokaSdk.getInstance().getDeviceId();
        // random is the current Unix time in whole seconds, so two calls within the same second
        // get the same value.
        final String random = String.valueOf(System.currentTimeMillis() / 1000);
        final String hashString = inputUserId + "" + random + "" + YokaSdk.getInstance().getYokaContext().getAppId();
        final String hashValue = SignUtil.sign(hashString);
        final String passcode;
        // The passcode reorders the first 30 characters of the signature in ten-character blocks:
        // characters 20-29 come first, then 0-9, then 10-19. For a signature beginning
        // abcdefghij0123456789KLMNOPQRST, the passcode is KLMNOPQRSTabcdefghij0123456789.
        // Characters past the 30th are dropped, and a null or shorter signature gives an empty
        // passcode.
        if (hashValue != null && hashValue.length() >= 30) {
            passcode = hashValue.substring(20, 30) + hashValue.substring(0, 10) + hashValue.substring(10, 20);
        } else {
            passcode = "";
        }

        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("inputUserId", inputUserId);
        map.put("random", random);
        map.put("passcode", passcode);
        map.put("authenSource", "1");
        map.put("", "1");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        GuestLoginAction mGuestLoginAction = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_GUEST_LOGIN);
        if (mGuestLoginAction != null) {
            mGuestLoginAction.setParams(map);
            mGuestLoginAction.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Activates a guest account with the SMS code and guid, by GET. The passcode is built as in
     * guestLogin, except that guid is appended to the signed string, so the passcode also depends
     * on that guid.
     */
    public static void guestActivate(String smsCode, String guid) {
        Map<String, String> map = new HashMap<String, String>();

        final String inputUserId = YokaSdk.getInstance().getDeviceId();
        final String random = String.valueOf(System.currentTimeMillis() / 1000);
        final String hashString = inputUserId + "" + random + "" + YokaSdk.getInstance().getYokaContext().getAppId() + guid;
        final String hashValue = SignUtil.sign(hashString);
        final String passcode;
        if (hashValue != null && hashValue.length() >= 30) {
            passcode = hashValue.substring(20, 30) + hashValue.substring(0, 10) + hashValue.substring(10, 20);
        } else {
            passcode = "";
        }

        map.put("appId",
                YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId",
                YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("inputUserId", inputUserId);
        map.put("random", random);
        map.put("checkCode", smsCode);
        map.put("guid", guid);
        map.put("passcode", passcode);
        map.put("authenSource", "1");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        GuestActivateCallback mGuestActivateAction = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_GUEST_ACTIVATE);
        if (mGuestActivateAction != null) {
            mGuestActivateAction.setParams(map);
            mGuestActivateAction.execute(BaseAction.MODE_GET);
        }

    }

    /**
     * Requests an SMS code for guest activation to mobile, by GET. Its passcode follows
     * guestLogin's scheme with mobile appended to the signed string.
     */
    public static void sendSmsCodeOfGuestActivate(String mobile) {
        Map<String, String> map = new HashMap<String, String>();
        final String inputUserId = YokaSdk.getInstance().getDeviceId();
        final String random = String.valueOf(System.currentTimeMillis() / 1000);
        final String hashString = inputUserId + "" + random + "" + YokaSdk.getInstance().getYokaContext().getAppId() + mobile;
        final String hashValue = SignUtil.sign(hashString);
        final String passcode;
        if (hashValue != null && hashValue.length() >= 30) {
            passcode = hashValue.substring(20, 30) + hashValue.substring(0, 10) + hashValue.substring(10, 20);
        } else {
            passcode = "";
        }

        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("inputUserId", inputUserId);
        map.put("random", random);
        map.put("mobile", mobile);
        map.put("passcode", passcode);
        map.put("authenSource", "1");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        SendSmsCodeCallback mSendSmsCodeOfGuestActivateAction = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_GUEST_ACTIVATE_SMS_CODE);
        if (mSendSmsCodeOfGuestActivateAction != null) {
            mSendSmsCodeOfGuestActivateAction.setParams(map);
            mSendSmsCodeOfGuestActivateAction.execute(BaseAction.MODE_GET);
        }

    }

    /**
     * Registers an account by GET; the user name and password both pass through
     * IdNumberValidator.encode before sending. The mobile field is sent empty, isInner is fixed at
     * 1, and no passcode or hash is attached.
     */
    public static void yokaRegister(String userName, String password) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceID", YokaSdk.getInstance().getDeviceId());
        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId",
                YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("username", IdNumberValidator.encode(userName));
        map.put("password", IdNumberValidator.encode(password));
        map.put("mobile", "");
        map.put("", "");
        map.put("isInner", "1");
        map.put("authenSource", "1");
        map.put("", "1");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        RegisterAction Action = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_REGISTER);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Logs in with a mobile number and SMS code by GET. mobile is sent as inputUserId, smsCode as
     * checkCode and smsSessionId as checkCodeSessionKey. None of them is encoded, unlike the user
     * name and password in yokaLogin.
     */
    public static void phoneLogin(String mobile, String smsCode, String smsSessionId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceID", YokaSdk.getInstance().getDeviceId());
        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId",
                YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("productId", YokaSdk.getInstance().getYokaContext().getProductId());
        map.put("productVersion", YokaSdk.getInstance().getYokaContext().getVersionName());
        map.put("inputUserId", mobile);
        map.put("checkCode", smsCode);
        map.put("checkCodeSessionKey", smsSessionId);

        map.put("version", "21");
        map.put("locale", "");
        map.put("tag", "20");
        map.put("frameType", "3");
        map.put("authenSource", "1");
        map.put("autoLoginFlag", "1");
        map.put("", "1");
        // The underscore parameter carries the current time in milliseconds, so its value changes
        // on every call.
        map.put("_", System.currentTimeMillis() + "");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        PhoneLoginAction mPhoneLoginAction = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_PHONE_LOGIN);
        if (mPhoneLoginAction != null) {
            mPhoneLoginAction.setParams(map);
            mPhoneLoginAction.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Requests an SMS code for phone login by GET. It sends the same device, product and client
     * fields as phoneLogin, with type fixed at 2 and no code or session key.
     */
    public static void sendSmsCodeOfPhoneLogin(String mobile) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceID", YokaSdk.getInstance().getDeviceId());
        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId",
                YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("productId", YokaSdk.getInstance().getYokaContext().getProductId());
        map.put("productVersion", YokaSdk.getInstance().getYokaContext().getVersionName());
        map.put("inputUserId", mobile);
        map.put("version", "21");
        map.put("locale", "");
        map.put("tag", "20");
        map.put("frameType", "3");
        map.put("authenSource", "1");
        map.put("type", "2");
        map.put("_", System.currentTimeMillis() + "");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);
        SmsCodeAction mSendSmsCodeOfPhoneLogin = RequestFactory.create(YokaSdk.getInstance().getActivity(),
                BaseAction.TYPE_PHONE_LOGIN_SMS_CODE);

        if (mSendSmsCodeOfPhoneLogin != null) {
            mSendSmsCodeOfPhoneLogin.setParams(map);
            mSendSmsCodeOfPhoneLogin.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Logs in with a vkey by GET. Unlike yokaLogin and phoneLogin, productId is fixed at 3 instead
     * of being read from the context, and the timestamp is in milliseconds.
     */
    public static void yokaVKeyLogin(String vkey) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceID", YokaSdk.getInstance().getDeviceId());
        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId",
                YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("productId", "3");
        map.put("vkey", vkey);
        map.put("osap_user", "");
        map.put("autoLoginFlag", "1");
        map.put("authenSource", "1");
        map.put("timestamp", System.currentTimeMillis() + "");
        map.put("signature_method", "");
        map.put("signature", "");
        map.put("", "1");

        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        VKeyLoginAction Action = RequestFactory.create(
                YokaSdk.getInstance().getActivity(), BaseAction.TYPE_VKEY_LOGIN);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_GET);
        }

    }

    /**
     * Logs in with a user name and password by GET; both pass through IdNumberValidator.encode.
     * The user name goes out as inputUserId, not as username as in yokaRegister.
     */
    public static void yokaLogin(String userName, String password) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("deviceID", YokaSdk.getInstance().getDeviceId());
        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId",
                YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("productId", YokaSdk.getInstance().getYokaContext().getProductId());
        map.put("productVersion", YokaSdk.getInstance().getYokaContext().getVersionName());
        map.put("inputUserId", IdNumberValidator.encode(userName));
        map.put("password", IdNumberValidator.encode(password));

        map.put("version", "21");
        map.put("locale", "");
        map.put("tag", "20");
        map.put("frameType", "3");
        map.put("autoLoginFlag", "1");
        map.put("authenSource", "1");
        map.put("", "1");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        YokaLoginAction Action = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_YOKA_LOGIN);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Logs in without a user name, password or SMS code, by GET. The cookie argument is sent as
     * autoLoginSessionKey alongside the usual device, product and client fields.
     */
    public static void autoLogin(String cookie) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("deviceID", YokaSdk.getInstance().getDeviceId());
        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("productId", YokaSdk.getInstance().getYokaContext().getProductId());
        map.put("productVersion", YokaSdk.getInstance().getYokaContext().getVersionName());
        map.put("version", "21");
        map.put("autoLoginSessionKey", cookie);
        map.put("locale", "");
        map.put("tag", "20");
        map.put("frameType", "3");
        map.put("", "1");
        map.put("authenSource", "1");
        map.put("", "1");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        AutoLoginAction Action = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_AUTO_LOGIN);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Submits a real-name check by GET. The name passes through IdNumberValidator.encode, while
     * idNumber is sent as given, and the value from Variable.getTgt is attached too.
     */
    public static void realNameVerify(String name, String idNumber, boolean forceValidate) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("areaId", YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("realName", IdNumberValidator.encode(name));
        map.put("idCard", idNumber);
        map.put("", Variable.getInstance().getTgt());
        map.put("clientIp", IdNumberValidator.getClientIp());
        // forceValidate becomes validate=1 when true and validate=0 when false.
        map.put("validate", forceValidate ? "1" : "0");
        map.put("authenSource", "1");
        map.put("Gversion", "23");
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkType", YokaSdk.getInstance().getSdkType());
        map.put("SdkVersion", DeviceInfo.SDK_VERSION);

        RealNameVerifyAction Action = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_REAL_NAME_VERIFY);

        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Dispatches a payment by payWayCode: 1 creates an Alipay order with pay_type 1011, and 2
     * creates a WeChat order with pay_type 1010. Any other code does nothing here and reports no
     * error.
     */
    public static void pay(int payWayCode, final String amount, String appOrderId, String anotherSno, String exParams) {
        if (payWayCode == 1) {
            createOrderForAlipay(amount, appOrderId, anotherSno, exParams);
        } else if (payWayCode == 2) {
            createOrderForWechat(amount, appOrderId, anotherSno, exParams);
        }
    }

    /**
     * Queries an order by POST with only orderid; unlike order creation, nothing is signed.
     */
    public static void payQuery(String orderNumber) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderid", orderNumber);
        PayQueryAction Action = RequestFactory.create(YokaSdk.getInstance().getActivity(),
                BaseAction.TYPE_PAY_QUERY);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_POST);
        }
    }

    /**
     * Reports a finished request's outcome by GET. It first resolves data's host and times that
     * resolution on the calling thread, so this call waits for the lookup before sending anything.
     */
    public static void upload(UploadData data) {
        final long startTime = System.currentTimeMillis();
        final String ips[] = IdNumberValidator.resolveHost(data.getHost());
        String ip = "";
        if (ips != null && ips.length > 0) {
            for (int i = 0; i < ips.length; i++) {
                ip = ip + ips[i];
                if (i < ips.length - 1) {
                    ip = ip + ",";
                }
            }
        }
        // diff is the resolution time in milliseconds, measured from startTime, which is taken
        // just before resolveHost.
        final long diff = System.currentTimeMillis() - startTime;

        Map<String, String> map = new HashMap<String, String>();
        map.put("", "1");
        map.put("httpcode", data.getResponseCode() + "");
        // Both the address list and the url formatted under ref pass through
        // IdNumberValidator.encode before sending.
        map.put("DomainAddrList", IdNumberValidator.encode(ip));
        map.put("deviceID", YokaSdk.getInstance().getDeviceId());
        map.put("OSType", YokaSdk.getInstance().getYokaContext().getPlatform());
        map.put("OSVersion", YokaSdk.getInstance().getYokaContext().getOsVersion());
        map.put("MobileType", YokaSdk.getInstance().getYokaContext().getBrandModel());
        map.put("sdkVersion", YokaSdk.getInstance().getSdkVersion());
        map.put("", "0");
        map.put("", diff + "");
        map.put("ref", IdNumberValidator.encode(IdNumberValidator.formatRef(data.getUrl())));
        map.put("", data.getCostTime() + "");
        map.put("", data.getCostTime() + "");
        // YkHttpDns is added only when the request used HTTP DNS; otherwise the key is absent
        // rather than set to 0.
        if (data.isUseHttpDns()) {
            DebugLog.logDebug("YokaSdkEvent", "isConnectWithIpOfHttpDns");
            map.put("YkHttpDns", "1");
        }
        DefaultCallback Action = RequestFactory.create(YokaSdk.getInstance().getActivity(), BaseAction.TYPE_UPLOAD);
        if (Action != null) {
            Action.setParams(map);
            Action.execute(BaseAction.MODE_GET);
        }
    }

    /**
     * Creates an Alipay order by POST with pay_type 1011. When SdkSettings reports isYmn, the Ymn
     * map is used, appOrderId is sent as trade_code, and anotherSno and exParams are dropped. The
     * map is built even when the factory returns null, but it is sent only when an action exists.
     */
    private static void createOrderForAlipay(String amount, String appOrderId, String anotherSno, String exParams) {
        AlipayPay alipayPay = RequestFactory.create(YokaSdk.getInstance().getActivity(),
                BaseAction.TYPE_ALIPAY);
        Map<String, String> map;
        if (SdkSettings.getInstance().isYmn()) {
            map = getCreateOrderIdMapForYmn("1011", amount, appOrderId);
        } else {
            map = getCreateOrderIdMap("1011", amount, appOrderId, anotherSno, exParams);
        }
        if (alipayPay != null) {
            alipayPay.setParams(map);
            alipayPay.execute(BaseAction.MODE_POST);
        }
    }

    /**
     * WeChat counterpart of createOrderForAlipay, using pay_type 1010 and the same isYmn choice
     * between the two map builders.
     */
    private static void createOrderForWechat(String amount, String appOrderId, String anotherSno, String exParams) {
        WechatPayHandler wechatPayHandler = RequestFactory.create(YokaSdk.getInstance().getActivity(),
                BaseAction.TYPE_WECHAT_PAY);
        Map<String, String> map;
        if (SdkSettings.getInstance().isYmn()) {
            map = getCreateOrderIdMapForYmn("1010", amount, appOrderId);
        } else {
            map = getCreateOrderIdMap("1010", amount, appOrderId, anotherSno, exParams);
        }
        if (wechatPayHandler != null) {
            wechatPayHandler.setParams(map);
            wechatPayHandler.execute(BaseAction.MODE_POST);
        }
    }

    /**
     * Builds the signed order-creation map. userid carries the session token from SdkState, and
     * the extra fields travel as one URL-encoded JSON object under pay_params.
     */
    private static Map<String, String> getCreateOrderIdMap(String payType, String amount, String appOrderId,
                                                           String anotherSno, String exParams) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", SdkState.getInstance().getSessionToken());
        map.put("game_id", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("server_id", YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("amount", amount);
        map.put("pay_type", payType);
        map.put("app_order_id", appOrderId);
        map.put("package_type", YokaSdk.getInstance().getPackageType());

        // If a JSONException is thrown here, it is printed and the object keeps the fields set
        // before it; the order is still built and sent.
        JSONObject payparam = new JSONObject();
        try {
            payparam.put("check_real", 0);
            payparam.put("ex_params", exParams);
            payparam.put("anothersno", anotherSno);
            payparam.put("productUrl", YokaSdk.getInstance().getProductUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encodeParam = "";
        try {
            // Encoding as UTF-8 turns JSON text beginning {"check_real":0 into
            // %7B%22check_real%22%3A0. If encoding throws, pay_params is sent empty.
            encodeParam = URLEncoder.encode(payparam.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("pay_params", encodeParam);
        // pay_params is put before signing so the encoded JSON is covered by hash, and hash itself
        // is added last, as in loginByQq.
        String joinedParams = IdNumberValidator.joinParams(map);
        String signText = IdNumberValidator.withKey(joinedParams, "");
        String hash = SignUtil.sign(signText);
        map.put("hash", hash);
        return map;
    }

    /**
     * Ymn variant of getCreateOrderIdMap. It has no app_order_id key; the order id arrives as
     * tradeCode and goes inside pay_params as trade_code, next to check_real only.
     */
    private static Map<String, String> getCreateOrderIdMapForYmn(String payType, String amount, String tradeCode) {

        Map<String, String> map = new HashMap<String, String>();

        map.put("userid", SdkState.getInstance().getSessionToken());
        map.put("game_id", YokaSdk.getInstance().getYokaContext().getAppId());
        map.put("server_id", YokaSdk.getInstance().getYokaContext().getAreaId());
        map.put("amount", amount);
        map.put("pay_type", payType);
        map.put("package_type", YokaSdk.getInstance().getPackageType());

        JSONObject payparam = new JSONObject();
        try {
            payparam.put("check_real", 0);
            payparam.put("trade_code", tradeCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String encodeParam = "";
        try {
            encodeParam = URLEncoder.encode(payparam.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("pay_params", encodeParam);
        // Signed the same way as getCreateOrderIdMap, once pay_params is in the map.
        String joinedParams = IdNumberValidator.joinParams(map);
        String signText = IdNumberValidator.withKey(joinedParams, "");
        String hash = SignUtil.sign(signText);
        map.put("hash", hash);
        return map;
    }
}
