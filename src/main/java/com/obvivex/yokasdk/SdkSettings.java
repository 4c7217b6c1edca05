package com.obvivex.yokasdk;

/**
 * Mutable SDK-wide flags and values. Every boolean defaults to false, every String to null and
 * retryCount to 0 until a setter runs.
 */
public class SdkSettings {

	private static SdkSettings instance;
	
	/**
	 * Public, so it can be written directly as well as through setDebug.
	 */
	public boolean debug;
	
	private boolean logEnabled;
	
	private boolean autoUpdate;
	
	private boolean offline;
	
	private boolean sandbox;
	
	private boolean wechatEnabled;
	
	private boolean qqEnabled;
	
	private boolean alipayEnabled;
	
	private boolean fullscreen;
	
	private boolean shareEnabled;
	
	private boolean uploadEnabled;
	
	private boolean loginEnabled;
	
	private boolean payEnabled;
	
	private boolean ready;
	
	private String channel;
	
	private String token;
	
	private int retryCount;
	
	private String url;
	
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
	 * @return the offline
	 */
	public boolean isOffline() {
		return offline;
	}

	/**
	 * @param offline the offline to set
	 */
	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	/**
	 * @return the wechatEnabled
	 */
	public boolean isWechatEnabled() {
		return wechatEnabled;
	}

	/**
	 * @param wechatEnabled the wechatEnabled to set
	 */
	public void setWechatEnabled(boolean wechatEnabled) {
		this.wechatEnabled = wechatEnabled;
	}

	/**
	 * @return the qqEnabled
	 */
	public boolean isQqEnabled() {
		return qqEnabled;
	}

	/**
	 * @param qqEnabled the qqEnabled to set
	 */
	public void setQqEnabled(boolean qqEnabled) {
		this.qqEnabled = qqEnabled;
	}

	/**
	 * @return the alipayEnabled
	 */
	public boolean isAlipayEnabled() {
		return alipayEnabled;
	}

	/**
	 * @param alipayEnabled the alipayEnabled to set
	 */
	public void setAlipayEnabled(boolean alipayEnabled) {
		this.alipayEnabled = alipayEnabled;
	}

	/**
	 * @return the autoUpdate
	 */
	public boolean isAutoUpdate() {
		return autoUpdate;
	}

	/**
	 * @param autoUpdate the autoUpdate to set
	 */
	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

	/**
	 * @return the sandbox
	 */
	public boolean isSandbox() {
		return sandbox;
	}

	/**
	 * @param sandbox the sandbox to set
	 */
	public void setSandbox(boolean sandbox) {
		this.sandbox = sandbox;
	}

	/**
	 * @return the fullscreen
	 */
	public boolean isFullscreen() {
		return fullscreen;
	}

	/**
	 * @param fullscreen the fullscreen to set
	 */
	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
	}

	/**
	 * @return the shareEnabled
	 */
	public boolean isShareEnabled() {
		return shareEnabled;
	}

	/**
	 * @param shareEnabled the shareEnabled to set
	 */
	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}

	/**
	 * @return the uploadEnabled
	 */
	public boolean isUploadEnabled() {
		return uploadEnabled;
	}

	/**
	 * @param uploadEnabled the uploadEnabled to set
	 */
	public void setUploadEnabled(boolean uploadEnabled) {
		this.uploadEnabled = uploadEnabled;
	}

	/**
	 * @return the loginEnabled
	 */
	public boolean isLoginEnabled() {
		return loginEnabled;
	}

	/**
	 * @param loginEnabled the loginEnabled to set
	 */
	public void setLoginEnabled(boolean loginEnabled) {
		this.loginEnabled = loginEnabled;
	}

	/**
	 * @return the payEnabled
	 */
	public boolean isPayEnabled() {
		return payEnabled;
	}

	/**
	 * @param payEnabled the payEnabled to set
	 */
	public void setPayEnabled(boolean payEnabled) {
		this.payEnabled = payEnabled;
	}

	/**
	 * @return the channel
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * @param channel the channel to set
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @return the logEnabled
	 */
	public boolean isLogEnabled() {
		return logEnabled;
	}

	/**
	 * @param logEnabled the logEnabled to set
	 */
	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}

	/**
	 * @return the ready
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * @param ready the ready to set
	 */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}

	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		this.token = token;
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
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
}
