/*
 * Stand-in for strongSwan's VPN state service. No tunnel is built: it keeps the state, profile and
 * error of one connection and tells its listeners of each change; connect goes from CONNECTING to
 * CONNECTED, disconnect through DISCONNECTING to DISABLED, and the engine's errors come in through
 * setError.
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valtavo.ipvpn.R;

import java.util.ArrayList;
import java.util.List;

import org.strongswan.android.data.VpnProfile;

public class VpnStateService extends Service {
    public enum State {
        DISABLED, CONNECTING, CONNECTED, DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR, AUTH_FAILED, PEER_AUTH_FAILED, LOOKUP_FAILED, UNREACHABLE, GENERIC_ERROR
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    public static final long CONNECT_MS = 500;
    public final IBinder binder = new LocalBinder();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<VpnStateListener> listeners = new ArrayList<>();
    public State state = State.DISABLED;
    public ErrorState error = ErrorState.NO_ERROR;
    public VpnProfile profile;
    public long connectionID;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return error;
    }

    public long getConnectionID() {
        return connectionID;
    }

    public VpnProfile getProfile() {
        return profile;
    }

    /** The text of the current error. */
    public int getErrorText() {
        switch (error) {
            case AUTH_FAILED:
                return R.string.error_auth_failed;
            case PEER_AUTH_FAILED:
                return R.string.error_peer_auth_failed;
            case LOOKUP_FAILED:
                return R.string.error_lookup_failed;
            case UNREACHABLE:
                return R.string.error_unreachable;
            default:
                return R.string.error_generic;
        }
    }

    public void connect(VpnProfile newProfile) {
        handler.removeCallbacksAndMessages(null);
        profile = newProfile;
        connectionID++;
        error = ErrorState.NO_ERROR;
        change(State.CONNECTING);
        // CONNECTED follows 500 ms later whatever the gateway or credentials. strongSwan reports
        // it only once the IKE exchange has succeeded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                change(State.CONNECTED);
            }
        }, CONNECT_MS);
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        change(State.DISCONNECTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                change(State.DISABLED);
            }
        });
    }

    /** The engine reports an error of the current connection. */
    public void setError(ErrorState newError) {
        handler.removeCallbacksAndMessages(null);
        error = newError;
        change(State.DISABLED);
    }

    public void change(State newState) {
        // Listeners are told at once, on the caller's thread, even when the state did not change.
        // strongSwan posts each change to the main thread and tells them only when something
        // changed.
        state = newState;
        for (VpnStateListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged();
        }
    }
}
