/*
 * Grid adapter that shows each wallpaper in a list as a square thumbnail loaded over the network.
 * It holds the caller's list itself, so items the caller adds appear after notifyDataSetChanged.
 * Each cell is sized to the width passed in, and thumbnails load through Volley's NetworkImageView
 * using the app-wide ImageLoader.
 */
package com.pc2021.launcher.background;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.pc2021.launcher.FileExplorerApp;
import com.pc2021.launcher.network.ServerUrl;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperGridAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Wallpaper> wallpapersList = new ArrayList<Wallpaper>();
    /**
     * Taken from the application singleton at construction; getView fetches it again if it is
     * null.
     */
    private ImageLoader imageLoader = FileExplorerApp.getInstance().getImageLoader();
    private int imageWidth;

    public WallpaperGridAdapter(Activity activity, List<Wallpaper> wallpaperList, int imageWidth) {
        this.activity = activity;
        this.wallpapersList = wallpaperList;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return wallpapersList.size();
    }

    @Override
    public Object getItem(int location) {
        return wallpapersList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Created on first use and then reused for every cell.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Recycled cells are reused as they are, so every property below is set again for each
        // position.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.grid_item_photo, null);

        if (imageLoader == null)
            imageLoader = FileExplorerApp.getInstance().getImageLoader();

        // The thumbnail URL is the images base URL plus the wallpaper's thumb_image name.
        // NetworkImageView drops its earlier request when given a new URL, so a recycled cell does
        // not keep a stale thumbnail.
        NetworkImageView thumbNail = convertView
                .findViewById(R.id.thumbnail);

        Wallpaper wallpaper = wallpapersList.get(position);

        // image must be scaled/cropped to center to avoid weird scaling
        thumbNail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // By setting the layout parameters we are forcing the grid cell to be
        // square
        thumbNail.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth,
                imageWidth));

        // thumbnail image
        thumbNail.setImageUrl(ServerUrl.of("http://203.0.113.10/wallpapers/images/") + wallpaper.getThumb_image(),
               imageLoader);
        return convertView;

    }

}
