/*
 * Covers the main screen shared by both protocols: the toolbar menu, idle labels, the more-info
 * link, the server list with its search filter, the list fragment's handling of bad answers, and
 * auto-select ordering by latency. Each test gets a fresh AppHost and signs in. text and names are
 * static helpers that the protocol tests also import to read TextViews. The last two tests seed or
 * change the list held by the ServerRepository singleton, so auto-select works from whatever that
 * list holds when it runs.
 */
package com.valtavo.ipvpn.main;

import static com.valtavo.ipvpn.AppHost.click;
import static com.valtavo.ipvpn.AppHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vpn.core.data.helper.ProtocolStore;

import com.ipvpn.app.logic.ServerRepository;
import com.valtavo.ipvpn.AppHost;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.api.ApiTest;
import com.valtavo.ipvpn.model.ServerListModel;
import com.valtavo.ipvpn.view.fragments.AllServersFragment;

import de.blinkt.openvpn.LaunchVPN_IKEV2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    static String text(LaunchVPN_IKEV2 main, int id) {
        // The cast is unchecked, so id must name a TextView in the activity's current layout.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out as children are read, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_server_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void mainScreenOpensAfterSignInWithMenuMoreInfoAndBack() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        host.step();
        assertEquals("Settings", main.toolbar.getMenu().findItem(R.id.menu_settings).getTitle().toString());
        assertEquals("Sign Out", main.toolbar.getMenu().findItem(R.id.manu_logout).getTitle().toString());
        assertEquals("Auto select", text(main, R.id.tv_auto_select));
        assertTrue(shown(main, R.id.ll_tab_to_connect));
        assertTrue(shown(main, R.id.tv_vpn_not_connected));

        click(main, R.id.tv_more_info);
        Intent site = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // Only the scheme is checked, so the more-info address can change without breaking the
        // test.
        assertTrue(site.getDataString().startsWith("https://"));

        main.onBackPressed();
        // Back on the idle main screen finishes the activity, unlike back with the server list
        // open, which only closes the list.
        assertTrue(main.isFinishing());
    }

    @Test
    public void serverListShowsTheProtocolsServersFiltersAndCloses() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        RecyclerView list = host.openServers(main);
        assertTrue(shown(main, R.id.vpPager));
        // With the default protocol the list holds four servers and leaves out Netherlands, which
        // the IKEv2 tests connect to, so the list is filtered by protocol.
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(names(list).contains("Netherlands"));

        ((EditText) main.findViewById(R.id.et_seach_view)).setText("jap");
        host.step();
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) main.findViewById(R.id.et_seach_view)).setText("nowhere");
        host.step();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(shown(main, R.id.tv_no_server_found));

        main.onBackPressed();
        assertFalse(shown(main, R.id.vpPager));
        assertFalse(main.isFinishing());
    }

    @Test
    public void anAnswerThatFailsOrNoAnswerShowsNoServerFoundAndEndsTheSpinner() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        host.openServers(main);
        AllServersFragment fragment = (AllServersFragment) main.getSupportFragmentManager().getFragments().get(0);
        // showProgress is called before each answer so that each case shows the dialog being
        // dismissed, not merely never shown.
        fragment.showProgress(); // as when the list is opened and the request is under way
        // A well-formed success answer whose sc does not match is treated as no servers: a toast
        // and a closed spinner.
        fragment.onServerListResponse("{\"result\":\"success\",\"sc\":\"forged\",\"data\":{\"Servers\":[]}}");
        assertEquals("No server found", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.progressDialog.isShowing());
        fragment.showProgress();
        // Unparseable text and a network failure must both close the spinner as well.
        fragment.onServerListResponse("not json");
        assertFalse(fragment.progressDialog.isShowing());
        fragment.showProgress();
        fragment.onFailed("Connection refused");
        assertFalse(fragment.progressDialog.isShowing());
    }

    @Test
    public void pickingAServerSelectsItAndStartsTheConnectChain() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        host.pickServer(main, "Japan");
        assertFalse(shown(main, R.id.vpPager));
        host.until(() -> "No active subscription found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main, R.id.ll_tab_to_connect));
    }

    @Test
    public void connectWithoutAChoiceTakesTheFastestServerTheListSaved() throws Exception {
        ApiTest.makePaid("a@b.c", 0, 2);
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        host.openServers(main);
        main.onBackPressed();
        // Latencies are set after the list was opened once, so the repository holds the fetched
        // servers; United States gets 1 and every other server 50, making it the fastest.
        for (ServerListModel server : ServerRepository.getInstance().getServerList()) {
            server.setLatency(server.getServerName().equals("United States") ? 1f : 50f);
        }
        click(main, R.id.determinate);
        // The .ovpn file named after the server is the evidence that auto-select chose United
        // States.
        host.until(() -> new File(main.getFilesDir(), "United States.ovpn").exists());
    }

    static ServerListModel server(String name, String type, float latency) {
        ServerListModel server = new ServerListModel();
        server.setServerName(name);
        server.setType(type);
        server.setLatency(latency);
        return server;
    }

    @Test
    public void autoSelectKeepsTheProtocolsServersInLatencyOrder() throws Exception {
        // Five servers of three types: under the default protocol, openvpn and openvpn-ikev2 are
        // kept and ikev2 is dropped, and latency order gives D 5, C 10, A 30.
        ServerRepository.getInstance().saveServers(new ArrayList<>(Arrays.asList(server("A", "openvpn", 30), server("B", "ikev2", 20),
                server("C", "openvpn-ikev2", 10), server("D", "openvpn", 5), server("E", "ikev2", 40))));
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        List<String> order = new ArrayList<>();
        main.loadServerList();
        for (ServerListModel server : main.filteredServers) order.add(server.getServerName());
        assertEquals(Arrays.asList("D", "C", "A"), order);
        // The first server in latency order becomes the selected name.
        assertEquals("D", main.serverName);

        // After switching to IKEv2 the filter keeps ikev2 and openvpn-ikev2, giving C 10, B 20, E
        // 40, so mixed-type servers appear under both protocols.
        new ProtocolStore(main).setSelectedProtocol(main, "vpnprotocolikeyv2");
        order.clear();
        main.loadServerList();
        for (ServerListModel server : main.filteredServers) order.add(server.getServerName());
        assertEquals(Arrays.asList("C", "B", "E"), order);
    }
}
