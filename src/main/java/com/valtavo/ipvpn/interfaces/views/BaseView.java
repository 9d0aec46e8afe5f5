package com.valtavo.ipvpn.interfaces.views;

/**
 * What every presenter tells its screen: a request started, or could not be made.
 */
public interface BaseView {
    void atStart();

    void onFailed(String message);

    void onError(String message);
}
