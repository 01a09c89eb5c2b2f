/*
 * Shows a grid of colour swatches from hex strings and marks the swatch whose index is saved under
 * color_pos in the default shared preferences. Tapping a swatch saves its index and closes the
 * hosting ColorsActivity with RESULT_OK. The choice is stored as a position, not a colour, so it
 * only points at the same colour while the array passed in keeps its order.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pc2021.launcher.activity.ColorsActivity;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

public class ColorGridAdapter extends BaseAdapter {

    /**
     * Each entry is a hex colour without the leading #, such as FF0000. A value that
     * Color.parseColor can't read throws IllegalArgumentException when its cell is drawn.
     */
    private String[] colors;
    private Context mcontext;


    public ColorGridAdapter(Activity c, String[] colors) {
        this.mcontext = c;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private static class ColorViewHolder {
        ImageView iv_color, iv_selected_color;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder;
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.color_list_items, parent, false);
            holder = new ColorViewHolder();
            holder.iv_color = convertView.findViewById(R.id.iv_color);
            holder.iv_selected_color = convertView.findViewById(R.id.iv_selected_color);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
        // The preference is read on each bind rather than cached, so the marker matches whatever
        // color_pos holds when the cell is drawn.
        final SharedPreferences rPrefs = PreferenceManager.getDefaultSharedPreferences(mcontext);
        final SharedPreferences.Editor editor = rPrefs.edit();
        holder.iv_color.setBackgroundColor(Color.parseColor("#" + colors[position]));

        // -1 means no colour has been chosen yet, so no swatch shows the marker.
        int selectedPosition = rPrefs.getInt("color_pos", -1);

        if (selectedPosition != -1 && selectedPosition == position) {
            holder.iv_selected_color.setVisibility(View.VISIBLE);
        } else {
            holder.iv_selected_color.setVisibility(View.GONE);
        }

        // The context must be a ColorsActivity, because the click handler casts it in order to set
        // the result and finish.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the position also drops startmenu_color; apply updates the in-memory
                // prefs at once and writes to disk in the background.
                editor.putInt("color_pos", position);
                editor.remove("startmenu_color");
                editor.apply();
                ((ColorsActivity)mcontext).setResult(Activity.RESULT_OK);
                ((ColorsActivity)mcontext).finish();
            }
        });

        return convertView;
    }
}
