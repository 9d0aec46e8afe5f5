/*
 * Exercises the storage and parsing layer without any screen. VPNProfileDatabase is built on the
 * Robolectric application and holds profile rows and the disallowed-apps table. Gson reads a
 * service-details answer into GetServiceDetailsCallback. The counts asserted are absolute, so each
 * test relies on the table starting empty.
 */
package com.valtavo.ipvpn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;
import com.valtavo.ipvpn.model.database.VPNProfileDatabase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * The handle is a field, so each test instance opens its own over that test's application.
     */
    final VPNProfileDatabase db = new VPNProfileDatabase(RuntimeEnvironment.getApplication());

    static AppsListModel app(String pkg) {
        AppsListModel model = new AppsListModel();
        model.setPkgName(pkg);
        return model;
    }

    @Test
    public void profileIsStoredFoundReadBackAndDeleted() {
        VPNProfileModelClasss profile = new VPNProfileModelClasss();
        profile.setFilename("Germany");
        profile.setProfilename("Germany profile");
        profile.setFilepath("/files/Germany.ovpn");
        profile.setUsername("vpnuser");
        profile.setPassword("secret");
        profile.setFlag("http://localhost/flags/de.png");
        // addVpnProfile returns the new row's id, which the later reads and the delete use.
        int id = db.addVpnProfile(profile);

        // checkProfile matches on name, user and password together, so changing only the password
        // gives false.
        assertTrue(db.checkProfile("Germany", "vpnuser", "secret"));
        assertFalse(db.checkProfile("Germany", "vpnuser", "other"));
        // getProfileID returns the id as a string; after the delete it returns an empty string
        // rather than null.
        assertEquals(String.valueOf(id), db.getProfileID(profile));
        assertEquals(1, db.getVpnProfileCount(null));
        VPNProfileModelClasss read = db.getAllVPNProfile().get(0);
        assertEquals(Arrays.asList(id, "Germany", "Germany profile", "/files/Germany.ovpn", "vpnuser", "secret", "http://localhost/flags/de.png"),
                Arrays.asList(read.getId(), read.getFilename(), read.getProfilename(), read.getFilepath(), read.getUsername(), read.getPassword(), read.getFlag()));

        db.deleteVpnProfile(id);
        assertEquals(0, db.getVpnProfileCount(null));
        assertEquals("", db.getProfileID(profile));
    }

    @Test
    public void disallowedAppsAreAddedCheckedRemovedAndEmptied() {
        db.addDisallowedApps(app("com.one"));
        // The list overload adds several rows in one call, so together with the single add the
        // table holds four packages.
        db.addDisallowedApps(new ArrayList<>(Arrays.asList(app("com.two"), app("com.three"), app("com.four"))));
        assertTrue(db.checkPkgExists("com.one"));
        assertTrue(db.checkPkgExists("com.three"));
        assertFalse(db.checkPkgExists("com.five"));
        assertEquals(4, db.getDisallowedApps().size());

        // Removal works by a single model or by a list of package names; after removing one and
        // then two, only com.four remains.
        db.removeFromDisallowedList(app("com.one"));
        db.removeDisallowedApps(new ArrayList<>(Arrays.asList("com.two", "com.three")));
        assertFalse(db.checkPkgExists("com.one"));
        assertFalse(db.checkPkgExists("com.two"));
        assertEquals("com.four", db.getDisallowedApps().get(0).getPkgName());

        db.emptyAppListTable();
        // emptyAppListTable leaves no rows behind.
        assertTrue(db.getDisallowedApps().isEmpty());
    }

    @Test
    public void serviceDetailsAnswerIsReadWithItsData() {
        String json = "{\"result\":\"success\",\"message\":\"ok\",\"sc\":\"abc\",\"data\":{\"username\":\"u1\","
                + "\"password\":\"p1\",\"nextduedate\":\"2027-01-31\",\"name\":\"Premium\"}}";
        GetServiceDetailsCallback answer = new Gson().fromJson(json, GetServiceDetailsCallback.class);
        assertEquals(Arrays.asList("success", "ok", "abc", "u1", "p1", "2027-01-31", "Premium"),
                Arrays.asList(answer.getResult(), answer.getMessage(), answer.getSc(), answer.getData().getUsername(),
                        answer.getData().getPassword(), answer.getData().getNextduedate(), answer.getData().getName()));
        // An error answer without data parses with getData null, so callers must check it before
        // reading any field.
        assertNull(new Gson().fromJson("{\"result\":\"error\"}", GetServiceDetailsCallback.class).getData());
    }
}
