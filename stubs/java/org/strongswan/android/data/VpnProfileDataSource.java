/*
 * Stand-in for strongSwan's profile store: the IKEv2 profiles in an SQLite table.
 */
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.TreeSet;
import java.util.UUID;

public class VpnProfileDataSource {
    public static final String TABLE = "vpnprofile";
    public final SQLiteOpenHelper helper;
    public SQLiteDatabase database;

    public VpnProfileDataSource(Context context) {
        helper = new SQLiteOpenHelper(context, "strongswan.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_uuid TEXT PRIMARY KEY, name TEXT, gateway TEXT,"
                        + " vpn_type TEXT, username TEXT, password TEXT, certificate TEXT,"
                        + " selected_apps TEXT, selected_apps_list TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public VpnProfileDataSource open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    /** Whether a profile of that name has these credentials. */
    public boolean checkProfile(String name, String username, String password) {
        try (Cursor cursor = database.query(TABLE, null, "name = ? AND username = ? AND password = ?",
                new String[]{name, username, password}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public VpnProfile insertProfile(VpnProfile profile) {
        // The insert's result is never checked, so the profile comes back even when no row was
        // written. strongSwan returns null when the insert fails.
        database.insert(TABLE, null, values(profile));
        return profile;
    }

    public boolean updateVpnProfile(VpnProfile profile) {
        return database.update(TABLE, values(profile), "_uuid = ?", new String[]{profile.getUUID().toString()}) > 0;
    }

    /** The profile for that gateway and credentials, or null. */
    public VpnProfile getProfileID(String gateway, String username, String password) {
        return first("gateway = ? AND username = ? AND password = ?", gateway, username, password);
    }

    public VpnProfile getVpnProfile(UUID uuid) {
        return first("_uuid = ?", uuid.toString());
    }

    public VpnProfile first(String where, String... args) {
        try (Cursor cursor = database.query(TABLE, null, where, args, null, null, null)) {
            if (!cursor.moveToFirst()) return null;
            VpnProfile profile = new VpnProfile();
            profile.setUUID(UUID.fromString(cursor.getString(0)));
            profile.setName(cursor.getString(1));
            profile.setGateway(cursor.getString(2));
            profile.setVpnType(VpnType.valueOf(cursor.getString(3)));
            profile.setUsername(cursor.getString(4));
            profile.setPassword(cursor.getString(5));
            profile.setCertificateAlias(cursor.getString(6));
            if (cursor.getString(7) != null) {
                profile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.valueOf(cursor.getString(7)));
            }
            String apps = cursor.getString(8);
            profile.setSelectedApps(new TreeSet<>(apps.isEmpty() ? Arrays.<String>asList() : Arrays.asList(apps.split(" "))));
            return profile;
        }
    }

    public static ContentValues values(VpnProfile profile) {
        ContentValues values = new ContentValues();
        values.put("_uuid", profile.getUUID().toString());
        values.put("name", profile.getName());
        values.put("gateway", profile.getGateway());
        values.put("vpn_type", profile.getVpnType().name());
        values.put("username", profile.getUsername());
        values.put("password", profile.getPassword());
        values.put("certificate", profile.getCertificateAlias());
        values.put("selected_apps", profile.getSelectedAppsHandling() == null ? null : profile.getSelectedAppsHandling().name());
        values.put("selected_apps_list", TextUtils.join(" ", profile.getSelectedApps()));
        return values;
    }
}
