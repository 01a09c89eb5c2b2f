/*
 * Lists contacts with a circular photo, or with the first letter of the name when there is no
 * photo or the photo fails to load, and filters them by name for search. mOriginalContactList
 * holds the full set, while mDisplayedValues holds what getCount, getItem and getView read. The
 * filter from getFilter works out a subset from the full set on a worker thread, then
 * publishResults swaps it into mDisplayedValues on the UI thread and redraws. Tapping a row opens
 * the dialer with the contact's number, and a long press asks MainActivity to show its popup for
 * the contact.
 */
package com.pc2021.launcher.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.model.AppAttributes;
import com.pc2021.launcher.model.ContactInfo;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

// This is class called ContactListAdapter which extends the BaseAdapter,to show the contact list
public class ContactListAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private LayoutInflater inflater = null;
    /**
     * Holds the list passed in, not a copy, so the caller's later edits change what an empty
     * search shows.
     */
    private ArrayList<ContactInfo> mOriginalContactList;
    /**
     * Starts as the same instance as the full list. After a non-empty search it points at a new
     * list of copied entries, and after an empty search it points at the full list again.
     */
    private ArrayList<ContactInfo> mDisplayedValues;

    public ContactListAdapter(Context context, ArrayList<ContactInfo> contacts) {
        mContext = context;
        mOriginalContactList = contacts;
        mDisplayedValues = mOriginalContactList;
    }

    @Override
    public int getCount() {
        return mDisplayedValues.size();
    }

    //Defining an Filter for Filtering the contact list for Search option
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
                final ArrayList<ContactInfo> FilteredArrayNames = new ArrayList<ContactInfo>();

                // If no full list is held, a copy of what is currently displayed becomes the full
                // set.
                if (mOriginalContactList == null) {
                    mOriginalContactList = new ArrayList<>(mDisplayedValues);
                }

                /********
                 *
                 *  If constraint(CharSequence that is received) is null returns the mOriginalContactList value
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {

                    // An empty query returns the full list itself, so every contact shows again.
                    results.count = mOriginalContactList.size();
                    results.values = mOriginalContactList;
                } else {
                    // Matching is a case-insensitive substring test on the name: the query An
                    // becomes an and keeps Anna and Joan but not Bob. Both sides are lowercased
                    // with the default locale.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalContactList.size(); i++) {
                        String filterableString = mOriginalContactList.get(i).name;
                        if (filterableString.toLowerCase().contains(constraint.toString())) {
                            // Matches are copied into new ContactInfo objects field by field,
                            // namely id, name, mobile_number and photoURI, so the filtered list
                            // shares no entry objects with the full list.
                            ContactInfo contactItem = new ContactInfo();
                            contactItem.id = mOriginalContactList.get(i).id;
                            contactItem.name = mOriginalContactList.get(i).name;
                            contactItem.mobile_number = mOriginalContactList.get(i).mobile_number;
                            contactItem.photoURI = mOriginalContactList.get(i).photoURI;
                            FilteredArrayNames.add(contactItem);
                        }
                    }
                    results.count = FilteredArrayNames.size();
                    results.values = FilteredArrayNames;

                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // The cast holds because performFiltering only ever stores an
                // ArrayList<ContactInfo> in values.
                mDisplayedValues = (ArrayList<ContactInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public Object getItem(int i) {
        return mDisplayedValues.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in the list currently displayed, so the same contact gets a
        // different id when the filter changes.
        return i;
    }

    private static class ContactViewHolder {
        TextView tv_contact, tv_picture;
        CircleImageView civ_picture;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.contact_list_items, parent, false);
            holder = new ContactViewHolder();
            holder.tv_contact = convertView.findViewById(R.id.tv_contact);
            holder.civ_picture = convertView.findViewById(R.id.civ_picture);
            holder.tv_picture = convertView.findViewById(R.id.tv_picture);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // Positions refer to the filtered list while a search is active.
        final ContactInfo contacts = mDisplayedValues.get(position);
        // Rows are recycled, so each branch sets the visibility of both the photo view and the
        // letter view.
        if (contacts.photoURI != null) {
            holder.civ_picture.setVisibility(View.VISIBLE);
            holder.tv_picture.setVisibility(View.INVISIBLE);
            final ContactViewHolder _holder = holder;
            // thumbnail(0.1f) shows a copy at a tenth of the size while the full photo loads. The
            // listener swaps in the initial if loading fails.
            Glide.with(mContext)
                    .load(contacts.photoURI)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            _holder.civ_picture.setVisibility(View.INVISIBLE);

                            if (contacts.name != null && !contacts.name.trim().isEmpty()) {
                                _holder.tv_picture.setVisibility(View.VISIBLE);
                                // The initial comes from the trimmed name, so " alice" shows a. A
                                // blank or null name shows neither a photo nor a letter.
                                _holder.tv_picture.setText(String.valueOf(contacts.name.trim().charAt(0)));
                            } else
                                _holder.tv_picture.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .thumbnail(0.1f)
                    .into(holder.civ_picture);
        } else {
            // A photo still loading for the contact this row showed before is cancelled, so its
            // failure cannot write that contact's initial here.
            Glide.with(mContext).clear(holder.civ_picture);
            holder.civ_picture.setVisibility(View.INVISIBLE);
            if (contacts.name != null && !contacts.name.trim().isEmpty()) {
                holder.tv_picture.setVisibility(View.VISIBLE);
                holder.tv_picture.setText(String.valueOf(contacts.name.trim().charAt(0)));
            } else
                holder.tv_picture.setVisibility(View.INVISIBLE);
        }

        holder.tv_contact.setText(contacts.name);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it
                    // does not place the call.
                    intent.setData(Uri.parse("tel:" + contacts.mobile_number));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, "Dialer app not found", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The context must be a MainActivity for the long press. The popup gets the contact's
        // name, the type ContactIcon and the number. Returning false leaves the long press
        // unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ((MainActivity) mContext).recentAppsPopup(view, new AppAttributes(contacts.name, "ContactIcon", contacts.mobile_number));
                return false;
            }
        });

        return convertView;
    }
}
