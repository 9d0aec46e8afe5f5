/*
 * Receives UserDataManager's results on the main thread; each result may be null when the answer's
 * body is not JSON of the expected shape.
 */
package app.ipvpn.common.ui.listener;

import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;

/**
 * What UserDataManager reports to a settings screen.
 */
public interface SettingsListener {
    void onErrorReceived(String message);

    void onWarningReceived(String message);

    void onMessageReceived(String message);

    void onServiceDetailsResult(GetServiceDetailsCallback serviceDetailsCallback);

    void onMaxConnectionResult(GetMaxConnectionCallback maxConnectionCallback);
}
