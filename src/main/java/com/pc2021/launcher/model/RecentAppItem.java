package com.pc2021.launcher.model;

/** A drawable of the theme package shown in the recent-apps grid. */
public class RecentAppItem {

    public int resId;
}
