/*
 * Screen callbacks for a max-connections answer and a plain success flag.
 */
package com.valtavo.ipvpn.interfaces.views;

import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;

public interface MaxConnectionView extends BaseView {
    void onMaxConnectionResponse(GetMaxConnectionCallback callback);

    void onResult(boolean success);
}
