package com.pc2021.launcher.db;

/** A taskbar button's app; name is the slot ("chrome", "call", "message"). */
public class TaskBarItem {

    long id;
    public String userId = "";
    public String name = "";
    public String pkg = "";
    public String infoName = "";
    public boolean isLocked;
    public boolean isCurrentUser = true;

    /** Writes the changed fields back to this row. */
    public void save() {
        LauncherDatabase.get().update("taskbar", TaskBarDao.values(this), "id = ?", new String[]{String.valueOf(id)});
    }
}
