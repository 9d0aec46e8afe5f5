/*
 * Tells the view that a request started, then posts the email and password to the API's login
 * action. The answer, parsed into GetValidateWhmcsUserCallback or null when it does not parse,
 * reaches onValidateUserResponse on the main thread.
 */
package com.valtavo.ipvpn.presenter;

import android.content.Context;

import com.ipvpn.app.network.ApiRequest;
import com.valtavo.ipvpn.interfaces.views.ServiceDetailsView;
import com.valtavo.ipvpn.model.callbacks.GetValidateWhmcsUserCallback;

import java.io.IOException;

/**
 * Signs a user in: asks the API to validate an email and password.
 */
public class UserPresenter {
    public final ServiceDetailsView view;
    public final Context context;

    public UserPresenter(ServiceDetailsView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void login(String email, String password) {
        view.atStart();
        try {
            ApiRequest.post(context, "login", new ApiRequest.Listener() {
                @Override
                public void onAnswer(String body) {
                    view.onValidateUserResponse(ApiRequest.parse(body, GetValidateWhmcsUserCallback.class));
                }

                @Override
                public void onFailure(String message) {
                    view.onFailed(message);
                }
            }, "email", email, "password", password);
        } catch (IOException e) {
            // Only a malformed base URL lands here, synchronously; atStart has already run, so
            // onFailed must also close whatever atStart opened.
            view.onFailed(e.getMessage());
        }
    }
}
