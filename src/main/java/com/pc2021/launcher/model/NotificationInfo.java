package com.pc2021.launcher.model;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/** A posted notification as the action center shows it; postTime is in milliseconds. */
public class NotificationInfo {

    public String id;
    public Bitmap icon;
    public String tv_title;
    public String tv_text;
    public int count;
    public String pack;
    public long postTime;
    public PendingIntent pendingIntent;

    public NotificationInfo(String id, Bitmap icon, String tv_title, String tv_text, int count, String pack, long postTime, PendingIntent pendingIntent) {
        this.id = id;
        this.icon = icon;
        this.tv_title = tv_title;
        this.tv_text = tv_text;
        this.count = count;
        this.pack = pack;
        this.postTime = postTime;
        this.pendingIntent = pendingIntent;
    }
}
