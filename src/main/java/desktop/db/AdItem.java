/*
 * Maps rows of the desktop_items table to objects with one public field per column, plus a private
 * id. A caller fills the fields and calls save, which inserts the row the first time and updates
 * it by id afterwards. The static finders each build a selection and pass it to the private query,
 * which copies every column of each matching row into a new AdItem. The delete and bulk-update
 * helpers skip the objects and work on the table directly through LauncherDatabase.
 */
package desktop.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.pc2021.launcher.db.LauncherDatabase;

import java.util.ArrayList;
import java.util.List;

import desktop.model.DesktopItem;

/**
 * A stored desktop item (a row of desktop_items): an icon, folder or ad on the desktop, an item in
 * a desktop folder, or a widget. The fields mean what DesktopItem's do.
 */
public class AdItem {

    /**
     * Null until the first save or a load by query, and only those two assign it; save tests it to
     * choose between insert and update.
     */
    private Long id;
    public String userId = "";
    public String pkg = "";
    public String label = "";
    public String type = "";
    public String parentFolder = "";
    public String themePackage;
    public String themeResIdName;
    public String url;
    public String resIdName = "";
    public String time;
    public String infoName = "";
    public boolean useMask;
    public boolean useTheme;
    public boolean isHidden;
    public boolean isLocked;
    public boolean isSystemWidget;
    public boolean isCurrentUser = true;
    public int widgetId;
    public int widgetWidthDp;
    public int widgetHeightDp;
    public int notiColor;
    public int noti_count;
    public int folderIconIndex;
    /**
     * -1 in any of the four coordinates means the item has no place yet; xL/yL are landscape and
     * xP/yP portrait.
     */
    public int xL = -1;
    public int yL = -1;
    public int xP = -1;
    public int yP = -1;

    public Long getId() {
        return id;
    }

    /** Inserts a new row, or writes the changed fields back to this one. */
    public void save() {
        // Every column is put on each call, including nulls, so an update overwrites the whole row
        // with the current fields; a field left at its default replaces the stored value.
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("pkg", pkg);
        values.put("label", label);
        values.put("type", type);
        values.put("parentFolder", parentFolder);
        values.put("themePackage", themePackage);
        values.put("themeResIdName", themeResIdName);
        values.put("url", url);
        values.put("resIdName", resIdName);
        values.put("time", time);
        values.put("infoName", infoName);
        values.put("useMask", useMask);
        values.put("useTheme", useTheme);
        values.put("isHidden", isHidden);
        values.put("isLocked", isLocked);
        values.put("isSystemWidget", isSystemWidget);
        values.put("isCurrentUser", isCurrentUser);
        values.put("widgetId", widgetId);
        values.put("widgetWidthDp", widgetWidthDp);
        values.put("widgetHeightDp", widgetHeightDp);
        values.put("notiColor", notiColor);
        values.put("noti_count", noti_count);
        values.put("folderIconIndex", folderIconIndex);
        values.put("xL", xL);
        values.put("yL", yL);
        values.put("xP", xP);
        values.put("yP", yP);
        if (id == null) {
            // Keeping the returned row id makes a second save on the same object update that row
            // instead of inserting another.
            id = LauncherDatabase.get().insert("desktop_items", null, values);
        } else {
            LauncherDatabase.get().update("desktop_items", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** The items of a folder ("Desktop", "Widgets" or a folder label) in the order they were added ("ASC") or the reverse ("DESC"). */
    public static List<AdItem> getAll(String parent, String order) {
        // Only "DESC", in any case, gives descending ids; "desc" gives "id DESC", while "ASC",
        // null or any other text gives "id ASC".
        return query("parentFolder = ?", new String[]{parent}, "DESC".equalsIgnoreCase(order) ? "id DESC" : "id ASC");
    }

    public static List<AdItem> getAdsItem(String parent) {
        // Ad items are the rows of type "AppAdIcon"; results are sorted by id.
        return query("type = ? AND parentFolder = ?", new String[]{"AppAdIcon", parent}, "id");
    }

    public static List<AdItem> getAdItemByPkg(String pkg) {
        return query("type = ? AND pkg = ?", new String[]{"AppAdIcon", pkg}, "id");
    }

    public static List<AdItem> getItemByLabel(String label, String parent) {
        return query("label = ? AND parentFolder = ?", new String[]{label, parent}, "id");
    }

    /**
     * The first argument is matched against the label column, so all three values must match for a
     * row to be returned.
     */
    public static List<AdItem> getItemByPkg(String label, String pkg, String parent) {
        return query("label = ? AND pkg = ? AND parentFolder = ?", new String[]{label, pkg, parent}, "id");
    }

    /**
     * Not limited to one parent folder, so rows with that label and type in any folder are
     * returned.
     */
    public static List<AdItem> getFolderByLabel(String label, String type) {
        return query("label = ? AND type = ?", new String[]{label, type}, "id");
    }

    /**
     * Deletes the item's row: by its id, or, for an item that was never stored under an id, the
     * rows of that app (label, package and user) of its type, within its folder when it has one.
     */
    public static void deleteItem(DesktopItem item) {
        // A stored id wins over everything else. Without one, the match is on label, package, user
        // flag and type, narrowed to the item's folder only when parentFolder is set. For example,
        // an item with no id and a null parentFolder, labelled "Mail" of type "AppIcon", deletes
        // every matching row on the desktop and in every folder.
        if (item.mID != null) {
            LauncherDatabase.get().delete("desktop_items", "id = ?", new String[]{String.valueOf(item.mID)});
        } else if (item.parentFolder != null) {
            // Selection arguments are strings, so the boolean goes through LauncherDatabase.arg
            // before it is compared.
            LauncherDatabase.get().delete("desktop_items", "label = ? AND pkg = ? AND isCurrentUser = ? AND type = ? AND parentFolder = ?",
                    new String[]{item.label, item.pkg, LauncherDatabase.arg(item.isCurrentUser), item.type, item.parentFolder});
        } else {
            LauncherDatabase.get().delete("desktop_items", "label = ? AND pkg = ? AND isCurrentUser = ? AND type = ?",
                    new String[]{item.label, item.pkg, LauncherDatabase.arg(item.isCurrentUser), item.type});
        }
    }

    /** Deletes the package's items everywhere (desktop, folders). */
    public static void deleteItemByPkg(String pkg) {
        LauncherDatabase.get().delete("desktop_items", "pkg = ?", new String[]{pkg});
    }

    /**
     * Matches parentFolder exactly, so only rows stored under that folder name go; a row whose own
     * label is the folder name but which sits elsewhere stays.
     */
    public static void deleteAllFolderItems(String folder) {
        LauncherDatabase.get().delete("desktop_items", "parentFolder = ?", new String[]{folder});
    }

    /** Deletes the items on the desktop itself; folder contents and widgets stay. */
    public static void deleteAllDesktopItems() {
        deleteAllFolderItems("Desktop");
    }

    public static void removeWidget(int widgetId) {
        // Both the type and the widget id have to match, so a non-widget row that has the same
        // widgetId is kept.
        LauncherDatabase.get().delete("desktop_items", "type = ? AND widgetId = ?", new String[]{"AppWidget", String.valueOf(widgetId)});
    }

    /** Drops the theme's icons and masks from every item. */
    public static void setDefaultIcons() {
        // The null selection makes the update cover every row of the table, in every folder.
        ContentValues values = new ContentValues();
        values.put("useTheme", false);
        values.put("useMask", false);
        values.putNull("themePackage");
        values.putNull("themeResIdName");
        LauncherDatabase.get().update("desktop_items", values, null, null);
    }

    /** App icons that the applied theme has no icon for get the theme's mask. */
    public static void setMaskForIcons() {
        ContentValues values = new ContentValues();
        values.put("useTheme", true);
        values.put("useMask", true);
        // A null and an empty themeResIdName both count as "no theme icon", and only rows of type
        // "AppIcon" change.
        LauncherDatabase.get().update("desktop_items", values, "type = ? AND (themeResIdName IS NULL OR themeResIdName = ?)", new String[]{"AppIcon", ""});
    }

    /**
     * Shared reader for every finder. The cursor is closed by try-with-resources even if reading
     * throws, and no match gives an empty list rather than null.
     */
    private static List<AdItem> query(String selection, String[] args, String orderBy) {
        List<AdItem> items = new ArrayList<>();
        try (Cursor c = LauncherDatabase.get().query("desktop_items", null, selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                AdItem item = new AdItem();
                // getColumnIndexOrThrow throws when the id column is missing, so a table without
                // it fails here.
                item.id = c.getLong(c.getColumnIndexOrThrow("id"));
                item.userId = LauncherDatabase.str(c, "userId");
                item.pkg = LauncherDatabase.str(c, "pkg");
                item.label = LauncherDatabase.str(c, "label");
                item.type = LauncherDatabase.str(c, "type");
                item.parentFolder = LauncherDatabase.str(c, "parentFolder");
                item.themePackage = LauncherDatabase.str(c, "themePackage");
                item.themeResIdName = LauncherDatabase.str(c, "themeResIdName");
                item.url = LauncherDatabase.str(c, "url");
                item.resIdName = LauncherDatabase.str(c, "resIdName");
                item.time = LauncherDatabase.str(c, "time");
                item.infoName = LauncherDatabase.str(c, "infoName");
                item.useMask = LauncherDatabase.bool(c, "useMask");
                item.useTheme = LauncherDatabase.bool(c, "useTheme");
                item.isHidden = LauncherDatabase.bool(c, "isHidden");
                item.isLocked = LauncherDatabase.bool(c, "isLocked");
                item.isSystemWidget = LauncherDatabase.bool(c, "isSystemWidget");
                item.isCurrentUser = LauncherDatabase.bool(c, "isCurrentUser");
                item.widgetId = LauncherDatabase.num(c, "widgetId");
                item.widgetWidthDp = LauncherDatabase.num(c, "widgetWidthDp");
                item.widgetHeightDp = LauncherDatabase.num(c, "widgetHeightDp");
                item.notiColor = LauncherDatabase.num(c, "notiColor");
                item.noti_count = LauncherDatabase.num(c, "noti_count");
                item.folderIconIndex = LauncherDatabase.num(c, "folderIconIndex");
                item.xL = LauncherDatabase.num(c, "xL");
                item.yL = LauncherDatabase.num(c, "yL");
                item.xP = LauncherDatabase.num(c, "xP");
                item.yP = LauncherDatabase.num(c, "yP");
                items.add(item);
            }
        }
        return items;
    }
}
