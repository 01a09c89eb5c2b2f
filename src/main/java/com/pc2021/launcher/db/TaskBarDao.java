/*
 * Stores the taskbar's app assignments in taskbar and reads them back in id order through one
 * query method, which also fills id for TaskBarItem.save. The button slot is kept in name, so
 * deleteItem(String) clears a slot, while deleteItem(pkg, isCurrentUser) clears every slot showing
 * that app. values is shared with TaskBarItem.save.
 */
package com.pc2021.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TaskBarDao {

    public List<TaskBarItem> getAll() {
        return query(null, null);
    }

    /**
     * Several slots can hold the same app, so this returns every matching row in id order; the
     * list is empty when there are none.
     */
    public List<TaskBarItem> getItem(String pkg, boolean isCurrentUser) {
        return query("pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
    }

    /**
     * Inserts without replacing: saving a slot name that already has a row adds a second row, and
     * getAll returns both.
     */
    public void save(String userId, String name, String pkg, String infoName, boolean isLocked, boolean isCurrentUser) {
        TaskBarItem item = new TaskBarItem();
        item.userId = userId;
        item.name = name;
        item.pkg = pkg;
        item.infoName = infoName;
        item.isLocked = isLocked;
        item.isCurrentUser = isCurrentUser;
        LauncherDatabase.get().insert("taskbar", null, values(item));
    }

    /**
     * Deletes every row whose slot name matches.
     */
    public void deleteItem(String name) {
        LauncherDatabase.get().delete("taskbar", "name = ?", new String[]{name});
    }

    public void deleteItem(String pkg, boolean isCurrentUser) {
        LauncherDatabase.get().delete("taskbar", "pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
    }

    /**
     * Leaves out id, so the update in TaskBarItem.save keeps the row's id.
     */
    static ContentValues values(TaskBarItem item) {
        ContentValues values = new ContentValues();
        values.put("userId", item.userId);
        values.put("name", item.name);
        values.put("pkg", item.pkg);
        values.put("infoName", item.infoName);
        values.put("isLocked", item.isLocked);
        values.put("isCurrentUser", item.isCurrentUser);
        return values;
    }

    private List<TaskBarItem> query(String selection, String[] args) {
        List<TaskBarItem> items = new ArrayList<>();
        try (Cursor c = LauncherDatabase.get().query("taskbar", null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                TaskBarItem item = new TaskBarItem();
                item.id = c.getLong(c.getColumnIndexOrThrow("id"));
                item.userId = LauncherDatabase.str(c, "userId");
                item.name = LauncherDatabase.str(c, "name");
                item.pkg = LauncherDatabase.str(c, "pkg");
                item.infoName = LauncherDatabase.str(c, "infoName");
                item.isLocked = LauncherDatabase.bool(c, "isLocked");
                item.isCurrentUser = LauncherDatabase.bool(c, "isCurrentUser");
                items.add(item);
            }
        }
        return items;
    }
}
