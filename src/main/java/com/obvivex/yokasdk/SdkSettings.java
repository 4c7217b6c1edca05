package com.obvivex.yokasdk;

/**
 * Mutable SDK-wide flags and values. Every boolean defaults to false, every String to null and
 * retryCount to 0 until a setter runs.
 */
public class SdkSettings {

	private static SdkSettings instance;
	
	/**
	 * Public, so it can be written directly as well as through setYmn.
	 */
	public boolean ymn;
	
	private boolean wechatLoginOff;
	
	private boolean yokaHidden;
	
	private boolean guestLoginOff;
	
	private boolean qqLoginOff;
	
	private boolean guestHidden;
	
	private boolean wechatHidden;
	
	private boolean qqHidden;
	
	private boolean welcomeToastHidden;
	
	private boolean phoneHidden;
	
	private boolean yokaLoginOff;
	
	private boolean alipayPayOff;
	
	private boolean wechatPayOff;
	
	private boolean debug;
	
	private String phoneCodeHint;
	
	private String qqAppId;
	
	private int retryCount;
	
	private String wechatAppId;
	
	/**
	 * Lazy singleton with no locking. Two threads calling this at the same time for the first time
	 * could each create an instance and one would be lost.
	 */
	public static SdkSettings getInstance() {
		if (instance == null) {
			instance = new SdkSettings();
		}
		return instance;
	}

	/**
	 * @return the ymn
	 */
	public boolean isYmn() {
		return ymn;
	}

	/**
	 * @param ymn the ymn to set
	 */
	public void setYmn(boolean ymn) {
		this.ymn = ymn;
	}

	/**
	 * @return the guestLoginOff
	 */
	public boolean isGuestLoginOff() {
		return guestLoginOff;
	}

	/**
	 * @param guestLoginOff the guestLoginOff to set
	 */
	public void setGuestLoginOff(boolean guestLoginOff) {
		this.guestLoginOff = guestLoginOff;
	}

	/**
	 * @return the guestHidden
	 */
	public boolean isGuestHidden() {
		return guestHidden;
	}

	/**
	 * @param guestHidden the guestHidden to set
	 */
	public void setGuestHidden(boolean guestHidden) {
		this.guestHidden = guestHidden;
	}

	/**
	 * @return the wechatHidden
	 */
	public boolean isWechatHidden() {
		return wechatHidden;
	}

	/**
	 * @param wechatHidden the wechatHidden to set
	 */
	public void setWechatHidden(boolean wechatHidden) {
		this.wechatHidden = wechatHidden;
	}

	/**
	 * @return the qqHidden
	 */
	public boolean isQqHidden() {
		return qqHidden;
	}

	/**
	 * @param qqHidden the qqHidden to set
	 */
	public void setQqHidden(boolean qqHidden) {
		this.qqHidden = qqHidden;
	}

	/**
	 * @return the yokaHidden
	 */
	public boolean isYokaHidden() {
		return yokaHidden;
	}

	/**
	 * @param yokaHidden the yokaHidden to set
	 */
	public void setYokaHidden(boolean yokaHidden) {
		this.yokaHidden = yokaHidden;
	}

	/**
	 * @return the qqLoginOff
	 */
	public boolean isQqLoginOff() {
		return qqLoginOff;
	}

	/**
	 * @param qqLoginOff the qqLoginOff to set
	 */
	public void setQqLoginOff(boolean qqLoginOff) {
		this.qqLoginOff = qqLoginOff;
	}

	/**
	 * @return the welcomeToastHidden
	 */
	public boolean isWelcomeToastHidden() {
		return welcomeToastHidden;
	}

	/**
	 * @param welcomeToastHidden the welcomeToastHidden to set
	 */
	public void setWelcomeToastHidden(boolean welcomeToastHidden) {
		this.welcomeToastHidden = welcomeToastHidden;
	}

	/**
	 * @return the phoneHidden
	 */
	public boolean isPhoneHidden() {
		return phoneHidden;
	}

	/**
	 * @param phoneHidden the phoneHidden to set
	 */
	public void setPhoneHidden(boolean phoneHidden) {
		this.phoneHidden = phoneHidden;
	}

	/**
	 * @return the yokaLoginOff
	 */
	public boolean isYokaLoginOff() {
		return yokaLoginOff;
	}

	/**
	 * @param yokaLoginOff the yokaLoginOff to set
	 */
	public void setYokaLoginOff(boolean yokaLoginOff) {
		this.yokaLoginOff = yokaLoginOff;
	}

	/**
	 * @return the alipayPayOff
	 */
	public boolean isAlipayPayOff() {
		return alipayPayOff;
	}

	/**
	 * @param alipayPayOff the alipayPayOff to set
	 */
	public void setAlipayPayOff(boolean alipayPayOff) {
		this.alipayPayOff = alipayPayOff;
	}

	/**
	 * @return the wechatPayOff
	 */
	public boolean isWechatPayOff() {
		return wechatPayOff;
	}

	/**
	 * @param wechatPayOff the wechatPayOff to set
	 */
	public void setWechatPayOff(boolean wechatPayOff) {
		this.wechatPayOff = wechatPayOff;
	}

	/**
	 * @return the phoneCodeHint
	 */
	public String getPhoneCodeHint() {
		return phoneCodeHint;
	}

	/**
	 * @param phoneCodeHint the phoneCodeHint to set
	 */
	public void setPhoneCodeHint(String phoneCodeHint) {
		this.phoneCodeHint = phoneCodeHint;
	}

	/**
	 * @return the wechatLoginOff
	 */
	public boolean isWechatLoginOff() {
		return wechatLoginOff;
	}

	/**
	 * @param wechatLoginOff the wechatLoginOff to set
	 */
	public void setWechatLoginOff(boolean wechatLoginOff) {
		this.wechatLoginOff = wechatLoginOff;
	}

	/**
	 * @return the debug
	 */
	public boolean isDebug() {
		return debug;
	}

	/**
	 * @param debug the debug to set
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * @return the qqAppId
	 */
	public String getQqAppId() {
		return qqAppId;
	}

	/**
	 * @param qqAppId the qqAppId to set
	 */
	public void setQqAppId(String qqAppId) {
		this.qqAppId = qqAppId;
	}

	/**
	 * @return the retryCount
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * @param retryCount the retryCount to set
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * @return the wechatAppId
	 */
	public String getWechatAppId() {
		return wechatAppId;
	}

	/**
	 * @param wechatAppId the wechatAppId to set
	 */
	public void setWechatAppId(String wechatAppId) {
		this.wechatAppId = wechatAppId;
	}
	
}
