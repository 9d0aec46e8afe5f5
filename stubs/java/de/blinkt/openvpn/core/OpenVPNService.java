/*
 * Stand-in for the OpenVPN engine's VPN service. No tunnel is built: started with a profile, it
 * reports the states of a connection to the profile's first remote, in order, through the status
 * hub VpnStatus, and its binder stops it.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.valtavo.ipvpn.R;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends Service {
    public static final long STEP_MS = 300;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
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
        VpnProfile profile = intent == null ? null : ProfileManager.get(this, intent.getStringExtra(VPNLaunchHelper.EXTRA_PROFILE));
        handler.removeCallbacksAndMessages(null);
        if (profile == null) {
            stop();
            return START_NOT_STICKY;
        }
        String remote = profile.remotes.get(0);
        step(0, "RESOLVE", remote, R.string.state_resolve, ConnectionStatus.LEVEL_CONNECTING);
        step(1, "WAIT", remote, R.string.state_wait, ConnectionStatus.LEVEL_CONNECTING);
        step(2, "AUTH", profile.mUsername, R.string.state_auth, ConnectionStatus.LEVEL_CONNECTING);
        step(3, "GET_CONFIG", remote, R.string.state_get_config, ConnectionStatus.LEVEL_CONNECTING);
        step(4, "CONNECTED", remote, R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED);
        return START_NOT_STICKY;
    }

    public void step(int n, final String state, final String message, final int resId, final ConnectionStatus level) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VpnStatus.updateStateString(state, message, resId, level);
            }
        }, n * STEP_MS);
    }

    /** Ends the connection; the engine reports NOPROCESS once it has stopped. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        step(0, "NOPROCESS", "", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
        stopSelf();
    }
}
