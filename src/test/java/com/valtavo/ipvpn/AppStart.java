/*
 * Resolves the launcher activity through the package manager instead of naming it, starts it on a
 * fresh AppHost, runs one step and prints the visible text of its window.
 */
package com.valtavo.ipvpn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher would, under Robolectric, and prints what its first screen shows.
 * Run with the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        // The first resolved launcher activity is used; with none, get(0) throws.
        ResolveInfo entry = host.app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> type = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, launcher).setup().get();
        host.step();
        StringBuilder shown = new StringBuilder("Started " + type.getSimpleName() + "; it shows:\n");
        print(screen.getWindow().getDecorView(), shown);
        System.out.println(shown);
    }

    static void print(View view, StringBuilder out) {
        // Returning here skips the whole subtree, since a hidden parent hides its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons and edit fields are TextViews too, so they print as well; an empty one
            // prints its hint in parentheses, such as "(Email)", or "(null)" when it has no hint.
            String value = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            out.append("  ").append(view.getClass().getSimpleName()).append(": ").append(value).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
