/*
 * Binds NotificationInfo entries to rows of icon, title, text and time, reusing row views through
 * a holder kept in the view's tag. When a notification lacks an icon or title, the row shows the
 * posting app's icon or label from PackageManager. If that lookup also fails, the row has no icon
 * and shows the package name. All three text views take the start-menu text colour on each bind.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pc2021.launcher.model.NotificationInfo;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.ArrayList;
import java.util.Date;

/**
 * The action center's notification rows: icon, title, text and the time it was posted. The list
 * is MainActivity's and is changed in place by it; the text colour follows the start-menu theme.
 */
public class NotificationAdapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<NotificationInfo> notificationList;

    public NotificationAdapter(Activity context, ArrayList<NotificationInfo> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    @Override
    public int getCount() {
        return notificationList.size();
    }

    @Override
    public Object getItem(int position) {
        return notificationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps the row's four views, so findViewById runs only when a row is first inflated.
     */
    private static class NotificationViewHolder {
        ImageView iv_icon;
        TextView tv_title, tv_text, tv_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.item_notification, parent, false);
            holder = new NotificationViewHolder();
            holder.iv_icon = convertView.findViewById(R.id.iv_notification_icon);
            holder.tv_title = convertView.findViewById(R.id.tv_notification_title);
            holder.tv_text = convertView.findViewById(R.id.tv_notification_text);
            holder.tv_time = convertView.findViewById(R.id.tv_notification_time);
            // The tag is where a recycled row's holder is found on later binds.
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        NotificationInfo notification = notificationList.get(position);
        PackageManager packageManager = context.getPackageManager();

        // Without its own icon or title, a notification shows the posting app's icon or name.
        if (notification.icon != null) {
            holder.iv_icon.setImageBitmap(notification.icon);
        } else {
            try {
                // This lookup throws when the package is not installed; the catch clears the icon,
                // so a reused row does not keep the previous row's image.
                holder.iv_icon.setImageDrawable(packageManager.getApplicationIcon(notification.pack));
            } catch (Exception e) {
                holder.iv_icon.setImageDrawable(null);
            }
        }
        String title = notification.title;
        if (title == null) {
            try {
                // If the package cannot be found, the catch shows the raw package name instead.
                title = packageManager.getApplicationLabel(packageManager.getApplicationInfo(notification.pack, 0)).toString();
            } catch (Exception e) {
                title = notification.pack;
            }
        }
        holder.tv_title.setText(title);
        // An empty string rather than null, so a reused row's old text is always replaced.
        holder.tv_text.setText(notification.text != null ? notification.text : "");
        // postTime is read as milliseconds since the epoch and shown in the device's 12- or
        // 24-hour time format.
        holder.tv_time.setText(DateFormat.getTimeFormat(context).format(new Date(notification.postTime)));

        // Parsed once per row and applied to all three texts; an unparseable colour string makes
        // parseColor throw.
        int textColor = Color.parseColor(LauncherPrefs.getStartMenuTextColor(context));
        holder.tv_title.setTextColor(textColor);
        holder.tv_text.setTextColor(textColor);
        holder.tv_time.setTextColor(textColor);
        return convertView;
    }
}
