/*
 * Shows one row per app from the caller's own list object, with an icon, a name and a check box
 * whose state comes from the model's string flag. A tap on a row flips that flag. It writes the
 * change to the database first, then updates the model and redraws the row. The list is stored
 * without copying, so the caller sees each change in its own list.
 */
package com.valtavo.ipvpn.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.ipvpn.R;
import com.valtavo.ipvpn.model.AppsListModel;
import com.valtavo.ipvpn.model.database.VPNProfileDatabase;

import java.util.ArrayList;

/**
 * Rows of apps with a check for "bypasses the VPN"; a tap toggles it and stores it.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivIcon;
        public final TextView tvName;
        /**
         * Mirrors isChecked; the row's listener, not the box, changes the flag.
         */
        public final CheckBox cbDisallowed;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_app_icon);
            tvName = itemView.findViewById(R.id.tv_app_name);
            cbDisallowed = itemView.findViewById(R.id.cb_app_disallowed);
        }
    }

    public final ArrayList<AppsListModel> apps;
    public final VPNProfileDatabase database;

    public AppListAdapter(ArrayList<AppsListModel> apps, VPNProfileDatabase database) {
        this.apps = apps;
        this.database = database;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AppsListModel app = apps.get(position);
        holder.ivIcon.setImageDrawable(app.getAppIcon());
        holder.tvName.setText(app.getAppName());
        // isChecked is a string: parseBoolean reads "true" in any case as checked and anything
        // else, null included, as unchecked.
        holder.cbDisallowed.setChecked(Boolean.parseBoolean(app.getIsChecked()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so it follows
                // rows that have moved since.
                AppsListModel clicked = apps.get(holder.getAdapterPosition());
                // Example: a row holding "false" gives disallowed true, so the app is added to the
                // disallowed list and its flag becomes "true".
                boolean disallowed = !Boolean.parseBoolean(clicked.getIsChecked());
                if (disallowed) {
                    database.addDisallowedApps(clicked);
                } else {
                    database.removeFromDisallowedList(clicked);
                }
                clicked.setIsChecked(String.valueOf(disallowed));
                // Rebinding the row makes the check box show the new flag.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
