/*
 * Looks up every view of the protocols screen in the inflated source by id and stores it in the
 * activity's fields. It then attaches one click listener per clickable view, each passing the
 * clicked view on so onclick can tell the rows apart by id. The constructor must run after the
 * layout is inflated. unbind undoes all of it once, nulling the fields and detaching each listener
 * through the View references this binding kept.
 */
package com.valtavo.ipvpn.view.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavo.ipvpn.R;

/**
 * Binds VPNProtocolsActivity's views to its fields and sends the rows' and back arrow's clicks to
 * target.onclick.
 */
public class VPNProtocolsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which treats that null as the sign that the bindings are already
   * cleared.
   */
  public VPNProtocolsActivity target;

  /**
   * Kept only so unbind can detach its listener; the same holds for the four View fields below,
   * and iv_back has no activity field at all.
   */
  public View viewRlAutomatic;

  public View viewRlOpenVpn;

  public View viewRlIkev2;

  public View viewRlBackpess;

  public View viewIvBack;

  public VPNProtocolsActivity_ViewBinding(final VPNProtocolsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view has another type,
    // and the quoted text names the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.automaticDetailsTV = Utils.findRequiredViewAsType(source, R.id.tv_automatic_details, "field 'automaticDetailsTV'", TextView.class);
    target.automaticIV = Utils.findRequiredViewAsType(source, R.id.iv_automatic, "field 'automaticIV'", ImageView.class);
    target.openVPNDetailsTV = Utils.findRequiredViewAsType(source, R.id.tv_open_vpn_details, "field 'openVPNDetailsTV'", TextView.class);
    target.openVPNIV = Utils.findRequiredViewAsType(source, R.id.iv_open_vpn, "field 'openVPNIV'", ImageView.class);
    target.ikeyV2TV = Utils.findRequiredViewAsType(source, R.id.tv_ikev2_details, "field 'ikeyV2TV'", TextView.class);
    target.iKeyv2 = Utils.findRequiredViewAsType(source, R.id.iv_ikev2, "field 'iKeyv2'", ImageView.class);
    // Found as a plain View first, so one reference serves both the cast field and the listener
    // below.
    view = Utils.findRequiredView(source, R.id.rl_automatic, "field 'rl_automatic' and method 'onclick'");
    target.rl_automatic = Utils.castView(view, R.id.rl_automatic, "field 'rl_automatic'", RelativeLayout.class);
    viewRlAutomatic = view;
    // DebouncingOnClickListener drops further clicks until a task it posts to the main thread
    // runs, so a quick double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_open_vpn, "field 'rl_open_vpn' and method 'onclick'");
    target.rl_open_vpn = Utils.castView(view, R.id.rl_open_vpn, "field 'rl_open_vpn'", RelativeLayout.class);
    viewRlOpenVpn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ikev2, "field 'rl_ikev2' and method 'onclick'");
    target.rl_ikev2 = Utils.castView(view, R.id.rl_ikev2, "field 'rl_ikev2'", RelativeLayout.class);
    viewRlIkev2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_backpess, "field 'rl_backpess' and method 'onclick'");
    target.rl_backpess = Utils.castView(view, R.id.rl_backpess, "field 'rl_backpess'", RelativeLayout.class);
    viewRlBackpess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // Only a listener is bound here; the quoted text names a method and no field.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VPNProtocolsActivity target = this.target;
    // A second unbind fails here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.automaticDetailsTV = null;
    target.automaticIV = null;
    target.openVPNDetailsTV = null;
    target.openVPNIV = null;
    target.ikeyV2TV = null;
    target.iKeyv2 = null;
    target.rl_automatic = null;
    target.rl_open_vpn = null;
    target.rl_ikev2 = null;
    target.rl_backpess = null;

    // Detaching the listeners drops each anonymous listener's hold on the activity, so the views
    // no longer keep it reachable.
    viewRlAutomatic.setOnClickListener(null);
    viewRlAutomatic = null;
    viewRlOpenVpn.setOnClickListener(null);
    viewRlOpenVpn = null;
    viewRlIkev2.setOnClickListener(null);
    viewRlIkev2 = null;
    viewRlBackpess.setOnClickListener(null);
    viewRlBackpess = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
