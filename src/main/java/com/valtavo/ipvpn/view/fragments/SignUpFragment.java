/*
 * Shows a sign-up screen whose button, wired by SignUpFragment_ViewBinding, calls onViewClicked.
 * That call swaps the button's text for a progress bar and opens the sign_up_url string as a link.
 */
package com.valtavo.ipvpn.view.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.interfaces.views.SignUpView;

public class SignUpFragment extends Fragment implements SignUpView {
    public View reveal;
    public LinearLayout llProceedWithSignup;
    public TextView text;
    public ProgressBar progressBar;
    public FrameLayout button;
    public LinearLayout llLoginParent;

    public SignUpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // Binding sets all six view fields and attaches the button's click handler, so
        // onViewClicked is only reachable after this.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shows the progress in place of the button's text and opens the sign-up page (the setting
     * sign_up_url).
     */
    public void onViewClicked(View view) {
        text.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // ACTION_VIEW opens whichever app handles the parsed URI; if none can, startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.sign_up_url))));
    }
}
