/*
 * Connects SettingsActivity to its inflated layout: the constructor assigns each view field by its
 * id and, for the clickable rows and the back arrow, installs a click listener that forwards the
 * clicked view to target.onclick. Each clickable view is also kept in a field of this class so
 * that unbind() can later detach its listener and clear every reference. unbind() works only once; after it,
 * target is null and a second call throws.
 */
package com.valtavo.ipvpn.view.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valtavo.ipvpn.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); it checks this to detect a second call.
   */
  public SettingsActivity target;

  /**
   * These fields exist only so that unbind() can remove the click listeners it installed.
   */
  public View viewAllowedDisallowed;

  public View viewVpnProtocols;

  public View viewNetworkProtection;

  public View viewTermsAndCondition;

  public View viewPrivacyPolicy;

  public View viewLogout;

  public View viewBackPress;

  /**
   * iv_back has a click handler but no matching field in the activity, so only this reference
   * keeps it.
   */
  public View viewBack;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // These views are only displayed or used as containers and get no click handling.
    target.emailIdTV = Utils.findRequiredViewAsType(source, R.id.tv_email_id, "field 'emailIdTV'", TextView.class);
    target.productNameTV = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'productNameTV'", TextView.class);
    target.activeDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_active_device_count, "field 'activeDeviceCount'", TextView.class);
    target.expiresOnTV = Utils.findRequiredViewAsType(source, R.id.tv_expires_on, "field 'expiresOnTV'", TextView.class);
    target.frameLayoutFL = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayoutFL'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvActiveProtocol = Utils.findRequiredViewAsType(source, R.id.tv_active_protocol, "field 'tvActiveProtocol'", TextView.class);
    // One lookup serves both the activity field and the listener holder, so the row and the view
    // whose clicks are forwarded are the same view.
    view = Utils.findRequiredView(source, R.id.ll_allowed_disallowed, "field 'll_allowed_disallowed' and method 'onclick'");
    target.ll_allowed_disallowed = Utils.castView(view, R.id.ll_allowed_disallowed, "field 'll_allowed_disallowed'", LinearLayout.class);
    viewAllowedDisallowed = view;
    // The clicked view is passed on so that onclick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_vpn_protocols, "field 'll_vpn_protocols' and method 'onclick'");
    target.ll_vpn_protocols = Utils.castView(view, R.id.ll_vpn_protocols, "field 'll_vpn_protocols'", LinearLayout.class);
    viewVpnProtocols = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_network_protection, "field 'll_network_protection' and method 'onclick'");
    target.ll_network_protection = Utils.castView(view, R.id.ll_network_protection, "field 'll_network_protection'", LinearLayout.class);
    viewNetworkProtection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_terms_and_condition, "field 'll_terms_and_condition' and method 'onclick'");
    target.ll_terms_and_condition = Utils.castView(view, R.id.ll_terms_and_condition, "field 'll_terms_and_condition'", LinearLayout.class);
    viewTermsAndCondition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy_policy, "field 'll_privacy_policy' and method 'onclick'");
    target.ll_privacy_policy = Utils.castView(view, R.id.ll_privacy_policy, "field 'll_privacy_policy'", LinearLayout.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rl_logout' and method 'onclick'");
    target.rl_logout = Utils.castView(view, R.id.rl_logout, "field 'rl_logout'", RelativeLayout.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_backpess, "field 'rl_backpess' and method 'onclick'");
    target.rl_backpess = Utils.castView(view, R.id.rl_backpess, "field 'rl_backpess'", RelativeLayout.class);
    viewBackPress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Looked up for its click handler only; onclick handles it the same way as rl_backpess.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Takes target before nulling the field so the clearing below can still reach the activity; a
   * second call finds null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding views from a layout that is being torn
    // down.
    target.emailIdTV = null;
    target.productNameTV = null;
    target.activeDeviceCount = null;
    target.expiresOnTV = null;
    target.frameLayoutFL = null;
    target.toolbar = null;
    target.tvVersion = null;
    target.tvActiveProtocol = null;
    target.ll_allowed_disallowed = null;
    target.ll_vpn_protocols = null;
    target.ll_network_protection = null;
    target.ll_terms_and_condition = null;
    target.ll_privacy_policy = null;
    target.rl_logout = null;
    target.rl_backpess = null;

    // Each listener is removed before its reference is dropped, so the view no longer forwards
    // clicks to the activity.
    viewAllowedDisallowed.setOnClickListener(null);
    viewAllowedDisallowed = null;
    viewVpnProtocols.setOnClickListener(null);
    viewVpnProtocols = null;
    viewNetworkProtection.setOnClickListener(null);
    viewNetworkProtection = null;
    viewTermsAndCondition.setOnClickListener(null);
    viewTermsAndCondition = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewBackPress.setOnClickListener(null);
    viewBackPress = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
