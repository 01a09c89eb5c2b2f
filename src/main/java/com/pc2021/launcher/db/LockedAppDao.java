package com.pc2021.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class LockedAppDao {

    public List<LockedApp> getAll() {
        List<LockedApp> apps = new ArrayList<>();
        try (Cursor c = LauncherDatabase.get().query("locked_apps", null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                LockedApp app = new LockedApp();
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
        LauncherDatabase.get().insert("locked_apps", null, values);
    }

    public void deleteItem(String pkg, boolean isCurrentUser) {
        LauncherDatabase.get().delete("locked_apps", "pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
    }

    public void deleteAll() {
        LauncherDatabase.get().delete("locked_apps", null, null);
    }
}
