/*
 * Adapts the string callback to a typed onSuccess by casting the raw response to T, with no
 * parsing.
 */
package com.velrirel.net;

public abstract class SdkHttpCallback<T> implements IHttpCallback {
    @Override
    public void onSuccess(String response) {

        onSuccess((T)response);
    }

    public abstract void onSuccess(T response);

}
