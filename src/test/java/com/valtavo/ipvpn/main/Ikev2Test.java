/*
 * Drives the main screen through the IKEv2 path under Robolectric. Each test builds a fresh
 * AppHost, stores the IKEv2 protocol key and signs in. It then reads state from the screen's views
 * and from the VpnStateService instance the host hands out. connectTo is the shared setup for paid
 * cases: it waits until the engine reports CONNECTING while the connecting panel shows, then until
 * the connected server box appears, so callers start from a live tunnel. ApiTest.makePaid sets
 * paid status and device counts, which the max-connections case varies.
 */
package com.valtavo.ipvpn.main;

import static com.valtavo.ipvpn.AppHost.click;
import static com.valtavo.ipvpn.AppHost.shown;
import static com.valtavo.ipvpn.main.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.vpn.core.data.helper.ProtocolStore;

import com.valtavo.ipvpn.AppHost;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.api.ApiTest;
import com.valtavo.ipvpn.model.AppsListModel;
import com.valtavo.ipvpn.model.database.VPNProfileDatabase;

import de.blinkt.openvpn.LaunchVPN_IKEV2;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

@RunWith(RobolectricTestRunner.class)
public class Ikev2Test {
    AppHost host;
    VpnStateService engine;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The engine is fetched once so that every test and connectTo compare against the same
        // service whose state the screen reflects.
        engine = host.service(VpnStateService.class);
        // The protocol is stored before signIn builds the screen, so the screen starts on IKEv2
        // rather than the stored default.
        new ProtocolStore(host.app).setSelectedProtocol(host.app, "vpnprotocolikeyv2");
    }

    LaunchVPN_IKEV2 connectTo(String server) throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        host.pickServer(main, server);
        // Both conditions must hold together, so the wait ends only when the engine and the UI
        // agree on the connecting phase.
        host.until(() -> engine.getState() == VpnStateService.State.CONNECTING && shown(main, R.id.ll_status_connecting));
        host.until(() -> shown(main, R.id.ll_connected_server_box));
        return main;
    }

    @Test
    public void unpaidUserGetsNoSubscriptionAndTapToConnect() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        click(main, R.id.determinate);
        // Without a paid account the connect button only produces a toast, and the engine is
        // expected to stay DISABLED.
        host.until(() -> "No active subscription found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main, R.id.ll_tab_to_connect));
        assertEquals(VpnStateService.State.DISABLED, engine.getState());
    }

    @Test
    public void paidUserConnectsWithAStoredProfileThatExcludesTheDisallowedApps() throws Exception {
        // makePaid with 0 and 2 gives an account with no active devices out of two, so the connect
        // is not refused for max connections.
        ApiTest.makePaid("a@b.c", 0, 2);
        AppsListModel app = new AppsListModel();
        app.setPkgName("com.example.bank");
        new VPNProfileDatabase(host.app).addDisallowedApps(app);
        LaunchVPN_IKEV2 main = connectTo("Netherlands");
        assertEquals(VpnStateService.State.CONNECTED, engine.getState());
        assertEquals("Netherlands", text(main, R.id.tv_country_name));
        assertEquals("127.0.0.3", text(main, R.id.tv_country_ip));

        // The stored profile is looked up by gateway, user and password; the gateway is the server
        // address plus port 500, and a mismatch in any part makes this lookup miss.
        VpnProfile stored = new VpnProfileDataSource(host.app).open().getProfileID("127.0.0.3:500", "vpn-a@b.c", "vpn-secret");
        assertEquals(engine.getProfile().getUUID(), stored.getUUID());
        assertEquals("127.0.0.3:500", stored.getGateway());
        // Selected apps hold the disallowed bank package together with the app's own package,
        // compared as a sorted set so insertion order does not matter.
        assertEquals(new TreeSet<>(Arrays.asList("com.example.bank", "com.valtavo.ipvpn")), stored.getSelectedApps());
        assertTrue(stored.getCertificateAlias().startsWith("local:"));
    }

    @Test
    public void secondTapDisconnectsAndKeepsTheServerAsSelection() throws Exception {
        ApiTest.makePaid("a@b.c", 0, 2);
        LaunchVPN_IKEV2 main = connectTo("Japan");
        click(main, R.id.determinate);
        // Disconnect counts as done only once the engine is DISABLED and the not-connected label
        // shows; the picked server then stays in the auto-select label with its close icon.
        host.until(() -> engine.getState() == VpnStateService.State.DISABLED && shown(main, R.id.tv_vpn_not_connected));
        assertEquals("Japan", text(main, R.id.tv_auto_select));
        assertTrue(shown(main, R.id.iv_close));
        assertFalse(shown(main, R.id.ll_connected_server_box));
    }

    @Test
    public void pickingAnotherServerWhileConnectedSwitchesToIt() throws Exception {
        ApiTest.makePaid("a@b.c", 0, 2);
        LaunchVPN_IKEV2 main = connectTo("Japan");
        host.pickServer(main, "United States");
        host.until(() -> "United States".equals(text(main, R.id.tv_country_name)) && engine.getState() == VpnStateService.State.CONNECTED);
        // The gateway check confirms the engine's profile now points at the newly picked server
        // rather than the old one.
        assertEquals("127.0.0.5:500", engine.getProfile().getGateway());
    }

    @Test
    public void anErrorStateShowsItsTextAndAuthFailedAsksMaxConnections() throws Exception {
        // With 2 of 2 devices active, an AUTH_FAILED error is expected to be read as max
        // connections reached rather than bad credentials.
        ApiTest.makePaid("a@b.c", 2, 2);
        LaunchVPN_IKEV2 main = connectTo("Japan");
        // setError pushes the error state straight into the engine without a real handshake; the
        // status label updates at once, while the popup appears later.
        engine.setError(VpnStateService.ErrorState.AUTH_FAILED);
        assertEquals("User authentication failed", text(main, R.id.tv_touch_status));
        host.until(() -> main.loginErrorPopup != null && main.loginErrorPopup.isShowing());
        assertEquals("Max connections reached!",
                ((TextView) main.loginErrorPopup.getContentView().findViewById(R.id.tv_need_permission)).getText().toString());
    }
}
