/*
 * Reads, inserts and deletes the rows of one app table whose name the subclass passes in, and the
 * subclass also supplies the row object through newRow(). getAll fills name, pkg and isCurrentUser
 * in ascending id order, which is insertion order.
 */
package com.pc2021.launcher.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The apps of one table of AppRows (hidden_apps, locked_apps), by package and user. */
abstract class AppRowDao<T extends AppRow> {

    final String table;

    AppRowDao(String table) {
        this.table = table;
    }

    /**
     * Lets getAll build rows of the subclass's own type without knowing which table it serves.
     */
    abstract T newRow();

    public List<T> getAll() {
        List<T> apps = new ArrayList<>();
        try (Cursor c = LauncherDatabase.get().query(table, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                T app = newRow();
                app.name = LauncherDatabase.str(c, "name");
                app.pkg = LauncherDatabase.str(c, "pkg");
                app.isCurrentUser = LauncherDatabase.bool(c, "isCurrentUser");
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * Inserts without checking for an existing row, so saving the same pkg and user twice leaves
     * two rows.
     */
    public void save(String name, String pkg, boolean isCurrentUser) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pkg", pkg);
        values.put("isCurrentUser", isCurrentUser);
        LauncherDatabase.get().insert(table, null, values);
    }

    /**
     * The boolean is matched as "1" or "0" through LauncherDatabase.arg, the form it is stored in.
     * Every row for that package and user is deleted, duplicates included.
     */
    public void deleteItem(String pkg, boolean isCurrentUser) {
        LauncherDatabase.get().delete(table, "pkg = ? AND isCurrentUser = ?", new String[]{pkg, LauncherDatabase.arg(isCurrentUser)});
    }
}
