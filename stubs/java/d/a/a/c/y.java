/*
 * Stand-in for the OpenVPN engine's status hub: the last state, the listeners told of each state and
 * byte count, and the engine's log.
 */
package d.a.a.c;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class y {
    public interface e_2 {
        void a(String state, String message, int resId, d.a.a.c.e_2 level, Intent intent);

        default void setConnectedVPN(String uuid) {
        }
    }

    public interface b_2 {
        void a(long in, long out, long diffIn, long diffOut);
    }

    public static final List<e_2> stateListeners = new ArrayList<>();
    public static final List<b_2> byteCountListeners = new ArrayList<>();
    public static final List<String> log = new ArrayList<>();
    public static String state = "NOPROCESS";
    public static String message = "";
    public static int resId;
    public static d.a.a.c.e_2 level = d.a.a.c.e_2.LEVEL_NOTCONNECTED;

    /** Adds a state listener and tells it the current state. */
    public static synchronized void a(e_2 listener) {
        stateListeners.add(listener);
        listener.a(state, message, resId, level, null);
    }

    public static synchronized void b(e_2 listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void a(b_2 listener) {
        byteCountListeners.add(listener);
    }

    public static synchronized void b(b_2 listener) {
        byteCountListeners.remove(listener);
    }

    /** Whether a tunnel is connecting or connected. */
    public static synchronized boolean e() {
        return level == d.a.a.c.e_2.LEVEL_CONNECTING || level == d.a.a.c.e_2.LEVEL_CONNECTED;
    }

    public static synchronized void a(String newState, String newMessage, int newResId, d.a.a.c.e_2 newLevel) {
        state = newState;
        message = newMessage;
        resId = newResId;
        level = newLevel;
        for (e_2 listener : new ArrayList<>(stateListeners)) {
            listener.a(state, message, resId, level, null);
        }
    }

    public static synchronized void a() {
        log.clear();
    }

    public static synchronized void a(int resId) {
        log.add("R.string#" + resId);
    }

    public static synchronized void a(Throwable e) {
        log.add(String.valueOf(e));
    }

    public static synchronized void a(String prefix, Throwable e) {
        log.add(prefix + ": " + e);
    }
}
