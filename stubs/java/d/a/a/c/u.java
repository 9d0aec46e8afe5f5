/*
 * Stand-in for the OpenVPN engine's profile store: the profiles by name, and the one last started.
 */
package d.a.a.c;

import android.content.Context;

import d.a.a.a_2;

import java.util.LinkedHashMap;
import java.util.Map;

public class u {
    public static u instance;
    public final Map<String, a_2> profiles = new LinkedHashMap<>();

    public static synchronized u e(Context context) {
        if (instance == null) instance = new u();
        return instance;
    }

    /** The profile of that name, or null. */
    public synchronized a_2 a(String name) {
        return profiles.get(name);
    }

    /** The profile with that UUID, or null. */
    public static synchronized a_2 a(Context context, String uuid) {
        for (a_2 profile : e(context).profiles.values()) {
            if (profile.h().equals(uuid)) return profile;
        }
        return null;
    }

    /** Saves a profile, replacing one of the same name. */
    public static synchronized void e(Context context, a_2 profile) {
        e(context).profiles.put(profile.name, profile);
    }

    /** Marks that no profile is connected any more. */
    public static void g(Context context) {
        t.a(context).edit().remove("lastConnectedProfile").apply();
    }
}
