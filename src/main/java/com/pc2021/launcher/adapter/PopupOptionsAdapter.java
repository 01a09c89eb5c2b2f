/*
 * Backs several small popup menus with one adapter, the kind being chosen by the which_popup
 * string. Each constructor fills the label array from a string-array resource, and the app,
 * contacts and recent-apps kinds also load a parallel icon array. Binding sets the label and, for
 * those four kinds, a left icon with 5dp padding; a tap dismisses the popup and passes the row
 * position to ExplorerFragment.moreSettingPopup or to a MainActivity handler. Icon lookup and
 * click routing switch on the same string, so it must be one the matching constructor handles,
 * since popup_options is filled only in those cases.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class PopupOptionsAdapter extends RecyclerView.Adapter<PopupOptionsAdapter.PopupViewHolder> {
    private Activity mContext;
    /**
     * Labels shown one per row; the row position passed on a click is an index into this array, so
     * the handlers depend on the resource's order.
     */
    private String[] popup_options;
    private String which_popup;
    private PopupWindow popupWindow;
    private AppInfo appDetail;
    private AppAttributes contactAttributes;
    private int app_position;
    private com.pc2021.launcher.activity.ExplorerFragment fragment;
    /**
     * Set only by the explorer constructor and handed back to moreSettingPopup, so the fragment
     * knows which labels rows 6 and 7 showed.
     */
    private boolean selectedAll, isListView;

    /**
     * Read by position in onBindViewHolder for the four icon kinds, so it needs at least as many
     * entries as popup_options; the explorer constructor leaves it null.
     */
    private TypedArray popup_img_options;

    /**
     * Used by the explorer's more menu; which_popup must be "more_popup" for clicks to reach the
     * fragment. A null text gets the hidden options.
     */
    public PopupOptionsAdapter(Activity context, String which_popup, com.pc2021.launcher.activity.ExplorerFragment fragment, PopupWindow popupWindow, EditText text, boolean selectedAll) {
        this.mContext = context;
        this.which_popup = which_popup;
        this.popupWindow = popupWindow;
        this.fragment = fragment;
        this.selectedAll = selectedAll;
        this.isListView = LauncherPrefs.getIsListView(context);

        // outside "This PC" all options are offered, with the select and view toggles labelled by current state
        if (text != null && !text.getText().toString().equals(context.getString(R.string.this_pc))) {
            popup_options = mContext.getResources().getStringArray(R.array.more_popup_all_options);
            // Rows 6 and 7 are toggles whose label names the action, not the state: with
            // everything selected row 6 reads unselect_all, and in list view row 7 offers
            // grid_view. The all-options array must have at least eight entries.
            if (selectedAll) popup_options[6] = context.getString(R.string.unselect_all);
            else popup_options[6] = context.getString(R.string.select_all);

            if (isListView) popup_options[7] = context.getString(R.string.grid_view);
            else popup_options[7] = context.getString(R.string.list_view);
        } else {
            popup_options = mContext.getResources().getStringArray(R.array.more_popup_hidden_options);
        }
    }

    /**
     * For the app popups; appDetail and app_position are only stored and passed on to
     * MainActivity.changeAppPopupClickListener.
     */
    public PopupOptionsAdapter(Activity context, AppInfo appDetail, int app_position, String which_popup, PopupWindow popupWindow) {
        this.mContext = context;
        this.appDetail = appDetail;
        this.app_position = app_position;
        this.which_popup = which_popup;
        this.popupWindow = popupWindow;

        // Both app kinds share one icon array and differ only in labels; any other string leaves
        // both arrays null.
        switch (which_popup) {
            case "change_app_startmenu_popup": {
                popup_options = mContext.getResources().getStringArray(R.array.change_app_startmenu_options);
                popup_img_options = context.getResources().obtainTypedArray(R.array.change_app_popup_img_options);
            }
            break;
            case "change_app_taskbar_popup": {
                popup_options = mContext.getResources().getStringArray(R.array.change_app_taskbar_options);
                popup_img_options = context.getResources().obtainTypedArray(R.array.change_app_popup_img_options);
            }
            break;
        }
    }

    public PopupOptionsAdapter(Activity context, String which_popup, AppAttributes contactAttributes, PopupWindow popupWindow) {
        this.mContext = context;
        this.which_popup = which_popup;
        this.contactAttributes = contactAttributes;
        this.popupWindow = popupWindow;

        // Contacts and recent apps each have their own label and icon arrays; contactAttributes is
        // passed on unchanged on click.
        switch (which_popup) {
            case "contacts_taskbar_popup": {
                popup_options = mContext.getResources().getStringArray(R.array.contacts_popup_options);
                popup_img_options = context.getResources().obtainTypedArray(R.array.contacts_popup_img_options);
            }
            break;
            case "recent_apps_taskbar_popup": {
                popup_options = mContext.getResources().getStringArray(R.array.recent_apps_popup_options);
                popup_img_options = context.getResources().obtainTypedArray(R.array.recent_apps_popup_img_options);
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        return popup_options.length;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(@NonNull final PopupViewHolder holder, final int position) {
        holder.tvLabel.setText(popup_options[position]);

        // The more_popup kind is not listed here, so its rows show text only.
        switch (which_popup) {
            case "contacts_taskbar_popup":
            case "recent_apps_taskbar_popup":
            case "change_app_taskbar_popup":
            case "change_app_startmenu_popup": {
                holder.tvLabel.setCompoundDrawablesWithIntrinsicBounds(popup_img_options.getDrawable(position), null, null, null);
                holder.tvLabel.setCompoundDrawablePadding((int) LauncherUtils.convertDpToPixel(5, mContext));
            }
            break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first for every kind, including strings that no case
                // below matches.
                popupWindow.dismiss();

                switch (which_popup) {
                    case "more_popup": {
                        fragment.moreSettingPopup(position, selectedAll, isListView);
                    }
                    break;
                    case "contacts_taskbar_popup":
                    case "recent_apps_taskbar_popup": {
                        ((MainActivity) mContext).recentAppPopupClickListener(position, which_popup, contactAttributes);
                    }
                    break;
                    // Taskbar and start-menu kinds call the same handler, told apart by the last
                    // argument: true for taskbar, false for start menu.
                    case "change_app_taskbar_popup": {
                        ((MainActivity) mContext).changeAppPopupClickListener(appDetail, position, app_position, true);
                    }
                    break;
                    case "change_app_startmenu_popup": {
                        ((MainActivity) mContext).changeAppPopupClickListener(appDetail, position, app_position, false);
                    }
                    break;
                }
            }
        });
    }

    // Usually involves inflating a layout from XML and returning the holder
    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        // Every kind shares one row layout; icons are added as compound drawables on the label
        // rather than as a separate view.
        View itemView = inflater.inflate(R.layout.more_popup_item, parent, false);

        // Return a new holder instance
        return new PopupViewHolder(itemView);
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    static class PopupViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        private TextView tvLabel;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        PopupViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tvLabel = itemView.findViewById(R.id.tvLabel);
        }
    }
}
