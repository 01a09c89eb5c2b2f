/*
 * Plain holder for one desktop entry as the UI uses it, with the same fields as a stored AdItem
 * plus an in-memory icon. The constructors chain into one another, each adding a few fields, and
 * every field a constructor does not set keeps its declared default.
 */
package desktop.model;

import android.graphics.Bitmap;

/**
 * An item of the desktop, of a desktop folder (parentFolder is the folder's label) or a widget
 * (parentFolder "Widgets"). type is "AppIcon", "AppFolderIcon", "FileFolderIcon", "AppAdIcon",
 * "LockedAppFolderIcon", "SystemIcon", "ContactIcon", "AppWidget" or, for a free cell, "AppEmpty".
 * xP/yP (portrait) and xL/yL (landscape) place the item; -1 means it has no place yet.
 */
public class DesktopItem {

    /**
     * Null for an item that did not come from a stored row; AdItem.deleteItem then matches it by
     * label, package, user flag and type instead of by id.
     */
    public Long mID;
    public String userId = "";
    public String label = "";
    public String type = "";
    public String pkg = "";
    public String infoName = "";
    public String resIdName = "";
    /**
     * Unlike the other strings it has no "" default, so it stays null unless set; deleteItem
     * treats null as "search every folder".
     */
    public String parentFolder;
    public String themePackage;
    public String themeResIdName;
    public String url;
    public String time;
    public boolean isHidden;
    public boolean isLocked;
    public boolean isCurrentUser = true;
    public boolean useTheme;
    public boolean useMask;
    public boolean isSystemWidget;
    public int noti_count;
    public int notiColor;
    public int folderIconIndex;
    public int widgetId;
    public int widgetWidthDp;
    public int widgetHeightDp;
    public int xL = -1;
    public int yL = -1;
    public int xP = -1;
    public int yP = -1;
    /**
     * Only held in memory; toDesktopItem never fills it.
     */
    public Bitmap icon;

    public DesktopItem() {
    }

    public DesktopItem(String label, String type, String resIdName, String pkg) {
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg;
    }

    public DesktopItem(String label, String type, String resIdName, String pkg, int noti_count) {
        this(label, type, resIdName, pkg);
        this.noti_count = noti_count;
    }

    /**
     * Does not chain to the resIdName constructors, so resIdName stays "" for items built from
     * this one and the ones chaining to it.
     */
    public DesktopItem(String label, String type, String pkg, String infoName, boolean isHidden) {
        this.label = label;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
    }

    public DesktopItem(String label, String type, String resIdName, String pkg, boolean isHidden, int noti_count, int folderIconIndex) {
        this(label, type, resIdName, pkg, noti_count);
        this.isHidden = isHidden;
        this.folderIconIndex = folderIconIndex;
    }

    public DesktopItem(String userId, String label, String type, String pkg, String infoName, boolean isHidden, boolean isLocked, int noti_count, boolean isCurrentUser) {
        this(label, type, pkg, infoName, isHidden);
        this.userId = userId;
        this.isLocked = isLocked;
        this.noti_count = noti_count;
        this.isCurrentUser = isCurrentUser;
    }

    public DesktopItem(String userId, String label, String type, String pkg, String infoName, boolean isHidden, boolean isLocked, int noti_count,
                       boolean useTheme, boolean useMask, String themePackage, String themeResIdName, boolean isCurrentUser) {
        this(userId, label, type, pkg, infoName, isHidden, isLocked, noti_count, isCurrentUser);
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
    }
}
