/*
 * Runs the main screen's connect, disconnect, switch and auth-failure paths with the default
 * protocol, which writes an .ovpn file. Tunnel state is read from the static VpnStatus rather than
 * from a service. connectTo waits for VpnStatus to report active with the connecting panel shown,
 * checks that the status label reads Connecting, then waits for the connected server box.
 * authFailedShows feeds an AUTH_FAILED state string into VpnStatus and checks which message the
 * popup picks, depending on how many of two devices are active.
 */
package com.valtavo.ipvpn.main;

import static com.valtavo.ipvpn.AppHost.click;
import static com.valtavo.ipvpn.AppHost.shown;
import static com.valtavo.ipvpn.main.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valtavo.ipvpn.AppHost;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.api.ApiTest;
import com.valtavo.ipvpn.model.VPNProfileModelClasss;
import com.valtavo.ipvpn.model.database.VPNProfileDatabase;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import de.blinkt.openvpn.LaunchVPN_IKEV2;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenVpnTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    LaunchVPN_IKEV2 connectTo(String server) throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        host.pickServer(main, server);
        // VpnStatus is static, so this wait reads global state rather than anything owned by the
        // activity.
        host.until(() -> VpnStatus.isVPNActive() && shown(main, R.id.ll_status_connecting));
        assertEquals("Connecting", text(main, R.id.tv_touch_status));
        host.until(() -> shown(main, R.id.ll_connected_server_box));
        return main;
    }

    @Test
    public void unpaidUserGetsNoSubscriptionAndTapToConnect() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        click(main, R.id.determinate);
        host.until(() -> "No active subscription found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main, R.id.ll_tab_to_connect));
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void paidUserConnectsWithTheWrittenProfile() throws Exception {
        ApiTest.makePaid("a@b.c", 0, 2);
        LaunchVPN_IKEV2 main = connectTo("Germany");
        assertEquals("Germany", text(main, R.id.tv_country_name));
        assertEquals("127.0.0.2", text(main, R.id.tv_country_ip));
        assertTrue(main.ripplePulseLayoutConnected.isRippleAnimationRunning());
        // fabButton.icon is compared with a drawable id, so the field holds the resource id last
        // set, here the connected icon.
        assertEquals(R.drawable.fab_vpn_green_conencted, main.fabButton.icon);

        File ovpn = new File(main.getFilesDir(), "Germany.ovpn");
        List<String> lines = Files.readAllLines(ovpn.toPath());
        // The file starts with one remote line per address, with ports 1194 to 1196, followed by
        // client; the count check below rules out any further remote lines later in the file.
        assertEquals(Arrays.asList("remote 127.0.0.2 1194", "remote 127.0.1.2 1195", "remote 127.0.2.2 1196", "client"), lines.subList(0, 4));
        assertEquals(3, lines.stream().filter(line -> line.startsWith("remote ")).count());

        // The profile row saved for the connection records the server name twice, the file path,
        // the account credentials and the flag address.
        VPNProfileModelClasss row = new VPNProfileDatabase(main).getAllVPNProfile().get(0);
        assertEquals(Arrays.asList("Germany", "Germany", ovpn.getPath(), "vpn-a@b.c", "vpn-secret", "http://localhost:8089/flags/de.png"),
                Arrays.asList(row.getFilename(), row.getProfilename(), row.getFilepath(), row.getUsername(), row.getPassword(), row.getFlag()));
    }

    @Test
    public void secondTapDisconnectsAndKeepsTheServerAsSelection() throws Exception {
        ApiTest.makePaid("a@b.c", 0, 2);
        LaunchVPN_IKEV2 main = connectTo("Germany");
        click(main, R.id.determinate);
        host.until(() -> shown(main, R.id.tv_vpn_not_connected));
        assertFalse(VpnStatus.isVPNActive());
        assertFalse(shown(main, R.id.ll_connected_server_box));
        assertEquals("Germany", text(main, R.id.tv_auto_select));
        assertTrue(shown(main, R.id.iv_close));

        // Clearing the selection with the close icon restores the Auto select label and hides the
        // icon.
        click(main, R.id.iv_close);
        assertEquals("Auto select", text(main, R.id.tv_auto_select));
        assertFalse(shown(main, R.id.iv_close));
    }

    @Test
    public void pickingAnotherServerWhileConnectedSwitchesToIt() throws Exception {
        ApiTest.makePaid("a@b.c", 0, 2);
        LaunchVPN_IKEV2 main = connectTo("Germany");
        host.pickServer(main, "Japan");
        host.until(() -> "Japan".equals(text(main, R.id.tv_country_name)) && shown(main, R.id.ll_connected_server_box));
        assertEquals("127.0.0.4", text(main, R.id.tv_country_ip));
        // Switching keeps the tunnel active; only the shown country and address change, to Japan
        // at 127.0.0.4.
        assertTrue(VpnStatus.isVPNActive());
    }

    void authFailedShows(int active, String message) throws Exception {
        ApiTest.makePaid("a@b.c", active, 2);
        LaunchVPN_IKEV2 main = connectTo("Germany");
        // The AUTH_FAILED state is pushed straight into VpnStatus at LEVEL_NOTCONNECTED, as if the
        // login had been refused.
        VpnStatus.updateStateString("AUTH_FAILED", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        host.until(() -> main.loginErrorPopup != null && main.loginErrorPopup.isShowing());
        assertEquals(message, ((TextView) main.loginErrorPopup.getContentView().findViewById(R.id.tv_need_permission)).getText().toString());
        // Pressing OK must dismiss the popup.
        main.loginErrorPopup.getContentView().findViewById(R.id.btn_ok).performClick();
        assertFalse(main.loginErrorPopup.isShowing());
    }

    @Test
    public void authFailedWithFreeConnectionsMeansWrongCredentials() throws Exception {
        // With 1 of 2 devices active, a refused login is read as wrong credentials.
        authFailedShows(1, "Authenticate failed ! Invalid Username or password");
    }

    @Test
    public void authFailedWithAllConnectionsUsedMeansMaxReached() throws Exception {
        // With 2 of 2 devices active, the same failure is read as max connections reached.
        authFailedShows(2, "Max connections reached!");
    }
}
