/*
 * Shows the drawables listed in the folder_imgs array resource as a grid of icons. It reuses the
 * recent-apps grid cell layout with the label hidden. The TypedArray is loaded once in the
 * constructor, then read by position in getCount, getItem and getView, so the grid size is the
 * length of that resource array.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class FolderImageAdapter extends BaseAdapter {

    private static class FolderViewHolder {
        TextView tv_name;
        ImageView iv_icon;
    }

    private Activity mcontext;
    private TypedArray folder_images;

    public FolderImageAdapter(Activity c) {
        this.mcontext = c;
        folder_images = c.getResources().obtainTypedArray(R.array.folder_imgs);
    }

    @Override
    public int getCount() {
        return folder_images.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable itself rather than a resource id.
        return folder_images.getDrawable(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.recent_apps_grid_items, parent, false);
            holder = new FolderViewHolder();
            holder.iv_icon = convertView.findViewById(R.id.iv_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        holder.iv_icon.setImageDrawable(folder_images.getDrawable(position));

        // The shared layout has a name field, but folder icons carry no label, so the field is
        // always hidden.
        holder.tv_name.setVisibility(View.GONE);

        return convertView;
    }
}
