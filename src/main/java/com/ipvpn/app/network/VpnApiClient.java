/*
 * Posts a username to the API's servicedetails or maxconnections action and reports each answer,
 * parsed into its callback class, to the VpnConnectionView on the main thread. A network error or
 * an error status becomes showConnectError. Parsing gives null for a body that is not JSON of that
 * shape, so the view's result methods must accept null.
 */
package com.ipvpn.app.network;

import android.content.Context;

import com.ipvpn.app.view.interfaces.VpnConnectionView;
import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;

import java.io.IOException;

/**
 * Asks the API, for the main screen, the service details whose credentials start a connection and
 * the max connections that explain a refused login.
 */
public class VpnApiClient {
    public final VpnConnectionView view;
    public final Context context;

    public VpnApiClient(VpnConnectionView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Throws IOException at once, before any thread starts, only when api_base_url plus the action
     * is not a URL.
     */
    public void requestServiceDetails(String username) throws IOException {
        ApiRequest.post(context, "servicedetails", new ApiRequest.Listener() {
            @Override
            public void onAnswer(String body) {
                view.onServiceDetailsResult(ApiRequest.parse(body, GetServiceDetailsCallback.class));
            }

            @Override
            public void onFailure(String message) {
                view.showConnectError(message);
            }
        }, "username", username);
    }

    public void checkMaxConnections(String username) throws IOException {
        ApiRequest.post(context, "maxconnections", new ApiRequest.Listener() {
            @Override
            public void onAnswer(String body) {
                view.onMaxConnectionResult(ApiRequest.parse(body, GetMaxConnectionCallback.class));
            }

            @Override
            public void onFailure(String message) {
                view.showConnectError(message);
            }
        }, "username", username);
    }
}
