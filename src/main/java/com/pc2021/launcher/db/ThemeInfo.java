package com.pc2021.launcher.db;

/**
 * One drawable of the applied theme package: drawableID is its id in that package, pkgName the app
 * package or launcher key it themes (e.g. "computer.user"), info the app's activity name.
 */
public class ThemeInfo {

    public int drawableID;
    public String pkgName = "";
    public String info = "";
    public int bgId;
    public String iconName = "";
}
