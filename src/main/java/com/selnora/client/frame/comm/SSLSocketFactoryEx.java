package com.selnora.client.frame.comm;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * A TLS context for https requests, trusting the certificates of the given key store, or the
 * system's when it is null.
 */
public class SSLSocketFactoryEx {

    public SSLContext sslContext;

    public SSLSocketFactoryEx(KeyStore trustStore)
            throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        TrustManager[] managers = tmf.getTrustManagers();
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, managers, null);
    }
}
