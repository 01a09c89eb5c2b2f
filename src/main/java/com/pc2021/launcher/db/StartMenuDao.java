/*
 * Stores start-menu tiles in start_menu and reads them back in id order, so a list index matches a
 * tile's position only as long as tiles are inserted in display order. query is the one read path
 * and fills id so AppEntry.save can update the row later; values is shared with AppEntry.save.
 * Tiles can be removed by name, by package and user, by infoName, userId and user, or all at once.
 */
package com.pc2021.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Start-menu tiles, in the order they were saved (the list index is the tile position). */
public class StartMenuDao {

    public List<AppEntry> getAll() {
        return query(null, null);
    }

    /**
     * Returns a list, not a single entry, because nothing stops the same package and user being
     * saved more than once. An empty list means there is no tile.
     */
    public List<AppEntry> getItem(String pkg, boolean isCurrentUser) {
        return query("pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
    }

    /**
     * Stores "" as resIdName rather than null for tiles saved without one.
     */
    public void save(String userId, String name, String pkg, String infoName, boolean isLocked, boolean isCurrentUser, String color) {
        save(userId, name, pkg, infoName, isLocked, isCurrentUser, color, "");
    }

    /**
     * Appends a row; because reads sort by id, the new tile comes last in getAll.
     */
    public void save(String userId, String name, String pkg, String infoName, boolean isLocked, boolean isCurrentUser, String color, String resIdName) {
        AppEntry entry = new AppEntry();
        entry.userId = userId;
        entry.name = name;
        entry.pkg = pkg;
        entry.infoName = infoName;
        entry.isLocked = isLocked;
        entry.isCurrentUser = isCurrentUser;
        entry.color = color;
        entry.resIdName = resIdName;
        LauncherDatabase.get().insert("start_menu", null, values(entry));
    }

    /**
     * Deletes every tile with that name, whatever its package or user.
     */
    public void deleteItem(String name) {
        LauncherDatabase.get().delete("start_menu", "name = ?", new String[]{name});
    }

    public void deleteItem(String pkg, boolean isCurrentUser) {
        LauncherDatabase.get().delete("start_menu", "pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
    }

    /**
     * All three columns must match; userId is compared as text.
     */
    public void deleteItem(String infoName, String userId, boolean isCurrentUser) {
        LauncherDatabase.get().delete("start_menu", "infoName = ? AND userId = ? AND isCurrentUser = ?",
                new String[]{infoName, userId, LauncherDatabase.arg(isCurrentUser)});
    }

    public void deleteAll() {
        LauncherDatabase.get().delete("start_menu", null, null);
    }

    /**
     * id is left out, so the update in AppEntry.save never changes a row's id and an insert gets a
     * fresh one.
     */
    static ContentValues values(AppEntry entry) {
        ContentValues values = new ContentValues();
        values.put("userId", entry.userId);
        values.put("name", entry.name);
        values.put("pkg", entry.pkg);
        values.put("infoName", entry.infoName);
        values.put("isLocked", entry.isLocked);
        values.put("isCurrentUser", entry.isCurrentUser);
        values.put("color", entry.color);
        values.put("resIdName", entry.resIdName);
        return values;
    }

    private List<AppEntry> query(String selection, String[] args) {
        List<AppEntry> entries = new ArrayList<>();
        // Ascending id is insertion order, which is what ties the list index to the tile position.
        try (Cursor c = LauncherDatabase.get().query("start_menu", null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                AppEntry entry = new AppEntry();
                entry.id = c.getLong(c.getColumnIndexOrThrow("id"));
                entry.userId = LauncherDatabase.str(c, "userId");
                entry.name = LauncherDatabase.str(c, "name");
                entry.pkg = LauncherDatabase.str(c, "pkg");
                entry.infoName = LauncherDatabase.str(c, "infoName");
                entry.isLocked = LauncherDatabase.bool(c, "isLocked");
                entry.isCurrentUser = LauncherDatabase.bool(c, "isCurrentUser");
                entry.color = LauncherDatabase.str(c, "color");
                entry.resIdName = LauncherDatabase.str(c, "resIdName");
                entries.add(entry);
            }
        }
        return entries;
    }
}
