/*
 * Lists servers from a private copy of the given list, drawing each row's name and loading its
 * flag image from a URL with Glide. Two copies are kept. allServers does not change after
 * construction, while filter refills shownServers, which backs both the rows and the list handed
 * to the click listener. A tap passes the holder, the shown list and the row's current position,
 * so a listener must index the shown list, not the original.
 */
package com.valtavo.ipvpn.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.model.ServerListModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows servers by name and flag; filter narrows the rows to the names that contain a text.
 */
public class ServersListAdapter extends RecyclerView.Adapter<ServersListAdapter.ViewHolder> {

    public interface OnServerClickListener {
        void onServerClick(ViewHolder holder, ArrayList<ServerListModel> serverLists, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvServerName;
        public final ImageView ivServerFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvServerName = itemView.findViewById(R.id.tv_server_name);
            ivServerFlag = itemView.findViewById(R.id.iv_server_flag);
        }
    }

    public final Context context;
    public final ArrayList<ServerListModel> allServers;
    public final ArrayList<ServerListModel> shownServers;
    public final OnServerClickListener listener;

    public ServersListAdapter(Context context, ArrayList<ServerListModel> servers, OnServerClickListener listener) {
        this.context = context;
        // Both lists are copies, so later changes to the caller's list do not reach the adapter.
        this.allServers = new ArrayList<>(servers);
        this.shownServers = new ArrayList<>(servers);
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.server_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ServerListModel server = shownServers.get(position);
        holder.tvServerName.setText(server.getServerName());
        try {
            // Any exception thrown while starting the load is dropped, so binding the row still
            // completes with its name set.
            Glide.with(context).load(server.getFlagURL()).into(holder.ivServerFlag);
        } catch (Exception ignored) {
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list itself is passed, not a copy, so a listener that keeps it will see
                // later filters.
                listener.onServerClick(holder, shownServers, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownServers.size();
    }

    /**
     * Keeps the servers whose names contain the text, ignoring case; noServers shows when none does.
     */
    public void filter(CharSequence text, TextView noServers) {
        // Example: "  Ger " becomes "ger" and matches "Germany"; an empty or blank text matches
        // every name and restores the full list.
        String query = text.toString().trim().toLowerCase(Locale.ROOT);
        // Rebuilt from allServers each time, so both narrowing and widening the text work.
        shownServers.clear();
        for (ServerListModel server : allServers) {
            if (server.getServerName().toLowerCase(Locale.ROOT).contains(query)) shownServers.add(server);
        }
        notifyDataSetChanged();
        noServers.setVisibility(shownServers.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
