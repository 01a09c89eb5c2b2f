/*
 * Keeps the app labels that the applied theme package has icons for, in theme_app_icons. save adds
 * rows one at a time. Rows are read back all at once or by label, in id order, and deleteAll
 * clears them together.
 */
package com.pc2021.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ThemeAppIconsDao {

    public List<ThemeAppIcon> getAll() {
        return query(null, null);
    }

    /**
     * Matches the label exactly. Nothing makes labels unique, so every match is returned, oldest
     * first.
     */
    public List<ThemeAppIcon> getItem(String label) {
        return query("label = ?", new String[]{label});
    }

    public void save(String themePackage, String iconName, String label, String type) {
        ContentValues values = new ContentValues();
        values.put("themePackage", themePackage);
        values.put("iconName", iconName);
        values.put("label", label);
        values.put("type", type);
        // There is no duplicate check, so saving the same label twice gives two rows.
        LauncherDatabase.get().insert("theme_app_icons", null, values);
    }

    public void deleteAll() {
        LauncherDatabase.get().delete("theme_app_icons", null, null);
    }

    private List<ThemeAppIcon> query(String selection, String[] args) {
        List<ThemeAppIcon> icons = new ArrayList<>();
        try (Cursor c = LauncherDatabase.get().query("theme_app_icons", null, selection, args, null, null, "id")) {
            while (c.moveToNext()) {
                ThemeAppIcon icon = new ThemeAppIcon();
                icon.themePackage = LauncherDatabase.str(c, "themePackage");
                icon.iconName = LauncherDatabase.str(c, "iconName");
                icon.label = LauncherDatabase.str(c, "label");
                icon.type = LauncherDatabase.str(c, "type");
                icons.add(icon);
            }
        }
        return icons;
    }
}
