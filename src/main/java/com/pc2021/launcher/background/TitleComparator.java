/*
 * Orders albums by title with a case-insensitive comparison, so "beach" and "Beach" compare as
 * equal.
 */
package com.pc2021.launcher.background;

import java.util.Comparator;

class TitleComparator implements Comparator<Album> {

    final AppPreferences appPreferences;

    TitleComparator(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }



    @Override
    public int compare(Album album1, Album album2) {

        return album1.getTitle().compareToIgnoreCase(album2.getTitle());
    }
}
