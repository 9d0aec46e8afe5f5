/*
 * Stand-in for the OpenVPN engine's status hub: the last state, the listeners told of each state and
 * byte count, and the engine's log.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String message, int resId, ConnectionStatus level, Intent intent);

        default void setConnectedVPN(String uuid) {
        }
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public static final List<StateListener> stateListeners = new ArrayList<>();
    public static final List<ByteCountListener> byteCountListeners = new ArrayList<>();
    public static final List<String> log = new ArrayList<>();
    public static String state = "NOPROCESS";
    public static String message = "";
    public static int resId;
    public static ConnectionStatus level = ConnectionStatus.LEVEL_NOTCONNECTED;

    /** Adds a state listener and tells it the current state. */
    public static synchronized void addStateListener(StateListener listener) {
        // A listener added twice is kept and told twice here; the engine skips one it already
        // holds.
        stateListeners.add(listener);
        listener.updateState(state, message, resId, level, null);
    }

    public static synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void addByteCountListener(ByteCountListener listener) {
        // Nothing in this stub ever calls updateByteCount. The engine tells a new listener the
        // last counts at once.
        byteCountListeners.add(listener);
    }

    public static synchronized void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    /** Whether a tunnel is connecting or connected. */
    public static synchronized boolean isVPNActive() {
        return level == ConnectionStatus.LEVEL_CONNECTING || level == ConnectionStatus.LEVEL_CONNECTED;
    }

    public static synchronized void updateStateString(String newState, String newMessage, int newResId, ConnectionStatus newLevel) {
        state = newState;
        message = newMessage;
        resId = newResId;
        level = newLevel;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.updateState(state, message, resId, level, null);
        }
    }

    public static synchronized void clearLog() {
        log.clear();
    }

    public static synchronized void logError(int resId) {
        log.add("R.string#" + resId);
    }

    public static synchronized void logException(Throwable e) {
        log.add(String.valueOf(e));
    }

    public static synchronized void logException(String prefix, Throwable e) {
        log.add(prefix + ": " + e);
    }
}
