/*
 * Records the applied theme package's drawables in theme_info. save adds one row, getAll returns
 * every row in insertion (id) order, and deleteAll empties the table. ThemeInfo carries no id, so
 * there is no per-row update or delete.
 */
package com.pc2021.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ThemeInfoDao {

    public List<ThemeInfo> getAll() {
        List<ThemeInfo> items = new ArrayList<>();
        try (Cursor c = LauncherDatabase.get().query("theme_info", null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                ThemeInfo info = new ThemeInfo();
                info.drawableID = LauncherDatabase.num(c, "drawableID");
                info.pkgName = LauncherDatabase.str(c, "pkgName");
                info.info = LauncherDatabase.str(c, "info");
                info.bgId = LauncherDatabase.num(c, "bgId");
                info.iconName = LauncherDatabase.str(c, "iconName");
                items.add(info);
            }
        }
        return items;
    }

    /**
     * Appends a row; nothing replaces an earlier row for the same pkgName.
     */
    public void save(int drawableID, String pkgName, String info, int bgId, String iconName) {
        ContentValues values = new ContentValues();
        values.put("drawableID", drawableID);
        values.put("pkgName", pkgName);
        values.put("info", info);
        values.put("bgId", bgId);
        values.put("iconName", iconName);
        LauncherDatabase.get().insert("theme_info", null, values);
    }

    public void deleteAll() {
        LauncherDatabase.get().delete("theme_info", null, null);
    }
}
