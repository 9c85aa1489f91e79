/*
 * Builds a TLS socket factory from an SSLContext that is given no key managers, no trust managers
 * and no random source, so the platform defaults are used.
 */
package com.dorbenor.netlibrary.okhttp.https;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS 连接工厂（系统默认的证书校验）
 */
public class HttpsUtils {

    public static SSLSocketFactory initSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Wraps the checked error so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
