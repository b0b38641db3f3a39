/*
 * Delegates every client and server certificate check to the platform's default X509 trust
 * manager. That manager is found once per instance from a TrustManagerFactory initialised with a
 * null KeyStore, which selects the system trust store. If none can be obtained, every check throws
 * CertificateException and no issuers are reported.
 */
package com.evlevio.bestpaycsclient.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认信任库校验证书
 */
final class SystemTrustManager implements X509TrustManager {

	private final X509TrustManager systemTrustManager = findSystemTrustManager();

	SystemTrustManager(){}

	/**
	 * Returns the first X509TrustManager the factory offers, or null if the factory fails or
	 * offers none.
	 */
	private static X509TrustManager findSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
		return null;
	}
	
    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    	if (systemTrustManager == null) {
    		throw new CertificateException("No system trust manager available");
    	}
    	systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    	if (systemTrustManager == null) {
    		throw new CertificateException("No system trust manager available");
    	}
    	systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // An empty array rather than null, because the interface requires a non-null result.
        return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
