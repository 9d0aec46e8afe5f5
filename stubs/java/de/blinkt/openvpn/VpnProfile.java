/*
 * Stand-in for the OpenVPN engine's connection profile (the engine is not served by a registry).
 * It keeps the profile's name, its configuration text and remotes, and the credentials the app
 * hands it.
 */
package de.blinkt.openvpn;

import android.content.Context;

import com.valtavo.ipvpn.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VpnProfile {
    /** The password of an auth-user-pass login. */
    public String mPassword;
    /** The username of an auth-user-pass login. */
    public String mUsername;
    public final String name;
    public final String config;
    public final List<String> remotes = new ArrayList<>();
    public final UUID uuid = UUID.randomUUID();

    public VpnProfile(String name, String config) {
        this.name = name;
        this.config = config;
        for (String line : config.split("\n")) {
            if (line.trim().startsWith("remote ")) remotes.add(line.trim().substring(7));
        }
    }

    /** The engine's name. */
    public static String n() {
        return "OpenVPN";
    }

    /** R.string.no_error_found when the profile can be started, else the problem's text. */
    public int checkProfile(Context context) {
        return remotes.isEmpty() ? R.string.no_remote_defined : R.string.no_error_found;
    }

    /** Non-zero (the text of what is missing) while an auth-user-pass login has no password. */
    public int needUserPWInput(String host, String password) {
        boolean missing = (password == null || password.isEmpty()) && (mPassword == null || mPassword.isEmpty());
        return config.contains("auth-user-pass") && missing ? R.string.password : 0;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getUUIDString() {
        return uuid.toString();
    }
}
