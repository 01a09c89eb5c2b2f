package com.pc2021.launcher.model;

/**
 * A clicked desktop, recent or contact item. A contact carries its phone number in pkg; infoName
 * is null for items that are not apps, and time is null unless the item was opened from a list that
 * must not add it to the recents.
 */
public class AppAttributes {

    public String userId;
    public String name;
    public String type;
    public String pkg;
    public String infoName;
    public String time;
    public boolean isHidden;
    public boolean isLocked;
    public boolean isCurrentUser = true;
    public int imageid;

    public AppAttributes(String name, String type, String pkg) {
        this.name = name;
        this.type = type;
        this.pkg = pkg;
    }

    public AppAttributes(String userId, String name, String type, String pkg, String infoName, boolean isHidden, boolean isLocked, boolean isCurrentUser) {
        this.userId = userId;
        this.name = name;
        this.type = type;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isHidden = isHidden;
        this.isLocked = isLocked;
        this.isCurrentUser = isCurrentUser;
    }
}
