/*
 * A plain holder filled in one constructor call. Nothing is checked, so icon, pendingIntent or any
 * string may be null, and every field stays public and mutable afterwards.
 */
package com.pc2021.launcher.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/** A posted notification as the action center shows it; postTime is in milliseconds. */
public class NotificationInfo {

    public String id;
    public Bitmap icon;
    public String title;
    public String text;
    public int count;
    public String pack;
    public long postTime;
    /**
     * Stored as given; this class never sends it.
     */
    public PendingIntent pendingIntent;

    public NotificationInfo(String id, Bitmap icon, String title, String text, int count, String pack, long postTime, PendingIntent pendingIntent) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.text = text;
        this.count = count;
        this.pack = pack;
        this.postTime = postTime;
        this.pendingIntent = pendingIntent;
    }
}
