/*
 * Runs the main VPN screen, which connects and disconnects through either the OpenVPN service or
 * strongSwan's IKEv2 service, depending on the protocol that ProtocolStore returns each time a
 * decision is made. A tap or a server pick goes to toggleConnection or toggleVpnService. These
 * either stop the running tunnel or start a connection by showing the busy look and requesting
 * service details for the saved account; IKEv2 first imports the server's CA certificate. The
 * reply supplies credentials: IKEv2 then builds a strongSwan profile on a worker thread, while
 * OpenVPN writes and imports an .ovpn file and goes through the VPN consent flow. State comes back
 * through updateState for OpenVPN and handleServiceState for IKEv2, and each redraws the same
 * views. The current server lives in instance fields mirrored into the static SessionData, and
 * reconnectPending joins a stop to the connect that must follow it when switching servers.
 */
package de.blinkt.openvpn;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.ipvpn.app.logic.FabController;
import com.ipvpn.app.logic.ProfileImporter;
import com.ipvpn.app.logic.ServerRepository;
import app.vpn.core.data.helper.AppConstants;
import app.vpn.core.data.helper.ProtocolStore;
import com.ipvpn.app.logic.utils.SessionData;
import com.ipvpn.app.logic.utils.Utils;
import com.ipvpn.app.network.VpnApiClient;
import com.ipvpn.app.view.fragments.ServerCategoryFragment;
import com.ipvpn.app.view.interfaces.VpnConnectionView;

import com.skyfishjy.library.RippleBackground;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.model.AppsListModel;
import com.valtavo.ipvpn.model.ServerListModel;
import com.valtavo.ipvpn.model.VPNProfileModelClasss;
import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;
import com.valtavo.ipvpn.model.database.VPNProfileDatabase;
import com.valtavo.ipvpn.view.activities.LoginActivity;
import com.valtavo.ipvpn.view.activities.SettingsActivity;
import com.valtavo.ipvpn.view.fragments.AllServersFragment;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.IServiceStatus;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNStatusService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import mbanje.kurt.fabbutton.FabButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.security.LocalCertificateStore;
import org.strongswan.android.security.TrustedCertificateEntry;
import org.strongswan.android.ui.VpnProfileControlActivity;

/**
 * Listens to two engines at once: VpnStatus state and byte counts for OpenVPN, and VpnStateService
 * for IKEv2. It also takes API results as a VpnConnectionView and server-list callbacks from the
 * fragments. Its public fields and static accessors let other classes read and write its state
 * directly.
 */
@SuppressWarnings("FieldCanBeLocal")
public class LaunchVPN_IKEV2 extends AppCompatActivity implements VpnStatus.StateListener, VpnStatus.ByteCountListener, VpnConnectionView,
        AllServersFragment.OnFragmentInteractionListener, ServerCategoryFragment.CategoryListener,
        VpnStateService.VpnStateListener {
    /**
     * Request code for the VPN consent dialog. onActivityResult acts only on this code. The same
     * code is passed in directly when consent already exists, and again after the cached password
     * has been handed to the status service.
     */
    private static final int START_VPN_PROFILE = 70;

    /**
     * OpenVPN profile found by applyShortcutProfile. startVpnPermission, onActivityResult and
     * openVpnConnection dereference it, so it must be set before the consent flow begins; each
     * successful shortcut lookup replaces it.
     */
    public de.blinkt.openvpn.VpnProfile selectedProfile;

    /**
     * Package names that updateProfileData writes into the IKEv2 profile as apps kept out of the
     * tunnel. It is cleared and refilled on each call; being a TreeSet, repeated names collapse to
     * one and iteration is alphabetical.
     */
    public SortedSet<String> selectedApps = new TreeSet<>();

    public FabButton fabButton;
    public TextView tvAutoSelect, tvCountryName, tvCountryIP, tv_touch_status, tvVPNNotConnected;
    public TextView textMoreInfo;
    public ImageView ivClose;
    public ImageView ivFlagNew;
    public ImageView ivFlag;
    public RelativeLayout rlAutoSelect;
    public LinearLayout llListServerBox;
    public LinearLayout llConnectedServerBox;
    public LinearLayout llTapToConnect;
    public LinearLayout llConnecting;
    public RippleBackground ripplePulseLayoutConnected;

    public RelativeLayout rl_backpess_servers;
    public ProtocolStore protocolPrefs;
    public FabController fabController;

    /**
     * strongSwan profile built or reloaded by createVpnProfile. updateProfileData writes gateway,
     * credentials, certificate alias and excluded apps into it, so it must be non-null when that
     * method runs.
     */
    public VpnProfile vpnProfile;
    public VpnProfileDataSource profileDataSource;
    /**
     * CA entry resolved by CertificateImportTask. Its alias goes into the IKEv2 profile; when it
     * is null, updateProfileData stores a null alias.
     */
    public TrustedCertificateEntry trustedCertificate;
    public X509Certificate caCertificate;
    /**
     * Name under which the IKEv2 profile is stored and looked up. createVpnProfile sets it from
     * serverAddress before the server may be reloaded.
     */
    public String profileName;
    /**
     * IKEv2 gateway: the server IP, followed by a colon and the IKEv2 port when that port is
     * non-empty.
     */
    public String serverAddress;
    public String username;
    public String password;
    /**
     * Always IKEV2_EAP here. Its USER_PASS feature is what makes updateProfileData copy username
     * and password into the profile.
     */
    public VpnType vpnType = VpnType.IKEV2_EAP;

    public ViewPager viewPager;
    public ServerPagerAdapter serverPagerAdapter;
    public Toolbar toolbar;
    public Toolbar toolbarServers;

    /**
     * Local strongSwan state service set by vpnStateConnection. It is null until the bind
     * completes and after the service disconnects, and isConnected treats null as no tunnel.
     */
    public VpnStateService vpnStateService;

    /**
     * Remote OpenVPN service handle set by openVpnServiceConnection. toggleConnection and stopVpn
     * skip the stop call when it is null.
     */
    public IOpenVPNServiceInternal openVpnService;

    /**
     * True from onStart until onStop. It decides whether a service bind registers the state
     * listener at once or leaves that to the next onStart, so registration happens whichever of
     * the two events comes second.
     */
    public boolean activityStarted;
    /**
     * Set when a server switch had to stop a running tunnel first. The next fully stopped state
     * clears it and starts the connection to the newly chosen server: NOPROCESS in updateState for
     * OpenVPN, DISABLED in handleServiceState for IKEv2.
     */
    public boolean reconnectPending = false;
    /**
     * Full list from ServerRepository, replaced on every loadServerList call; filteredServers is
     * built from it.
     */
    public ArrayList<ServerListModel> serverList = new ArrayList<>();

    /**
     * Details of the current server, filled by loadServerList or selectServer and copied to and
     * from SessionData. An empty serverName means no server has been picked, which makes the
     * connect paths run loadServerList.
     */
    public String serverFilePath = "";
    public String serverName = "";
    public String serverType = "";
    public String ovpnConfig = "";
    public String pemCertificate = "";
    public String flagUrl = "";
    /**
     * Ports are kept as strings; an empty IKEv2 port gives a bare IP as serverAddress.
     */
    public String serverPortIkev2 = "";
    public String serverPortOpenVpn = "";
    public String serverIp = "";
    public String profileFileName = "";
    /**
     * Extra OpenVPN endpoints: objects with IP and Port keys, each turned into one extra remote
     * line by importProfileFile.
     */
    public JSONArray loadBalancers;


    public ProfileImporter profileImporter;
    /**
     * Reader on the .ovpn file written by importProfileFile. It is reset to null at the start of
     * each import, stays null when writing fails, and is passed as it is to ProfileImporter.
     */
    public FileInputStream configStream = null;
    public VPNProfileDatabase profileDatabase;

    /**
     * Row id of the stored OpenVPN profile; -1 when the id could not be parsed.
     */
    public int profileId = -1;
    /**
     * Account name stored under the username key of loginPrefs, or empty when nothing is stored.
     * It is sent with the service-details and max-connections requests.
     */
    public String savedUsername = "";
    /**
     * API client built with this activity; the service-details and max-connections requests go
     * through it.
     */
    public VpnApiClient connectionNotifier;
    public SharedPreferences loginPrefs;
    public SharedPreferences.Editor loginPrefsEditor;
    /**
     * Set when a tunnel reaches the connected state. The next stopped state reads it once to put
     * the last server back into the selector, then clears it.
     */
    public boolean wasConnected = false;
    /**
     * Popup from the latest showPasswordAlert call. handleVpnError checks whether it is showing
     * before sending another max-connections query.
     */
    public PopupWindow loginErrorPopup;
    public dev.shreyaspatil.MaterialDialog.MaterialDialog signOutDialog;
    public Context context;
    /**
     * Credentials from the service-details reply, copied into selectedProfile in onActivityResult.
     */
    public String connectUsername;
    public String connectPassword;
    public String vpnHost;
    /**
     * Password last put into selectedProfile. openVpnConnection hands it to the status service
     * when it is non-null.
     */
    public String activePassword;
    /**
     * Binding to strongSwan's state service. The binder is a local one, so getService returns the
     * service object itself. The listener is registered here only when the activity has started;
     * otherwise onStart does it, which covers both orders of bind and start.
     */
    public final ServiceConnection vpnStateConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            vpnStateService = ((VpnStateService.LocalBinder) service).getService();
            if (activityStarted) {
                vpnStateService.registerListener(LaunchVPN_IKEV2.this);
                handleServiceState();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnStateService = null;
        }
    };
    /**
     * Servers of the chosen protocol, sorted by latency. The same list object is cleared and
     * refilled. When the repository returns nothing, the list keeps the previous call's contents
     * and loadServerList picks from those.
     */
    public ArrayList<ServerListModel> filteredServers = new ArrayList<>();

    /**
     * Inflates the layout, binds views, installs the toolbar and runs initViews. The transition
     * call is wrapped so that an exception from it is ignored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launchvpn_new);
        ButterKnife.bind(this);
        Utils.setupActivity(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.dismissPopupMenus();
        setSupportActionBar(toolbar);
        initViews();

        try {
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        } catch (Exception ignored) {
        }
    }

    /**
     * context must be set first, because ProtocolStore, VpnApiClient and every later
     * getSelectedProtocol call use it. The strongSwan profile store opened here stays open until
     * onDestroy closes it.
     */
    public final void initViews() {
        context = this;
        fabButton = findViewById(R.id.determinate);

        fabController = new FabController(fabButton, this);

        // Mode 0 is MODE_PRIVATE. The editor kept here is the one clearPrefs empties on sign-out.
        loginPrefs = getSharedPreferences("loginPrefs", 0);
        savedUsername = loginPrefs.getString("username", "");
        loginPrefsEditor = loginPrefs.edit();
        connectionNotifier = new VpnApiClient(LaunchVPN_IKEV2.this, context);
        protocolPrefs = new ProtocolStore(context);
        profileDataSource = new VpnProfileDataSource(this);
        profileDataSource.open();
        setupFocusListeners();
    }
    /**
     * Single click handler for the layout's views, dispatched on view id. Connect taps go to
     * toggleConnection for OpenVPN and automatic, or to toggleVpnService for IKEv2, with neither
     * flag set, so they stop a running tunnel or start a new connection. A protocol value matching
     * none of the cases does nothing.
     */
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.determinate:
            case R.id.fabbutton_circle:
            case R.id.fabbutton_ring:
            case R.id.ll_tab_to_connect:
                String pref = protocolPrefs.getSelectedProtocol(context);
                switch (pref) {
                    case "vpnprotocolopenvpn": //OpenVPN
                    case "vpnprotocolautomatic": //Automatic
                        toggleConnection(false, false);
                        break;

                    case "vpnprotocolikeyv2": //Ikev2
                        toggleVpnService(false, false);
                        break;
                }
                break;

            // Opening the server list builds a fresh adapter each time, which hands the current
            // service handles, possibly null, to ServerRepository.
            case R.id.rl_auto_connect:
            case R.id.ll_list_server_box:
            case R.id.ll_connected_server_box:
                toolbarServers.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.GONE);
                tvVPNNotConnected.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                ViewPager vpPager = findViewById(R.id.vpPager);
                serverPagerAdapter = new ServerPagerAdapter(getSupportFragmentManager(), vpnStateService, openVpnService);
                vpPager.setAdapter(serverPagerAdapter);
                break;
            case R.id.rl_backpess_servers:
            case R.id.iv_back_server:
                onBackPressed();
                break;
            // Clearing the chosen server in both this activity and SessionData makes the next
            // connect run loadServerList and pick a server automatically.
            case R.id.iv_close:
                serverName = SessionData.serverName = "";
                ivClose.setVisibility(View.GONE);
                ivFlagNew.setVisibility(View.GONE);
                tvAutoSelect.setText(getResources().getString(R.string.auto_select));
                break;
            case R.id.tv_more_info:
                openWebsite();
                break;
        }
    }

    /**
     * Blocks further taps on the button while a connection attempt is in flight. enableFabClicks
     * undoes it when service details arrive, on a connect error and when the profile check in
     * startVpnPermission fails.
     */
    public final void disableFabClicks() {
        findViewById(R.id.fabbutton_circle).setClickable(false);
        findViewById(R.id.fabbutton_ring).setClickable(false);
    }

    public final void enableFabClicks() {
        findViewById(R.id.fabbutton_circle).setClickable(true);
        findViewById(R.id.fabbutton_ring).setClickable(true);
    }

    /**
     * Closes the profile store opened in initViews and drops both service bindings.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileDataSource != null) {
            profileDataSource.close();
        }
        if (vpnStateConnection != null) unbindService(vpnStateConnection);
        if (openVpnServiceConnection != null) unbindService(openVpnServiceConnection);
    }

    /**
     * Back first closes the server list if it is open; the activity is left only when the list is
     * already hidden.
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyboard(this);
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            toolbarServers.setVisibility(View.GONE);
            tvVPNNotConnected.setVisibility(View.GONE);
        } else if (viewPager.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Sign-out opens a confirmation dialog and settings opens the settings screen; other items get
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.manu_logout) {
            showLogoutDialog();
            return true;
        }
        if (itemId == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs on a LoginTask worker thread. The strongSwan profile is keyed by server address, user
     * name and password: a new combination inserts a fresh profile, and a known one is reloaded
     * and rewritten, getting a random UUID if it lacks one. Either way updateProfileData fills in
     * the current server before saving. The UUID string is then passed to strongSwan's
     * VpnProfileControlActivity with its start action, which starts the tunnel.
     */
    public final void createVpnProfile(String username, String password) {
        vpnType = VpnType.IKEV2_EAP;
        this.username = username;
        this.password = password;
        // profileName captures serverAddress before updateProfileData, which may run
        // loadServerList and replace serverAddress.
        profileName = serverAddress;
        if (profileDataSource != null && !profileDataSource.checkProfile(profileName, username, password)) {
            vpnProfile = new VpnProfile();
            updateProfileData();
            profileDataSource.insertProfile(vpnProfile);
        } else {

            if (profileDataSource != null) {

                vpnProfile = profileDataSource.getProfileID(serverAddress, username, password);

            }
            updateProfileData();
            if (vpnProfile.getUUID() == null) {
                vpnProfile.setUUID(UUID.randomUUID());
            }

            profileDataSource.updateVpnProfile(vpnProfile);
        }

        Intent intent = new Intent(LaunchVPN_IKEV2.this, VpnProfileControlActivity.class);
        intent.setAction("org.strongswan.android.action.START_PROFILE");
        intent.putExtra("org.strongswan.android.VPN_PROFILE_ID", vpnProfile.getUUID().toString());
        startActivity(intent);
    }

    /**
     * OpenVPN state callback from VpnStatus. The view work is posted with runOnUiThread. Nothing
     * happens when IKEv2 is the chosen protocol, because handleServiceState draws that case.
     */
    @Override
    public void updateState(final String state, String message, int resId, ConnectionStatus connectionStatus, Intent intent) {
        String prefs = protocolPrefs.getSelectedProtocol(context);
        switch (prefs) {
            case "vpnprotocolautomatic":
            case "vpnprotocolopenvpn":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The connected label is compared with a string resource, ignoring case;
                        // the later branches compare with fixed state names.
                        if (state.equalsIgnoreCase(getString(R.string.state_connected))) {
                            startRippleStatic(LaunchVPN_IKEV2.this);
                            getFabController(LaunchVPN_IKEV2.this).stopAnimation();
                            llConnectedServerBox.setVisibility(View.VISIBLE);
                            llListServerBox.setVisibility(View.GONE);
                            setConnectingStatus(true, getResources().getString(R.string.state_connected));
                            ripplePulseLayoutConnected.setVisibility(View.VISIBLE);
                            try {
                                com.bumptech.glide.Glide.with(getApplicationContext()).load(SessionData.flagUrl).into(ivFlag);
                            } catch (Exception e) {
                            }
                            tvCountryName.setText(SessionData.serverName);
                            tvCountryIP.setText(SessionData.serverIp);
                            wasConnected = true;
                            getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_green_conencted, R.drawable.ic_fab_complete);

                        } else if (state.equals("AUTH_FAILED")) {
                            stopRippleStatic(LaunchVPN_IKEV2.this);
                            llListServerBox.setVisibility(View.VISIBLE);
                            setConnectingStatus(false, "");
                            getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_red_not_connected, R.drawable.ic_fab_complete);

                            getFabController(LaunchVPN_IKEV2.this).stopAnimation();
                            reportUsernameStatic(LaunchVPN_IKEV2.this);
                        } else if (state.equalsIgnoreCase(getString(R.string.state_not_running)) || state.equalsIgnoreCase(getString(R.string.state_exiting))) {
                            stopRippleStatic(LaunchVPN_IKEV2.this);
                            llConnectedServerBox.setVisibility(View.GONE);
                            llListServerBox.setVisibility(View.VISIBLE);
                            setConnectingStatus(false, "");
                            getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_red_not_connected, R.drawable.ic_fab_complete);
                            getFabController(LaunchVPN_IKEV2.this).stopAnimation();

                        } else if (state.equalsIgnoreCase("NOPROCESS")) {
                            stopRippleStatic(LaunchVPN_IKEV2.this);
                            llConnectedServerBox.setVisibility(View.GONE);
                            llListServerBox.setVisibility(View.VISIBLE);
                            setConnectingStatus(false, "");
                            getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_red_not_connected, R.drawable.ic_fab_complete);
                            getFabController(LaunchVPN_IKEV2.this).stopAnimation();

                            if (wasConnected) {
                                wasConnected = false;
                                ivClose.setVisibility(View.VISIBLE);
                                ivFlagNew.setVisibility(View.VISIBLE);
                                tvAutoSelect.setText(SessionData.serverName);
                                if (SessionData.flagUrl != null && !SessionData.flagUrl.isEmpty())
                                    try {
                                        com.bumptech.glide.Glide.with(getContext(LaunchVPN_IKEV2.this)).load(SessionData.flagUrl).into(ivFlagNew);
                                    } catch (Exception e) {
                                    }
                            }

                            if (reconnectPending) {
                                reconnectPending = false;
                                showConnectingUiStatic(LaunchVPN_IKEV2.this);
                                refreshConnectionStatic(LaunchVPN_IKEV2.this);

                            }


                        } else if (state.equalsIgnoreCase("WAIT") || state.equalsIgnoreCase("AUTH")
                                || state.equalsIgnoreCase("GET_CONFIG")
                                || state.equalsIgnoreCase("NONETWORK")
                                || state.equalsIgnoreCase("VPN_GENERATE_CONFIG")
                                || state.equalsIgnoreCase("RECONNECTING")
                                || state.equalsIgnoreCase("RESOLVE")
                                || state.equalsIgnoreCase("AUTH_PENDING")
                                || state.equalsIgnoreCase("TCP_CONNECT")) {
                            getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_green_connecting, R.drawable.ic_fab_complete);
                            stopRippleStatic(LaunchVPN_IKEV2.this);
                            setConnectingStatus(true, getResources().getString(R.string.state_connecting));
                            llConnectedServerBox.setVisibility(View.GONE);
                            llListServerBox.setVisibility(View.GONE);
                            if (getFabController(LaunchVPN_IKEV2.this).isAnimating()) {
                                return;
                            }
                            getFabController(LaunchVPN_IKEV2.this).startAnimation();

                        } else {
                            getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_green_connecting, R.drawable.ic_fab_complete);
                            stopRippleStatic(LaunchVPN_IKEV2.this);
                            setConnectingStatus(true, getResources().getString(R.string.state_connecting));
                            llConnectedServerBox.setVisibility(View.GONE);
                            llListServerBox.setVisibility(View.GONE);
                            if (getFabController(LaunchVPN_IKEV2.this).isAnimating()) {
                                return;
                            }
                            getFabController(LaunchVPN_IKEV2.this).startAnimation();
                        }
                    }

                });
                break;
        }
    }

    /**
     * Static helpers like this one only forward to the instance method, so anonymous classes and
     * other classes reach members through an explicit reference.
     */
    public static void startRippleStatic(LaunchVPN_IKEV2 launchVPN) {
        launchVPN.startRippleAnimation();
    }

    public final void startRippleAnimation() {
        ripplePulseLayoutConnected.startRippleAnimation();
    }

    /**
     * Set once any su command exits with status 0, the tun module load included. After that,
     * startVpnPermission no longer repeats the chown command; nothing here resets it.
     */
    public boolean suGranted = false;

    public static void stopRippleStatic(LaunchVPN_IKEV2 launchVPN) {
        launchVPN.stopRippleAnimation();
    }

    public final void stopRippleAnimation() {
        ripplePulseLayoutConnected.stopRippleAnimation();
        ripplePulseLayoutConnected.clearAnimation();
    }

    /**
     * Runs the command through su -c and blocks the calling thread until the process exits;
     * startVpnPermission calls it on the UI thread. A non-zero exit code leaves suGranted as it
     * was, and I/O or interrupt errors are only logged to the VPN log.
     */
    public final void runSuCommand(String cmd) {
        try {
            Process p = new ProcessBuilder("su", "-c", cmd).start();
            int ret = p.waitFor();
            if (ret == 0) {
                suGranted = true;
            }
        } catch (InterruptedException | IOException e) {
            VpnStatus.logException("SU command", e);
        }
    }


    /**
     * Writes the selected server's CA certificate to a file and imports it (IKEv2 only).
     */
    public final void importCaCertificate() {
        String prefs3 = protocolPrefs.getSelectedProtocol(context);
        if ("vpnprotocolikeyv2".equals(prefs3)) {
            try {
                // The connecting look is shown before any work. The server is then settled: if
                // none is picked, or the picked server is of type openvpn, loadServerList chooses
                // the lowest-latency match.
                showConnectingUi();
                if (!serverName.equals("") && !SessionData.serverName.equals("")) {
                    switch (prefs3) {
                        case "vpnprotocolopenvpn": //OpenVPN
                        case "vpnprotocolautomatic": //Automatic
                            if (serverType.equals("ikev2"))
                                loadServerList();
                            break;

                        case "vpnprotocolikeyv2": //Ikev2
                            if (serverType.equals("openvpn"))
                                loadServerList();
                            break;
                    }

                } else
                    loadServerList();

                // The PEM text is written to ca_cert.pem in the app's files directory, replacing
                // the last one. A failed write is only printed, and the import task still runs on
                // whatever file is there.
                File mydir = new File(context.getFilesDir(), "ca_cert.pem");
                try {
                    OutputStream output = new FileOutputStream(mydir);
                    output.write(pemCertificate.getBytes());
                    output.flush();
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The task resolves trustedCertificate and then starts the credential request, so
                // the certificate is known before createVpnProfile runs later.
                new CertificateImportTask().execute(mydir);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Shows a full-screen focusable popup with the given message; null or empty keeps the layout's
     * own text. Both buttons only dismiss it, and the dismiss listener does nothing. Any exception
     * while building it is swallowed, so the popup may not appear. Each call creates a new popup
     * and replaces loginErrorPopup.
     */
    public final void showPasswordAlert(String error_msg) {
        try {
            PopupWindow.OnDismissListener pop = new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            };
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            RelativeLayout relativeLayoutMain = findViewById(R.id.rl_password_verification);
            // inflate with a non-null root attaches the layout to that root and returns the root,
            // so popupView is the rl_password_verification container.
            View popupView = layoutInflater.inflate(R.layout.usernam_password_worng_alert, relativeLayoutMain);
            loginErrorPopup = new PopupWindow(this);
            loginErrorPopup.setContentView(popupView);
            loginErrorPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            loginErrorPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            loginErrorPopup.setFocusable(true);
            loginErrorPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
            TextView tvPermission = popupView.findViewById(R.id.tv_need_permission);
            if (!(error_msg == null || error_msg.isEmpty())) {
                tvPermission.setText(error_msg);
            }
            Button btn_ok = popupView.findViewById(R.id.btn_ok);
            Button btn_editProfile = popupView.findViewById(R.id.btn_edit_profile);

            btn_editProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loginErrorPopup != null && loginErrorPopup.isShowing())
                        loginErrorPopup.dismiss();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loginErrorPopup != null && loginErrorPopup.isShowing())
                        loginErrorPopup.dismiss();
                }
            });
            loginErrorPopup.setOnDismissListener(pop);
        } catch (Exception e) {

        }

    }


    /**
     * Reads and resolves the CA certificate off the UI thread, then starts the credential request
     * back on the UI thread. The Boolean result is always true and onPostExecute ignores it.
     */
    @SuppressLint("StaticFieldLeak")
    public class CertificateImportTask extends AsyncTask<File, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(File... mydir) {
            // mydir[0] is the file written by importCaCertificate.
            Uri uri = Uri.fromFile(mydir[0]);
            caCertificate = Utils.readCertificate(uri, getContext(LaunchVPN_IKEV2.this));

            // trustedCertificate changes only when a certificate is read, passes
            // isValidCertificate and has a non-empty alias in the local store. It then becomes the
            // trusted store's entry, or null if that store has nothing under the alias. In every
            // other case the previous value stays.
            if (caCertificate != null) {
                if (!Utils.isValidCertificate(caCertificate))
                    return true;
                String certificateAlias = new LocalCertificateStore().getCertificateAlias(caCertificate);
                if (!certificateAlias.equals("")) {
                    X509Certificate certificate = TrustedCertificateManager
                            .getInstance().load()
                            .getCACertificateFromAlias(certificateAlias);
                    if (certificate != null) {
                        trustedCertificate = new TrustedCertificateEntry(certificateAlias, certificate);
                    } else {
                        trustedCertificate = null;
                    }
                }
            }

            return true;
        }

        /**
         * Runs on the UI thread, whatever doInBackground found.
         */
        @Override
        public void onPostExecute(Boolean aBoolean) {
            refreshConnectionStatic(LaunchVPN_IKEV2.this);
        }
    }


    /**
     * Fills vpnProfile for the current server, so vpnProfile must already be set. The server is
     * reloaded first when none is picked or its type does not fit the protocol: an ikev2-only
     * server under OpenVPN or automatic, or an openvpn-only server under IKEv2.
     */
    public final void updateProfileData() {
        if (serverName.equals("") || SessionData.serverName.equals("")) {
            loadServerList();
        } else {
            String prefs = protocolPrefs.getSelectedProtocol(context);

            switch (prefs) {
                case "vpnprotocolopenvpn": //OpenVPN
                case "vpnprotocolautomatic": //Automatic
                    if (serverType.equals("ikev2"))
                        loadServerList();
                    break;

                case "vpnprotocolikeyv2": //Ikev2
                    if (serverType.equals("openvpn"))
                        loadServerList();
                    break;
            }
        }
        vpnProfile.setName(profileName != null ? profileName : serverAddress);
        vpnProfile.setGateway(serverAddress);
        vpnProfile.setVpnType(vpnType);
        // IKEV2_EAP has the USER_PASS feature, so the credentials are copied in.
        if (vpnType.has(VpnType.VpnTypeFeature.USER_PASS)) {
            vpnProfile.setUsername(username);
            vpnProfile.setPassword(password);
        }
        String certificateAlias = trustedCertificate != null ? trustedCertificate.getAlias() : null;
        vpnProfile.setCertificateAlias(certificateAlias);
        // Apps in selectedApps are excluded from the tunnel; they are not the only apps routed
        // through it.
        vpnProfile.setSelectedAppsHandling(VpnProfile.SelectedAppsHandling.SELECTED_APPS_EXCLUDE);
        VPNProfileDatabase vpnprofileDB = new VPNProfileDatabase(getApplicationContext());
        ArrayList<AppsListModel> appsList = vpnprofileDB.getDisallowedApps();
        // The set is rebuilt each time: one fixed package name first, then every disallowed app
        // stored in VPNProfileDatabase. It therefore always holds at least one entry, and
        // setSelectedApps always runs.
        selectedApps.clear();
        selectedApps.add("com.valtavo.ipvpn");
        if (appsList != null && appsList.size() > 0) {
            for (int i = 0; i < appsList.size(); i++) {
                selectedApps.add(appsList.get(i).getPkgName());
            }
        }
        if (selectedApps != null && selectedApps.size() != 0) {
            vpnProfile.setSelectedApps(selectedApps);
        }
    }

    /**
     * Sign-out confirmation. Yes drops the IKEv2 tunnel if the state service is bound, erases the
     * saved login, stops OpenVPN, opens the login screen and finishes this activity; No only
     * closes the dialog. The dialog cannot be dismissed by tapping outside it.
     */
    public final void showLogoutDialog() {
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder builder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
        builder.setTitle("Sign Out?");
        builder.setMessage("Are you sure want to Sign Out?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener() {
            @Override
            public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialogInterface, int which) {
                if (vpnStateService != null)
                    vpnStateService.disconnect();

                clearPrefsStatic(LaunchVPN_IKEV2.this);
                stopVpnStatic(LaunchVPN_IKEV2.this);
                dialogInterface.dismiss();
                Intent intent = new Intent(getContext(LaunchVPN_IKEV2.this), LoginActivity.class);
                startActivity(intent);
                LaunchVPN_IKEV2.this.finish();
            }
        });
        builder.setNegativeButton("No", new dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener() {
            @Override
            public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.setAnimation("logout.json");
        signOutDialog = builder.build();
        signOutDialog.show();
    }

    /**
     * Opens a fixed web page with ACTION_VIEW in whatever app handles it.
     */
    public final void openWebsite() {
        String url = "https://www.vpnvendor.example/vpn-software-solution/";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * D-pad key-up events are consumed here and never reach the superclass; every other key keeps
     * the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Adds the tag-driven background listener to the four views that take focus on this screen;
     * those views must already be non-null.
     */
    public final void setupFocusListeners() {

        fabButton.setOnFocusChangeListener(new FocusBackgroundListener(fabButton));
        llListServerBox.setOnFocusChangeListener(new FocusBackgroundListener(llListServerBox));
        llConnectedServerBox.setOnFocusChangeListener(new FocusBackgroundListener(llConnectedServerBox));
        textMoreInfo.setOnFocusChangeListener(new FocusBackgroundListener(textMoreInfo));
    }

    // Custom FocusChangeListener to apply selected background
    public class FocusBackgroundListener implements View.OnFocusChangeListener {

        /**
         * View whose tag selects the background; setupFocusListeners passes the same view the
         * listener is attached to.
         */
        public final View target;

        public FocusBackgroundListener(View target) {
            this.target = target;
        }

        /**
         * Picks a drawable from the view's tag: tag 1 gets one background, tags 2 to 4 and 7 share
         * another, and 5 and 6 each get their own. The same mapping applies whether focus arrives
         * or leaves, so hasFocus does not change the outcome. Any other tag leaves the background
         * untouched, and because tags are compared with String values, a tag that is not a String
         * matches nothing.
         */
        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (target.getTag().equals("1")) {
                    target.setBackgroundResource(R.drawable.vpn_checkbox);
                } else if (target.getTag().equals("2") || target.getTag().equals("3") || target.getTag().equals("4") || target.getTag().equals("7")) {
                    target.setBackgroundResource(R.drawable.selector_login_fields);
                } else if (target.getTag().equals("5")) {
                    target.setBackgroundResource(R.drawable.selector_black_with_orange);
                } else if (target.getTag().equals("6")) {
                    target.setBackgroundResource(R.drawable.selector_orange_with_black);
                }
            } else {
                if (target.getTag().equals("1")) {
                    target.setBackgroundResource(R.drawable.vpn_checkbox);
                } else if (target.getTag().equals("2") || target.getTag().equals("3") || target.getTag().equals("4") || target.getTag().equals("7")) {
                    target.setBackgroundResource(R.drawable.selector_login_fields);
                } else if (target.getTag().equals("5")) {
                    target.setBackgroundResource(R.drawable.selector_black_with_orange);
                } else if (target.getTag().equals("6")) {
                    target.setBackgroundResource(R.drawable.selector_orange_with_black);
                }
            }
        }
    }

    /**
     * Pager adapter for the server list. The constructor stores both service handles in the
     * ServerRepository singleton before any page is built. pageCount is static, shared by every
     * adapter and set to 1, so only position 0, the all-servers page, is shown. Raising it to 2 or
     * 3 brings in the category pages, and any position beyond 2 yields a null fragment.
     */
    public static class ServerPagerAdapter extends FragmentPagerAdapter {
        public static int pageCount = 1;

        public ServerPagerAdapter(androidx.fragment.app.FragmentManager fragmentManager, VpnStateService vpnStateService, IOpenVPNServiceInternal openVpnService) {
            super(fragmentManager);
            ServerRepository.getInstance().setVpnStateService(vpnStateService);
            ServerRepository.getInstance().setOpenVpnService(openVpnService);

        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return AllServersFragment.newInstance("0", "All");
                case 1:
                    return ServerCategoryFragment.newInstance("1", "Best Streaming");
                case 2:
                    return ServerCategoryFragment.newInstance("2", "Favourite");
                default:
                    return null;
            }

        }

        /**
         * Titles follow the same positions as getItem; any other position falls back to All.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "All";
            } else if (position == 1) {
                return "Best Streaming";
            } else if (position == 2) {
                return "Favourite";
            }
            return "All";
        }

    }


    /**
     * Auto-selects a server for the chosen protocol. Servers whose type matches, including the
     * combined openvpn-ikev2 type, are sorted by ascending latency, and the first with a latency
     * other than zero is taken. Example: sorted latencies 0, 0, 35, 80 give position 2, and all
     * zeros give position 0. The pick is copied into the fields and into SessionData.
     */
    public final void loadServerList() {
        serverList = ServerRepository.getInstance().getServerList();
        if (serverList != null && serverList.size() > 0) {
            String pref = protocolPrefs.getSelectedProtocol(context);

            switch (pref) {
                case "vpnprotocolautomatic": //Automatic
                case "vpnprotocolopenvpn": //OpenVPN
                    filteredServers.clear();
                    for (final ServerListModel server : serverList) {
                        // openvpn-ikev2 servers qualify under both protocols.
                        if (server.getType().equals("openvpn") || server.getType().equals("openvpn-ikev2"))
                            filteredServers.add(server);
                    }
                    if (filteredServers != null && filteredServers.size() > 0) {
                        Collections.sort(filteredServers, new Comparator<ServerListModel>() {
                            public int compare(ServerListModel o1, ServerListModel o2) {
                                return o1.getLatency().compareTo(o2.getLatency());
                            }
                        });
                    }
                    break;
                case "vpnprotocolikeyv2": //Ikev2

                    filteredServers.clear();
                    for (final ServerListModel server : serverList) {
                        if (server.getType().equals("ikev2") || server.getType().equals("openvpn-ikev2"))
                            filteredServers.add(server);
                    }
                    if (filteredServers != null && filteredServers.size() > 0) {
                        Collections.sort(filteredServers, new Comparator<ServerListModel>() {
                            public int compare(ServerListModel o1, ServerListModel o2) {
                                return o1.getLatency().compareTo(o2.getLatency());
                            }
                        });
                    }
                    break;

            }
        }
        if (filteredServers != null && filteredServers.size() > 0) {
            // first server with a non-zero latency, or the first one if all are zero
            int pos = 0;
            for (int k = 0; k < filteredServers.size(); k++) {
                // Latency is compared with both the number 0 and the string 0, so a zero is
                // skipped whichever of the two types getLatency returns.
                if (!filteredServers.get(k).getLatency().equals(0) && !filteredServers.get(k).getLatency().equals("0")) {
                    pos = k;
                    break;
                }
            }
            serverFilePath = filteredServers.get(pos).getServerFilePath();
            serverName = filteredServers.get(pos).getServerName();
            flagUrl = filteredServers.get(pos).getFlagURL();
            filteredServers.get(pos).isAuthRequired();
            serverIp = filteredServers.get(pos).getServerIP();
            serverPortIkev2 = filteredServers.get(pos).getServerPort_IKEV2();
            serverPortOpenVpn = filteredServers.get(pos).getServerPort_OpenVPN();
            serverAddress = (!serverPortIkev2.equals("")) ? serverIp + ":" + serverPortIkev2 : serverIp;
            serverType = filteredServers.get(pos).getType();
            this.loadBalancers = filteredServers.get(pos).getLB();
            pemCertificate = filteredServers.get(pos).getPem();
            ovpnConfig = filteredServers.get(pos).getOVPN();

            // SessionData mirrors the pick, so selectServer can later compare with it and the
            // state handlers can restore it.
            SessionData.flagUrl = flagUrl;
            SessionData.ikev2Port = serverPortIkev2;
            SessionData.openVpnPort = serverPortOpenVpn;
            SessionData.serverIp = serverIp;
            SessionData.serverName = serverName;
            SessionData.serverType = serverType;
            SessionData.loadBalancers = loadBalancers;
            SessionData.pemCertificate = pemCertificate;
            SessionData.ovpnConfig = ovpnConfig;
        }
    }

    /**
     * Starts an OpenVPN connection from a stored profile. Credentials and the current server go
     * into SessionData, with the server name taken from the profile file name. The log is cleared
     * unless the clearlogconnect setting, on by default, is off. The profile is then looked up
     * again by UUID: a miss only logs an error, and a hit is kept with the credentials and passed
     * to startVpnPermission.
     */
    public void applyShortcutProfile(de.blinkt.openvpn.VpnProfile shortcutProfile, String user, String password) {
        SessionData.username = user;
        SessionData.password = password;
        if (profileFileName != null && profileFileName.contains(".ovpn")) {
            // replaceAll treats .ovpn as a regular expression in which the dot matches any
            // character; for a name like Paris.ovpn the result is Paris.
            profileFileName = profileFileName.replaceAll(".ovpn", "");
        }

        SessionData.serverName = profileFileName;
        SessionData.flagUrl = this.flagUrl;
        SessionData.openVpnPort = this.serverPortOpenVpn;
        SessionData.ikev2Port = this.serverPortIkev2;
        SessionData.serverIp = this.serverIp;
        SessionData.serverType = this.serverType;
        SessionData.loadBalancers = this.loadBalancers;
        SessionData.pemCertificate = this.pemCertificate;
        SessionData.ovpnConfig = this.ovpnConfig;

        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(LaunchVPN_IKEV2.this);
        boolean clearLogConnect = prefs.getBoolean("clearlogconnect", true);
        if (clearLogConnect) VpnStatus.clearLog();

        de.blinkt.openvpn.VpnProfile connectionProfile = ProfileManager.get(this, shortcutProfile.getUUID().toString());
        if (connectionProfile == null) {
            VpnStatus.logError(R.string.shortcut_profile_notfound);
        } else {

            selectedProfile = connectionProfile;
            connectUsername = user;
            connectPassword = password;

            startVpnPermission();
        }
    }


    /**
     * Moves createVpnProfile and its profile database work onto a worker thread. It expects
     * exactly two strings, username then password, and its result is not used.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoginTask extends AsyncTask<String, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... credentials) {
            startProfile(LaunchVPN_IKEV2.this, credentials[0], credentials[1]);
            return true;
        }
    }

    /**
     * Looks up the OpenVPN profile imported under profileFileName and starts it. A failed lookup
     * ends as an exception, a null profile included, that is printed and stops the attempt.
     */
    public void loginWithCredentials(String username, String password) {
        try {
            applyShortcutProfile(ProfileManager.getInstance(this).getProfileByName(profileFileName), username, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from LoginTask's worker thread.
     */
    public static void startProfile(LaunchVPN_IKEV2 launchVPN_ikev2, String sUsername, String sPassword) {
        launchVPN_ikev2.createVpnProfile(sUsername, sPassword);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pairs with vpnStateConnection: if the service is already bound, the listener is registered
     * and the screen is redrawn from the service's current state at once.
     */
    @Override
    public void onStart() {
        super.onStart();
        activityStarted = true;
        if (vpnStateService != null) {
            vpnStateService.registerListener(LaunchVPN_IKEV2.this);
            handleServiceState();
        }
    }

    /**
     * OpenVPN state and byte-count listeners are added on every resume and removed in onStop. Both
     * services are bound with BIND_AUTO_CREATE, which creates them when needed, and the connection
     * callbacks fill openVpnService and vpnStateService. With no server in SessionData, the
     * selector shows the auto-select label.
     */
    @Override
    public void onResume() {
        super.onResume();
        VpnStatus.addStateListener(LaunchVPN_IKEV2.this);
        VpnStatus.addByteCountListener(LaunchVPN_IKEV2.this);

        Intent openVPNIntent = new Intent(this, OpenVPNService.class);
        openVPNIntent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(openVPNIntent, openVpnServiceConnection, BIND_AUTO_CREATE);
        Intent intent = new Intent(context, VpnStateService.class);
        bindService(intent, vpnStateConnection, BIND_AUTO_CREATE);
        if (SessionData.serverName.equals("")) {
            ivClose.setVisibility(View.GONE);
            ivFlagNew.setVisibility(View.GONE);
            tvAutoSelect.setText(getResources().getString(R.string.auto_select));
        }
    }

    /**
     * Stops taking state from both engines while the activity is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        activityStarted = false;
        if (vpnStateService != null) {
            vpnStateService.unregisterListener(LaunchVPN_IKEV2.this);
        }
        VpnStatus.removeStateListener(LaunchVPN_IKEV2.this);
        VpnStatus.removeByteCountListener(LaunchVPN_IKEV2.this);
    }

    /**
     * Counts a tunnel that is still connecting as connected, so a tap during connecting
     * disconnects instead of starting a second attempt. An unbound service counts as no tunnel.
     */
    public final boolean isConnected() {
        if (vpnStateService == null) {
            return false;
        } else
            return vpnStateService.getState() == VpnStateService.State.CONNECTED || vpnStateService.getState() == VpnStateService.State.CONNECTING;
    }

    /**
     * Asks the API how many connections the saved account uses. It is skipped when the client or
     * the saved name is null, and errors are only printed.
     */
    public final void reportUsername() {
        if (connectionNotifier != null && savedUsername != null) {
            try {
                connectionNotifier.checkMaxConnections(savedUsername);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both ProfileManager.setConntectedVpnProfileDisconnected(context) and stopVPN(false) on the
     * bound service run. The service call is skipped when the service is unbound.
     */
    public final void stopVpn() {
        ProfileManager.setConntectedVpnProfileDisconnected(context);
        if (openVpnService != null)
            try {
                openVpnService.stopVPN(false);
            } catch (RemoteException e) {
                VpnStatus.logException(e);
            }
    }

    /**
     * Checks the selected OpenVPN profile, then gets VPN consent. A check result other than
     * no_error_found is shown as a message, and the idle look is restored. VpnService.prepare
     * returns an intent only when the user still has to consent. Null means consent exists, so
     * onActivityResult is called directly with RESULT_OK.
     */
    public void startVpnPermission() {
        int result = selectedProfile.checkProfile(this);
        if (result != R.string.no_error_found) {
            Utils.showMessage(this, getString(result));
            try {
                fabController.stopAnimation();
                llListServerBox.setVisibility(View.VISIBLE);
                llTapToConnect.setVisibility(View.VISIBLE);
                enableFabClicks();

            } catch (Exception e) {
            }
            return;
        }


        Intent intent = VpnService.prepare(this);

        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(this);
        // Two settings, both off by default, run root commands before the tunnel starts. One loads
        // the tun kernel module; the other hands /dev/tun to the system user until an su command
        // has succeeded once.
        boolean usecm9fix = prefs.getBoolean("useCM9Fix", false);
        boolean loadTunModule = prefs.getBoolean("loadTunModule", false);

        if (loadTunModule)
            runSuCommand("insmod /system/lib/modules/tun.ko");


        if (usecm9fix && !suGranted) {
            runSuCommand("chown system /dev/tun");
        }

        if (intent != null) {
            // The waiting-for-user state is published before the dialog so state listeners can
            // show it. A device without a VPN consent activity only logs an error.
            VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
            try {
                startActivityForResult(intent, START_VPN_PROFILE);
            } catch (ActivityNotFoundException ane) {
                VpnStatus.logError(R.string.no_vpn_support_image);
            }
        } else {
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        }
    }

    /**
     * Handles the consent result. With consent, the profile gets connectUsername and
     * connectPassword. If needUserPWInput still reports missing input, the password goes to the
     * status service through openVpnConnection, which calls this method again; otherwise the
     * profile is saved and OpenVPN is launched. Cancelling publishes the cancelled state, logs an
     * extra warning on Android 7.0 and later, and restores the idle look. Any other result code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_VPN_PROFILE) {
            if (resultCode == RESULT_OK) {
                if (selectedProfile != null) {
                    if (selectedProfile.needUserPWInput(vpnHost, activePassword) != 0) {
                        VpnStatus.updateStateString("USER_VPN_PASSWORD", "", R.string.state_user_vpn_password, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
                        selectedProfile.mUsername = connectUsername;
                        activePassword = selectedProfile.mPassword = connectPassword;
                        // Asynchronously get the password and tell the service about it...
                        bindService(new Intent(LaunchVPN_IKEV2.this, OpenVPNStatusService.class), openVpnConnection, Context.BIND_AUTO_CREATE);
                    } else {
                        selectedProfile.mUsername = connectUsername;
                        activePassword = selectedProfile.mPassword = connectPassword;
                        Preferences.getDefaultSharedPreferences(this);
                        // Saving before launch stores the credentials just set with the profile.
                        ProfileManager.saveProfile(this, selectedProfile);
                        VPNLaunchHelper.startOpenVpn(selectedProfile, getBaseContext());
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled, ConnectionStatus.LEVEL_NOTCONNECTED);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    VpnStatus.logError(R.string.nought_alwayson_warning);
                }
                resetUiToDisconnected();
            }
        }
    }

    /**
     * Empties every key of loginPrefs, the saved username included; apply writes asynchronously.
     */
    public final void clearPrefs() {
        if (loginPrefsEditor != null) {
            loginPrefsEditor.clear();
            loginPrefsEditor.apply();
        }
    }

    public static void clearPrefsStatic(LaunchVPN_IKEV2 launchVPN_ikev2) {
        launchVPN_ikev2.clearPrefs();
    }

    public static void stopVpnStatic(LaunchVPN_IKEV2 launchVPN_ikev2) {
        launchVPN_ikev2.stopVpn();
    }

    /**
     * Shows a fixed message whatever reason is passed.
     */
    @Override
    public void onAuthFailed(String auth_failed_reason) {
        showPasswordAlert("Authenticate failed ! Invalid Username or password");
    }

    public static FabController getFabController(LaunchVPN_IKEV2 launchVPN) {
        return launchVPN.fabController;
    }

    public static FabButton getFabButton(LaunchVPN_IKEV2 launchVPN) {
        return launchVPN.fabButton;
    }

    /**
     * strongSwan listener callback; it arrives only while the listener is registered, between
     * onStart and onStop with the service bound.
     */
    @Override
    public void stateChanged() {
        handleServiceState();
    }

    /**
     * Redraws the screen from strongSwan's state. Callers reach it only with vpnStateService set:
     * the bind callback and onStart check for it, and stateChanged comes from the registered
     * service. An error state is handled first and ends the method. Otherwise only the IKEv2
     * protocol redraws, and updateState covers OpenVPN.
     */
    public void handleServiceState() {
        long connectionID = vpnStateService.getConnectionID();
        VpnProfile profile = vpnStateService.getProfile();
        String profileName = profile != null ? profile.getName() : "";
        VpnStateService.State state = vpnStateService.getState();
        VpnStateService.ErrorState error = vpnStateService.getErrorState();

        if (handleVpnError(connectionID, profileName, error)) {
            return;
        }

        String prefs2 = protocolPrefs.getSelectedProtocol(context);

        if (prefs2.equals("vpnprotocolikeyv2")) {
            switch (state) {
                case CONNECTING:
                    getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_green_connecting, R.drawable.ic_fab_complete);
                    stopRippleAnimation();
                    setConnectingStatus(true, getResources().getString(R.string.state_connecting));
                    llConnectedServerBox.setVisibility(View.GONE);
                    llListServerBox.setVisibility(View.GONE);

                    break;
                // On connect, SessionData is copied back into the fields, so a later tap or
                // selection works with the server that is actually up.
                case CONNECTED:
                    startRippleAnimation();
                    fabController.stopAnimation();
                    llConnectedServerBox.setVisibility(View.VISIBLE);
                    llListServerBox.setVisibility(View.GONE);
                    setConnectingStatus(true, getResources().getString(R.string.state_connected));
                    ripplePulseLayoutConnected.setVisibility(View.VISIBLE);
                    try {
                        com.bumptech.glide.Glide.with(getApplicationContext()).load(SessionData.flagUrl).into(ivFlag);
                    } catch (Exception e) {
                    }
                    flagUrl = SessionData.flagUrl;
                    serverIp = SessionData.serverIp;
                    serverName = SessionData.serverName;
                    serverAddress = (!SessionData.ikev2Port.equals("")) ? serverIp + ":" + SessionData.ikev2Port : serverIp;
                    serverType = SessionData.serverType;
                    loadBalancers = SessionData.loadBalancers;
                    pemCertificate = SessionData.pemCertificate;
                    ovpnConfig = SessionData.ovpnConfig;
                    serverPortIkev2 = SessionData.ikev2Port;
                    serverPortOpenVpn = SessionData.openVpnPort;

                    tvCountryName.setText(SessionData.serverName);
                    tvCountryIP.setText(SessionData.serverIp);
                    wasConnected = true;
                    getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_green_conencted, R.drawable.ic_fab_complete);
                    break;
                case DISCONNECTING:
                    stopRippleAnimation();
                    llConnectedServerBox.setVisibility(View.GONE);
                    llListServerBox.setVisibility(View.VISIBLE);
                    setConnectingStatus(false, "");
                    getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_red_not_connected, R.drawable.ic_fab_complete);
                    getFabController(LaunchVPN_IKEV2.this).stopAnimation();
                    break;

                // DISABLED finishes an IKEv2 stop. If a tunnel had been up, the fields are
                // reloaded from SessionData and the selector shows that server again. A pending
                // switch then calls importCaCertificate, which starts the new connection with the
                // server selectServer stored.
                case DISABLED:
                    stopRippleAnimation();
                    llConnectedServerBox.setVisibility(View.GONE);
                    llListServerBox.setVisibility(View.VISIBLE);
                    setConnectingStatus(false, "");
                    getFabButton(LaunchVPN_IKEV2.this).setIcon(R.drawable.fab_vpn_red_not_connected, R.drawable.ic_fab_complete);
                    getFabController(LaunchVPN_IKEV2.this).stopAnimation();
                    if (wasConnected) {
                        wasConnected = false;
                        ivClose.setVisibility(View.VISIBLE);
                        ivFlagNew.setVisibility(View.VISIBLE);
                        flagUrl = SessionData.flagUrl;
                        serverIp = SessionData.serverIp;
                        serverName = SessionData.serverName;
                        serverAddress = (!SessionData.ikev2Port.equals("")) ? serverIp + ":" + SessionData.ikev2Port : serverIp;
                        serverType = SessionData.serverType;
                        loadBalancers = SessionData.loadBalancers;
                        pemCertificate = SessionData.pemCertificate;
                        ovpnConfig = SessionData.ovpnConfig;
                        serverPortIkev2 = SessionData.ikev2Port;
                        serverPortOpenVpn = SessionData.openVpnPort;
                        tvAutoSelect.setText(SessionData.serverName);
                        if (SessionData.flagUrl != null && !SessionData.flagUrl.isEmpty())
                            try {
                                com.bumptech.glide.Glide.with(context).load(SessionData.flagUrl).into(ivFlagNew);
                            } catch (Exception e) {
                            }
                    }

                    if (reconnectPending) {
                        reconnectPending = false;
                        importCaCertificate();
                    }
                    break;
            }
        }
    }


    /**
     * Returns false for NO_ERROR so normal state handling runs. For any error it shows the error
     * text in the status area, hides both server boxes and returns true. An auth failure also
     * queries the connection count unless the error popup is already showing; then loginAttempts
     * is only counted and logged, so repeated state updates do not send more queries.
     */
    public final boolean handleVpnError(long connectionID, String profileName, VpnStateService.ErrorState error) {
        if (error == VpnStateService.ErrorState.NO_ERROR) {
            return false;
        }

        if (error == VpnStateService.ErrorState.AUTH_FAILED) {
            if (loginErrorPopup != null && loginErrorPopup.isShowing()) {
                // Post-increment, so the logged number is the count before this attempt.
                Log.e("maxconnection", String.valueOf(loginAttempts++));
            } else
                reportUsername();
        }

        String stringid = getString(vpnStateService.getErrorText());
        stopRippleAnimation();
        // Passing true makes the status area visible, so the error text is shown.
        setConnectingStatus(true, stringid);
        llConnectedServerBox.setVisibility(View.GONE);
        llListServerBox.setVisibility(View.GONE);

        return true;
    }


    /**
     * Required by ByteCountListener; traffic counts are not shown on this screen.
     */
    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {

    }

    /**
     * Required by the listener contract; the UUID is not used.
     */
    @Override
    public void setConnectedVPN(String uuid) {

    }

    /**
     * Applies the server at index i of the given list. It closes the list view, copies the server
     * into the fields, decides whether this is a switch, stores the server in SessionData and
     * hands over to the protocol's toggle with fromServerList set. Picking the server already
     * connected gives switchServer false and the toggle returns. Picking another while connected
     * stops the tunnel and sets reconnectPending. With nothing connected, it connects at once.
     */
    public void selectServer(ArrayList<ServerListModel> serverList, int i) {
        Utils.hideKeyboard(this);
        viewPager.setVisibility(View.GONE);

        toolbar.setVisibility(View.VISIBLE);
        toolbarServers.setVisibility(View.GONE);
        tvVPNNotConnected.setVisibility(View.GONE);

        String prefs = protocolPrefs.getSelectedProtocol(context);
        serverFilePath = serverList.get(i).getServerFilePath();
        serverName = serverList.get(i).getServerName();
        flagUrl = serverList.get(i).getFlagURL();
        serverList.get(i).isAuthRequired();
        serverIp = serverList.get(i).getServerIP();
        serverPortIkev2 = serverList.get(i).getServerPort_IKEV2();
        serverPortOpenVpn = serverList.get(i).getServerPort_OpenVPN();

        serverAddress = (!serverPortIkev2.equals("")) ? serverIp + ":" + serverPortIkev2 : serverIp;
        serverType = serverList.get(i).getType();
        this.loadBalancers = serverList.get(i).getLB();
        pemCertificate = serverList.get(i).getPem();
        ovpnConfig = serverList.get(i).getOVPN();

        // false only when the chosen server is already the active connection
        boolean switchServer = true;
        switch (prefs) {
            case "vpnprotocolopenvpn": //OpenVPN
            case "vpnprotocolautomatic": //Automatic
                // OpenVPN compares the OpenVPN port and VpnStatus.isVPNActive. IKEv2 below
                // compares the IKEv2 port and isConnected, which also counts connecting. Both read
                // SessionData before it is overwritten below, while it still holds the server in
                // use.
                switchServer = !(SessionData.serverName.equals(serverName) && SessionData.serverIp.equals(serverIp) && SessionData.openVpnPort.equals(serverPortOpenVpn) && VpnStatus.isVPNActive());
                break;

            case "vpnprotocolikeyv2": //Ikev2
                switchServer = !(SessionData.serverName.equals(serverName) && SessionData.serverIp.equals(serverIp) && SessionData.ikev2Port.equals(serverPortIkev2) && isConnected());
                break;
        }


        // Stored before the toggle because the DISABLED handler reloads the fields from
        // SessionData before a pending reconnect, so SessionData must already hold the new server.
        SessionData.flagUrl = flagUrl;
        SessionData.ikev2Port = serverPortIkev2;
        SessionData.openVpnPort = serverPortOpenVpn;
        SessionData.serverIp = serverIp;
        SessionData.serverName = serverName;
        SessionData.serverType = serverType;
        SessionData.loadBalancers = this.loadBalancers;
        SessionData.pemCertificate = pemCertificate;
        SessionData.ovpnConfig = ovpnConfig;

        switch (prefs) {
            case "vpnprotocolopenvpn": //OpenVPN
            case "vpnprotocolautomatic": //Automatic
                toggleConnection(switchServer, true);
                break;

            case "vpnprotocolikeyv2": //Ikev2
                toggleVpnService(switchServer, true);
                break;
        }
    }

    /**
     * Busy look used when a request starts. It starts the animation only when idle, sets the
     * connecting icon, disables the button and hides every status box, the connecting text
     * included, until a state update shows one. Exceptions are swallowed.
     */
    public final void showConnectingUi() {
        try {
            if (!fabController.isAnimating()) {
                fabController.startAnimation();
            }

            if (fabButton != null) {
                fabButton.setIcon(R.drawable.fab_vpn_green_connecting, R.drawable.ic_fab_complete);
            }
            disableFabClicks();
            llConnecting.setVisibility(View.GONE);
            llTapToConnect.setVisibility(View.GONE);
            llListServerBox.setVisibility(View.GONE);
            llConnectedServerBox.setVisibility(View.GONE);

        } catch (Exception e) {

        }
    }

    /**
     * Count of auth failures seen while the error popup was showing; it is only logged.
     */
    public int loginAttempts = 0;

    /**
     * Starts a connection attempt by requesting service details for the saved account.
     * onServiceDetailsResult checks the reply's credentials and chooses the IKEv2 or OpenVPN path.
     */
    public final void refreshConnection() {
        notifyConnectionStatus();
    }
    /**
     * Nothing is sent when the client is null; an IOException is only printed.
     */
    public final void notifyConnectionStatus() {
        if (connectionNotifier != null) {
            try {
                connectionNotifier.requestServiceDetails(savedUsername);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportUsernameStatic(LaunchVPN_IKEV2 launchVPN_ikev2) {
        launchVPN_ikev2.reportUsername();
    }

    public static boolean isReconnectPending(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.reconnectPending;
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setReconnectPending(LaunchVPN_IKEV2 launchVPN_ikev2, boolean reconnectPending) {
        launchVPN_ikev2.reconnectPending = reconnectPending;
        return reconnectPending;
    }

    /**
     * True shows the connecting area with status as its text and hides the tap prompt and the
     * not-connected label. False shows the tap prompt and label and ignores status.
     */
    public void setConnectingStatus(boolean connecting, String status) {
        if (connecting) {
            llConnecting.setVisibility(View.VISIBLE);
            llTapToConnect.setVisibility(View.GONE);
            tv_touch_status.setText(status);
            tvVPNNotConnected.setVisibility(View.GONE);
        } else {
            llConnecting.setVisibility(View.GONE);
            llTapToConnect.setVisibility(View.VISIBLE);
            tvVPNNotConnected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Idle look after a cancelled consent: animation and ripple off, server box shown, tap prompt
     * back.
     */
    public final void resetUiToDisconnected() {
        fabController.stopAnimation();
        stopRippleAnimation();
        llConnectedServerBox.setVisibility(View.GONE);
        llListServerBox.setVisibility(View.VISIBLE);
        setConnectingStatus(false, "");
    }


    /**
     * Chooses the message for a rejected login. active and max are parsed as integers, with -1
     * when missing or unparseable. Active at or above max gives the max-connections message, and
     * otherwise the wrong-credentials message. Examples: 3 of 3 and 4 of 3 give max connections
     * reached, 1 of 3 gives the auth message, and both missing gives -1 against -1, also max
     * reached. A null result or null data shows nothing.
     */
    @Override
    public void onMaxConnectionResult(GetMaxConnectionCallback result) {
        Utils.hash("YOUR_SECRET_SALT" + AppConstants.key);
        if (null != result) {
            try {
                if (result.getData() != null) {
                    String active = result.getData().getActive();
                    int iActive = -1;
                    if (active != null && !result.getData().getActive().isEmpty()) {
                        String activeNew = result.getData().getActive();
                        try {
                            iActive = Integer.parseInt(activeNew);
                        } catch (Exception iActive1) {
                            iActive = -1;
                        }
                    }
                    int iMax = -1;
                    if (result.getData().getMax() != null && !result.getData().getMax().isEmpty()) {
                        String maxNew = result.getData().getMax();
                        try {
                            iMax = Integer.parseInt(maxNew);
                        } catch (Exception iMax1) {
                            iMax = -1;
                        }
                    }
                    if (iActive == iMax || iActive > iMax) {
                        showPasswordAlert("Max connections reached!");
                    } else {
                        showPasswordAlert("Authenticate failed ! Invalid Username or password");
                    }
                }
            } catch (Exception e) {

            }
        }

    }


    /**
     * Reply to the service-details request; the button is enabled again first. The reply is
     * accepted only when result is success, sc equals the hash computed here, and username and
     * password are present and non-empty. IKEv2 then builds its profile on a LoginTask thread,
     * while OpenVPN and automatic write and import an .ovpn file. Any other reply restores the
     * idle look and shows the no-subscription message; an unknown protocol value does nothing.
     */
    @Override
    public void onServiceDetailsResult(GetServiceDetailsCallback result) {
        enableFabClicks();
        String permission = Utils.hash("YOUR_SECRET_SALT" + AppConstants.key);
        if (null != result && null != result.getData() && null != result.getResult() && result.getResult().equals("success") && null != result.getSc() && !result.getSc().isEmpty() && result.getSc().equals(permission)
                && result.getData().getUsername() != null && result.getData().getPassword() != null
                && !result.getData().getUsername().isEmpty() && !result.getData().getPassword().isEmpty()) {
            String user = result.getData().getUsername();
            String pass = result.getData().getPassword();
            String prefs = protocolPrefs.getSelectedProtocol(context);
            switch (prefs) {
                case "vpnprotocolikeyv2":
                    LoginTask loginTask = new LoginTask();
                    loginTask.execute(user, pass);
                    break;
                case "vpnprotocolautomatic":
                case "vpnprotocolopenvpn":
                    importProfileFile(user, pass);
                    break;
            }
        } else {
            fabController.stopAnimation();
            llListServerBox.setVisibility(View.VISIBLE);
            llTapToConnect.setVisibility(View.VISIBLE);

            Utils.showMessage(context, getResources().getString(R.string.no_subscription_found));
        }
    }

    /**
     * Shows msg after restoring the idle look and re-enabling the button.
     */
    @Override
    public void showConnectError(String msg) {
        fabController.stopAnimation();
        llListServerBox.setVisibility(View.VISIBLE);
        llTapToConnect.setVisibility(View.VISIBLE);


        enableFabClicks();
        Utils.showMessage(context, msg);
    }

    /**
     * Builds and imports the OpenVPN profile for the current server, then connects. After settling
     * the server the same way updateProfileData does, it writes a config that starts with the main
     * remote and the load-balancer remotes, followed by the server's own config without its remote
     * lines. ProfileImporter reads that file. On success the profile is recorded in
     * VPNProfileDatabase if new, its id is read and loginWithCredentials starts it; on failure
     * only a toast is shown.
     */
    public final void importProfileFile(final String username, final String password) {
        context = this;

        if (serverName.equals("") || SessionData.serverName.equals("")) {
            loadServerList();
        } else {
            String prefs = protocolPrefs.getSelectedProtocol(context);
            switch (prefs) {
                case "vpnprotocolopenvpn": //OpenVPN
                case "vpnprotocolautomatic": //Automatic
                    if (serverType.equals("ikev2"))
                        loadServerList();
                    break;

                case "vpnprotocolikeyv2": //Ikev2
                    if (serverType.equals("openvpn"))
                        loadServerList();
                    break;
            }
        }
        // profileFileName is the name used for the import, the database row and the later lookup
        // by name.
        profileFileName = serverName.replace(".ovpn", "");

        configStream = null;

        String config = "";
        String loadBalancersStringArray = "";
        try {
            if (loadBalancers != null && loadBalancers.length() > 0) {
                for (int i = 0; i < loadBalancers.length(); i++) {
                    JSONObject object = loadBalancers.getJSONObject(i);
                    String lbString = "remote " + object.getString("IP") + " " + object.getString("Port") + "\n";
                    loadBalancersStringArray = loadBalancersStringArray + lbString;
                }
            }
        } catch (Exception ignored) {

        }
        try {
            File mydir;
            String ovpnFile = serverName + ".ovpn";


            // Every line containing remote followed by a space is dropped, so the remotes written
            // here are the only ones in the file. The kept lines each end with a newline.
            String[] fileDataLines = ovpnConfig.split("\n");
            String newFile = "";
            if (fileDataLines != null && fileDataLines.length > 0) {
                for (int i = 0; i < fileDataLines.length; i++) {
                    if (!fileDataLines[i].contains("remote ")) {
                        newFile = newFile + fileDataLines[i] + "\n";
                    }
                }
            }

            config = "remote " + serverIp + " " + serverPortOpenVpn + "\n" + loadBalancersStringArray + newFile;
            mydir = new File(context.getFilesDir(), ovpnFile);
            // The file name comes from the server name. The canonical-path check refuses a name
            // that would land outside the files directory, and the exception it throws leaves
            // configStream null and serverFilePath unchanged.
            if (!isInsideDirectory(context.getFilesDir(), mydir)) {
                throw new IOException("Invalid profile file name: " + ovpnFile);
            }

            serverFilePath = String.valueOf(mydir);
            OutputStream output = new FileOutputStream(mydir);
            output.write(config.getBytes());
            output.flush();
            output.close();

            // The stream is opened on the path just written and passed to ProfileImporter.
            configStream = new FileInputStream(serverFilePath);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        profileDatabase = new VPNProfileDatabase(context);
        profileImporter = new ProfileImporter(LaunchVPN_IKEV2.this, configStream, profileFileName, serverFilePath, profileFileName, new ProfileImporter.ImportListener() {
            @Override
            public void onImportSuccess() {
                // Both branches set profileId from the database; only a combination of name and
                // credentials not yet stored adds a row first. A non-numeric id gives -1.
                if (profileDatabase != null && !profileDatabase.checkProfile(profileFileName, username, password)) {
                    VPNProfileModelClasss profileModelClasss = new VPNProfileModelClasss();
                    profileModelClasss.setFilepath(serverFilePath);
                    profileModelClasss.setFilename(profileFileName);
                    profileModelClasss.setProfilename(profileFileName);
                    profileModelClasss.setUsername(username);
                    profileModelClasss.setPassword(password);
                    profileModelClasss.setFlag(flagUrl);
                    profileDatabase.addVpnProfile(profileModelClasss);
                    try {
                        profileId = Integer.parseInt(profileDatabase.getProfileID(profileModelClasss));
                    } catch (Exception e2) {
                        profileId = -1;
                    }
                } else {
                    VPNProfileModelClasss profileModelClasss = new VPNProfileModelClasss();
                    profileModelClasss.setFilepath(serverFilePath);
                    profileModelClasss.setFilename(profileFileName);
                    profileModelClasss.setProfilename(profileFileName);
                    profileModelClasss.setUsername(username);
                    profileModelClasss.setPassword(password);
                    profileModelClasss.setFlag(flagUrl);
                    try {
                        profileId = Integer.parseInt(profileDatabase.getProfileID(profileModelClasss));
                    } catch (Exception e2) {
                        profileId = -1;
                    }
                }
                loginWithCredentials(username, password);
            }

            @Override
            public void onImportFailed(String message) {
                Toast.makeText(getContext(LaunchVPN_IKEV2.this), getResources().getString(R.string.failed_import), Toast.LENGTH_SHORT).show();
            }
        });
        profileImporter.execute();

    }

    /**
     * Canonical paths resolve .. segments and links. The separator appended to the base keeps
     * siblings with longer names out: for base /data/files, the path /data/files2/x.ovpn does not
     * start with /data/files/.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * switchServer means switch servers and fromServerList means the request came from the server
     * list. With switchServer set and a tunnel up, the tunnel is stopped and reconnectPending makes
     * the NOPROCESS state handler start the new connection. With only fromServerList set, nothing
     * happens, because the chosen server is already active.
     */
    public final void toggleConnection(boolean switchServer, boolean fromServerList) {
        // A switch with no active tunnel falls through to a plain connect.
        if (switchServer) {
            if (VpnStatus.isVPNActive()) {
                ProfileManager.setConntectedVpnProfileDisconnected(context);
                // Without the service binding, the tunnel is marked disconnected but not stopped,
                // and no reconnect is queued.
                if (openVpnService == null) {
                    return;
                }
                try {
                    openVpnService.stopVPN(false);
                    reconnectPending = true;
                    return;
                } catch (RemoteException e) {
                    VpnStatus.logException(e);
                    return;
                }
            }
        } else if (fromServerList) {
            return;
        } else {
            // A plain tap stops an active tunnel, or connects when none is active.
            if (VpnStatus.isVPNActive()) {
                ProfileManager.setConntectedVpnProfileDisconnected(context);
                if (openVpnService == null) {
                    return;
                }
                try {
                    openVpnService.stopVPN(false);
                    return;
                } catch (RemoteException e2) {
                    VpnStatus.logException(e2);
                    return;
                }
            }
        }
        // Connecting means showing the busy look and requesting the account's service details.
        showConnectingUi();
        refreshConnection();
    }

    /**
     * IKEv2 counterpart of toggleConnection, with the same rules for the two flags. A running or
     * connecting tunnel is disconnected, and on a switch reconnectPending is set for the DISABLED
     * handler in handleServiceState to use. With no tunnel, importCaCertificate starts the
     * connection.
     */
    public final void toggleVpnService(boolean switchServer, boolean fromServerList) {
        if (switchServer) {
            if (isConnected()) {
                if (vpnStateService != null) {
                    vpnStateService.disconnect();
                    reconnectPending = true;
                }
                return;
            }
        } else if (fromServerList) {
            return;
        } else {
            if (isConnected()) {
                if (vpnStateService != null) {
                    vpnStateService.disconnect();
                }
                return;
            }
        }
        importCaCertificate();
    }


    /**
     * Binding to the OpenVPN service, made in onResume. The binder is wrapped in its AIDL
     * interface and cleared on disconnect.
     */
    public ServiceConnection openVpnServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            openVpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            openVpnService = null;
        }
    };
    /**
     * Static accessors like those that follow give other classes direct access to this activity's
     * fields; the setters return the value they stored.
     */
    public static IOpenVPNServiceInternal setOpenVpnService(LaunchVPN_IKEV2 launchVPN_ikev2, IOpenVPNServiceInternal openVpnService) {
        launchVPN_ikev2.openVpnService = openVpnService;
        return openVpnService;
    }
    public static VpnStateService getVpnStateService(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.vpnStateService;
    }

    public static VpnStateService setVpnStateService(LaunchVPN_IKEV2 launchVPN_ikev2, VpnStateService vpnStateService) {
        launchVPN_ikev2.vpnStateService = vpnStateService;
        return vpnStateService;
    }

    public static TrustedCertificateEntry setTrustedCertificate(LaunchVPN_IKEV2 launchVPN_ikev2, TrustedCertificateEntry trustedCertificateEntry) {
        launchVPN_ikev2.trustedCertificate = trustedCertificateEntry;
        return trustedCertificateEntry;
    }

    public static boolean isActivityStarted(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.activityStarted;
    }

    public static void showConnectingUiStatic(LaunchVPN_IKEV2 launchVPN_ikev2) {
        launchVPN_ikev2.showConnectingUi();
    }

    public static void refreshConnectionStatic(LaunchVPN_IKEV2 launchVPN_ikev2) {
        launchVPN_ikev2.refreshConnection();
    }

    public static VPNProfileDatabase getProfileDatabase(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.profileDatabase;
    }

    public static String getServerFilePath(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.serverFilePath;
    }

    public static PopupWindow getPopupWindow(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.loginErrorPopup;
    }

    public static String getActivePassword(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.activePassword;
    }

    public static de.blinkt.openvpn.VpnProfile getSelectedProfile(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.selectedProfile;
    }


    public static String getVpnHost(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.vpnHost;
    }

    /**
     * Returns the context field, which initViews sets to the activity itself.
     */
    public static Context getContext(LaunchVPN_IKEV2 launchVPN_ikev2) {
        return launchVPN_ikev2.context;
    }


    /**
     * One-shot binding to the OpenVPN status service, used when the profile still needs user
     * input. It hands over activePassword and vpnHost, each only when non-null, under the
     * profile's UUID. It then re-runs onActivityResult with RESULT_OK and unbinds itself; the
     * unbind runs even after a RemoteException.
     */
    public ServiceConnection openVpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            IServiceStatus service1 = IServiceStatus.Stub.asInterface(service);
            try {
                if (activePassword != null)
                    service1.setCachedPassword(selectedProfile.getUUIDString(), 3, activePassword);
                if (vpnHost != null)
                    service1.setCachedPassword(selectedProfile.getUUIDString(), 2, vpnHost);
                onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };

}
