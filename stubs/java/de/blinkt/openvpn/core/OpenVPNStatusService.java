/*
 * Stand-in for the OpenVPN engine's status service: it takes a profile's password.
 */
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import d.a.a.c.i_2;
import d.a.a.c.u;

public class OpenVPNStatusService extends Service {
    public final i_2.a_2 binder = new i_2.a_2() {
        @Override
        public void a(String uuid, int type, String value) {
            d.a.a.a_2 profile = u.a(OpenVPNStatusService.this, uuid);
            if (profile != null && type == 3) profile.A = value;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
