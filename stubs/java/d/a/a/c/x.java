/*
 * Stand-in for the OpenVPN engine's launcher: starts OpenVPNService with a profile.
 */
package d.a.a.c;

import android.content.Context;
import android.content.Intent;

import d.a.a.a_2;

import de.blinkt.openvpn.core.OpenVPNService;

public class x {
    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.profileUUID";

    public static void a(a_2 profile, Context context) {
        t.a(context).edit().putString("lastConnectedProfile", profile.h()).apply();
        context.startService(new Intent(context, OpenVPNService.class).putExtra(EXTRA_PROFILE, profile.h()));
    }
}
