/*
 * Screen callback that takes the server list answer as raw text.
 */
package com.valtavo.ipvpn.interfaces.views;

public interface ServerListView extends BaseView {
    void onServerListResponse(String response);
}
