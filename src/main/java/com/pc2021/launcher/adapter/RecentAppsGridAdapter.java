/*
 * Supplies an AdapterView with one icon-only cell per RecentAppItem, reusing inflated cells
 * through a tag-held view holder. Each icon is resolved from the item's resId against the package
 * name LauncherPrefs returns.
 */
package com.pc2021.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pc2021.launcher.model.RecentAppItem;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import desktop.utils.BitmapUtils;

import java.util.ArrayList;

public class RecentAppsGridAdapter extends BaseAdapter {

    private ArrayList<RecentAppItem> recentApps;
    private Context mcontext;

    public RecentAppsGridAdapter(Context context, ArrayList<RecentAppItem> recentApps) {
        mcontext = context;
        this.recentApps = recentApps;


    }

    @Override
    public int getCount() {
        return recentApps.size();
    }

    @Override
    public Object getItem(int position) {
        return recentApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;
        // A cell is inflated only when the framework has no view to recycle; a recycled view
        // already carries its holder in the tag set here.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.recent_apps_grid_items, parent, false);
            gridViewHolder = new GridViewHolder();
            gridViewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
            gridViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        // The name label is always hidden, so each cell shows only the icon.
        gridViewHolder.tv_name.setVisibility(View.GONE);
        gridViewHolder.iv_icon.setImageBitmap(BitmapUtils.drawableToBitmap(mcontext, BitmapUtils.getBitmapFromPKG(mcontext, LauncherPrefs.getPkgName(mcontext), recentApps.get(position).resId), true));


        return convertView;
    }

    private static class GridViewHolder {
        ImageView iv_icon;
        TextView tv_name;
    }
}
