/*
 * Wraps one named SharedPreferences file that holds the gallery settings. Each getter reads one
 * key and falls back to a fixed default when the key was never written, and each setter opens a
 * fresh editor and commits a single value.
 */
package com.pc2021.launcher.background;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class AppPreferences {
	private static final String TAG = "e";
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	private static final String KEY_NO_OF_COLUMNS = "no_of_columns";
	private static final String KEY_ALBUMS = "albums";
	private static final String PREF_NAME = "AwesomeWallpapers";
	private final static String KEY_GOOGLE_USERNAME = "google_username";
	private final static String KEY_GALLERY_NAME = "gallery_name";

	public AppPreferences(Context context) {
		this.pref = context.getSharedPreferences(PREF_NAME, 0); // 0 - for
																// private mode
	}

	public String getGalleryName() {
		return pref.getString(KEY_GALLERY_NAME, "Win 10 Wallpapers");
	}

	public String getGoogleUserName() {
		return pref.getString(KEY_GOOGLE_USERNAME, "example.gallery");
	}

	public int getNoOfGridColumns() {
		// Defaults to two columns; BackgroundSelection divides the screen width by this count, so
		// only positive values give a usable column width.
		return pref.getInt(KEY_NO_OF_COLUMNS, 2);
	}

	public void setGalleryName(String galname) {
		editor = pref.edit();

		editor.putString(KEY_GALLERY_NAME, galname);
		// commit() writes synchronously on the calling thread, and the boolean it returns is
		// ignored here.
		editor.commit();
	}

	public void setGoogleUsername(String username) {
		editor = pref.edit();

		editor.putString(KEY_GOOGLE_USERNAME, username);
		editor.commit();
	}

	public void setNoOfGridColumns(int columns) {
		editor = pref.edit();

		editor.putInt(KEY_NO_OF_COLUMNS, columns);
		editor.commit();
	}


	public List<Album> getCategories() {
		return null;
	}



	public void storeCategories(List<Album> albums) {

	}
}
