/*
 * Shows a screen whose single text view opens the system VPN settings, falling back to general
 * settings when the VPN screen cannot be resolved. onCreateView binds that view, sets its click
 * handler, gives it focus and sets the host activity's toolbar title. onViewCreated then attaches
 * a focus listener that picks a background from the view's tag.
 */
package com.valtavo.ipvpn.view.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valtavo.ipvpn.R;

public class NetworkProtectionFragment extends Fragment {

    public TextView tv_bpn_settings;


    public static Intent getVpnSettingsIntent(Context context) {
        return resolveSettingsIntent(context);
    }

    /**
     * Returns the first of "android.net.vpn.SETTINGS" or "android.settings.SETTINGS" that resolves
     * to an activity. It returns null when context is null or neither resolves, and the click
     * handler then skips startActivity, which avoids ActivityNotFoundException.
     */
    public static Intent resolveSettingsIntent(Context context) {
        if (context != null) {
            Intent intent = new Intent("android.net.vpn.SETTINGS");
            PackageManager manager = context.getPackageManager();
            if (intent.resolveActivity(manager) != null) {
                return intent;
            }
            intent = new Intent("android.settings.SETTINGS");
            if (intent.resolveActivity(manager) != null) {
                return intent;
            }
        }
        return null;
    }

    public NetworkProtectionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_network_protection, container, false);
        ButterKnife.bind(this,view);

        if(tv_bpn_settings != null){
            tv_bpn_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent vpnSettingsIntent = getVpnSettingsIntent(getContext());
                    if (vpnSettingsIntent != null) {
                        startActivity(vpnSettingsIntent);
                    }
                }
            });
        }
        // Relies on the binding having set the view, since it is called outside the null check
        // above.
        tv_bpn_settings.requestFocus();
        setToolbarTitle();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //To change the background when the focus changes
        bindFocusListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The host activity must contain a TextView with id toolbar_logout, or the cast or setText
     * call fails.
     */
    public final void setToolbarTitle(){
        ((TextView)(getActivity().findViewById(R.id.toolbar_logout))).setText("Network Protection");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    //Binding Focus Events
    public final void bindFocusListener() {
        tv_bpn_settings.setOnFocusChangeListener(new FocusBackgroundListener(tv_bpn_settings));
    }
    /**
     * Tag "1" selects the orange selector and tag "2" the login-field selector, and the same
     * choice is made whether focus is gained or lost. The view must carry a tag, since
     * getTag().equals would throw on null; any other tag leaves the background unchanged.
     */
    public class FocusBackgroundListener implements View.OnFocusChangeListener {
        public final View view;

        public FocusBackgroundListener(View view) {
            this.view = view;
        }
        @Override
        @SuppressLint("ResourceType")
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (view.getTag().equals("1")) {
                    view.setBackgroundResource(R.drawable.selector_orange_with_black);
                }else if(view.getTag().equals("2")){
                    view.setBackgroundResource(R.drawable.selector_login_fields);
                }

            } else  if(!hasFocus){
                if (view.getTag().equals("1")) {
                    view.setBackgroundResource(R.drawable.selector_orange_with_black);
                }else if(view.getTag().equals("2")){
                    view.setBackgroundResource(R.drawable.selector_login_fields);
                }
            }
        }
    }


}
