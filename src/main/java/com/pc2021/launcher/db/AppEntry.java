package com.pc2021.launcher.db;

/** A start-menu ("life at a glance") tile; color is hex without '#'. */
public class AppEntry {

    long id;
    public String userId = "";
    public String name = "";
    public String pkg = "";
    public String infoName = "";
    public String color = "";
    public String resIdName = "";
    public boolean isLocked;
    public boolean isCurrentUser = true;

    /** Writes the changed fields back to this row. */
    public void save() {
        LauncherDatabase.get().update("start_menu", StartMenuDao.values(this), "id = ?", new String[]{String.valueOf(id)});
    }
}
