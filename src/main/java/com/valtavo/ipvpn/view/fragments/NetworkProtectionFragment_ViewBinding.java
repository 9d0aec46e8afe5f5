/*
 * Finds tv_bpn_settings in the inflated view and stores it on NetworkProtectionFragment, and
 * unbind clears it; a missing view throws during binding.
 */
package com.valtavo.ipvpn.view.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valtavo.ipvpn.R;

public class NetworkProtectionFragment_ViewBinding implements Unbinder {
  public NetworkProtectionFragment target;

  public NetworkProtectionFragment_ViewBinding(NetworkProtectionFragment target, View source) {
    this.target = target;

    target.tv_bpn_settings = Utils.findRequiredViewAsType(source, R.id.tv_bpn_settings, "field 'tv_bpn_settings'", TextView.class);
  }

  @Override
  public void unbind() {
    NetworkProtectionFragment target = this.target;
    // Unbinding twice throws, because target is set to null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bpn_settings = null;
  }
}
