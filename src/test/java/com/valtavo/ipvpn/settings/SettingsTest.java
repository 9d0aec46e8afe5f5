/*
 * Covers the settings screen and the screens it opens: account labels and service details, the
 * protocol picker, the network protection overlay, and the terms and privacy pages. openSettings
 * signs in, chooses the settings menu item and returns the SettingsActivity that was started. Paid
 * tests set device counts with ApiTest.makePaid, while others feed service-details answers
 * straight into onServiceDetailsResult, where only an answer whose sc matches the hash built from
 * the salt and AppConstants.key changes the labels. The overlay tests show back controls closing
 * an open overlay before they finish the activity.
 */
package com.valtavo.ipvpn.settings;

import static com.valtavo.ipvpn.AppHost.click;
import static com.valtavo.ipvpn.AppHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import app.vpn.core.data.helper.AppConstants;
import app.vpn.core.data.helper.ProtocolStore;

import com.google.gson.Gson;
import com.ipvpn.app.logic.utils.Utils;
import com.valtavo.ipvpn.AppHost;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.api.ApiTest;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;
import com.valtavo.ipvpn.view.activities.SettingsActivity;
import com.valtavo.ipvpn.view.activities.VPNProtocolsActivity;

import de.blinkt.openvpn.LaunchVPN_IKEV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.VpnStateService;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    static String text(Activity activity, int id) {
        // The cast is unchecked, so id must name a TextView in the given activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    SettingsActivity openSettings() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        return host.next(SettingsActivity.class);
    }

    @Test
    public void paidUserSeesProductExpiryAndDevices() throws Exception {
        ApiTest.makePaid("a@b.c", 1, 3);
        SettingsActivity settings = openSettings();
        assertEquals("a@b.c", text(settings, R.id.tv_email_id));
        assertEquals("1.0", text(settings, R.id.tv_version));
        assertEquals("Automatic", text(settings, R.id.tv_active_protocol));
        // With 1 of 3 devices active the count reads 1/3; the wait covers the answer arriving
        // after the screen opens, and the spinner must be closed by then.
        host.until(() -> "1/3".equals(text(settings, R.id.tv_active_device_count)));
        assertEquals("Premium VPN", text(settings, R.id.tv_product_name));
        // Expiry is shown as a two-digit day, a short month name and the year.
        assertEquals("09 Mar 2027", text(settings, R.id.tv_expires_on));
        assertFalse(settings.progressDialog.isShowing());
    }

    @Test
    public void unpaidUserChangesNoLabel() throws Exception {
        SettingsActivity settings = openSettings();
        // An unpaid account gives no condition to wait for, so a short sleep and a step let
        // pending work finish before the labels are checked to still read N/A.
        Thread.sleep(300);
        host.step();
        assertEquals("N/A", text(settings, R.id.tv_product_name));
        assertEquals("N/A", text(settings, R.id.tv_expires_on));
        assertEquals("N/A", text(settings, R.id.tv_active_device_count));
    }

    static GetServiceDetailsCallback details(String sc, String date) {
        String json = "{\"result\":\"success\",\"sc\":\"" + sc + "\",\"data\":{\"username\":\"u\",\"password\":\"p\",\"nextduedate\":\""
                + date + "\",\"name\":\"Basic\"}}";
        return new Gson().fromJson(json, GetServiceDetailsCallback.class);
    }

    @Test
    public void expiryIsFormattedOrNotAvailableAndAWrongScIsIgnored() throws Exception {
        SettingsActivity settings = openSettings();
        // The expected sc is the hash of the salt text followed by AppConstants.key; an answer
        // with any other sc leaves the labels as they were.
        String sc = Utils.hash("YOUR_SECRET_SALT" + AppConstants.key);
        settings.onServiceDetailsResult(details("forged", "2027-12-01"));
        assertEquals("N/A", text(settings, R.id.tv_product_name));
        settings.onServiceDetailsResult(details(sc, "2027-12-01"));
        assertEquals("01 Dec 2027", text(settings, R.id.tv_expires_on));
        assertEquals("Basic", text(settings, R.id.tv_product_name));
        // A zero date is shown as N/A.
        settings.onServiceDetailsResult(details(sc, "0000-00-00"));
        assertEquals("N/A", text(settings, R.id.tv_expires_on));
        // formatDate returns an empty string for a day/month/year string such as 31/12/2027.
        assertEquals("", SettingsActivity.formatDate("31/12/2027"));
    }

    @Test
    public void protocolChoiceIsStoredAndShownBackInSettings() throws Exception {
        SettingsActivity settings = openSettings();
        click(settings, R.id.ll_vpn_protocols);
        VPNProtocolsActivity protocols = host.next(VPNProtocolsActivity.class);
        assertTrue(text(protocols, R.id.tv_ikev2_details).startsWith("IKEv2 : "));
        assertTrue(shown(protocols, R.id.iv_automatic));
        click(protocols, R.id.rl_ikev2);
        // With no tunnel up, the switch happens at once without a confirmation dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(shown(protocols, R.id.iv_ikev2));
        assertFalse(shown(protocols, R.id.iv_automatic));
        assertEquals("vpnprotocolikeyv2", new ProtocolStore(protocols).getSelectedProtocol(protocols));
        click(protocols, R.id.rl_backpess);
        assertTrue(protocols.isFinishing());
        // Pausing and resuming the settings screen makes it read the stored protocol again, so the
        // label changes from Automatic to IKEv2.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(settings);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(settings);
        assertEquals("IKEv2", text(settings, R.id.tv_active_protocol));
    }

    @Test
    public void withATunnelUpTheSwitchIsConfirmedFirst() throws Exception {
        SettingsActivity settings = openSettings();
        click(settings, R.id.ll_vpn_protocols);
        VPNProtocolsActivity protocols = host.next(VPNProtocolsActivity.class);
        VpnStateService engine = host.service(VpnStateService.class);
        // Connecting the engine with an empty profile and setting a server name gives a live
        // tunnel for the protocol switch to interrupt.
        engine.connect(new VpnProfile());
        AppConstants.strServerName = "Japan";
        click(protocols, R.id.rl_open_vpn);
        // The switch is held behind a confirmation dialog, and until it is accepted the automatic
        // choice stays marked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Disconnect from Automatic Protocol", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertTrue(shown(protocols, R.id.iv_automatic));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting disconnects, marks OpenVPN and clears the stored server name.
        host.until(() -> engine.getState() == VpnStateService.State.DISABLED);
        assertTrue(shown(protocols, R.id.iv_open_vpn));
        assertEquals("", AppConstants.strServerName);
    }

    @Test
    public void networkProtectionOpensTheSystemsVpnSettings() throws Exception {
        ComponentName vpnSettings = new ComponentName("com.android.settings", "com.android.settings.VpnSettings");
        // An activity is registered for the system VPN settings action so that the click has a
        // target to start.
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(vpnSettings);
        IntentFilter filter = new IntentFilter("android.net.vpn.SETTINGS");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(vpnSettings, filter);
        SettingsActivity settings = openSettings();
        click(settings, R.id.ll_network_protection);
        assertTrue(shown(settings, R.id.frame_layout));
        assertEquals("Network Protection", text(settings, R.id.toolbar_logout));
        click(settings, R.id.tv_bpn_settings);
        assertEquals("android.net.vpn.SETTINGS", shadowOf(host.app).getNextStartedActivity().getAction());
    }

    @Test
    public void termsAndPrivacyShowTheirTextAndBackClosesTheOverlayFirst() throws Exception {
        SettingsActivity settings = openSettings();
        click(settings, R.id.ll_terms_and_condition);
        assertTrue(text(settings, R.id.tv_page_text).startsWith("By using this app"));
        click(settings, R.id.iv_back);
        assertFalse(shown(settings, R.id.frame_layout));
        assertEquals("Settings", text(settings, R.id.toolbar_logout));
        assertFalse(settings.isFinishing());

        click(settings, R.id.ll_privacy_policy);
        assertTrue(text(settings, R.id.tv_page_text).startsWith("The app keeps"));
        // The settings menu item closes an open overlay first; a second press with nothing open
        // does not finish the screen, and only the toolbar back control does.
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        host.step();
        assertFalse(shown(settings, R.id.frame_layout));
        settings.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        assertFalse(settings.isFinishing());
        click(settings, R.id.rl_backpess);
        assertTrue(settings.isFinishing());
    }
}
