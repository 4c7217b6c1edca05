package com.velrirel.net;

import java.util.Map;

/**
 * GET and POST, with or without headers.
 */
public interface IHttpLoader {
    /**
     * params go with the request to url; the overloads taking header also send those as request
     * headers.
     */
    void get(String url, Map<String, Object> params, IHttpCallback callback);

    void get(String url, Map<String, Object> params, Map<String, Object> header, IHttpCallback callback);

    void post(String url, Map<String, Object> params, IHttpCallback callback);

    void post(String url, Map<String, Object> params, Map<String, Object> header, IHttpCallback callback);
}
