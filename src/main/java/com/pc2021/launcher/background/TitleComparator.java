package com.pc2021.launcher.background;

import java.util.Comparator;

class TitleComparator implements Comparator<Album> {

    final AppPreferences appPreferences;

    TitleComparator(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }



    @Override
    public int compare(Album obj1, Album obj2) {

        return obj1.getTitle().compareToIgnoreCase(obj2.getTitle());
    }
}
