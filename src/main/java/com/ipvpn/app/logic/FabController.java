/*
 * Starts and stops an endless spin of the FabButton's ring view and records whether it runs, so
 * callers can ask isAnimating instead of inspecting the view.
 */
package com.ipvpn.app.logic;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.valtavo.ipvpn.R;

import mbanje.kurt.fabbutton.FabButton;

/**
 * Spins the connect button's ring while a connection is being made.
 */
public class FabController {
    public final FabButton fabButton;
    public final Activity activity;
    public boolean animating;

    public FabController(FabButton fabButton, Activity activity) {
        this.fabButton = fabButton;
        this.activity = activity;
    }

    public void startAnimation() {
        // Pivoting at half the view's own width and height turns the ring about its centre, one
        // turn per 1000 ms, at constant speed and without end.
        RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spin.setDuration(1000);
        spin.setRepeatCount(Animation.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        View ring = fabButton.findViewById(R.id.fabbutton_ring);
        ring.startAnimation(spin);
        animating = true;
    }

    public void stopAnimation() {
        fabButton.findViewById(R.id.fabbutton_ring).clearAnimation();
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }
}
