/*
 * Stores recently opened items in recent_apps and reads them back newest first. Every read goes
 * through query, which orders by position and then id, both descending, and derives isApp from the
 * type. save and bulkInsert store the position they are given, so callers choose positions. Rows
 * can be removed by position, by package and user, or all at once. values is shared with
 * RecentAppInfo.save, which updates a row by its id.
 */
package com.pc2021.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Recent items, most recent (highest position) first. */
public class RecentAppDao {

    /**
     * No filter: every row, highest position first.
     */
    public List<RecentAppInfo> getAll() {
        return query(null, null);
    }

    /** The most recent entry of the app, or null. */
    public RecentAppInfo getItem(String pkg, boolean isCurrentUser) {
        // Rows come highest position first, so index 0 is the most recent; e.g. positions 3 and 7
        // for one package return the row with 7. A tie on position goes to the larger id, the
        // later insert.
        List<RecentAppInfo> items = query("pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Inserts a new row without looking for an existing one, so the same app can appear more than
     * once.
     */
    public void save(String userId, String name, String pkg, String infoName, String type, int position, boolean isLocked, boolean isCurrentUser) {
        RecentAppInfo info = new RecentAppInfo();
        info.userId = userId;
        info.name = name;
        info.pkg = pkg;
        info.infoName = infoName;
        info.type = type;
        info.position = position;
        info.isLocked = isLocked;
        info.isCurrentUser = isCurrentUser;
        LauncherDatabase.get().insert("recent_apps", null, values(info));
    }

    /** Inserts the entries as they are, positions included. */
    public void bulkInsert(List<RecentAppInfo> items) {
        // All inserts run in one transaction. setTransactionSuccessful is reached only if no
        // insert throws, and endTransaction in finally then commits, or rolls back when it was not
        // reached. An insert that fails without throwing returns -1 and does not stop the loop.
        SQLiteDatabase db = LauncherDatabase.get();
        db.beginTransaction();
        try {
            for (RecentAppInfo info : items) {
                db.insert("recent_apps", null, values(info));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every row with that position, not just one, if positions repeat.
     */
    public void deleteItem(int position) {
        LauncherDatabase.get().delete("recent_apps", "position = ?", new String[]{String.valueOf(position)});
    }

    public void deleteItem(String pkg, boolean isCurrentUser) {
        LauncherDatabase.get().delete("recent_apps", "pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
    }

    public void deleteAll() {
        LauncherDatabase.get().delete("recent_apps", null, null);
    }

    /**
     * Package-private so RecentAppInfo.save can reuse it. It leaves out id and isApp, so neither
     * is ever written.
     */
    static ContentValues values(RecentAppInfo info) {
        ContentValues values = new ContentValues();
        values.put("userId", info.userId);
        values.put("name", info.name);
        values.put("pkg", info.pkg);
        values.put("infoName", info.infoName);
        values.put("type", info.type);
        values.put("position", info.position);
        values.put("isLocked", info.isLocked);
        values.put("isCurrentUser", info.isCurrentUser);
        return values;
    }

    private List<RecentAppInfo> query(String selection, String[] args) {
        List<RecentAppInfo> items = new ArrayList<>();
        // The id tiebreak keeps the order stable when positions repeat.
        try (Cursor c = LauncherDatabase.get().query("recent_apps", null, selection, args, null, null, "position DESC, id DESC")) {
            while (c.moveToNext()) {
                RecentAppInfo info = new RecentAppInfo();
                // id is read back so RecentAppInfo.save can find this row later.
                info.id = c.getLong(c.getColumnIndexOrThrow("id"));
                info.userId = LauncherDatabase.str(c, "userId");
                info.name = LauncherDatabase.str(c, "name");
                info.pkg = LauncherDatabase.str(c, "pkg");
                info.infoName = LauncherDatabase.str(c, "infoName");
                info.type = LauncherDatabase.str(c, "type");
                info.position = LauncherDatabase.num(c, "position");
                info.isLocked = LauncherDatabase.bool(c, "isLocked");
                info.isCurrentUser = LauncherDatabase.bool(c, "isCurrentUser");
                // isApp is not stored. Only the type "AppIcon" sets it, and a null type gives
                // false.
                info.isApp = "AppIcon".equals(info.type);
                items.add(info);
            }
        }
        return items;
    }
}
