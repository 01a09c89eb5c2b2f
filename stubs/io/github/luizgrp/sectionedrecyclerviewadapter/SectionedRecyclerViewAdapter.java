// Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter's SectionedRecyclerViewAdapter (the
// library is not served here): lays the added sections out one after another, each as its header
// row and then its items.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private final LinkedHashMap<String, StatelessSection> sections = new LinkedHashMap<>();

    public void addSection(String tag, StatelessSection section) {
        sections.put(tag, section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    /** VIEW_TYPE_HEADER for a section's header row, another value for an item row. */
    public int getSectionItemViewType(int position) {
        // This stub knows only header and item rows, while the library's sections can also have a
        // footer and loading, failed and empty states, which give further view types.
        return getItemViewType(position) % 2;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /** The section index times two, plus the row kind. */
    @Override
    public int getItemViewType(int position) {
        int i = 0;
        for (StatelessSection section : sections.values()) {
            if (position < section.getSectionItemsTotal()) {
                return i * 2 + (section.hasHeader() && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            position -= section.getSectionItemsTotal();
            i++;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = new ArrayList<>(sections.values()).get(viewType / 2);
        boolean header = viewType % 2 == VIEW_TYPE_HEADER;
        int layout = header ? section.parameters.headerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (StatelessSection section : sections.values()) {
            if (position < section.getSectionItemsTotal()) {
                if (section.hasHeader() && position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            position -= section.getSectionItemsTotal();
        }
    }
}
