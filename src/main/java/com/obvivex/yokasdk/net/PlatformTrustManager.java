/*
 * Wraps the default X509 trust manager built from the platform key store and logs each client or
 * server check before delegating it.
 */
package com.obvivex.yokasdk.net;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform's default X.509 trust manager, so
 * untrusted chains still throw CertificateException.
 */
final class PlatformTrustManager implements X509TrustManager {
	/**
	 * Looked up per instance at construction, so constructing one throws IllegalStateException
	 * when no X509 manager can be obtained.
	 */
	private final X509TrustManager platformTrustManager = findPlatformTrustManager();

	private static X509TrustManager findPlatformTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system default trust anchors.
			tmf.init((KeyStore) null);
			// The first X509 manager in the array is used and any others are ignored.
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] cert, String s)
			throws CertificateException {
		Log.i("trustAllHosts", "checkClientTrusted");
		platformTrustManager.checkClientTrusted(cert, s);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String s)
			throws CertificateException {
		Log.i("trustAllHosts", "checkServerTrusted");
		platformTrustManager.checkServerTrusted(cert, s);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformTrustManager.getAcceptedIssuers();
	}
}
