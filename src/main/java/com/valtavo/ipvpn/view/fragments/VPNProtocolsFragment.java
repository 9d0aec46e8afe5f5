package com.valtavo.ipvpn.view.fragments;

import androidx.fragment.app.Fragment;

/**
 * The protocols overlay that Settings closes on back; protocols are chosen in VPNProtocolsActivity.
 */
public class VPNProtocolsFragment extends Fragment {

    public interface ProtocolListener {
    }
}
