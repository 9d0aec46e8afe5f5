/*
 * Stand-in for the OpenVPN engine's settings store.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences("openvpn_settings", Context.MODE_PRIVATE);
    }
}
