package com.obvivex.yokasdk.common;

import com.obvivex.yokasdk.data.UploadData;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared between screens and actions: the pay order, the HTTP DNS cache (host name to IP),
 * the params an action resends, tickets and the network statistics of the last request.
 */
public class Variable {
    /**
     * Created lazily without locking; only single-thread first use guarantees one shared instance.
     */
    private static Variable sInstance = null;

    private boolean forceValidate;
    private String appOrderId;
    /**
     * payInfo and hostParams are final and handed out live, so callers change the shared maps in
     * place and never replace them.
     */
    private final Map<String, String> payInfo = new HashMap<String, String>();
    private final Map<String, String> hostParams = new HashMap<String, String>();
    /**
     * actionParams alone can be swapped; after setActionParams(null), getActionParams returns
     * null.
     */
    private Map<String, String> actionParams = new HashMap<String, String>();
    private String tgt;
    private String guId;
    /**
     * smsCodeType and payType read 0 and forceValidate false until set.
     */
    private int smsCodeType;
    private String checkCodeSessionKey;
    private String orderId;
    private int payType;
    /**
     * One UploadData for the singleton's life; its setters overwrite the previous request's
     * numbers in place.
     */
    private final UploadData uploadData = new UploadData();

    public static Variable getInstance() {
        if (null == sInstance) {
            sInstance = new Variable();
        }
        return sInstance;
    }

    public boolean isForceValidate() {
        return forceValidate;
    }

    public void setForceValidate(boolean forceValidate) {
        this.forceValidate = forceValidate;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public Map<String, String> getPayInfo() {
        return payInfo;
    }

    public Map<String, String> getHostParams() {
        return hostParams;
    }

    public Map<String, String> getActionParams() {
        return actionParams;
    }

    public void setActionParams(Map<String, String> actionParams) {
        this.actionParams = actionParams;
    }

    public String getTgt() {
        return tgt;
    }

    public void setTgt(String tgt) {
        this.tgt = tgt;
    }

    public String getGuId() {
        return guId;
    }

    public void setGuId(String guId) {
        this.guId = guId;
    }

    public int getSmsCodeType() {
        return smsCodeType;
    }

    public void setSmsCodeType(int smsCodeType) {
        this.smsCodeType = smsCodeType;
    }

    public String getCheckCodeSessionKey() {
        return checkCodeSessionKey;
    }

    public void setCheckCodeSessionKey(String checkCodeSessionKey) {
        this.checkCodeSessionKey = checkCodeSessionKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public UploadData getUploadData() {
        return uploadData;
    }
}
