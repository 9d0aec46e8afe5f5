/*
 * Stand-in for strongSwan's IKEv2 profile: gateway, EAP credentials, CA certificate alias and the
 * apps kept out of the tunnel.
 */
package org.strongswan.android.data;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

public class VpnProfile {
    public enum SelectedAppsHandling {
        /**
         * Only EXCLUDE exists here. strongSwan also has SELECTED_APPS_DISABLE and
         * SELECTED_APPS_ONLY.
         */
        SELECTED_APPS_EXCLUDE
    }

    public UUID uuid = UUID.randomUUID();
    public String name, gateway, username, password, certificateAlias;
    public VpnType vpnType;
    /**
     * This starts null here, while strongSwan's profile defaults to SELECTED_APPS_DISABLE.
     */
    public SelectedAppsHandling selectedAppsHandling;
    public SortedSet<String> selectedApps = new TreeSet<>();

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCertificateAlias() {
        return certificateAlias;
    }

    public void setCertificateAlias(String certificateAlias) {
        this.certificateAlias = certificateAlias;
    }

    public SelectedAppsHandling getSelectedAppsHandling() {
        return selectedAppsHandling;
    }

    public void setSelectedAppsHandling(SelectedAppsHandling handling) {
        this.selectedAppsHandling = handling;
    }

    public SortedSet<String> getSelectedApps() {
        return selectedApps;
    }

    public void setSelectedApps(SortedSet<String> apps) {
        this.selectedApps = new TreeSet<>(apps);
    }
}
