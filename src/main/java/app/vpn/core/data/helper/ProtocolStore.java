/*
 * Reads and writes one string under the key vpnprotocol in the private file vpnprotocolprefs, and
 * a read before any write gives vpnprotocolautomatic. Writes use apply, so a following read on the
 * same preferences already sees them.
 */
package app.vpn.core.data.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the VPN protocol the user chose: "vpnprotocolautomatic" (the default), "vpnprotocolopenvpn"
 * or "vpnprotocolikeyv2".
 */
public class ProtocolStore {
    public static final String PREFS = "vpnprotocolprefs";
    public static final String KEY = "vpnprotocol";
    public final SharedPreferences prefs;

    public ProtocolStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getSelectedProtocol(Context context) {
        return prefs.getString(KEY, "vpnprotocolautomatic");
    }

    public void setSelectedProtocol(Context context, String protocol) {
        prefs.edit().putString(KEY, protocol).apply();
    }
}
