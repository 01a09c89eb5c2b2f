package com.pc2021.launcher.db;

/**
 * A recently opened item; the highest position is the most recent. infoName stays null for items
 * that are not apps (folders, contacts, system icons).
 */
public class RecentAppInfo {

    long id;
    public String userId;
    public String name;
    public String pkg;
    public String infoName;
    public String type;
    public int position;
    public boolean isLocked;
    public boolean isCurrentUser = true;
    /** Derived from the type: an app icon. */
    public boolean isApp;

    /** Writes the changed fields back to this row. */
    public void save() {
        LauncherDatabase.get().update("recent_apps", RecentAppDao.values(this), "id = ?", new String[]{String.valueOf(id)});
    }
}
