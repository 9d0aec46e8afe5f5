/*
 * Drives login, sign-up and logout through real activities on a fresh AppHost per test. It checks
 * toasts, started intents and the two preference files loginPrefs and sharedprefremberme. The
 * logout tests sign in, reach the logout dialog from the main screen, from Settings or from the
 * protocols screen, and answer it through signOut.
 */
package com.valtavo.ipvpn.login;

import static com.valtavo.ipvpn.AppHost.click;
import static com.valtavo.ipvpn.AppHost.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.valtavo.ipvpn.AppHost;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.api.ApiTest;
import com.valtavo.ipvpn.model.callbacks.GetValidateWhmcsUserCallback;
import com.valtavo.ipvpn.presenter.UserPresenter;
import com.valtavo.ipvpn.view.activities.LoginActivity;
import com.valtavo.ipvpn.view.activities.SettingsActivity;
import com.valtavo.ipvpn.view.activities.VPNProtocolsActivity;

import de.blinkt.openvpn.LaunchVPN_IKEV2;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInOutTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    /**
     * MODE_PRIVATE opens the same files the app writes, looked up by name.
     */
    SharedPreferences prefs(String name) {
        return host.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void anEmptyFieldShowsAMessageAndSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText("a@b.c");
        // Only the email was filled, so the empty password alone must stop the request.
        click(login, R.id.btn_sign_in);
        assertEquals("Please enter your email and password", ShadowToast.getTextOfLatestToast());
        // A null progressDialog and no started activity show that no request went out.
        assertNull(login.progressDialog);
        assertNull(shadowOf(host.app).getNextStartedActivity());
    }

    @Test
    public void signInKeepsTheUserAndOpensTheMainScreen() throws Exception {
        host.signIn("a@b.c");
        // Both files must hold the same email and the password "pw" that signIn types.
        for (String name : new String[]{"loginPrefs", "sharedprefremberme"}) {
            assertEquals("a@b.c", prefs(name).getString("username", ""));
            assertEquals("pw", prefs(name).getString("password", ""));
        }
    }

    @Test
    public void aRefusalShowsTheAnswersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ApiTest.Recorder recorder = new ApiTest.Recorder();
        // The presenter is called directly so an empty password reaches the server, which the
        // screen's own check would block; the answer is then handed to the activity.
        new UserPresenter(recorder, host.app).login("a@b.c", "");
        host.until(() -> recorder.answer != null);
        login.onValidateUserResponse((GetValidateWhmcsUserCallback) recorder.answer);
        assertEquals("Email or Password Invalid", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void startingAgainWhileSignedInGoesToTheMainScreen() {
        // commit writes at once, so the activity sees the user in onCreate; a username alone is
        // enough.
        prefs("loginPrefs").edit().putString("username", "a@b.c").commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A stored username makes the login screen forward to the main screen and finish itself.
        assertTrue(login.isFinishing());
        assertEquals(LaunchVPN_IKEV2.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpShowsItsProgressAndOpensTheSignUpPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click must both show the progress bar and start an ACTION_VIEW intent on the
        // sign_up_url resource.
        click(login, R.id.button);
        assertTrue(shown(login, R.id.progress_bar));
        Intent page = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(host.app.getString(R.string.sign_up_url), page.getDataString());
    }

    /** Answers the sign-out dialog; after "Yes", the login screen must be next and loginPrefs empty. */
    void signOut(Activity screen, boolean yes) throws Exception {
        // Stepping first runs any work still queued before the dialog is looked up.
        host.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button ids come from the MaterialDialog library's resources, not the app's.
        dialog.findViewById(yes ? dev.shreyaspatil.MaterialDialog.R.id.button_positive : dev.shreyaspatil.MaterialDialog.R.id.button_negative).performClick();
        host.step();
        assertFalse(dialog.isShowing());
        if (yes) {
            assertTrue(screen.isFinishing());
            assertTrue(prefs("loginPrefs").getAll().isEmpty());
            assertEquals(LoginActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        } else {
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void signOutFromTheMainScreen() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.manu_logout));
        // Answering No first checks that declining leaves the main screen running.
        signOut(main, false);
        // Marking the VPN connected before Yes lets the final wait check that signing out ends the
        // connection; until fails if it stays active for 10 s.
        VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.manu_logout));
        signOut(main, true);
        host.until(() -> !VpnStatus.isVPNActive());
    }

    @Test
    public void signOutFromSettingsAlsoForgetsTheUser() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        SettingsActivity settings = host.next(SettingsActivity.class);
        click(settings, R.id.rl_logout);
        signOut(settings, true);
        // Beyond the helper's checks, signing out from Settings must also empty the remember-me
        // file.
        assertTrue(prefs("sharedprefremberme").getAll().isEmpty());
    }

    @Test
    public void signOutFromVpnProtocols() throws Exception {
        LaunchVPN_IKEV2 main = host.signIn("a@b.c");
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        click(host.next(SettingsActivity.class), R.id.ll_vpn_protocols);
        // Reached through Settings, the protocols screen offers the same logout menu item.
        VPNProtocolsActivity protocols = host.next(VPNProtocolsActivity.class);
        protocols.onOptionsItemSelected(new RoboMenuItem(R.id.manu_logout));
        signOut(protocols, true);
    }
}
