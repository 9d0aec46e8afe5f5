/*
 * Runs the settings screen: it shows the signed-in account, the service's expiry date and product
 * name, active versus allowed devices, the app version and the active VPN protocol, opens
 * sub-screens, and handles sign-out. onCreate reads the stored username from "loginPrefs", builds
 * the presenter and shows a spinner, then asks the presenter for service details. Results come
 * back through onServiceDetailsResult and onMaxConnectionResult, which accept a response only if
 * its result is "success" and its sc field matches a locally computed signature. Overlay screens
 * go into frameLayoutFL under fixed tag strings, and onBackPressed looks them up by the same tags
 * to remove them one at a time.
 */
package com.valtavo.ipvpn.view.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import app.vpn.core.data.helper.AppConstants;
import com.ipvpn.app.logic.utils.Utils;
import app.vpn.core.data.helper.ProtocolStore;
import app.ipvpn.common.presenter.UserDataManager;
import app.ipvpn.common.ui.fragment.PrivacyPolicyFragment;
import app.ipvpn.common.ui.fragment.TermsConditionFragment;
import app.ipvpn.common.ui.listener.SettingsListener;

import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.model.callbacks.GetMaxConnectionCallback;
import com.valtavo.ipvpn.model.callbacks.GetServiceDetailsCallback;
import com.valtavo.ipvpn.view.fragments.NetworkProtectionFragment;
import com.valtavo.ipvpn.view.fragments.VPNProtocolsFragment;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

/**
 * Implements several listener interfaces so that the presenter, the overlay fragments and the VPN
 * state service can call back into this screen; many of those callbacks are left with empty
 * bodies.
 */
public class SettingsActivity extends AppCompatActivity implements SettingsListener, TermsConditionFragment.TermsConditionListener, VpnStatus.StateListener, VpnStatus.ByteCountListener
        , PrivacyPolicyFragment.PrivacyPolicyListener, VPNProtocolsFragment.ProtocolListener, VpnStateService.VpnStateListener, NetworkProtectionFragment.OnFragmentInteractionListener {

    public TextView emailIdTV;

    public TextView productNameTV;

    public TextView activeDeviceCount;

    /**
     * Container for the overlay fragments: onclick makes it visible before adding one, and
     * onBackPressed hides it again when it removes one.
     */
    public FrameLayout frameLayoutFL;

    public TextView expiresOnTV;

    public Toolbar toolbar;

    public TextView tvVersion;

    public TextView tvActiveProtocol;

    public LinearLayout ll_allowed_disallowed;

    public LinearLayout ll_vpn_protocols;

    public LinearLayout ll_network_protection;

    public LinearLayout ll_terms_and_condition;

    public LinearLayout ll_privacy_policy;

    public RelativeLayout rl_logout;

    public RelativeLayout rl_backpess;

    /**
     * Created by showLoading in onCreate; dismissProgress closes it, and in this class
     * dismissProgress is called only from onMaxConnectionResult.
     */
    public ProgressDialog progressDialog;
    public Activity activity = this;
    /**
     * Both this field and activity point at this instance; initData assigns context again, and
     * contextOf hands it to the sign-out listener.
     */
    public Context context = this;
    public UserDataManager presenter;

    /**
     * Opened on "loginPrefs" in initData; clearPreferences wipes every key in it through
     * prefsEditor at sign-out.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds "" until initData reads the stored value, so later checks and the presenter request
     * never see null from the field itself.
     */
    public String username = "";
    /**
     * Opened in initData and closed in onDestroy; the null check there covers the case where
     * initData never ran.
     */
    public VpnProfileDataSource profileDataSource;

    /**
     * Filled from the service-details response; each keeps its earlier value when the response
     * omits or empties that field.
     */
    public String nextDueDate = "";
    public String productName = "";
    public ProtocolStore sessionHelper;
    public dev.shreyaspatil.MaterialDialog.MaterialDialog dialog;

    /**
     * The "active" and "max" counts from the max-connection response, joined as active/max for
     * activeDeviceCount.
     */
    public String maxDevices = "", activeDevices = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // The steps below read bound view fields such as toolbar, emailIdTV and tvActiveProtocol,
        // so they must run after setContentView. initData must also come before
        // updateActiveProtocol and getServiceDetailsFromServer, because it creates sessionHelper
        // and presenter and loads username.
        prepareLayout();
        setupToolbar();
        initData();

        Utils.setupActivity(activity);

        updateActiveProtocol();
        // The spinner is shown before the request is sent and stays up until onMaxConnectionResult
        // dismisses it.
        showLoading();
        getServiceDetailsFromServer();
        setFocusListeners();
    }

    public final void prepareLayout() {
    }

    /**
     * Makes toolbar the action bar and sets the title view to "Settings". onBackPressed calls this
     * again to restore the title after an overlay is closed.
     */
    public final void setupToolbar() {
        toolbar.dismissPopupMenus();
        setSupportActionBar(toolbar);
        TextView text_toolbar = findViewById(R.id.toolbar_logout);
        text_toolbar.setText("Settings");
    }

    /**
     * Builds a new indeterminate spinner on each call; touching outside it does not close it.
     */
    public void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Loading. Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Checks for overlays in a fixed order (terms, privacy, VPN protocols, network protection) and
     * removes only the first one it finds, hiding the container. The default back handling runs
     * only when none is found. For example, with the terms overlay open, the first press removes
     * it and keeps the screen, and a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {

        setupToolbar();

        // The lookup strings must match the tags that onclick attaches when it adds each overlay;
        // a mismatch would make back leave the screen with the overlay still shown.
        TermsConditionFragment oInstance = (TermsConditionFragment) getSupportFragmentManager().findFragmentByTag("TermsCondition");
        PrivacyPolicyFragment privacyPolicyFragment = (PrivacyPolicyFragment) getSupportFragmentManager().findFragmentByTag("PrivacyPolicy");
        VPNProtocolsFragment vpn = (VPNProtocolsFragment) getSupportFragmentManager().findFragmentByTag("VPNProtocols");
        NetworkProtectionFragment network = (NetworkProtectionFragment) getSupportFragmentManager().findFragmentByTag("NetworkProtection");


        if (oInstance != null) {
            frameLayoutFL.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(oInstance);
            transaction.commit();
        } else if (privacyPolicyFragment != null) {
            frameLayoutFL.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(privacyPolicyFragment);
            transaction.commit();
        }
        else if (vpn != null){
            frameLayoutFL.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(vpn);
            transaction.commit();
        }
        else if (network != null) {
            frameLayoutFL.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(network);
            transaction.commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Reads the stored protocol again each time the screen returns to the foreground, for
        // example after VPNProtocolsActivity (opened from onclick) finishes.
        super.onResume();
        updateActiveProtocol();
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
        if (profileDataSource != null)
            profileDataSource.close();
    }


    @Override
    public void onErrorReceived(String message) {

    }

    @Override
    public void onWarningReceived(String message) {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    /**
     * Creates the protocol helper, the preferences, the profile data source and the presenter,
     * then fills the email and version labels.
     */
    public final void initData() {
        context = this;
        sessionHelper = new ProtocolStore(context);
        prefs = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        profileDataSource = new VpnProfileDataSource(this);
        profileDataSource.open();

        // A missing key yields "", which sends the label below to "N/A".
        username = prefs.getString("username", "");
        prefs.getString("password", "");

        if (username != null && !username.isEmpty() && emailIdTV != null) {
            emailIdTV.setVisibility(View.VISIBLE);
            emailIdTV.setText(username);
        }
        else {
            emailIdTV.setVisibility(View.VISIBLE);
            emailIdTV.setText("N/A");
        }

        // The presenter receives this activity and its context; getServiceDetailsFromServer does
        // nothing while this field is still null.
        presenter= new UserDataManager(this,context);

        Intent intentMain = new Intent(Intent.ACTION_MAIN, null);
        intentMain.addCategory(Intent.CATEGORY_LAUNCHER);
        // The version label shows the versionName of this app's own package; on
        // NameNotFoundException the stack trace is printed and the label keeps its layout text.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager
                    .getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            tvVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks on the settings items
     */
    public void onclick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The back arrow and the back row both go through onBackPressed, so an open overlay is
            // closed before the screen is left.
            case R.id.iv_back:
            case R.id.rl_backpess:
                onBackPressed();
                break;
            case R.id.ll_vpn_protocols:
                intent = new Intent(this, VPNProtocolsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_allowed_disallowed:
                intent = new Intent(this, AppListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_network_protection:
                String TAG = "NetworkProtection";
                // The container is made visible before the overlay is added so that the fragment
                // shows as soon as it is attached.
                frameLayoutFL.setVisibility(View.VISIBLE);
                NetworkProtectionFragment fragment2 = new NetworkProtectionFragment();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment2, TAG);
                transaction.commit();
                break;
            case R.id.ll_terms_and_condition:
                String TAG1 = "TermsCondition";
                frameLayoutFL.setVisibility(View.VISIBLE);
                TermsConditionFragment fragment = new TermsConditionFragment();
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.frame_layout, fragment, TAG1);
                transaction1.commit();
                break;
            case R.id.ll_privacy_policy:
                String TAG3 = "PrivacyPolicy";
                frameLayoutFL.setVisibility(View.VISIBLE);
                PrivacyPolicyFragment fragment3 = new PrivacyPolicyFragment();
                FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                transaction3.replace(R.id.frame_layout, fragment3, TAG3);
                transaction3.commit();
                break;
            case R.id.rl_logout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Picks a background drawable from the watched view's tag: tags "1" to "6" get
     * selector_login_fields, tag "7" gets vpn_checkbox, and any other tag leaves the background as
     * it is. Every watched view needs a non-null tag, because getTag().equals is called on it
     * directly.
     */
    public class FocusBackgroundListener implements View.OnFocusChangeListener {
        @Override
        @SuppressLint("ResourceType")
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (target.getTag().equals("1") || target.getTag().equals("2") || target.getTag().equals("3") || target.getTag().equals("4") || target.getTag().equals("5") || target.getTag().equals("6")) {
                    target.setBackgroundResource(R.drawable.selector_login_fields);
                } else if (target.getTag().equals("7")) {
                    target.setBackgroundResource(R.drawable.vpn_checkbox);
                }
            } else if (!hasFocus) {
                if (target.getTag().equals("1") || target.getTag().equals("2") || target.getTag().equals("3") || target.getTag().equals("4") || target.getTag().equals("5") || target.getTag().equals("6")) {
                    target.setBackgroundResource(R.drawable.selector_login_fields);
                } else if (target.getTag().equals("7")) {
                    target.setBackgroundResource(R.drawable.vpn_checkbox);
                }
            }
        }

        /**
         * The view this listener was created for; onFocusChange reads this field rather than its v
         * parameter.
         */
        public final View target;

        public FocusBackgroundListener(View v) {
            target = v;
        }
    }

    /**
     * Inflates menu_white, then gives each ActionMenuView child of the toolbar
     * Gravity.CENTER_VERTICAL in its layout params; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_white, menu);
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                TypedValue.complexToDimensionPixelSize(tv.data, context.getResources()
                        .getDisplayMetrics());
            }
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) {
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) toolbar.getChildAt(i)
                        .getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Calls onBackPressed only when an overlay exists, so this item closes one overlay and
            // never leaves the screen.
            case R.id.menu_settings:
                TermsConditionFragment oInstance = (TermsConditionFragment) getSupportFragmentManager().findFragmentByTag("TermsCondition");
                PrivacyPolicyFragment privacyPolicyFragment = (PrivacyPolicyFragment) getSupportFragmentManager().findFragmentByTag("PrivacyPolicy");
                VPNProtocolsFragment vpn = (VPNProtocolsFragment) getSupportFragmentManager().findFragmentByTag("VPNProtocols");
                NetworkProtectionFragment network = (NetworkProtectionFragment) getSupportFragmentManager().findFragmentByTag("NetworkProtection");
                if (oInstance != null || privacyPolicyFragment != null || vpn != null || network != null) {
                    onBackPressed();
                }
                return true;
            case R.id.manu_logout:
                showLogoutDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Method to show Logout confirm dialog
     */
    public final void showLogoutDialog() {
        dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder builder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(this);
        builder.setTitle("Sign Out?");
        builder.setMessage("Are you sure want to Sign Out?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener() {
            @Override
            public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int button) {
                //clear prefs and start login activity
                Utils.clearLoginPrefs(contextOf(SettingsActivity.this));
                Utils.clearUserData(contextOf(SettingsActivity.this));
                clearPreferencesOf(SettingsActivity.this);
                dialog.dismiss();
                Intent login = new Intent(contextOf(SettingsActivity.this), LoginActivity.class);
                // NEW_TASK plus CLEAR_TOP, together with finishAffinity below, close every
                // activity in this task, so back cannot return to the signed-in screens.
                login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
                finishAffinity();
            }
        });
        builder.setNegativeButton("No", new dev.shreyaspatil.MaterialDialog.AbstractDialog.OnClickListener() {
            @Override
            public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface dialog, int button) {
                dialog.dismiss();
            }
        });
        builder.setAnimation("logout.json");
        dialog = builder.build();
        dialog.show();
    }

    /**
     * Gives each row its own listener that holds that row; this depends on the rows having tags in
     * the layout.
     */
    public final void setFocusListeners() {
        ll_allowed_disallowed.setOnFocusChangeListener(new FocusBackgroundListener(ll_allowed_disallowed));
        ll_vpn_protocols.setOnFocusChangeListener(new FocusBackgroundListener(ll_vpn_protocols));
        ll_network_protection.setOnFocusChangeListener(new FocusBackgroundListener(ll_network_protection));
        ll_terms_and_condition.setOnFocusChangeListener(new FocusBackgroundListener(ll_terms_and_condition));
        ll_privacy_policy.setOnFocusChangeListener(new FocusBackgroundListener(ll_privacy_policy));
        rl_logout.setOnFocusChangeListener(new FocusBackgroundListener(rl_logout));
        rl_backpess.setOnFocusChangeListener(new FocusBackgroundListener(rl_backpess));

    }

    /**
     * Maps the three known protocol keys to their label strings; any other key leaves the label
     * unchanged. A null key makes the String switch throw NullPointerException, and that is
     * swallowed along with any other exception.
     */
    public final void updateActiveProtocol() {
        try {
            String activeProtocol = sessionHelper.getSelectedProtocol(context);
            switch (activeProtocol) {
                case "vpnprotocolautomatic":
                    tvActiveProtocol.setText(getResources().getString(R.string.automatic));
                    break;
                case "vpnprotocolikeyv2":
                    tvActiveProtocol.setText(getResources().getString(R.string.ikev2));
                    break;
                case "vpnprotocolopenvpn":
                    tvActiveProtocol.setText(getResources().getString(R.string.open_vpn));
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void updateState(String state, String message, int resId, ConnectionStatus level, Intent intent) {

    }

    @Override
    public void stateChanged() {

    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {

    }

    /**
     * With a null presenter no request is made. An IOException is only printed.
     */
    public final void getServiceDetailsFromServer() {
        if (presenter != null)
        try {
            presenter.requestUser(username);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the response only if it is non-null, has data, has a "success" result and a
     * non-empty username and password, and its sc equals a signature computed from a fixed prefix
     * plus AppConstants.key. Otherwise nothing on the screen changes.
     */
    @Override
    public void onServiceDetailsResult(GetServiceDetailsCallback serviceDetailsCallback) {
        String sc = Utils.hash("YOUR_SECRET_SALT" + AppConstants.key);

        if (serviceDetailsCallback != null && serviceDetailsCallback.getData() != null && serviceDetailsCallback.getResult() != null
                && serviceDetailsCallback.getResult().equals("success")
                && serviceDetailsCallback.getSc() != null && !serviceDetailsCallback.getSc().isEmpty()
                && serviceDetailsCallback.getSc().equals(sc)
                && serviceDetailsCallback.getData().getUsername() != null
                && serviceDetailsCallback.getData().getPassword() != null
                && !serviceDetailsCallback.getData().getUsername().isEmpty()
                && !serviceDetailsCallback.getData().getPassword().isEmpty()) {

            serviceDetailsCallback.getData().getUsername();
            serviceDetailsCallback.getData().getPassword();

            if (serviceDetailsCallback.getData().getNextduedate() != null && !serviceDetailsCallback.getData().getNextduedate().isEmpty()) {
                nextDueDate = serviceDetailsCallback.getData().getNextduedate();
            }

            if (serviceDetailsCallback.getData().getName() != null && !serviceDetailsCallback.getData().getName().isEmpty()) {
                productName = serviceDetailsCallback.getData().getName();
            }

            // An empty date or the all-zero "0000-00-00" shows "N/A". If formatDate cannot parse
            // the date it returns "", and the label is then left untouched.
            if (nextDueDate != null && !nextDueDate.isEmpty() && !nextDueDate.equals("0000-00-00")) {
                String expiry = formatDate(nextDueDate);
                if (expiry != null && !expiry.isEmpty()) {
                    expiresOnTV.setVisibility(View.VISIBLE);
                    expiresOnTV.setText(expiry);
                }
            } else {
                expiresOnTV.setVisibility(View.VISIBLE);
                expiresOnTV.setText("N/A");
            }

            if (productName != null && !productName.isEmpty()) {
                productNameTV.setVisibility(View.VISIBLE);
                productNameTV.setText(productName);
            } else {
                productNameTV.setVisibility(View.VISIBLE);
                productNameTV.setText("NA");
            }

            try {
                // Runs only after a response has been accepted; an IOException here is printed and
                // does not undo the labels already set.
                presenter.saveUser(username);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The spinner is dismissed before validation, so loading ends even when the response is null
     * or rejected.
     */
    @Override
    public void onMaxConnectionResult(GetMaxConnectionCallback maxConnectionCallback) {
        dismissProgress();
        String sc = Utils.hash("YOUR_SECRET_SALT" + AppConstants.key);

        // Uses the same "success" and signature check as onServiceDetailsResult, and also requires
        // non-empty active and max values.
        if (maxConnectionCallback != null && maxConnectionCallback.getResult() != null
                && maxConnectionCallback.getResult().equals("success")
                && maxConnectionCallback.getSc() != null && !maxConnectionCallback.getSc().isEmpty()
                && maxConnectionCallback.getSc().equals(sc)
                && maxConnectionCallback.getData() != null
                && maxConnectionCallback.getData().getActive() != null
                && !maxConnectionCallback.getData().getActive().isEmpty()
                && maxConnectionCallback.getData().getMax() != null
                && !maxConnectionCallback.getData().getMax().isEmpty()) {
            activeDevices = maxConnectionCallback.getData().getActive();
            maxDevices = maxConnectionCallback.getData().getMax();
            // For example, active "2" and max "5" produce the label "2/5".
            String strDevices = activeDevices + "/" + maxDevices;
            if (strDevices != null && !strDevices.isEmpty()) {
                activeDeviceCount.setVisibility(View.VISIBLE);
                activeDeviceCount.setText(strDevices);
            } else {
                activeDeviceCount.setVisibility(View.VISIBLE);
                activeDeviceCount.setText("N/A");
            }
        }

    }

    /**
     * Parses yyyy-MM-dd and re-emits it as dd MMM yyyy, with month names in the default locale. On
     * a ParseException it prints the trace and returns "".
     */
    public static String formatDate(String inputDate) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
        String formattedDate = "";
        try {
            Date date = inputFormat.parse(inputDate);
            formattedDate = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Removes every key from "loginPrefs" through apply, which updates memory at once and writes
     * to disk in the background. Nothing happens if initData never created the editor.
     */
    public final void clearPreferences() {
        if (prefsEditor != null) {
            prefsEditor.clear();
            prefsEditor.apply();
        }
    }

    //accessor used by the logout dialog listener
    public static Context contextOf(SettingsActivity login) {
        return login.context;
    }

    //accessor used by the logout dialog listener
    public static void clearPreferencesOf(SettingsActivity logout) {
        logout.clearPreferences();
    }

    /**
     * Does nothing if showLoading never created the dialog.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
