package com.pc2021.launcher.db;

/** An app the user has hidden; name is its label. */
public class HiddenApp {

    public String name = "";
    public String pkg = "";
    public boolean isCurrentUser = true;
}
