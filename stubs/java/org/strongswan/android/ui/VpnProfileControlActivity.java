/*
 * Stand-in for strongSwan's profile control activity: START_PROFILE connects the stored profile
 * with the given UUID through VpnStateService.
 */
package org.strongswan.android.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.util.UUID;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.VpnStateService;

public class VpnProfileControlActivity extends Activity {
    public VpnProfile profile;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((VpnStateService.LocalBinder) service).getService().connect(profile);
            unbindService(this);
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String id = intent.getStringExtra("org.strongswan.android.VPN_PROFILE_ID");
        if ("org.strongswan.android.action.START_PROFILE".equals(intent.getAction()) && id != null) {
            VpnProfileDataSource source = new VpnProfileDataSource(this).open();
            profile = source.getVpnProfile(UUID.fromString(id));
            source.close();
        }
        if (profile == null) {
            finish();
            return;
        }
        // This connects straight away, with no VPN permission request, no password prompt and no
        // check for a running connection; strongSwan's activity does these first.
        bindService(new Intent(this, VpnStateService.class), connection, Context.BIND_AUTO_CREATE);
    }
}
