/*
 * Connects SignUpFragment to its layout by looking up six views and assigning them to its fields.
 * The button is also given a click handler that forwards to onViewClicked. buttonView keeps a
 * reference to the button so unbind can remove that handler along with clearing the fields.
 */
package com.valtavo.ipvpn.view.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.valtavo.ipvpn.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  public SignUpFragment target;

  public View buttonView;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    target.reveal = Utils.findRequiredView(source, R.id.reveal, "field 'reveal'");
    target.llProceedWithSignup = Utils.findRequiredViewAsType(source, R.id.ll_proceed_with_signup, "field 'llProceedWithSignup'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The same view serves as both the button field and the click source; castView throws if it is
    // not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", FrameLayout.class);
    buttonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next loop, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.llLoginParent = Utils.findRequiredViewAsType(source, R.id.ll_login_parent, "field 'llLoginParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reveal = null;
    target.llProceedWithSignup = null;
    target.text = null;
    target.progressBar = null;
    target.button = null;
    target.llLoginParent = null;

    // Clearing the click handler stops the button from holding a reference to the fragment after
    // unbinding.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
