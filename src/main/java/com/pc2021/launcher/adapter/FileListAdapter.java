/*
 * Shows a list of FileEntry items as explorer rows, inflating either a list row or a grid cell
 * depending on a stored preference read once when the adapter is built. Each bind fills the name,
 * a meta line from LauncherUtils.prepareMeta and an icon picked by file type: Glide thumbnails for
 * pictures and videos, the package icon for APK archives, otherwise a type icon. Selection lives
 * on each FileEntry, so it survives view recycling, while isSelectable decides on every bind
 * whether checkboxes show. Taps and long presses are handed to the ExplorerFragment.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pc2021.launcher.activity.ExplorerFragment;
import com.pc2021.launcher.model.FileEntry;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    /**
     * isSelectable is checked only in onBindViewHolder, so rows already on screen keep their
     * checkbox visibility until they are bound again.
     */
    public boolean isSelectable = false, selectAll = false;
    public List<FileEntry> files;
    private Activity mContext;
    /**
     * Fixed at construction; it decides which row layout onCreateViewHolder inflates, so a changed
     * preference applies only to a new adapter.
     */
    private boolean isListView;
    private ExplorerFragment fileListFragment;

    public FileListAdapter(ExplorerFragment fileListFragment, Activity mContext, List<FileEntry> files) {
        this.fileListFragment = fileListFragment;
        this.mContext = mContext;
        this.files = files;
        isListView = LauncherPrefs.getIsListView(mContext);
    }

    public FileEntry getItem(int position) {
        return files.get(position);
    }

    @Override
    public int getItemCount() {
        return files.size();

    }

    /**
     * Writes to the entry rather than to a view, so the state is restored by setChecked the next
     * time that position is bound.
     */
    public void setIsItemSelected(int position, boolean isSelected) {
        files.get(position).setIsSelected(isSelected);
    }

    @Override
    public void onBindViewHolder(@NonNull final FileViewHolder holder, final int position) {

        final FileEntry currentFile = files.get(position);


        holder.resName.setText(currentFile.getName());
        // A thumbnail still loading for the file this holder showed before is cancelled, so it
        // cannot replace the icon set below.
        Glide.with(mContext).clear(holder.resIcon);
        // Checks run in order: picture, then an .apk suffix on the absolute path, then video, then
        // the generic icon. The suffix test is case-sensitive, so a file ending in .APK reaches
        // the later checks.
        if (LauncherUtils.isPicture(currentFile.getPath())) {
            holder.resIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // thumbnail(0.1f) shows a copy at a tenth of the target size while the full image
            // loads.
            Glide
                    .with(mContext)
                    .load(Uri.fromFile(currentFile.getPath()))
                    .thumbnail(0.1f)
                    .into(holder.resIcon);
        } else if (currentFile.getPath().getAbsolutePath().endsWith(".apk")) {
            holder.resIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(currentFile.getPath().getAbsolutePath(), 0);
            if (packageArchiveInfo != null) {
                // The parsed info comes from a file that is not installed, so both source paths
                // are pointed at that file and loadIcon reads the icon from there.
                packageArchiveInfo.applicationInfo.sourceDir = currentFile.getPath().getAbsolutePath();
                packageArchiveInfo.applicationInfo.publicSourceDir = currentFile.getPath().getAbsolutePath();
                holder.resIcon.setImageDrawable(packageArchiveInfo.applicationInfo.loadIcon(packageManager));
            } else {
                // getPackageArchiveInfo gives null when the file cannot be parsed as a package, so
                // a fixed APK drawable is used.
                holder.resIcon.setImageResource(R.drawable.filetype_apk);
            }
        } else if (LauncherUtils.isVideo(mContext, currentFile.getPath())) {
            holder.resIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide
                    .with(mContext)
                    .load(Uri.fromFile(currentFile.getPath()))
                    .thumbnail(0.1f)
                    .into(holder.resIcon);
        } else holder.resIcon.setImageDrawable(LauncherUtils.getIcon(mContext, currentFile.getPath()));
        String meta = LauncherUtils.prepareMeta(currentFile, mContext);
        holder.resMeta.setText(meta);


        if (isSelectable)
            holder.checkbox.setVisibility(View.VISIBLE);
        else
            holder.checkbox.setVisibility(View.GONE);


        // The new listener is attached before setChecked below, so a change of checked state
        // writes to this row's entry; a recycled holder's old listener would otherwise copy the
        // value onto the file it showed before.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentFile.setIsSelected(isChecked);
            }
        });
        holder.checkbox.setChecked(currentFile.isSelected());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fileListFragment.select(currentFile.getPath());
                fileListFragment.collapseManagerMenu();
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                fileListFragment.longPressListener(position, currentFile);
                return false;
            }
        });
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view;
        LayoutInflater inflater = mContext.getLayoutInflater();

        if (isListView) view = inflater.inflate(R.layout.explorer_list_item, parent, false);

        else view = inflater.inflate(R.layout.explorer_grid_item, parent, false);

        return new FileViewHolder(view);
    }

    // defines the list row views
    static class FileViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout layout;
        TextView resName, resMeta;
        ImageView resIcon;
        CheckBox checkbox;

        FileViewHolder(View v) {
            super(v);
            resName = v.findViewById(R.id.explorer_resName);
            resMeta = v.findViewById(R.id.explorer_resMeta);
            resIcon = v.findViewById(R.id.explorer_resIcon);
            layout = v.findViewById(R.id.rowbg);
            checkbox = v.findViewById(R.id.file_checkbox);
        }
    }
}
