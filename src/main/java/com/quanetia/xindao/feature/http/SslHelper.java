/*
 * applySsl always installs a hostname verifier that defers to the platform HttpsURLConnection
 * default. On older platforms it then asks loadTrustManagers for managers backed by a keystore
 * that holds a certificate read from a raw resource. The resulting SSL context is installed on the
 * OkHttp builder and also as the process-wide HttpsURLConnection default.
 */
package com.quanetia.xindao.feature.http;

import android.os.Build;

import com.quanetia.cookielib.DeviceUtils;
import com.quanetia.xindao.net.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/** Configures hostname verification and, below API 23, trust in the bundled CA certificate. */
public class SslHelper {

    private static final HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // The platform default is fetched on every call, so a later change to it takes effect
            // here.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    public static void applySsl(OkHttpClient.Builder builder) {
        builder.hostnameVerifier(defaultHostnameVerifier);
        // Only platforms below API 23 get the bundled CA
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;
        // Any failure while loading or installing leaves the builder with its default socket
        // factory; the hostname verifier is already set by then.
        try {
            TrustManager[] trustManagers = loadTrustManagers();
            if (trustManagers.length > 0) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagers, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
                // OkHttp's sslSocketFactory needs an X509TrustManager alongside the factory, so
                // the first manager is passed with a cast.
                builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
            }
        } catch (Exception ignored) {
        }
    }

    public static TrustManager[] loadTrustManagers()
            throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        InputStream caInput = DeviceUtils.getAppContext().getResources().openRawResource(R.raw.ca_7463303);
        Certificate ca = certificateFactory.generateCertificate(caInput);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null initialises an empty keystore, which has to happen before an entry can
        // be set.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        caInput.close();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        return tmf.getTrustManagers();
    }
}
