/*
 * Sends a username to the API's servicedetails or maxconnections action and passes each answer,
 * parsed into its callback class, to the SettingsListener; a transport failure goes to
 * onErrorReceived. Both methods return at once, because ApiRequest does the HTTP work on a worker
 * thread and the listener runs later on the main thread. The two answers can therefore arrive in
 * either order.
 */
package app.ipvpn.common.presenter;

import android.content.Context;

import app.ipvpn.common.ui.listener.SettingsListener;

import com.ipvpn.app.network.ApiRequest;
import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;

import java.io.IOException;

/**
 * Asks the API, for the settings screen, a user's service details (requestUser) and max
 * connections (saveUser).
 */
public class UserDataManager {
    public final SettingsListener listener;
    public final Context context;

    public UserDataManager(SettingsListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Throws IOException only when api_base_url plus the action is not a URL; a body that does not
     * parse reaches the listener as null.
     */
    public void requestUser(String username) throws IOException {
        ApiRequest.post(context, "servicedetails", new ApiRequest.Listener() {
            @Override
            public void onAnswer(String body) {
                listener.onServiceDetailsResult(ApiRequest.parse(body, GetServiceDetailsCallback.class));
            }

            @Override
            public void onFailure(String message) {
                listener.onErrorReceived(message);
            }
        }, "username", username);
    }

    public void saveUser(String username) throws IOException {
        ApiRequest.post(context, "maxconnections", new ApiRequest.Listener() {
            @Override
            public void onAnswer(String body) {
                listener.onMaxConnectionResult(ApiRequest.parse(body, GetMaxConnectionCallback.class));
            }

            @Override
            public void onFailure(String message) {
                listener.onErrorReceived(message);
            }
        }, "username", username);
    }
}
