/*
 * Stand-in for strongSwan's trusted certificate entry: a CA certificate under its alias.
 */
package org.strongswan.android.security;

import java.security.cert.X509Certificate;

public class TrustedCertificateEntry {
    public final String alias;
    public final X509Certificate certificate;

    public TrustedCertificateEntry(String alias, X509Certificate certificate) {
        this.alias = alias;
        this.certificate = certificate;
    }

    public String getAlias() {
        return alias;
    }
}
