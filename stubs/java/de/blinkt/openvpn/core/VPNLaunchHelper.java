/*
 * Stand-in for the OpenVPN engine's launcher: starts OpenVPNService with a profile.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    public static final String EXTRA_PROFILE = "de.blinkt.openvpn.profileUUID";

    public static void startOpenVpn(VpnProfile profile, Context context) {
        Preferences.getDefaultSharedPreferences(context).edit().putString("lastConnectedProfile", profile.getUUIDString()).apply();
        // This always uses startService, where the engine uses startForegroundService from Android
        // 8.
        context.startService(new Intent(context, OpenVPNService.class).putExtra(EXTRA_PROFILE, profile.getUUIDString()));
    }
}
