package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.List;

/**
 * Lists an app's shortcuts in a popup; tapping one dismisses the popup and starts that shortcut.
 */
public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ShortcutViewHolder> {
    private Activity context;
    private List<ShortcutInfo> shortcutInfos;
    private PopupWindow shortcutPopup;
    private LauncherApps launcherApps;

    public ShortcutAdapter(Activity context, List<ShortcutInfo> shortcutInfos, PopupWindow shortcutPopup) {
        this.context = context;
        this.shortcutInfos = shortcutInfos;
        this.shortcutPopup = shortcutPopup;

        // LauncherApps exists from API 21. Below that, launcherApps stays null and is passed on as
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        }
    }

    @Override
    public int getItemCount() {
        return shortcutInfos.size();
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(@NonNull final ShortcutViewHolder holder, final int position) {

        // Shows a loading placeholder until Glide delivers the shortcut's icon.
        Glide.with(context).load(com.pc2021.launcher.util.LauncherUtils.getShortcutIcon(context, launcherApps, shortcutInfos.get(position))).placeholder(R.drawable.loading).into(holder.ivIcon);

        // getShortLabel needs API 25. Below that the label is not set, so a recycled row keeps its
        // earlier text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            holder.tvLabel.setText(shortcutInfos.get(position).getShortLabel());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the shortcut starts.
                shortcutPopup.dismiss();
                com.pc2021.launcher.util.LauncherUtils.startShortcut(launcherApps, shortcutInfos.get(position));
            }
        });
    }

    // Usually involves inflating a layout from XML and returning the holder
    @NonNull
    @Override
    public ShortcutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = context.getLayoutInflater();
        View itemView = inflater.inflate(R.layout.item_shortcut, parent, false);

        // Return a new holder instance
        return new ShortcutViewHolder(itemView);
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    static class ShortcutViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvLabel;

        ShortcutViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
