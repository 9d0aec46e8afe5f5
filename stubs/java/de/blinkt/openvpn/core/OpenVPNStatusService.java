/*
 * Stand-in for the OpenVPN engine's status service: it takes a profile's password.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNStatusService extends Service {
    public final IServiceStatus.Stub binder = new IServiceStatus.Stub() {
        @Override
        public void setCachedPassword(String uuid, int type, String value) {
            VpnProfile profile = ProfileManager.get(OpenVPNStatusService.this, uuid);
            // Only type 3 is kept, and it is written onto the profile itself; the engine caches
            // the other types too.
            if (profile != null && type == 3) profile.mPassword = value;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
