package com.pc2021.launcher.db;

/** An app the user has locked; name is its label. */
public class LockedApp {

    public String name = "";
    public String pkg = "";
    public boolean isCurrentUser = true;
}
