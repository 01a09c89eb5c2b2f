package com.pc2021.launcher.db;

/** A row of the hidden_apps or locked_apps table; name is the app's label. */
public abstract class AppRow {

    public String name = "";
    public String pkg = "";
    public boolean isCurrentUser = true;
}
