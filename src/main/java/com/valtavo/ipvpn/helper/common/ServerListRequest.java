/*
 * Posts the username and category to the API's servers action and hands the raw, unparsed answer
 * text to the ServerListView; failures go to onFailed. setListener must be called before start,
 * because every outcome is delivered through the listener field.
 */
package com.valtavo.ipvpn.helper.common;

import android.content.Context;

import com.ipvpn.app.network.ApiRequest;
import com.valtavo.ipvpn.interfaces.views.ServerListView;

import java.io.IOException;

/**
 * Asks the API for a user's server list; the answer's text reaches the listener on the main
 * thread.
 */
public class ServerListRequest {
    public final Context context;
    public final String username;
    public final String category;
    public ServerListView listener;

    public ServerListRequest(Context context, String username, String category) {
        this.context = context;
        this.username = username;
        this.category = category;
    }

    public void setListener(ServerListView listener) {
        this.listener = listener;
    }

    public void start() {
        try {
            ApiRequest.post(context, "servers", new ApiRequest.Listener() {
                @Override
                public void onAnswer(String body) {
                    listener.onServerListResponse(body);
                }

                @Override
                public void onFailure(String message) {
                    listener.onFailed(message);
                }
            }, "username", username, "category", category);
        } catch (IOException e) {
            // Reached synchronously, before any thread starts, when the base URL setting plus
            // servers is not a URL.
            listener.onFailed(e.getMessage());
        }
    }
}
