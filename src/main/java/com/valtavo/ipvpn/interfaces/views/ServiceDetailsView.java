package com.valtavo.ipvpn.interfaces.views;

import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;
import com.valtavo.ipvpn.model.callbacks.GetValidateWhmcsUserCallback;

/**
 * A screen told about a user: the sign-in's answer and the user's service details.
 */
public interface ServiceDetailsView extends BaseView {
    void onValidateUserResponse(GetValidateWhmcsUserCallback callback);

    void onServiceDetailsResponse(GetServiceDetailsCallback callback);
}
