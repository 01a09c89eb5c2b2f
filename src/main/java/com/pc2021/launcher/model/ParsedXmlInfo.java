package com.pc2021.launcher.model;

/**
 * One element of a theme package's appfilter XML: its first attribute (e.g. the component
 * "ComponentInfo{pkg/activity}" or a launcher key) and its second (the drawable name or value).
 */
public class ParsedXmlInfo {

    public String pkgName;
    public String iconName = "";

    public ParsedXmlInfo(String pkgName) {
        this.pkgName = pkgName;
    }

    public ParsedXmlInfo(String pkgName, String iconName) {
        this.pkgName = pkgName;
        this.iconName = iconName;
    }
}
