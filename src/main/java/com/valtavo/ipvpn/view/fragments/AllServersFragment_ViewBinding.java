/*
 * Connects AllServersFragment to its layout. The constructor finds tv_no_server_found and
 * et_seach_view in the inflated view and stores them on the fragment, and unbind sets both back to
 * null.
 */
package com.valtavo.ipvpn.view.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valtavo.ipvpn.R;

public class AllServersFragment_ViewBinding implements Unbinder {
  public AllServersFragment target;

  public AllServersFragment_ViewBinding(AllServersFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
    target.tvNoserverData = Utils.findRequiredViewAsType(source, R.id.tv_no_server_found, "field 'tvNoserverData'", TextView.class);
    target.etSearchView = Utils.findRequiredViewAsType(source, R.id.et_seach_view, "field 'etSearchView'", EditText.class);
  }

  @Override
  public void unbind() {
    AllServersFragment target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoserverData = null;
    target.etSearchView = null;
  }
}
