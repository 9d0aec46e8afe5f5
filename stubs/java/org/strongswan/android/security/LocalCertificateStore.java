/*
 * Stand-in for strongSwan's store of locally imported CA certificates. A certificate is known under
 * "local:" and the SHA-1 of its encoding; asking for its alias files it, as the import that the
 * real store takes it from is not part of this app.
 */
package org.strongswan.android.security;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalCertificateStore {
    public static final Map<String, X509Certificate> certificates = new ConcurrentHashMap<>();

    /** The certificate's alias, or "" when it cannot be encoded. */
    public String getCertificateAlias(X509Certificate certificate) {
        try {
            StringBuilder alias = new StringBuilder("local:");
            for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded())) {
                alias.append(String.format("%02x", b));
            }
            certificates.put(alias.toString(), certificate);
            return alias.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
