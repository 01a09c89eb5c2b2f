package com.pc2021.launcher.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.adapter.ContactListAdapter;
import com.pc2021.launcher.model.ContactInfo;
import com.pc2021.launcher.util.LauncherUtils;

import java.util.ArrayList;

/**
 * Registered on the contacts provider: when the contacts change it reloads them off the UI thread
 * and refreshes the contacts panel with the new list.
 */
public class ContactsObserver extends ContentObserver {
    private final ArrayList<ContactInfo> contactList;
    private final ContactListAdapter contactListAdapter;
    private final MainActivity activity;

    public ContactsObserver(ArrayList<ContactInfo> contactList, ContactListAdapter contactListAdapter, Handler handler, MainActivity activity) {
        super(handler);
        this.contactList = contactList;
        this.contactListAdapter = contactListAdapter;
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ContactInfo> contacts = LauncherUtils.getAllContacts(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is changed in place, on the UI thread, because the adapter
                        // holds this same list.
                        contactList.clear();
                        contactList.addAll(contacts);
                        contactListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
