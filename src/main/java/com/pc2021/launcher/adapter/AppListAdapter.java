/*
 * Binds a list of AppInfo entries to rows that show each app's label, an icon and an optional
 * checkbox, and writes checkbox changes back into each entry's isSelected flag. The constructor
 * builds a Picasso instance whose AppListIconHandler gets the same list and user-profile map.
 * getView then only asks Picasso for a URI made from the entry's label, userId and pkg, and that
 * request reaches the handler registered here. The adapter keeps the list it was given rather than
 * a copy, so entries the caller changes show on the next redraw.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pc2021.launcher.icon.AppListIconHandler;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.model.AppInfo;
import com.squareup.picasso.Picasso;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.HashMap;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private List<AppInfo> apps;
    private final Context mcontext;
    private Picasso.Builder builder;
    private Picasso mPicasso;
    /**
     * When false, every row hides its checkbox, so selection can't change through this adapter.
     */
    private final boolean isSelectable;

    public AppListAdapter(Activity c, List<AppInfo> appInfo, boolean isSelectable, HashMap<String, UserProfile> userProfileHashMap) {
        this.mcontext = c;
        this.apps = appInfo;
        this.isSelectable = isSelectable;
        if (builder == null) {
            builder = new Picasso.Builder(c);
            builder.addRequestHandler(new AppListIconHandler(c, appInfo, userProfileHashMap));
        }
        if (mPicasso == null) {
            mPicasso = builder.build();
        }

    }

    /** Stops the Picasso this adapter built (its threads and cache) when its screen is destroyed. */
    public void shutdown() {
        mPicasso.shutdown();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class AppViewHolder {
        TextView tv_app_name;
        ImageView iv_icon;
        CheckBox cb_apps;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AppViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.apps_list_item_entry, parent, false);
            holder = new AppViewHolder();
            holder.tv_app_name = convertView.findViewById(R.id.tv_app_name);
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.cb_apps = convertView.findViewById(R.id.cb_apps);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        if (isSelectable) {
            holder.cb_apps.setVisibility(View.VISIBLE);
        } else {
            holder.cb_apps.setVisibility(View.GONE);
        }

        // The listener is replaced before setChecked so that the call below fires this row's own
        // listener, which writes back the value it just read. If setChecked ran first, a recycled
        // row's old listener would copy the new state into the entry that row showed before.
        holder.cb_apps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                apps.get(position).isSelected = isChecked;
            }
        });
        holder.cb_apps.setChecked(apps.get(position).isSelected);
        // The colour is set on every bind, so recycled rows always end up with black text.
        holder.tv_app_name.setTextColor(Color.BLACK);
        // The key joins label, userId and pkg with no separator: label Mail, userId 0 and pkg
        // com.mail give Mail0com.mail. Picasso hands that request to the handler registered in the
        // constructor.
        mPicasso.load(AppListIconHandler.getUri(apps.get(position).label + apps.get(position).userId + apps.get(position).pkg)).into(holder.iv_icon);
        holder.tv_app_name.setText(apps.get(position).label);

        return convertView;
    }
}
