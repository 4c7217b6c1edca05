package com.obvivex.yokasdk.common;

/**
 * Login state of the current session: the server's session token (sndaId), the login type
 * (mobileBindFlag), the account name and the device token.
 */
public class SdkState {
    /**
     * Created lazily without locking, so two threads calling getInstance at once could each build
     * an instance.
     */
    private static SdkState sInstance = null;

    /**
     * Stays null until a login sets it.
     */
    private String sessionToken;
    /**
     * Holds the mobileBindFlag value from the login result, 0 until set.
     */
    private int loginType;
    private String accountName;
    private String deviceToken;

    public static SdkState getInstance() {
        if (null == sInstance) {
            sInstance = new SdkState();
        }
        return sInstance;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
