package desktop.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.pc2021.launcher.db.LauncherDatabase;
import com.pc2021.launcher.util.LauncherUtils;

import java.util.ArrayList;
import java.util.List;

import desktop.db.AdItem;
import desktop.model.DesktopItem;

/** The desktop items' storage (desktop_items, through AdItem) and the theme bitmaps. */
public class BitmapUtils {

    /** The most items the desktop holds; addItems refuses more. */
    private static final int MAX_DESKTOP_ITEMS = 40;

    /** The items of a folder ("Desktop", "Widgets" or a folder label), in the order of AdItem.getAll. */
    public static ArrayList<DesktopItem> getData(String parent, String order) {
        ArrayList<DesktopItem> items = new ArrayList<>();
        for (AdItem row : AdItem.getAll(parent, order)) {
            items.add(toDesktopItem(row));
        }
        return items;
    }

    /** The desktop item that a stored row stands for. */
    public static DesktopItem toDesktopItem(AdItem row) {
        DesktopItem item = new DesktopItem();
        item.mID = row.getId();
        item.userId = row.userId;
        item.label = row.label;
        item.type = row.type;
        item.pkg = row.pkg;
        item.infoName = row.infoName;
        item.resIdName = row.resIdName;
        item.parentFolder = row.parentFolder;
        item.themePackage = row.themePackage;
        item.themeResIdName = row.themeResIdName;
        item.url = row.url;
        item.time = row.time;
        item.isHidden = row.isHidden;
        item.isLocked = row.isLocked;
        item.isCurrentUser = row.isCurrentUser;
        item.useTheme = row.useTheme;
        item.useMask = row.useMask;
        item.isSystemWidget = row.isSystemWidget;
        item.noti_count = row.noti_count;
        item.notiColor = row.notiColor;
        item.folderIconIndex = row.folderIconIndex;
        item.widgetId = row.widgetId;
        item.widgetWidthDp = row.widgetWidthDp;
        item.widgetHeightDp = row.widgetHeightDp;
        item.xL = row.xL;
        item.yL = row.yL;
        item.xP = row.xP;
        item.yP = row.yP;
        return item;
    }

    public static ArrayList<DesktopItem> getWidgetsData() {
        return getData("Widgets", "ASC");
    }

    /**
     * Stores the items in the folder while it has room (MAX_DESKTOP_ITEMS). Returns false when
     * some did not fit.
     */
    public static boolean addItems(ArrayList<DesktopItem> items, String parent) {
        int count = AdItem.getAll(parent, "ASC").size();
        for (DesktopItem item : items) {
            if (count >= MAX_DESKTOP_ITEMS) {
                return false;
            }
            insert(item, parent);
            count++;
        }
        return true;
    }

    public static void addToFolder(String folder, DesktopItem item) {
        insert(item, folder);
    }

    /** Replaces the folder's ad item with this one, or adds it when there is none. */
    public static void addUpdateAdItem(DesktopItem item, String parent) {
        List<AdItem> ads = AdItem.getAdsItem(parent);
        if (ads.isEmpty()) {
            insert(item, parent);
        } else {
            updateDBItem(ads.get(0), item);
        }
    }

    /** Gives the stored row the item's identity and look; its folder, place and widget stay. */
    public static void updateDBItem(AdItem row, DesktopItem item) {
        row.userId = item.userId;
        row.label = item.label;
        row.type = item.type;
        row.pkg = item.pkg;
        row.infoName = item.infoName;
        row.resIdName = item.resIdName;
        row.themePackage = item.themePackage;
        row.themeResIdName = item.themeResIdName;
        row.url = item.url;
        row.time = item.time;
        row.isHidden = item.isHidden;
        row.isLocked = item.isLocked;
        row.isCurrentUser = item.isCurrentUser;
        row.useTheme = item.useTheme;
        row.useMask = item.useMask;
        row.noti_count = item.noti_count;
        row.notiColor = item.notiColor;
        row.folderIconIndex = item.folderIconIndex;
        row.save();
    }

    /** Stores the widgets; a widget already stored (same widgetId) gets the new place and size. */
    public static void saveWidgets(ArrayList<DesktopItem> widgets) {
        for (DesktopItem widget : widgets) {
            AdItem row = null;
            for (AdItem stored : AdItem.getAll("Widgets", "ASC")) {
                if (stored.widgetId == widget.widgetId) {
                    row = stored;
                    break;
                }
            }
            if (row == null) {
                insert(widget, "Widgets");
            } else {
                row.isSystemWidget = widget.isSystemWidget;
                row.widgetWidthDp = widget.widgetWidthDp;
                row.widgetHeightDp = widget.widgetHeightDp;
                row.xL = widget.xL;
                row.yL = widget.yL;
                row.xP = widget.xP;
                row.yP = widget.yP;
                row.save();
            }
        }
    }

    /** Takes the folder's items off their places (-1), so the desktop lays them out again. */
    public static void setDefaultPositions(String parent, String order) {
        ContentValues values = new ContentValues();
        values.put("xL", -1);
        values.put("yL", -1);
        values.put("xP", -1);
        values.put("yP", -1);
        LauncherDatabase.get().update("desktop_items", values, "parentFolder = ?", new String[]{parent});
    }

    /** Gives the items of that label and type the theme's icon. */
    public static void updateItem(String themePackage, String iconName, String label, String type) {
        LauncherDatabase.get().update("desktop_items", themeValues(themePackage, iconName), "label = ? AND type = ?", new String[]{label, type});
    }

    /** Gives every item of that type (the folders) the theme's icon. */
    public static void updateFolderIcon(String themePackage, String iconName, String type) {
        LauncherDatabase.get().update("desktop_items", themeValues(themePackage, iconName), "type = ?", new String[]{type});
    }

    public static void lockUnlockDesktopApp(String label, String pkg, boolean isCurrentUser, boolean lock) {
        ContentValues values = new ContentValues();
        values.put("isLocked", lock);
        LauncherDatabase.get().update("desktop_items", values, "label = ? AND pkg = ? AND isCurrentUser = ?",
                new String[]{label, pkg, LauncherDatabase.arg(isCurrentUser)});
    }

    public static int convertDpToPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The drawable resId of the package (a theme), or null when the package or drawable is missing. */
    public static Drawable getBitmapFromPKG(Context context, String pkg, int resId) {
        try {
            return context.getPackageManager().getResourcesForApplication(pkg).getDrawable(resId, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The drawable as a bitmap, or null for none. With copy set the bitmap is always a new one,
     * never the drawable's own, so it may be recycled.
     */
    public static Bitmap drawableToBitmap(Context context, Drawable drawable, boolean copy) {
        if (drawable == null) {
            return null;
        }
        if (!copy && drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return LauncherUtils.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    private static ContentValues themeValues(String themePackage, String iconName) {
        ContentValues values = new ContentValues();
        values.put("themePackage", themePackage);
        values.put("themeResIdName", iconName);
        values.put("useTheme", true);
        values.put("useMask", false);
        return values;
    }

    private static void insert(DesktopItem item, String parent) {
        AdItem row = new AdItem();
        row.parentFolder = parent;
        row.isSystemWidget = item.isSystemWidget;
        row.widgetId = item.widgetId;
        row.widgetWidthDp = item.widgetWidthDp;
        row.widgetHeightDp = item.widgetHeightDp;
        row.xL = item.xL;
        row.yL = item.yL;
        row.xP = item.xP;
        row.yP = item.yP;
        updateDBItem(row, item);
    }
}
