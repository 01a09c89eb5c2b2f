/*
 * Creates all the launcher's tables at schema version 1 on first open. Static helpers read cursor
 * columns by name and turn booleans into query arguments, so each DAO uses the same storage form.
 */
package com.pc2021.launcher.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pc2021.launcher.FileExplorerApp;

/**
 * The launcher's one SQLite database: the taskbar, start menu, recent, hidden and locked apps,
 * the applied theme, the desktop items and the shared folder paths. FileExplorerApp holds it; the
 * DAOs reach it through {@link #get()}, from the main thread and from worker threads alike.
 * Booleans are stored as 0/1.
 */
public class LauncherDatabase extends SQLiteOpenHelper {

    public LauncherDatabase(Context context) {
        // SQLiteOpenHelper calls onCreate only when the launcher.db file does not exist yet; the
        // number 1 is the schema version it compares against.
        super(context, "launcher.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table has an AUTOINCREMENT id; the DAOs order by it, so their lists come back in
        // insertion order.
        db.execSQL("CREATE TABLE taskbar (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, name TEXT, pkg TEXT,"
                + " infoName TEXT, isLocked INTEGER, isCurrentUser INTEGER)");
        db.execSQL("CREATE TABLE start_menu (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, name TEXT, pkg TEXT,"
                + " infoName TEXT, isLocked INTEGER, isCurrentUser INTEGER, color TEXT, resIdName TEXT)");
        db.execSQL("CREATE TABLE recent_apps (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, name TEXT, pkg TEXT,"
                + " infoName TEXT, type TEXT, position INTEGER, isLocked INTEGER, isCurrentUser INTEGER)");
        db.execSQL("CREATE TABLE hidden_apps (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pkg TEXT, isCurrentUser INTEGER)");
        db.execSQL("CREATE TABLE locked_apps (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pkg TEXT, isCurrentUser INTEGER)");
        db.execSQL("CREATE TABLE theme_info (id INTEGER PRIMARY KEY AUTOINCREMENT, drawableID INTEGER, pkgName TEXT,"
                + " info TEXT, bgId INTEGER, iconName TEXT)");
        db.execSQL("CREATE TABLE theme_app_icons (id INTEGER PRIMARY KEY AUTOINCREMENT, themePackage TEXT, iconName TEXT,"
                + " label TEXT, type TEXT)");
        db.execSQL("CREATE TABLE desktop_items (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, pkg TEXT, label TEXT,"
                + " type TEXT, useMask INTEGER, widgetId INTEGER, widgetWidthDp INTEGER, widgetHeightDp INTEGER,"
                + " parentFolder TEXT, useTheme INTEGER, notiColor INTEGER, themePackage TEXT, themeResIdName TEXT,"
                + " url TEXT, resIdName TEXT, time TEXT, infoName TEXT, noti_count INTEGER, folderIconIndex INTEGER,"
                + " isHidden INTEGER, isLocked INTEGER, isSystemWidget INTEGER, isCurrentUser INTEGER,"
                + " xL INTEGER, yL INTEGER, xP INTEGER, yP INTEGER)");
        db.execSQL("CREATE TABLE shared_paths (id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Looks the database up through the application object on every call instead of keeping a
     * reference, so each DAO uses whatever FileExplorerApp.getDatabase returns at that moment.
     */
    public static SQLiteDatabase get() {
        return FileExplorerApp.getInstance().getDatabase();
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is missing, so a
     * misspelt column name fails at once instead of reading a wrong index.
     */
    public static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    public static int num(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    /**
     * Any non-zero value reads as true, matching the 0/1 form booleans are written in.
     */
    public static boolean bool(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column)) != 0;
    }

    /**
     * Gives the same 0/1 that ContentValues booleans are stored as, so selections like
     * "isCurrentUser = ?" match; e.g. true gives "1", which the INTEGER column compares equal to
     * 1.
     */
    public static String arg(boolean value) {
        return value ? "1" : "0";
    }
}
