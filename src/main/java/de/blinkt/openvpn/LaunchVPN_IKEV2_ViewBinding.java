/*
 * Wires a LaunchVPN_IKEV2 screen to its inflated layout by finding each view by id in the given
 * root, casting it and storing it in the target's fields, then routing taps on eleven of those
 * views to the target's single onclick(View) method. The constructor does all lookups at once, so
 * every id it names must exist in the layout. Views that receive a click listener are also kept in
 * this object's own fields, so unbind() can detach those listeners later. After unbind() the
 * target's view fields are null and this binder can no longer be used.
 */
package de.blinkt.openvpn;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.skyfishjy.library.RippleBackground;
import com.valtavo.ipvpn.R;

/**
 * ButterKnife-style binder; one instance serves one target and is meant to be unbound once.
 */
public class LaunchVPN_IKEV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  public LaunchVPN_IKEV2 target;

  /**
   * Each view* field keeps the raw View that was given a listener; unbind() clears that listener
   * through it.
   */
  public View viewConnectedServerBox;

  public View viewListServerBox;

  public View viewTapToConnect;

  public View viewAutoSelect;

  public View viewClose;

  public View viewMoreInfo;

  public View viewBackPressServers;

  public View viewDeterminate;

  public View viewBackServer;

  /**
   * Lookups and listener setup run in layout-id order, and all of them happen before the
   * constructor returns, so the target's fields are usable only after this completes.
   */
  public LaunchVPN_IKEV2_ViewBinding(LaunchVPN_IKEV2 target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception ButterKnife raises when the id is missing or
    // the view has a different type, so construction fails instead of leaving a null field.
    target.ripplePulseLayoutConnected = Utils.findRequiredViewAsType(source, R.id.ripple_effect, "field 'ripplePulseLayoutConnected'", RippleBackground.class);
    target.tv_touch_status = Utils.findRequiredViewAsType(source, R.id.tv_touch_status, "field 'tv_touch_status'", TextView.class);
    target.tvVPNNotConnected = Utils.findRequiredViewAsType(source, R.id.tv_vpn_not_connected, "field 'tvVPNNotConnected'", TextView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.tvCountryIP = Utils.findRequiredViewAsType(source, R.id.tv_country_ip, "field 'tvCountryIP'", TextView.class);
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    // Clickable views are fetched uncast first, because the same View must be cast for the target
    // field and also kept uncast in viewConnectedServerBox for later listener removal.
    view = Utils.findRequiredView(source, R.id.ll_connected_server_box, "field 'llConnectedServerBox' and method 'onclick'");
    target.llConnectedServerBox = Utils.castView(view, R.id.ll_connected_server_box, "field 'llConnectedServerBox'", LinearLayout.class);
    viewConnectedServerBox = view;
    // Every listener forwards to the same target.onclick(v), so that method must tell the views
    // apart by the View it receives, typically its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_list_server_box, "field 'llListServerBox' and method 'onclick'");
    target.llListServerBox = Utils.castView(view, R.id.ll_list_server_box, "field 'llListServerBox'", LinearLayout.class);
    viewListServerBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tab_to_connect, "field 'llTapToConnect' and method 'onclick'");
    target.llTapToConnect = Utils.castView(view, R.id.ll_tab_to_connect, "field 'llTapToConnect'", LinearLayout.class);
    viewTapToConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // Views bound with findRequiredViewAsType get no listener and need no entry among the view*
    // fields.
    target.llConnecting = Utils.findRequiredViewAsType(source, R.id.ll_status_connecting, "field 'llConnecting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_auto_connect, "field 'rlAutoSelect' and method 'onclick'");
    target.rlAutoSelect = Utils.castView(view, R.id.rl_auto_connect, "field 'rlAutoSelect'", RelativeLayout.class);
    viewAutoSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vpPager, "field 'viewPager'", ViewPager.class);
    target.tvAutoSelect = Utils.findRequiredViewAsType(source, R.id.tv_auto_select, "field 'tvAutoSelect'", TextView.class);
    target.ivFlagNew = Utils.findRequiredViewAsType(source, R.id.iv_flag_new, "field 'ivFlagNew'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onclick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_info, "field 'textMoreInfo' and method 'onclick'");
    target.textMoreInfo = Utils.castView(view, R.id.tv_more_info, "field 'textMoreInfo'", TextView.class);
    viewMoreInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarServers = Utils.findRequiredViewAsType(source, R.id.toolbar_server, "field 'toolbarServers'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_backpess_servers, "field 'rl_backpess_servers' and method 'onclick'");
    target.rl_backpess_servers = Utils.castView(view, R.id.rl_backpess_servers, "field 'rl_backpess_servers'", RelativeLayout.class);
    viewBackPressServers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // Only the click is bound here; the target gets no field for this view, so it exists only as
    // viewDeterminate for unbinding.
    view = Utils.findRequiredView(source, R.id.determinate, "method 'onclick'");
    viewDeterminate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // Same pattern as determinate: listener only, with iv_back_server reachable afterwards only
    // through viewBackServer.
    view = Utils.findRequiredView(source, R.id.iv_back_server, "method 'onclick'");
    viewBackServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared right away while the fields below are still reset
    // through the reference.
    LaunchVPN_IKEV2 target = this.target;
    // Calling unbind() twice hits this check, because the first call has already set the target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every target field assigned in the constructor is reset here; a field added there has to be
    // added here too, or it keeps a view after unbinding.
    target.ripplePulseLayoutConnected = null;
    target.tv_touch_status = null;
    target.tvVPNNotConnected = null;
    target.tvCountryName = null;
    target.tvCountryIP = null;
    target.ivFlag = null;
    target.llConnectedServerBox = null;
    target.llListServerBox = null;
    target.llTapToConnect = null;
    target.llConnecting = null;
    target.rlAutoSelect = null;
    target.viewPager = null;
    target.tvAutoSelect = null;
    target.ivFlagNew = null;
    target.ivClose = null;
    target.textMoreInfo = null;
    target.toolbar = null;
    target.toolbarServers = null;
    target.rl_backpess_servers = null;

    // Listeners are removed because each anonymous DebouncingOnClickListener captures target; leaving them
    // attached would keep the activity reachable from views that outlive it.
    viewConnectedServerBox.setOnClickListener(null);
    // Each stored view is cleared right after its listener is removed, so the binder itself keeps
    // no reference to the layout.
    viewConnectedServerBox = null;
    viewListServerBox.setOnClickListener(null);
    viewListServerBox = null;
    viewTapToConnect.setOnClickListener(null);
    viewTapToConnect = null;
    viewAutoSelect.setOnClickListener(null);
    viewAutoSelect = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewMoreInfo.setOnClickListener(null);
    viewMoreInfo = null;
    viewBackPressServers.setOnClickListener(null);
    viewBackPressServers = null;
    viewDeterminate.setOnClickListener(null);
    viewDeterminate = null;
    viewBackServer.setOnClickListener(null);
    viewBackServer = null;
  }
}
