/*
 * Gives each test a simulated device. The constructor resets the static app and VPN state, starts
 * the API server only while api is null, and creates each service named in the manifest,
 * registering it as the binder for its component and for every action it declares. Tests then
 * advance the app with step, which plays the system's part for queued service starts and the
 * engine activity, or with until, which repeats step against a deadline. signIn, openServers and
 * pickServer chain clicks and waits into the usual path from login to picking a server.
 */
package com.valtavo.ipvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.ipvpn.app.logic.ServerRepository;
import com.ipvpn.app.logic.utils.SessionData;
import com.valtavo.ipvpn.view.activities.LoginActivity;

import de.blinkt.openvpn.LaunchVPN_IKEV2;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.ui.VpnProfileControlActivity;

import stubs.api.ApiServer;

/**
 * The host's part, done as Android would: the manifest's services created and bound to whoever
 * binds them, started services handed their intents, the IKEv2 engine's activity launched, the
 * main looper run; and the API stand-in on the port of the app's setting.
 */
public class AppHost {
    /**
     * Static, so one server outlives each AppHost and serves every test; setting it to null makes
     * the next AppHost start a new one.
     */
    public static ApiServer api;
    public final Application app = RuntimeEnvironment.getApplication();
    public final Map<ComponentName, Service> services = new HashMap<>();

    public AppHost() throws Exception {
        if (api == null) {
            // The port is the run of digits after the last colon that is followed by digits and a
            // slash in the configured base URL; without such a part the text stays whole and
            // parseInt throws.
            int port = Integer.parseInt(app.getString(R.string.api_base_url).replaceAll(".*:(\\d+)/.*", "$1"));
            api = new ApiServer(port, new File("stubs/api")).start();
        }
        // Paid users left by an earlier test are dropped, so each test starts with no one paid.
        api.services.clear();
        ShadowVpnService.setPrepareResult(null); // the user has allowed this app's VPN
        // These statics outlive a single test in the same process, so they are reset to a
        // not-connected state with no profile, no repository and no chosen server before anything
        // runs.
        VpnStatus.stateListeners.clear();
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        ProfileManager.instance = null;
        ServerRepository.instance = null;
        SessionData.serverName = SessionData.serverIp = SessionData.flagUrl = SessionData.openVpnPort = SessionData.ikev2Port = "";
        String manifest = new String(java.nio.file.Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()));
        // Matches each service element, whether self-closing or running to its first closing tag;
        // DOTALL lets the body span lines, and android:name must be the first attribute.
        Matcher service = Pattern.compile("<service\\s+android:name=\"([^\"]+)\"[^>]*?(/>|>.*?</service>)", Pattern.DOTALL).matcher(manifest);
        while (service.find()) {
            Class<? extends Service> type = Class.forName(service.group(1)).asSubclass(Service.class);
            // create runs onCreate once, and this same instance then answers every bind and start
            // for its component.
            Service instance = Robolectric.buildService(type).create().get();
            ComponentName name = new ComponentName(app, type);
            services.put(name, instance);
            // Searched only inside this element's text, so actions of other services are not mixed
            // in.
            Matcher action = Pattern.compile("<action android:name=\"([^\"]+)\"").matcher(service.group());
            // Registered for the bare component and again for each declared action, so bindService
            // finds the binder whichever form of intent the app uses.
            bind(new Intent().setComponent(name), instance);
            while (action.find()) bind(new Intent(action.group(1)).setComponent(name), instance);
        }
    }

    public void bind(Intent intent, Service service) {
        // onBind is called once per registration, and the binder it returns is what a matching
        // bindService delivers.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    /**
     * Returns the instance made in the constructor, or null if the manifest declares no such
     * class.
     */
    public <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(new ComponentName(app, type)));
    }

    /** Runs what is due: started services, the engine's activity, the main looper. */
    public void step() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // Every start gets flags 0 and start id 1, and all queued starts are drained before
            // activities are looked at.
            services.get(started.getComponent()).onStartCommand(started, 0, 1);
        }
        // Only peeked, so any other started activity stays queued for next.
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && next.getComponent().getClassName().equals(VpnProfileControlActivity.class.getName())) {
            // setup runs create, start and resume, as the system would when the engine starts its
            // activity.
            Robolectric.buildActivity(VpnProfileControlActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        }
        // Runs every main-thread task already due, including those posted by the steps above.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Steps, letting 50 ms pass each time, until the condition holds; fails after 10 s. */
    public void until(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline, separate from the looper's simulated clock that is advanced
        // below.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            step();
            // Checked before the deadline, so a condition met in the last round still passes.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached");
            // Advancing simulated time brings delayed main-thread tasks due; the real sleep gives
            // background threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Launches the activity the app started last, which must be of that class. */
    public <T extends Activity> T next(Class<T> type) {
        step();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails if the next activity has another class; the intent is consumed either way.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // Idling runs the work the click posted, so its effects are visible when click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Signs in from the launcher and returns the main screen it opens. */
    public LaunchVPN_IKEV2 signIn(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        click(login, R.id.btn_sign_in);
        // Waits for any activity to be started, then next checks that it is the main screen.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(LaunchVPN_IKEV2.class);
    }

    /** Opens the server list and waits for its rows. */
    public RecyclerView openServers(LaunchVPN_IKEV2 main) throws Exception {
        // Which view is tapped depends on whether the main screen currently shows the
        // connected-server box.
        click(main, shown(main, R.id.ll_connected_server_box) ? R.id.ll_connected_server_box : R.id.rl_auto_connect);
        until(() -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter() != null);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Laying out by hand makes the list create its row views, since getChildCount stays 0
        // without it; only rows that fit the 2000-pixel height are created.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Picks the named server in the server list. */
    public void pickServer(LaunchVPN_IKEV2 main, String name) throws Exception {
        RecyclerView list = openServers(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_server_name);
            // Clicks every created row whose text matches exactly; with no match nothing is
            // clicked and nothing fails.
            if (row.getText().toString().equals(name)) list.getChildAt(i).performClick();
        }
    }
}
