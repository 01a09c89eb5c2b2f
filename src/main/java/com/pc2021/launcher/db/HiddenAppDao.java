package com.pc2021.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppDao {

    public List<HiddenApp> getAll() {
        List<HiddenApp> apps = new ArrayList<>();
        try (Cursor c = LauncherDatabase.get().query("hidden_apps", null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                HiddenApp app = new HiddenApp();
                app.name = LauncherDatabase.str(c, "name");
                app.pkg = LauncherDatabase.str(c, "pkg");
                app.isCurrentUser = LauncherDatabase.bool(c, "isCurrentUser");
                apps.add(app);
            }
        }
        return apps;
    }

    public void save(String name, String pkg, boolean isCurrentUser) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pkg", pkg);
        values.put("isCurrentUser", isCurrentUser);
        LauncherDatabase.get().insert("hidden_apps", null, values);
    }

    public void deleteItem(String pkg, boolean isCurrentUser) {
        LauncherDatabase.get().delete("hidden_apps", "pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
    }
}
