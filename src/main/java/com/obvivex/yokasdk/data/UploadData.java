package com.obvivex.yokasdk.data;

/**
 * Network statistics of the last request, uploaded after it: status code, host, URL, time taken
 * and whether it went to the HTTP DNS IP.
 */
public class UploadData {
    /**
     * The status code is kept as text, e.g. "200", not as an int.
     */
    private String responseCode;
    private String host;
    private String url;
    /**
     * costTime reads 0, host and url null, and useHttpDns false until set.
     */
    private long costTime;
    private boolean useHttpDns;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public boolean isUseHttpDns() {
        return useHttpDns;
    }

    public void setUseHttpDns(boolean useHttpDns) {
        this.useHttpDns = useHttpDns;
    }
}
