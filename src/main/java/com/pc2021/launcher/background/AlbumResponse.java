/*
 * Serializable holder for one parsed album reply: the status string and the wallpapers built from
 * the reply's album_images array. BackgroundSelection fills it and then copies the list out.
 */
package com.pc2021.launcher.background;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumResponse implements  Serializable {

    String status;
    ArrayList<Wallpaper> album_images;

    public ArrayList<Wallpaper> getAlbum_images() {
        return album_images;
    }

    public String getStatus() {
        return status;
    }

    public void setAlbum_images(ArrayList<Wallpaper> album_images) {
        this.album_images = album_images;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
