/*
 * Keeps one process-wide handle to the running Application: onCreate stores it in a static field
 * and opens the launcher database, so getInstance returns null until onCreate has run. The request
 * queue and image loader are built lazily on first use, under the instance's lock. The image
 * loader sits on top of the request queue, so getImageLoader builds the queue if it does not exist
 * yet.
 */
package com.pc2021.launcher;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.pc2021.launcher.db.LauncherDatabase;

/**
 * The Application: holds the launcher's database and the Volley request queue and image loader.
 */
public class FileExplorerApp extends Application {

    private static FileExplorerApp instance;

    private LauncherDatabase database;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        database = new LauncherDatabase(this);
    }

    public static FileExplorerApp getInstance() {
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return database.getWritableDatabase();
    }

    public synchronized RequestQueue getRequestQueue() {
        // The check and the build run under the instance's lock, so callers on different threads
        // share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Thumbnails are kept in memory, up to an eighth of the heap.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Sizes are counted in bytes, so the limit is a byte count too. For example, a
                    // 268435456-byte heap gives a 33554432-byte cache, which holds about eight
                    // 1000x1000 ARGB_8888 bitmaps of 4000000 bytes each.
                    return bitmap.getByteCount();
                }
            };
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
