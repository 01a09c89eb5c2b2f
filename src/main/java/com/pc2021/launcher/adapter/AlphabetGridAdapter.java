/*
 * Adapts a list of AlphabetSection entries to a grid of letter cells. Each cell shows the
 * section's letter in the start-menu text colour. A tap calls back into MainActivity: it scrolls
 * the list to the section's stored position, then hides the grid. The context must be a
 * MainActivity, because the click handler casts it.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.model.AlphabetSection;
import com.pc2021.launcher.util.LauncherPrefs;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.ArrayList;

/**
 * The start menu's letter grid: one cell per letter that has apps. A tap scrolls the app list to
 * that letter's header and shows the list again.
 */
public class AlphabetGridAdapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<AlphabetSection> alphabets;

    public AlphabetGridAdapter(Activity context, ArrayList<AlphabetSection> alphabets) {
        this.context = context;
        // The list is held by reference, so changes by its owner show after the grid refreshes.
        this.alphabets = alphabets;
    }

    @Override
    public int getCount() {
        return alphabets.size();
    }

    @Override
    public Object getItem(int position) {
        return alphabets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when the grid offers no recycled view to reuse.
            convertView = context.getLayoutInflater().inflate(R.layout.item_alphabet_grid, parent, false);
        }
        TextView tv_letter = convertView.findViewById(R.id.tv_alphabet_letter);
        tv_letter.setText(alphabets.get(position).alphabet);
        // The colour is read from the preferences on each bind, so a theme change shows once the
        // grid redraws.
        tv_letter.setTextColor(Color.parseColor(LauncherPrefs.getStartMenuTextColor(context)));
        // The listener is set again on every bind, because a recycled cell still has the listener
        // of its old position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).scrollListView(alphabets.get(position).position);
                ((MainActivity) context).showHideStartMenuGrid(false);
            }
        });
        return convertView;
    }
}
