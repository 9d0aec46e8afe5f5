/*
 * Calls the app's presenters and API client directly against AppHost's API server, with Recorder
 * in place of the screens, and checks the parsed answers. Each request completes later, so answer
 * polls through AppHost.until until some callback fills the recorder. A test that makes a second
 * request clears answer first. makePaid writes users into the server's shared services map, which
 * each new AppHost empties.
 */
package com.valtavo.ipvpn.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ipvpn.common.presenter.UserDataManager;
import app.ipvpn.common.ui.listener.SettingsListener;
import app.vpn.core.data.helper.AppConstants;

import com.ipvpn.app.logic.utils.Utils;
import com.ipvpn.app.network.VpnApiClient;
import com.ipvpn.app.view.interfaces.VpnConnectionView;
import com.valtavo.ipvpn.AppHost;
import com.valtavo.ipvpn.interfaces.views.ServiceDetailsView;
import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;
import com.valtavo.ipvpn.model.callbacks.GetValidateWhmcsUserCallback;
import com.valtavo.ipvpn.presenter.UserPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    /** Stands for the screens: keeps the last answer a presenter delivered. */
    public static class Recorder implements ServiceDetailsView, SettingsListener, VpnConnectionView {
        /**
         * Each callback overwrites it; strings start with "failed: " or "error: " so a test can
         * tell which path ran.
         */
        public Object answer;

        public void atStart() {}
        public void onFailed(String message) { answer = "failed: " + message; }
        public void onError(String message) { answer = "error: " + message; }
        public void onValidateUserResponse(GetValidateWhmcsUserCallback callback) { answer = callback; }
        public void onServiceDetailsResponse(GetServiceDetailsCallback callback) { answer = callback; }
        public void onErrorReceived(String message) { answer = "error: " + message; }
        public void onWarningReceived(String message) {}
        public void onMessageReceived(String message) {}
        public void onServiceDetailsResult(GetServiceDetailsCallback callback) { answer = callback; }
        public void onMaxConnectionResult(GetMaxConnectionCallback callback) { answer = callback; }
        public void onAuthFailed(String reason) {}
        public void showConnectError(String message) { answer = "error: " + message; }
    }

    AppHost host;
    final Recorder view = new Recorder();
    /**
     * The sc value the tests expect answers to carry, built with the app's own Utils.hash and
     * AppConstants.key.
     */
    final String sc = Utils.hash("YOUR_SECRET_SALT" + AppConstants.key);

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @SuppressWarnings("unchecked")
    <T> T answer() throws InterruptedException {
        host.until(() -> view.answer != null);
        return (T) view.answer;
    }

    public static void makePaid(String email, int active, int max) {
        // Registers the email as a paid user; active and max come back as strings, so 2 and 5 read
        // "2" and "5".
        ApiServer.Service service = new ApiServer.Service();
        service.username = "vpn-" + email;
        service.password = "vpn-secret";
        service.nextduedate = "2027-03-09";
        service.name = "Premium VPN";
        service.active = active;
        service.max = max;
        AppHost.api.services.put(email, service);
    }

    @Test
    public void serviceDetailsAreUnpaidUntilTheTestMakesTheUserPaid() throws Exception {
        new UserDataManager(view, host.app).requestUser("a@b.c");
        GetServiceDetailsCallback unpaid = answer();
        // Before makePaid the server has no service for the email, so the result is "error" and
        // data is null.
        assertEquals("error", unpaid.getResult());
        assertNull(unpaid.getData());

        makePaid("a@b.c", 1, 3);
        // Without clearing it, answer would return the earlier callback at once.
        view.answer = null;
        new VpnApiClient(view, host.app).requestServiceDetails("a@b.c");
        GetServiceDetailsCallback paid = answer();
        assertEquals("success", paid.getResult());
        assertEquals(sc, paid.getSc());
        assertEquals("vpn-a@b.c", paid.getData().getUsername());
        assertEquals("2027-03-09", paid.getData().getNextduedate());
    }

    @Test
    public void maxConnectionsAreAnsweredForAPaidUser() throws Exception {
        makePaid("a@b.c", 2, 5);
        new VpnApiClient(view, host.app).checkMaxConnections("a@b.c");
        GetMaxConnectionCallback counts = answer();
        assertEquals(sc, counts.getSc());
        assertEquals("2", counts.getData().getActive());
        assertEquals("5", counts.getData().getMax());

        view.answer = null;
        new UserDataManager(view, host.app).saveUser("nobody@b.c");
        // An email with no service gets a callback whose data is null.
        assertNull(((GetMaxConnectionCallback) answer()).getData());
    }

    @Test
    public void anUnreachableApiIsReportedAsAFailure() throws Exception {
        // With the server stopped, the request cannot connect and must end in onFailed.
        AppHost.api.stop();
        try {
            new UserPresenter(view, host.app).login("a@b.c", "pw");
            assertTrue(((String) answer()).startsWith("failed: "));
        } finally {
            // Restores a running server for later tests: nulling the static makes the new AppHost
            // start one on the same port.
            AppHost.api = null;
            new AppHost();
        }
    }
}
