package com.ipvpn.app.view.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A page of servers of one category; the server pager shows none of these pages yet.
 */
public class ServerCategoryFragment extends Fragment {

    public interface CategoryListener {
    }

    public static ServerCategoryFragment newInstance(String position, String title) {
        ServerCategoryFragment fragment = new ServerCategoryFragment();
        Bundle args = new Bundle();
        args.putString("param1", position);
        args.putString("param2", title);
        fragment.setArguments(args);
        return fragment;
    }
}
