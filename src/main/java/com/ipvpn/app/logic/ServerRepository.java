package com.ipvpn.app.logic;

import com.valtavo.ipvpn.model.ServerListModel;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;

import java.util.ArrayList;

import org.strongswan.android.logic.VpnStateService;

/**
 * The server list that the server screen saved last, from which the main screen auto-selects, and
 * the VPN services bound when the list was opened.
 */
public class ServerRepository {
    public static ServerRepository instance;
    public ArrayList<ServerListModel> servers = new ArrayList<>();
    public VpnStateService vpnStateService;
    public IOpenVPNServiceInternal openVpnService;

    public static synchronized ServerRepository getInstance() {
        if (instance == null) {
            instance = new ServerRepository();
        }
        return instance;
    }

    public synchronized void saveServers(ArrayList<ServerListModel> list) {
        servers = new ArrayList<>(list);
    }

    public synchronized ArrayList<ServerListModel> getServerList() {
        return new ArrayList<>(servers);
    }

    public void setVpnStateService(VpnStateService service) {
        vpnStateService = service;
    }

    public void setOpenVpnService(IOpenVPNServiceInternal service) {
        openVpnService = service;
    }
}
