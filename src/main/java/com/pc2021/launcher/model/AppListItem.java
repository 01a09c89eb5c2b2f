package com.pc2021.launcher.model;

/** An entry of the start menu's app list: an app or an alphabet section header. */
public interface AppListItem {

    boolean isSection();
}
