package com.valtavo.ipvpn.presenter;

import android.content.Context;

import com.valtavo.ipvpn.interfaces.views.MaxConnectionView;

/**
 * The service presenter of the server screen; the screen makes one and asks nothing of it.
 */
public class ServicePresenter {
    public final MaxConnectionView view;
    public final Context context;

    public ServicePresenter(MaxConnectionView view, Context context) {
        this.view = view;
        this.context = context;
    }
}
