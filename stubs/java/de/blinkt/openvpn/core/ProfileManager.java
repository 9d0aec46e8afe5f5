/*
 * Stand-in for the OpenVPN engine's profile store: the profiles by name, and the one last started.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import de.blinkt.openvpn.VpnProfile;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileManager {
    public static ProfileManager instance;
    public final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) instance = new ProfileManager();
        return instance;
    }

    /** The profile of that name, or null. */
    public synchronized VpnProfile getProfileByName(String name) {
        return profiles.get(name);
    }

    /** The profile with that UUID, or null. */
    public static synchronized VpnProfile get(Context context, String uuid) {
        for (VpnProfile profile : getInstance(context).profiles.values()) {
            if (profile.getUUIDString().equals(uuid)) return profile;
        }
        return null;
    }

    /** Saves a profile, replacing one of the same name. */
    public static synchronized void saveProfile(Context context, VpnProfile profile) {
        getInstance(context).profiles.put(profile.name, profile);
    }

    /** Marks that no profile is connected any more. */
    public static void setConntectedVpnProfileDisconnected(Context context) {
        Preferences.getDefaultSharedPreferences(context).edit().remove("lastConnectedProfile").apply();
    }
}
