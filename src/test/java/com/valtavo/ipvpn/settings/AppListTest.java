/*
 * Checks the per-app exclusion screen reached from settings. One launcher activity is registered
 * with the package manager, and the screen then lists it with one other row. Tapping a row toggles
 * its checkbox and its entry in VPNProfileDatabase. A second instance of the screen, built from
 * scratch, shows the checked state being read back from the database rather than kept in memory.
 */
package com.valtavo.ipvpn.settings;

import static com.valtavo.ipvpn.AppHost.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.ipvpn.AppHost;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.model.database.VPNProfileDatabase;
import com.valtavo.ipvpn.view.activities.AppListActivity;
import com.valtavo.ipvpn.view.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    static RecyclerView rows(AppListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_apps);
        // Measuring and laying out by hand gives the RecyclerView a size so it creates child
        // views; without this, getChildCount is zero and checked finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static List<String> checked(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((CheckBox) list.getChildAt(i).findViewById(R.id.cb_app_disallowed)).isChecked()) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void appsAreListedAndATapMarksOrClearsAndStoresThem() throws Exception {
        AppHost host = new AppHost();
        ComponentName bank = new ComponentName("com.example.bank", "com.example.bank.Main");
        // The package needs both an activity and a MAIN/LAUNCHER filter to be listed as a
        // launchable app.
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(bank);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(bank, launcher);

        host.signIn("a@b.c").onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        click(host.next(SettingsActivity.class), R.id.ll_allowed_disallowed);
        AppListActivity screen = host.next(AppListActivity.class);
        RecyclerView list = rows(screen);
        // Two rows are listed, the registered bank app and one other, and none start checked.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList(), checked(list));

        // Row order is not fixed, so the bank row's index is found from the activity's apps list
        // before tapping it.
        int index = screen.apps.get(0).getPkgName().equals("com.example.bank") ? 0 : 1;
        list.getChildAt(index).performClick();
        host.step();
        VPNProfileDatabase database = new VPNProfileDatabase(host.app);
        assertTrue(database.checkPkgExists("com.example.bank"));

        AppListActivity reopened = Robolectric.buildActivity(AppListActivity.class).setup().get();
        RecyclerView again = rows(reopened);
        // The reopened screen shows only the bank app checked, read back from storage.
        assertEquals(Arrays.asList(screen.apps.get(index).getAppName()), checked(again));
        again.getChildAt(index).performClick();
        host.step();
        assertFalse(database.checkPkgExists("com.example.bank"));
        // rows is called again so the list is laid out after the click before the checked boxes
        // are read.
        assertEquals(Arrays.asList(), checked(rows(reopened)));
    }
}
