/*
 * Builds an SSLSocketFactory together with the X509TrustManager that okhttp takes alongside it.
 * When certificate streams are given, trust is limited to those certificates, held in an in-memory
 * key store; otherwise the platform's default trust manager is used. When a BKS stream and
 * password are given, its keys become client credentials for two-way TLS. Returns null when
 * neither certificates nor a BKS stream are given, and wraps any setup failure in
 * IllegalStateException.
 */
package com.ixlaren.http.secure;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 构建https用的SSLSocketFactory:
 * 给了证书时只信任这些证书,否则使用系统默认信任;给了bks客户端证书时用于双向认证。
 * 都不给时返回null,使用okhttp默认设置
 */
public final class SSLUtil {

    private SSLUtil() {
    }

    /**
     * Result holder; on success both fields are set and refer to the same trust manager the
     * context was built with.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        if ((certificates == null || certificates.length == 0) && bksFile == null) {
            return null;
        }
        try {
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            // A BKS stream with a null password yields no key managers, so the context is then
            // built without client credentials.
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            X509TrustManager trustManager = null;
            if (trustManagers != null) {
                // Takes the first X509TrustManager the factory produced, because okhttp needs that
                // exact manager next to the socket factory.
                for (TrustManager tm : trustManagers) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
            }
            if (trustManager == null) {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore makes the factory use the platform's default
                // trusted certificates.
                factory.init((KeyStore) null);
                trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The single trust manager found above is the one returned, and a null SecureRandom
            // lets the provider choose its default source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLParams params = new SSLParams();
            params.sSLSocketFactory = sslContext.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            throw new IllegalStateException("failed to build ssl socket factory", e);
        }
    }

    private static TrustManager[] prepareTrustManager(InputStream[] certificates) throws Exception {
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty key store that is ready to take entries.
        keyStore.load(null);
        int index = 0;
        try {
            for (InputStream certificate : certificates) {
                Certificate cert = certificateFactory.generateCertificate(certificate);
                // The aliases "0", "1", … are unique, so each certificate gets its own entry; a
                // repeated alias would overwrite the earlier one.
                keyStore.setCertificateEntry(Integer.toString(index++), cert);
            }
        } finally {
            // Every stream is closed, even when parsing one of them fails, so callers cannot reuse
            // them afterwards.
            for (InputStream certificate : certificates) {
                certificate.close();
            }
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        return factory.getTrustManagers();
    }

    private static KeyManager[] prepareKeyManager(InputStream bksFile, String password) throws Exception {
        if (bksFile == null || password == null) {
            return null;
        }
        // BKS is the Bouncy Castle key store format. Where no provider offers it, getInstance
        // throws, and that surfaces as IllegalStateException.
        KeyStore clientKeyStore = KeyStore.getInstance("BKS");
        clientKeyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password unlocks both the key store and the private keys inside it.
        factory.init(clientKeyStore, password.toCharArray());
        return factory.getKeyManagers();
    }
}
