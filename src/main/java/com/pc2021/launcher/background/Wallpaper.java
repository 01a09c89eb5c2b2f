package com.pc2021.launcher.background;

import java.io.Serializable;

/** A wallpaper of the album response: the file names of the image and its thumbnail. */
public class Wallpaper implements Serializable {

    String image;
    String thumb_image;

    public String getImage() {
        return image;
    }

    public String getThumb_image() {
        return thumb_image;
    }
}
