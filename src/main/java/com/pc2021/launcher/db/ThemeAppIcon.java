package com.pc2021.launcher.db;

/** An app (by label) that the applied theme package gives an icon. */
public class ThemeAppIcon {

    public String themePackage = "";
    public String iconName = "";
    public String label = "";
    public String type = "";
}
