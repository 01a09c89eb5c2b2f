package com.pc2021.launcher.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.pc2021.launcher.db.LauncherDatabase;

import java.util.ArrayList;
import java.util.List;

/** The shared folder paths stored in the launcher's database. */
public class AppRepository {

    public List<PathInfo> getAll() {
        List<PathInfo> paths = new ArrayList<>();
        try (Cursor c = LauncherDatabase.get().query("shared_paths", null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                PathInfo info = new PathInfo();
                info.path = LauncherDatabase.str(c, "path");
                paths.add(info);
            }
        }
        return paths;
    }

    /** The shared paths as HttpServer takes them: each followed by a comma, e.g. "/a,/b,"; "" when none. */
    public String getPaths() {
        String paths = "";
        for (PathInfo pathInfo : getAll()) {
            paths = paths.concat(pathInfo.path + ",");
        }
        return paths;
    }

    public void add(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        LauncherDatabase.get().insert("shared_paths", null, values);
    }

    public void remove(String path) {
        LauncherDatabase.get().delete("shared_paths", "path = ?", new String[]{path});
    }
}
