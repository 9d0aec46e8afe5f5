/*
 * Stand-in for strongSwan's trusted certificate manager: the CA certificates of the local store.
 */
package org.strongswan.android.logic;

import org.strongswan.android.security.LocalCertificateStore;

import java.security.cert.X509Certificate;

public class TrustedCertificateManager {
    public static final TrustedCertificateManager instance = new TrustedCertificateManager();

    public static TrustedCertificateManager getInstance() {
        return instance;
    }

    public TrustedCertificateManager load() {
        return this;
    }

    public X509Certificate getCACertificateFromAlias(String alias) {
        return LocalCertificateStore.certificates.get(alias);
    }
}
