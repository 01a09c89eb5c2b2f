/*
 * Activity that shows a grid of wallpaper thumbnails from a remote album and opens a chosen one
 * full screen. onCreate decides whether ads are shown, queues an uncached Volley request for the
 * album, sizes the grid from the stored column count and binds a WallpaperGridAdapter to
 * photosList. The response handler appends parsed wallpapers to that same list and notifies the
 * adapter, so activity and adapter share one list. When the full-screen activity returns RESULT_OK
 * for request code 10, this activity passes RESULT_OK to its own caller and closes.
 */
package com.pc2021.launcher.background;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pc2021.launcher.FileExplorerApp;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.ads.AdCallback;
import com.pc2021.launcher.network.ServerUrl;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundSelection extends AppCompatActivity {
    private static final String TAG = BackgroundSelection.class.getSimpleName();
    private GridView gridView;
    private int columnWidth;
    private WallpaperGridAdapter adapter;
    private List<Wallpaper> photosList;
    private ImageUtils utils;
    private ProgressBar pbLoader;
    private AppPreferences pref;
    /**
     * TAG_ENTRY names the JSON array of album images that the response parser reads.
     */
    private static final String TAG_FEED = "feed", TAG_ENTRY = "album_images", TAG_MEDIA_GROUP = "media$group", TAG_MEDIA_CONTENT = "media$content",
            TAG_IMG_URL = "url", TAG_IMG_WIDTH = "width", TAG_IMG_HEIGHT = "height", TAG_ID = "id", TAG_T = "$t";


    /**
     * Sizes the grid so the chosen number of square cells plus their gaps fill the screen width;
     * with n columns there are n + 1 gaps of 4dp (left edge, between cells, right edge). It needs
     * utils set first and must run before the adapter is built, because the adapter takes
     * columnWidth.
     */
    private void InitilizeGridLayout() {
        Resources r = getResources();
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4.0F, r.getDisplayMetrics());

        // Example: a 1080 px screen at density 2.625 gives padding 10.5 px, and with 2 columns the
        // width is (1080 - 3 * 10.5) / 2 = 524.25, truncated to 524.
        columnWidth = (int) ((utils.getScreenWidth() - ((pref
                .getNoOfGridColumns() + 1) * padding)) / pref.getNoOfGridColumns());

        gridView.setNumColumns(pref.getNoOfGridColumns());
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps every cell at exactly columnWidth, matching the square size the adapter
        // gives each thumbnail.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) padding, (int) padding, (int) padding,
                (int) padding);
        gridView.setHorizontalSpacing((int) padding);
        gridView.setVerticalSpacing((int) padding);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one used to open FullScreenViewActivity, which returns RESULT_OK
        // after setting the wallpaper; that result is passed on to whoever started this activity.
        if (resultCode == RESULT_OK && requestCode == 10) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_selection);
        photosList = new ArrayList<Wallpaper>();
        pref = new AppPreferences(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BackgroundSelection.this);
        LinearLayout adContainer = findViewById(R.id.adContainer);
        // Ads are hidden when removed app-wide, turned off in the default preferences (on unless
        // set), or when the applied theme was purchased; otherwise the consent form flow runs with
        // an empty callback.
        if (MainActivity.isAdRemoved || !prefs.getBoolean("isAdEnabled", true) || LauncherPrefs.getIsAppliedThemePurchased(this)) {
            adContainer.setVisibility(View.GONE);
        } else {
            LauncherUtils.updateConsentForm(BackgroundSelection.this, new AdCallback() {});
        }
        // The album endpoint carries this app's package name and a fixed album id as query
        // parameters.
        String endPoint = ServerUrl.of("http://203.0.113.10/wallpapers/api/albumimageurl.php?package_name=" + getApplicationContext().getPackageName()+"&album_id=31");
        gridView = findViewById(R.id.grid_view);
        gridView.setVisibility(View.GONE);
        pbLoader = findViewById(R.id.pbLoader);
        pbLoader.setVisibility(View.VISIBLE);

        utils = new ImageUtils(this);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, endPoint, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    AlbumResponse albumResponse = new AlbumResponse();
                    albumResponse.setStatus(response.optString("status"));
                    ArrayList<Wallpaper> wallpapers = new ArrayList<Wallpaper>();
                    JSONArray entries = response.getJSONArray(TAG_ENTRY);
                    for (int i = 0; i < entries.length(); i++) {
                        Wallpaper wallpaper = new Wallpaper();
                        wallpaper.image = entries.getJSONObject(i).getString("image");
                        wallpaper.thumb_image = entries.getJSONObject(i).getString("thumb_image");
                        wallpapers.add(wallpaper);
                    }
                    albumResponse.setAlbum_images(wallpapers);
                    // Appending to photosList, the list the adapter holds, is what makes the new
                    // items appear once notifyDataSetChanged runs.
                    photosList.addAll(albumResponse.getAlbum_images());
                    adapter.notifyDataSetChanged();
                    gridView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                    Toast.makeText(BackgroundSelection.this, getString(R.string.msg_wall_fetch_error), Toast.LENGTH_LONG).show();
                }
                // Runs whether parsing succeeded or failed, so the loader does not stay visible
                // after a reply.
                pbLoader.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
                Toast.makeText(BackgroundSelection.this, getString(R.string.msg_wall_fetch_error), Toast.LENGTH_LONG).show();
                pbLoader.setVisibility(View.GONE);
            }
        });
        //remove entry from cache
        FileExplorerApp.getInstance().getRequestQueue().getCache().remove(endPoint);
        // disable cache for current request
        jsonObjReq.setShouldCache(false);
        // Adding request to volley request queue
        FileExplorerApp.getInstance().addToRequestQueue(jsonObjReq);

        InitilizeGridLayout();
        // The adapter keeps this list reference itself, so wallpapers added later show up after
        // notifyDataSetChanged.
        adapter = new WallpaperGridAdapter(this, photosList, columnWidth);
        gridView.setAdapter(adapter);

        // On selecting single image from grid view, launch full screen activity
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The grid position indexes photosList directly because the adapter shows that
                // list in order; the image name is appended to the images base URL to form the
                // full-resolution address.
                Intent i = new Intent(BackgroundSelection.this, FullScreenViewActivity.class);
                i.putExtra(FullScreenViewActivity.TAG_SEL_IMAGE, ServerUrl.of("http://203.0.113.10/wallpapers/images/")+photosList.get(position).getImage());
                // Started for a result so onActivityResult can close this screen once a wallpaper
                // has been set.
                startActivityForResult(i, 10); // requestcode :10
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
