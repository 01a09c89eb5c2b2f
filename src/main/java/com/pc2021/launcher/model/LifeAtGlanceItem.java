/*
 * The three constructors chain, each longer one calling the shorter and adding its fields. The
 * four-argument one leaves color null, infoName "", userId "" and isCurrentUser true.
 */
package com.pc2021.launcher.model;

/** A start-menu tile. color is "#" plus hex; resIdName names a bundled drawable, or is empty. */
public class LifeAtGlanceItem {

    public String userId = "";
    public String name = "";
    public String pkg = "";
    public String infoName = "";
    public String resIdName = "";
    public String color;
    public String sectionName = "";
    public boolean isLocked;
    public boolean isCurrentUser = true;

    public LifeAtGlanceItem(String name, String pkg, String resIdName, String sectionName) {
        this.name = name;
        this.pkg = pkg;
        this.resIdName = resIdName;
        this.sectionName = sectionName;
    }

    public LifeAtGlanceItem(String name, String pkg, String infoName, boolean isLocked, String resIdName, String color, String sectionName) {
        // Chaining sets name, pkg, resIdName and sectionName once, in the four-argument
        // constructor only.
        this(name, pkg, resIdName, sectionName);
        this.infoName = infoName;
        this.isLocked = isLocked;
        this.color = color;
    }

    public LifeAtGlanceItem(String userId, String name, String pkg, String infoName, boolean isLocked, boolean isCurrentUser, String resIdName, String color, String sectionName) {
        this(name, pkg, infoName, isLocked, resIdName, color, sectionName);
        this.userId = userId;
        this.isCurrentUser = isCurrentUser;
    }
}
