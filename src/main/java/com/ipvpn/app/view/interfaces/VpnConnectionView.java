/*
 * Receives VpnApiClient's results on the main thread; both result methods may get null when the
 * body does not parse.
 */
package com.ipvpn.app.view.interfaces;

import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;

/**
 * The main screen as VpnApiClient reports to it.
 */
public interface VpnConnectionView {
    void onServiceDetailsResult(GetServiceDetailsCallback result);

    void onMaxConnectionResult(GetMaxConnectionCallback result);

    void onAuthFailed(String reason);

    void showConnectError(String message);
}
