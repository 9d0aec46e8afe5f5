/*
 * Lets the user pick automatic, OpenVPN or IKEv2 as the VPN protocol, stores the choice through
 * ProtocolStore and marks the chosen row with a visible check icon. onCreate inflates the layout,
 * fills the description texts and icons from the stored choice, then binds two services:
 * OpenVPNService, whose binder ends up in openVpnService, and strongSwan's VpnStateService,
 * kept in vpnStateService. A row click goes to onclick. If a tunnel is up, it asks before stopping
 * it; every accepted path ends in selectProtocol and a reset of the server and account fields held
 * statically in AppConstants. The toolbar menu offers sign-out, which wipes the login preferences,
 * stops both connections and opens LoginActivity. onDestroy closes the profile source and unbinds
 * both services.
 */
package com.valtavo.ipvpn.view.activities;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import app.vpn.core.data.helper.AppConstants;
import com.ipvpn.app.logic.utils.Utils;
import app.vpn.core.data.helper.ProtocolStore;
import app.ipvpn.common.ui.listener.SettingsListener;

import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import de.blinkt.openvpn.core.OpenVPNService;

import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;

/**
 * Every listener method implemented from VpnStatus, VpnStateService.VpnStateListener and SettingsListener
 * has an empty body. This screen reacts to no pushed events and reads the connection state only on
 * demand, in isConnected.
 */
public class VPNProtocolsActivity extends AppCompatActivity implements VpnStatus.StateListener, VpnStatus.ByteCountListener, VpnStateService.VpnStateListener, SettingsListener {

    /**
     * Filled by openVpnConnection from the OpenVPNService binder and reset to null when that
     * service drops. The binding completes asynchronously after onCreate, so every use below
     * checks for null first.
     */
    public IOpenVPNServiceInternal
            openVpnService;
    /**
     * Starts as this and is set to this again in initialize; used for ProtocolStore, the dialogs
     * and the LoginActivity intent.
     */
    public Context context = this;
    /**
     * Set by vpnStateConnection once the bind completes and null before that or after the service
     * drops; isConnected treats null as not connected.
     */
    public VpnStateService vpnStateService;
    /**
     * Opened in initialize and closed in onDestroy; nothing in this class reads profiles from it.
     */
    public VpnProfileDataSource profileDataSource;
    /**
     * Holds the selected protocol key. updateProtocolIcons and onclick read it, and only
     * selectProtocol writes it.
     */
    public ProtocolStore protocolHelper;
    public Toolbar toolbar;
    /**
     * Keeps the sign-out dialog built by showLogoutDialog.
     */
    public dev.shreyaspatil.MaterialDialog.MaterialDialog dialog;
    /**
     * The "loginPrefs" store, opened in initialize; its editor is what clearSavedPreferences
     * empties.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;


    /**
     * The three protocol rows are told apart by view id in onclick, and each also gets a
     * ButtonFocusListener.
     */
    public RelativeLayout rl_automatic;


    public RelativeLayout rl_open_vpn;


    public RelativeLayout rl_ikev2;


    /**
     * Back row; onclick closes the screen for it.
     */
    public RelativeLayout rl_backpess;


    /**
     * Each description TextView is filled in initialize with HTML so the protocol label renders in
     * bold.
     */
    public TextView automaticDetailsTV;

    /**
     * Once updateProtocolIcons or selectProtocol has handled a known key, exactly one of the three
     * check icons is VISIBLE. onclick relies on that visibility to tell whether the tapped row is
     * already the current choice.
     */
    public ImageView automaticIV;

    public TextView openVPNDetailsTV;

    public ImageView openVPNIV;

    public TextView ikeyV2TV;

    public ImageView iKeyv2;

    public VPNProtocolsActivity() {
        new Handler();
        VpnType type = VpnType.IKEV2_EAP;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initialize, which writes straight into the row
        // TextViews and ImageViews.
        setContentView(R.layout.activity_vpnprotocols);
        ButterKnife.bind(this);
        Utils.setupActivity(this);
        setupToolbar();
        // Runs before the binds, so the icons reflect the stored protocol before either service is
        // available.
        initialize();
        Intent l_service_intent = new Intent(this, OpenVPNService.class);
        l_service_intent.setAction("de.blinkt.openvpn.START_SERVICE");
        // BIND_AUTO_CREATE creates OpenVPNService if it is not running. Its binder arrives later
        // in openVpnConnection, so openVpnService is still null when onCreate returns.
        bindService(l_service_intent, openVpnConnection, Context.BIND_AUTO_CREATE);
        Intent vpnstate_intent = new Intent(this, VpnStateService.class);
        // Binds VpnStateService the same way; vpnStateService stays null until vpnStateConnection
        // runs.
        bindService(vpnstate_intent, vpnStateConnection, Context.BIND_AUTO_CREATE);
        setFocusListeners();
    }


    public final void setupToolbar() {
        toolbar.dismissPopupMenus();
        setSupportActionBar(toolbar);
        // The screen title goes into the toolbar_logout TextView from the layout.
        TextView logoutTV = findViewById(R.id.toolbar_logout);
        logoutTV.setText("VPN Protocols");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_white, menu);
        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        // Scans the toolbar's children for the ActionMenuView and writes Gravity.CENTER_VERTICAL
        // into the gravity of its Toolbar.LayoutParams.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                Toolbar.LayoutParams l_param = (Toolbar.LayoutParams) toolbar.getChildAt(i).getLayoutParams();
                l_param.gravity = Gravity.CENTER_VERTICAL;
            }
        }
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.manu_logout:
                showLogoutDialog();
                return true;

            // The settings item leaves this screen through onBackPressed instead of opening
            // anything new.
            case R.id.menu_settings:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the sign-out confirmation. The cancel flag is passed as false, and only the "Yes"
     * handler changes any state.
     */
    public final void showLogoutDialog() {
        final dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder builder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(VPNProtocolsActivity.this);
        builder.setTitle("Sign Out?");
        builder.setMessage("Are you sure want to Sign Out?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener() {
            @Override
            public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int which) {
                // Wipes every key in loginPrefs before the connections are torn down, so the
                // account data is gone even if the steps below fail.
                clearSavedPreferences();
                // Each teardown is null-checked and has its own empty catch. A failure in one does
                // not stop the other or the move to LoginActivity.
                try {
                    if (vpnStateService != null) {
                        vpnStateService.disconnect();
                    }
                } catch (Exception e) {
                }
                if (openVpnService != null) {
                    try {
                        openVpnService.stopVPN(false);
                    } catch (Exception e) {
                    }
                }
                dialog.dismiss();
                // Finishing after starting LoginActivity removes this screen, so Back does not
                // return to it while signed out.
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }
        });

        builder.setNegativeButton("No", new dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener() {
            @Override
            public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAnimation("logout.json");
        dialog = builder.build();
        dialog.show();

    }

    /**
     * clear preferences
     */
    public final void clearSavedPreferences() {
        //clearing the sharedPreferences
        if (prefsEditor != null) {
            // clear marks every key in the editor's store for removal, and apply commits it in
            // memory at once and writes it to disk asynchronously. If prefsEditor is still null,
            // nothing is cleared.
            prefsEditor.clear();
            prefsEditor.apply();
        }

    }

    public final void initialize() {
        context = this;
        // ProtocolStore must exist before updateProtocolIcons, which reads the stored key from it.
        protocolHelper = new ProtocolStore(context);
        updateProtocolIcons();
        automaticDetailsTV.setText(Html.fromHtml("<b>Automatic (recommended): </b>App will automatically pick the protocol most appropriate for your network."));
        openVPNDetailsTV.setText(Html.fromHtml("<b>OpenVPN : </b>Best combination of speed and security, but may not work on all networks."));
        ikeyV2TV.setText(Html.fromHtml("<b>IKEv2 : </b>May not work on all networks"));
        // The profile source is opened here and closed in onDestroy, so the two calls pair over
        // the activity's life.
        profileDataSource = new VpnProfileDataSource(VPNProtocolsActivity.this);
        profileDataSource.open();
        // MODE_PRIVATE keeps "loginPrefs" readable only by this app.
        prefs = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        prefs.getString("username", "");
        // The editor is created once and kept; it writes nothing until clearSavedPreferences calls
        // clear and apply.
        prefsEditor = prefs.edit();
    }

    public final void setFocusListeners() {
        // Each listener keeps a reference to its own row, and it changes that row's background,
        // not the view passed to onFocusChange.
        rl_automatic.setOnFocusChangeListener(new ButtonFocusListener(rl_automatic));
        rl_open_vpn.setOnFocusChangeListener(new ButtonFocusListener(rl_open_vpn));
        rl_ikev2.setOnFocusChangeListener(new ButtonFocusListener(rl_ikev2));
        rl_backpess.setOnFocusChangeListener(new ButtonFocusListener(rl_backpess));
    }

    /**
     * The start, resume, pause and stop overrides only call super. The service bindings span
     * onCreate to onDestroy rather than the visible period.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (profileDataSource != null) {
            // Closed first, before the service unbinds; it was opened unconditionally in
            // initialize.
            profileDataSource.close();
        }
        // Both connection objects are created along with the activity, so each unbindService pairs
        // with a bindService made in onCreate.
        if (vpnStateConnection != null) {
            unbindService(vpnStateConnection);
        }
        if (openVpnConnection != null) {
            unbindService(openVpnConnection);
        }


    }

    /**
     * The callback methods from here to the service connections do nothing. Server, usage and
     * service-detail events delivered to this activity are dropped.
     */
    @Override
    public void updateState(String state, String message, int resId, ConnectionStatus level, Intent intent) {

    }

    @Override
    public void onWarningReceived(String message) {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    @Override
    public void stateChanged() {

    }

    @Override
    public void onErrorReceived(String message) {

    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {

    }

    @Override
    public void onServiceDetailsResult(GetServiceDetailsCallback callback) {

    }

    @Override
    public void onMaxConnectionResult(GetMaxConnectionCallback callback) {

    }

    /**
     * The binder from OpenVPNService is converted with IOpenVPNServiceInternal.Stub.asInterface
     * and fills openVpnService.
     */
    public ServiceConnection openVpnConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            openVpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nulling the field makes the later null checks skip remote calls on the dropped
            // service.
            openVpnService = null;
        }
    };

    public final ServiceConnection vpnStateConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // VpnStateService hands out a LocalBinder, so the cast gives direct access to the
            // in-process service instance.
            vpnStateService = ((VpnStateService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnStateService = null;
        }
    };

    /**
     * Handles taps on the protocol rows and back controls. For a protocol row, it returns at once
     * if that row's icon is already visible. Otherwise, when a tunnel is up, it shows a
     * confirmation dialog whose positive button stops the tunnel and switches. When none is up, it
     * switches immediately. For example, with "vpnprotocolopenvpn" stored and VpnStateService
     * reporting CONNECTING, tapping Automatic shows "Disconnect from OpenVPN Protocol". Choosing
     * yes disconnects, calls selectProtocol("vpnprotocolautomatic") and clears AppConstants.
     * Choosing no leaves everything unchanged.
     */
    public void onclick(View view) {
        // The stored key is read up front because the dialog must name the protocol that is
        // running, not the one tapped.
        String l_selected_protocol = protocolHelper.getSelectedProtocol(context);
        androidx.appcompat.app.AlertDialog.Builder l_builder;
        String l_selected_protocol_name;
        switch (view.getId()) {
            case R.id.rl_automatic:
                l_selected_protocol_name = getProtocolName(l_selected_protocol);
                // A visible check icon means this row is already selected, so no dialog appears
                // and AppConstants is not reset.
                if (automaticIV.getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    // The automatic and OpenVPN rows test VpnStateService first and reach the
                    // VpnStatus.isVPNActive() branch only when isConnected is false.
                    if (isConnected()) {
                        l_builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            l_builder.setTitle("Disconnect from " + l_selected_protocol_name);
                            l_builder.setMessage("" + "Device is already connected with " + l_selected_protocol_name + "," +
                                    "Are you sure you want to stop this?");
                            l_builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    vpnStateService.disconnect();
                                    // The new choice is stored and shown right after disconnect is
                                    // requested; it does not wait for the state to reach
                                    // disconnected.
                                    selectProtocol("vpnprotocolautomatic");
                                    // Clearing these static fields drops the country, city,
                                    // coordinates, time zone, plan, server name, profile and
                                    // credentials chosen before. Other readers of AppConstants
                                    // then see empty strings and a null profileInfo.
                                    AppConstants.countryName = "";
                                    AppConstants.countryCode = "";
                                    AppConstants.strCity = "";
                                    AppConstants.strLatitude = "";
                                    AppConstants.strTimeZone = "";
                                    AppConstants.strPlanId = "";
                                    AppConstants.strLongitude = "";
                                    AppConstants.strServerName = "";
                                    AppConstants.profileInfo = null;
                                    AppConstants.strUserName = "";
                                    AppConstants.strPassword = "";
                                }
                            });
                            // The negative button has no listener, so declining only closes the
                            // dialog and the stored protocol stays as it was.
                            l_builder.setNegativeButton(android.R.string.no, null);
                            l_builder.setIcon(android.R.drawable.ic_dialog_alert);
                            l_builder.show();

                        } else if (VpnStatus.isVPNActive()) {
                            l_builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                            l_builder.setTitle("Disconnect from " + l_selected_protocol_name);
                            l_builder.setMessage("" + "Device is already connected with " + l_selected_protocol_name + "," +
                                    "Are you sure you want to stop this?");
                            l_builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    // ProfileManager.setConntectedVpnProfileDisconnected(context)
                                    // always runs on "yes". The switch and the AppConstants reset
                                    // follow only if openVpnService is bound and its call does not
                                    // throw RemoteException; otherwise the stored protocol stays
                                    // unchanged.
                                    ProfileManager.setConntectedVpnProfileDisconnected(context);
                                    if (openVpnService != null) {
                                        try {
                                            openVpnService.stopVPN(false);
                                            selectProtocol("vpnprotocolautomatic");
                                            AppConstants.countryName = "";
                                            AppConstants.countryCode = "";
                                            AppConstants.strCity = "";
                                            AppConstants.strLatitude = "";
                                            AppConstants.strTimeZone = "";
                                            AppConstants.strPlanId = "";
                                            AppConstants.strLongitude = "";
                                            AppConstants.strServerName = "";
                                            AppConstants.profileInfo = null;
                                            AppConstants.strUserName = "";
                                            AppConstants.strPassword = "";

                                        } catch (RemoteException e) {
                                            VpnStatus.logException(e);
                                        }
                                    }
                                }
                            });
                            l_builder.setNegativeButton(android.R.string.no, null);
                            l_builder.setIcon(android.R.drawable.ic_dialog_alert);
                            l_builder.show();
                        } else {
                            // No tunnel reported by either check, so the switch happens without
                            // asking.
                            selectProtocol("vpnprotocolautomatic");
                            AppConstants.countryName = "";
                            AppConstants.countryCode = "";
                            AppConstants.strCity = "";
                            AppConstants.strLatitude = "";
                            AppConstants.strTimeZone = "";
                            AppConstants.strPlanId = "";
                            AppConstants.strLongitude = "";
                            AppConstants.strServerName = "";
                            AppConstants.profileInfo = null;
                            AppConstants.strUserName = "";
                            AppConstants.strPassword = "";
                        }
                    }
                break;
            case R.id.rl_open_vpn:
                // Same flow as the automatic row, storing "vpnprotocolopenvpn" on every accepted
                // path.
                l_selected_protocol_name = getProtocolName(l_selected_protocol);
                if (openVPNIV.getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    if (isConnected()) {
                        l_builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                            l_builder.setTitle("Disconnect from " + l_selected_protocol_name);
                            l_builder.setMessage("" + "Device is already connected with " + l_selected_protocol_name + "," +
                                    "Are you sure you want to stop this?");
                            l_builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    vpnStateService.disconnect();
                                    selectProtocol("vpnprotocolopenvpn");
                                    AppConstants.countryName = "";
                                    AppConstants.countryCode = "";
                                    AppConstants.strCity = "";
                                    AppConstants.strLatitude = "";
                                    AppConstants.strTimeZone = "";
                                    AppConstants.strPlanId = "";
                                    AppConstants.strLongitude = "";
                                    AppConstants.strServerName = "";
                                    AppConstants.profileInfo = null;
                                    AppConstants.strUserName = "";
                                    AppConstants.strPassword = "";
                                }
                            });
                            l_builder.setNegativeButton(android.R.string.no, null);
                            l_builder.setIcon(android.R.drawable.ic_dialog_alert);
                            l_builder.show();

                        } else if (VpnStatus.isVPNActive()) {
                            l_builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                            l_builder.setTitle("Disconnect from " + l_selected_protocol_name);
                            l_builder.setMessage("" + "Device is already connected with " + l_selected_protocol_name + "," +
                                    "Are you sure you want to stop this?");
                            l_builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    ProfileManager.setConntectedVpnProfileDisconnected(context);
                                    if (openVpnService != null) {
                                        try {
                                            openVpnService.stopVPN(false);
                                            selectProtocol("vpnprotocolopenvpn");
                                            AppConstants.countryName = "";
                                            AppConstants.countryCode = "";
                                            AppConstants.strCity = "";
                                            AppConstants.strLatitude = "";
                                            AppConstants.strTimeZone = "";
                                            AppConstants.strPlanId = "";
                                            AppConstants.strLongitude = "";
                                            AppConstants.strServerName = "";
                                            AppConstants.profileInfo = null;
                                            AppConstants.strUserName = "";
                                            AppConstants.strPassword = "";

                                        } catch (RemoteException e) {
                                            VpnStatus.logException(e);
                                        }
                                    }
                                }
                            });
                            l_builder.setNegativeButton(android.R.string.no, null);
                            l_builder.setIcon(android.R.drawable.ic_dialog_alert);
                            l_builder.show();
                        } else {
                            selectProtocol("vpnprotocolopenvpn");
                            AppConstants.countryName = "";
                            AppConstants.countryCode = "";
                            AppConstants.strCity = "";
                            AppConstants.strLatitude = "";
                            AppConstants.strTimeZone = "";
                            AppConstants.strPlanId = "";
                            AppConstants.strLongitude = "";
                            AppConstants.strServerName = "";
                            AppConstants.profileInfo = null;
                            AppConstants.strUserName = "";
                            AppConstants.strPassword = "";
                        }
                    }
                break;
            case R.id.rl_ikev2:
                // Same outcome as the other rows, storing "vpnprotocolikeyv2", but the two checks
                // run in reverse order.
                l_selected_protocol_name = getProtocolName(l_selected_protocol);
                if (iKeyv2.getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    // Here VpnStatus.isVPNActive() is tested before isConnected. If both would be
                    // true, the dialog wired to ProfileManager and openVpnService is used, not the
                    // VpnStateService one.
                    if (VpnStatus.isVPNActive()) {
                        l_builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                            l_builder.setTitle("Disconnect from " + l_selected_protocol_name);
                            l_builder.setMessage("" + "Device is already connected with " + l_selected_protocol_name + "," +
                                    "Are you sure you want to stop this?");
                            l_builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    ProfileManager.setConntectedVpnProfileDisconnected(context);
                                    if (openVpnService != null) {
                                        try {
                                            openVpnService.stopVPN(false);
                                            selectProtocol("vpnprotocolikeyv2");
                                            AppConstants.countryName = "";
                                            AppConstants.countryCode = "";
                                            AppConstants.strCity = "";
                                            AppConstants.strLatitude = "";
                                            AppConstants.strTimeZone = "";
                                            AppConstants.strPlanId = "";
                                            AppConstants.strLongitude = "";
                                            AppConstants.strServerName = "";
                                            AppConstants.profileInfo = null;
                                            AppConstants.strUserName = "";
                                            AppConstants.strPassword = "";

                                        } catch (RemoteException e) {
                                            VpnStatus.logException(e);
                                        }
                                    }
                                }
                            });
                            l_builder.setNegativeButton(android.R.string.no, null);
                            l_builder.setIcon(android.R.drawable.ic_dialog_alert);
                            l_builder.show();
                        } else if (isConnected()) {
                            l_builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                            l_builder.setTitle("Disconnect from " + l_selected_protocol_name);
                            l_builder.setMessage("" + "Device is already connected with " + l_selected_protocol_name + "," +
                                    "Are you sure you want to stop this?");
                            l_builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface d, int id) {
                                    // Stop the connection
                                    vpnStateService.disconnect();
                                    selectProtocol("vpnprotocolikeyv2");
                                    AppConstants.countryName = "";
                                    AppConstants.countryCode = "";
                                    AppConstants.strCity = "";
                                    AppConstants.strLatitude = "";
                                    AppConstants.strTimeZone = "";
                                    AppConstants.strPlanId = "";
                                    AppConstants.strLongitude = "";
                                    AppConstants.strServerName = "";
                                    AppConstants.profileInfo = null;
                                    AppConstants.strUserName = "";
                                    AppConstants.strPassword = "";
                                }
                            });
                            l_builder.setNegativeButton(android.R.string.no, null);
                            l_builder.setIcon(android.R.drawable.ic_dialog_alert);
                            l_builder.show();

                        } else {
                            // No tunnel reported, so IKEv2 is stored and shown at once.
                            selectProtocol("vpnprotocolikeyv2");
                            AppConstants.countryName = "";
                            AppConstants.countryCode = "";
                            AppConstants.strCity = "";
                            AppConstants.strLatitude = "";
                            AppConstants.strTimeZone = "";
                            AppConstants.strPlanId = "";
                            AppConstants.strLongitude = "";
                            AppConstants.strServerName = "";
                            AppConstants.profileInfo = null;
                            AppConstants.strUserName = "";
                            AppConstants.strPassword = "";
                        }
                    }
                break;
            // The back row and iv_back both just close the screen, with no change to the stored
            // protocol.
            case R.id.rl_backpess:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Stores the key and then sets the icons so that only the matching one is VISIBLE. Keys are
     * matched case-sensitively, and an unknown key falls to default and changes neither the store
     * nor the icons.
     */
    public final void selectProtocol(String protocolKey) {
        switch (protocolKey) {
            case "vpnprotocolikeyv2":
                protocolHelper.setSelectedProtocol(VPNProtocolsActivity.this, "vpnprotocolikeyv2");
                iKeyv2.setVisibility(View.VISIBLE);
                automaticIV.setVisibility(View.GONE);
                openVPNIV.setVisibility(View.GONE);
                break;
            case "vpnprotocolopenvpn":
                protocolHelper.setSelectedProtocol(VPNProtocolsActivity.this, "vpnprotocolopenvpn");
                openVPNIV.setVisibility(View.VISIBLE);
                automaticIV.setVisibility(View.GONE);
                iKeyv2.setVisibility(View.GONE);
                break;
            case "vpnprotocolautomatic":
                protocolHelper.setSelectedProtocol(VPNProtocolsActivity.this, "vpnprotocolautomatic");
                automaticIV.setVisibility(View.VISIBLE);
                openVPNIV.setVisibility(View.GONE);
                iKeyv2.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * Mirrors the stored key onto the icons. A key matching none of the three cases leaves the
     * icons as they already are, and onclick then treats none of the rows as already selected.
     */
    public final void updateProtocolIcons() {
        String l_protocol_type = protocolHelper.getSelectedProtocol(context);
        switch (l_protocol_type) {
            case "vpnprotocolautomatic":
                automaticIV.setVisibility(View.VISIBLE);
                openVPNIV.setVisibility(View.GONE);
                iKeyv2.setVisibility(View.GONE);
                break;
            case "vpnprotocolopenvpn":
                automaticIV.setVisibility(View.GONE);
                openVPNIV.setVisibility(View.VISIBLE);
                iKeyv2.setVisibility(View.GONE);
                break;
            case "vpnprotocolikeyv2":
                automaticIV.setVisibility(View.GONE);
                openVPNIV.setVisibility(View.GONE);
                iKeyv2.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Matching here ignores case, unlike the switches in selectProtocol and updateProtocolIcons.
     * An unknown key returns "", so the dialog title becomes just "Disconnect from ".
     */
    public final String getProtocolName(String protocolKey) {
        String protocol_name = "";
        if (protocolKey.equalsIgnoreCase("vpnprotocolautomatic")) {
            protocol_name = "Automatic Protocol";
        } else if (protocolKey.equalsIgnoreCase("vpnprotocolopenvpn")) {
            protocol_name = "OpenVPN Protocol";
        } else if (protocolKey.equalsIgnoreCase("vpnprotocolikeyv2")) {
            protocol_name = "IKEv2 Protocol";
        }
        return protocol_name;
    }

    /**
     * Only VpnStateService is consulted here. A missing service counts as not connected.
     */
    public final boolean isConnected() {
        boolean l_is_connected = false;

        if (vpnStateService == null) {
            return l_is_connected;
        }

        // CONNECTING counts as connected, so an attempt still in progress also triggers the
        // confirmation dialog.
        if (vpnStateService.getState() == VpnStateService.State.CONNECTED ||
                vpnStateService.getState() == VpnStateService.State.CONNECTING) {
            l_is_connected = true;
        }
        return l_is_connected;
    }

    /**
     * Sets a row's background from its view tag. Tags "1" to "3" get selector_login_fields, "4"
     * gets vpn_checkbox, and any other tag leaves the background unchanged.
     */
    public class ButtonFocusListener implements View.OnFocusChangeListener {
        public final View view;

        public ButtonFocusListener(View view) {
            this.view = view;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View l_view, boolean hasFocus) {
            // Both branches apply the same resource for a given tag. Gaining or losing focus sets
            // the same drawable.
            if (hasFocus) {
                if (view.getTag().equals("1") || view.getTag().equals("2") || view.getTag().equals("3")) {
                    view.setBackgroundResource(R.drawable.selector_login_fields);
                } else if (view.getTag().equals("4")) {
                    //it was the 4th button
                    view.setBackgroundResource(R.drawable.vpn_checkbox);
                }
            } else {
                if (!hasFocus) {
                    if (view.getTag().equals("1") || view.getTag().equals("2") || view.getTag().equals("3")) {
                        view.setBackgroundResource(R.drawable.selector_login_fields);
                    } else if (view.getTag().equals("4")) {
                        //it was the 4th button
                        view.setBackgroundResource(R.drawable.vpn_checkbox);
                    }
                }

            }
        }
    }


}
