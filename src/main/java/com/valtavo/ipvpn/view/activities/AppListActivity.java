/*
 * Queries the package manager for every activity that answers the main launcher intent and turns
 * each one into an AppsListModel holding its package, label, icon and a checked flag read from
 * VPNProfileDatabase. It sorts the models by label, ignoring case, and shows them in a
 * RecyclerView whose adapter shares the same list and database. An app with several launcher
 * activities gets one row per activity.
 */
package com.valtavo.ipvpn.view.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.model.AppsListModel;
import com.valtavo.ipvpn.model.database.VPNProfileDatabase;
import com.valtavo.ipvpn.view.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the installed apps that have a launcher entry; a checked app bypasses the VPN, and a tap
 * stores the change in VPNProfileDatabase at once.
 */
public class AppListActivity extends AppCompatActivity {
    public VPNProfileDatabase database;
    public ArrayList<AppsListModel> apps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        database = new VPNProfileDatabase(this);
        PackageManager manager = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : manager.queryIntentActivities(launcher, 0)) {
            AppsListModel model = new AppsListModel();
            model.setPkgName(info.activityInfo.packageName);
            model.setAppName(String.valueOf(info.loadLabel(manager)));
            model.setAppIcon(info.loadIcon(manager));
            // The boolean from checkPkgExists is stored as the text true or false.
            model.setIsChecked(String.valueOf(database.checkPkgExists(model.getPkgName())));
            apps.add(model);
        }
        // The sort runs before the adapter is set, so rows appear in name order; for example,
        // Camera comes before chrome because case is ignored and a sorts before h.
        Collections.sort(apps, new Comparator<AppsListModel>() {
            @Override
            public int compare(AppsListModel a, AppsListModel b) {
                return a.getAppName().compareToIgnoreCase(b.getAppName());
            }
        });
        RecyclerView list = findViewById(R.id.rv_apps);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AppListAdapter(apps, database));
    }
}
