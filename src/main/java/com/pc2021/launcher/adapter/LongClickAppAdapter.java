package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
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
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.model.AppInfo;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Lists the long-press actions for one app. The tapped position and the app's own position are
 * forwarded to MainActivity.
 */
public class LongClickAppAdapter extends RecyclerView.Adapter<LongClickAppAdapter.LongClickViewHolder> {
    private Activity context;
    private String[] long_click_app_options;
    private AppInfo appDetail;
    private PopupWindow shortcutPopup;
    private int app_position;
    private TypedArray long_click_app_imgs;

    public LongClickAppAdapter(Activity context, AppInfo appDetail, int app_position, PopupWindow shortcutPopup) {
        this.context = context;
        this.appDetail = appDetail;
        this.app_position = app_position;
        this.shortcutPopup = shortcutPopup;

        long_click_app_options = context.getResources().getStringArray(R.array.long_click_app_options);
        // Images are read by the same position as the options, so both arrays must be
        // index-aligned.
        long_click_app_imgs = context.getResources().obtainTypedArray(R.array.long_click_app_imgs);

        // Slots 2 and 3 hold the hide and lock actions and are relabelled when the app is already
        // hidden or locked.
        if (appDetail.isHidden) long_click_app_options[2] = context.getString(R.string.unhide_app);

        if (appDetail.isLocked) long_click_app_options[3] = context.getString(R.string.unlock_app);
    }

    @Override
    public int getItemCount() {
        return long_click_app_options.length;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(@NonNull final LongClickViewHolder holder, final int position) {
        holder.tvLabel.setText(long_click_app_options[position]);

        // Glide rejects loads for a destroyed activity. isDestroyed exists only from API 17, so
        // older devices check isFinishing alone.
        boolean canLoad = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !context.isDestroyed() && !context.isFinishing() : !context.isFinishing();

        if (canLoad) {
            Glide.with(context).load(long_click_app_imgs.getDrawable(position)).placeholder(R.drawable.loading).into(holder.ivIcon);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before MainActivity handles the action.
                shortcutPopup.dismiss();
                ((MainActivity) context).listLongClickShowPopup(appDetail, position, app_position);
            }
        });
    }

    // Usually involves inflating a layout from XML and returning the holder
    @NonNull
    @Override
    public LongClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = context.getLayoutInflater();
        View itemView = inflater.inflate(R.layout.item_app_long_click, parent, false);

        // Return a new holder instance
        return new LongClickViewHolder(itemView);
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    static class LongClickViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvLabel;

        LongClickViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
