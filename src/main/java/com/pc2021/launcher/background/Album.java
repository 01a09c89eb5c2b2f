/*
 * Holds a wallpaper category's title, read through its getter; serializable.
 */
package com.pc2021.launcher.background;

import java.io.Serializable;

/** A wallpaper category. */
public class Album implements Serializable {

    String title;

    public String getTitle() {
        return title;
    }
}
