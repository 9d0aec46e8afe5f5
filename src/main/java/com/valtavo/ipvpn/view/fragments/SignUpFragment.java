package com.valtavo.ipvpn.view.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

    public void onViewClicked(View view) {
        throw null;
    }
}
