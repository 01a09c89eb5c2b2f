/*
 * Shows recent items as a grid of icons with names. A few fixed names get bundled drawables, and
 * other entries get their icons through Picasso. The constructor builds a Picasso whose
 * AppInfoIconHandler gets the same recent list and user-profile map, and getView requests a URI
 * built from the entry's fields. Names are compared exactly and case-sensitively.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pc2021.launcher.db.RecentAppInfo;
import com.pc2021.launcher.icon.AppInfoIconHandler;
import com.pc2021.launcher.icon.UserProfile;
import com.squareup.picasso.Picasso;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.HashMap;
import java.util.List;

public class RecentAppsAdapter extends BaseAdapter {
    /**
     * The list is held by reference, and entries are read by position on every bind.
     */
    private final List<RecentAppInfo> recentAppInfo;
    private final Activity mcontext;
    private Picasso.Builder builder;
    private Picasso mPicasso;

    public RecentAppsAdapter(Activity c, List<RecentAppInfo> recentAppInfo, HashMap<String, UserProfile> userProfileHashMap) {
        this.mcontext = c;
        this.recentAppInfo = recentAppInfo;
        if (builder == null) {
            builder = new Picasso.Builder(c);
            builder.addRequestHandler(new AppInfoIconHandler(c, recentAppInfo, userProfileHashMap));
        }
        if (mPicasso == null) {
            mPicasso = builder.build();
        }
    }

    @Override
    public int getCount() {
        return recentAppInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return recentAppInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class RecentViewHolder {
        TextView tv_name;
        ImageView iv_icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecentViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.recent_apps_grid_items, parent, false);
            holder = new RecentViewHolder();
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }
        // Each tile is stripped of any long-press listener and made not long-clickable, so no tile
        // in this grid responds to a long press, whatever state a recycled view had.
        convertView.setOnLongClickListener(null);
        convertView.setLongClickable(false);

        // An icon still loading for the entry this tile showed before is cancelled, so it cannot
        // replace the icon set below.
        mPicasso.cancelRequest(holder.iv_icon);
        // The checks run top to bottom and stop at the first match. Fixed names come first, with
        // WhatsApp matched only for the current user. Next, any entry with an infoName goes to
        // Picasso. Finally, files, folders and non-apps get the folder icon.
        if (recentAppInfo.get(position).name.equals("This PC")) {
            holder.iv_icon.setImageResource(R.drawable.this_pc);
        } else if (recentAppInfo.get(position).name.equals("Recycle Bin")) {
            holder.iv_icon.setImageResource(R.drawable.recycle_bin);
        } else if (recentAppInfo.get(position).name.equals("User")) {
            holder.iv_icon.setImageResource(R.drawable.user);
        } else if (recentAppInfo.get(position).name.equals("Network")) {
            holder.iv_icon.setImageResource(R.drawable.network_icon);
        } else if (recentAppInfo.get(position).name.equals("WhatsApp") && recentAppInfo.get(position).isCurrentUser) {
            holder.iv_icon.setImageResource(R.drawable.whatsapps);
        } else if (recentAppInfo.get(position).name.equals("YouTube")) {
            holder.iv_icon.setImageResource(R.drawable.youtube_icon);
        } else if (recentAppInfo.get(position).name.equals("Google")) {
            holder.iv_icon.setImageResource(R.drawable.google_icon);
        } else if (recentAppInfo.get(position).infoName != null) {
            // As an example, name Maps, userId 10 and pkg com.maps give the key Maps10com.maps,
            // with no separator between the parts.
            mPicasso.load(AppInfoIconHandler.getUri(recentAppInfo.get(position).name + recentAppInfo.get(position).userId + recentAppInfo.get(position).pkg)).into(holder.iv_icon);
        } else if ((recentAppInfo.get(position).type != null && recentAppInfo.get(position).type.equals("FileFolderIcon")) || !recentAppInfo.get(position).isApp) {
            holder.iv_icon.setImageResource(R.drawable.dir_icon);
        }


        holder.tv_name.setText(recentAppInfo.get(position).name);

        return convertView;
    }
}
