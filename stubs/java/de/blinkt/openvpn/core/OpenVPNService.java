/*
 * Stand-in for the OpenVPN engine's VPN service. No tunnel is built: started with a profile, it
 * reports the states of a connection to the profile's first remote, in order, through the status
 * hub d.a.a.c.y, and its binder stops it.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valtavo.ipvpn.R;

import d.a.a.a_2;
import d.a.a.c.e_2;
import d.a.a.c.h_2;
import d.a.a.c.u;
import d.a.a.c.x;
import d.a.a.c.y;

public class OpenVPNService extends Service {
    public static final long STEP_MS = 300;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final h_2.a_2 binder = new h_2.a_2() {
        @Override
        public boolean a(boolean replaceConnection) {
            stop();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        a_2 profile = intent == null ? null : u.a(this, intent.getStringExtra(x.EXTRA_PROFILE));
        handler.removeCallbacksAndMessages(null);
        if (profile == null) {
            stop();
            return START_NOT_STICKY;
        }
        String remote = profile.remotes.get(0);
        step(0, "RESOLVE", remote, R.string.state_resolve, e_2.LEVEL_CONNECTING);
        step(1, "WAIT", remote, R.string.state_wait, e_2.LEVEL_CONNECTING);
        step(2, "AUTH", profile.B, R.string.state_auth, e_2.LEVEL_CONNECTING);
        step(3, "GET_CONFIG", remote, R.string.state_get_config, e_2.LEVEL_CONNECTING);
        step(4, "CONNECTED", remote, R.string.state_connected, e_2.LEVEL_CONNECTED);
        return START_NOT_STICKY;
    }

    public void step(int n, final String state, final String message, final int resId, final e_2 level) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                y.a(state, message, resId, level);
            }
        }, n * STEP_MS);
    }

    /** Ends the connection; the engine reports NOPROCESS once it has stopped. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        step(0, "NOPROCESS", "", R.string.state_noprocess, e_2.LEVEL_NOTCONNECTED);
        stopSelf();
    }
}
