/*
 * Fills the "This PC" grid of library folders from a list of AppAttributes, each giving a label
 * and an image resource. Tapping a cell hides the grid's scroll view, shows the list layout, asks
 * the fragment to list the matching folder and updates the title icon, title text and path label.
 * The folder is chosen by matching the cell's label against fixed English names, and Pictures and
 * Downloads are created under /sdcard first when missing. Cells are reused through convertView
 * with a tagged holder.
 */
package com.pc2021.launcher.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.io.File;
import java.util.ArrayList;

public class ThisPcGridAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it and each constructor replaces it with one from its own
     * fragment's context.
     */
    private static LayoutInflater inflater = null;
    private final ArrayList<AppAttributes> attributes;
    private final com.pc2021.launcher.activity.ExplorerFragment fragment;
    private final NestedScrollView nestedScrollView;
    private final TextView folderpath;
    /**
     * Shown in place of nestedScrollView once a folder is opened.
     */
    private final LinearLayout ListViewlayout;
    private final TextView TitleBarName;
    private final ImageView TitleBarImage;

    public ThisPcGridAdapter(com.pc2021.launcher.activity.ExplorerFragment fragment, ArrayList<AppAttributes> attributes, LinearLayout layout, NestedScrollView nestedScrollView, ImageView titleBarImage, TextView folderpath, TextView titleBarName) {
        this.fragment = fragment;
        this.attributes = attributes;
        this.ListViewlayout = layout;
        this.nestedScrollView = nestedScrollView;
        this.TitleBarImage = titleBarImage;
        this.folderpath = folderpath;
        this.TitleBarName = titleBarName;
        inflater = (LayoutInflater) fragment.mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return attributes.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the AppAttributes at it; getItemId does the same, so
        // ids are only row indexes.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        GridItemHolder holder = null;
        // A fresh cell is inflated and tagged with its holder; a recycled one gives the holder
        // back from its tag, so findViewById runs once per cell.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.this_pc_grid_items, parent, false);
            holder = new GridItemHolder();
            holder.tv = vi.findViewById(R.id.textView1);
            holder.img = vi.findViewById(R.id.imageView1);
            vi.setTag(holder);
        } else
            holder = (GridItemHolder) vi.getTag();

        holder.tv.setText(attributes.get(position).name);
        holder.img.setImageResource(attributes.get(position).imageid);
        // The listener is set on every call, so a recycled cell acts for the position it now shows
        // rather than the one it showed before.
        vi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Matches the label exactly; a cell with any other name does nothing when tapped.
                switch (attributes.get(position).name) {
                    case "Documents":
                        // Every branch hides the grid and shows the list before listing, so the
                        // listing appears in place of the grid.
                        nestedScrollView.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);
                        fragment.listContents(LauncherUtils.getDocumentsFolder());
                        TitleBarImage.setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.empty_file_folder, null));
                        TitleBarName.setText("Documents");
                        folderpath.setText(LauncherUtils.getDocumentsFolder().getAbsolutePath());
                        break;

                    case "Pictures":
                        nestedScrollView.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);
                        // If the folder is missing it is created through mkDir under "/sdcard"
                        // with the standard Pictures name, then getPicturesFolder is asked again
                        // for the listing and path.
                        File picturesFolder = LauncherUtils.getPicturesFolder();
                        if (!picturesFolder.exists()) {
                            LauncherUtils.mkDir(fragment.mcontext, "/sdcard", Environment.DIRECTORY_PICTURES);
                        }
                        fragment.listContents(LauncherUtils.getPicturesFolder());
                        TitleBarImage.setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.empty_file_folder, null));
                        TitleBarName.setText("Pictures");
                        folderpath.setText(LauncherUtils.getPicturesFolder().getAbsolutePath());
                        break;

                    case "Videos":
                        nestedScrollView.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);
                        // The Videos cell opens the DCIM folder, and the title shows "DCIM" rather
                        // than the cell's label.
                        fragment.listContents(LauncherUtils.getDcimFolder());
                        TitleBarImage.setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.empty_file_folder, null));
                        TitleBarName.setText("DCIM");
                        folderpath.setText(LauncherUtils.getDcimFolder().getAbsolutePath());
                        break;

                    case "Downloads":
                        nestedScrollView.setVisibility(View.GONE);
                        ListViewlayout.setVisibility(View.VISIBLE);
                        File downloadsFolder = LauncherUtils.getDownloadsFolder();
                        if (!downloadsFolder.exists()) {
                            // Same create-if-missing step as Pictures, using the standard
                            // Downloads directory name.
                            LauncherUtils.mkDir(fragment.mcontext, "/sdcard", Environment.DIRECTORY_DOWNLOADS);
                        }
                        fragment.listContents(LauncherUtils.getDownloadsFolder());
                        TitleBarImage.setImageDrawable(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.empty_file_folder, null));
                        TitleBarName.setText("Downloads");
                        folderpath.setText(LauncherUtils.getDownloadsFolder().getAbsolutePath());
                        break;
                }
            }
        });

        return vi;
    }

    private static class GridItemHolder {
        ImageView img;
        TextView tv;
    }

}
