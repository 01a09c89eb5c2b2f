/*
 * Renders one titled section of a sectioned RecyclerView as a grid of tiles, each bound from a
 * LifeAtGlanceItem, and routes taps on those tiles to the hosting activity. The section library
 * asks for the item count and view holders, then calls the header and item bind methods. Item
 * binding picks a layout by item name: a live date tile for Calendar, a weather card filled from
 * LauncherUtils for Weather, and an icon tile otherwise, with displayIcon loading icons of
 * installed apps. Click, long-click and icon code cast the Activity to MainActivity, so the
 * section has to be hosted there, and clicks hand an AppInfo built from the item either to
 * MainActivity or to a PIN dialog.
 */
package com.pc2021.launcher.adapter;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pc2021.launcher.activity.AppsListActivity;
import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.dialog.PinPromptDialog;
import com.pc2021.launcher.icon.UserProfile;
import com.pc2021.launcher.model.AppInfo;
import com.pc2021.launcher.model.LifeAtGlanceItem;
import com.pc2021.launcher.model.WeatherInfo;
import com.pc2021.launcher.util.IconPackUtils;
import com.pc2021.launcher.util.LauncherPrefs;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LifeAtGlanceSection extends StatelessSection {
    /**
     * Must be a MainActivity at runtime, because the click handlers and displayIcon cast it; it
     * also starts the app picker for a result.
     */
    private Activity context;
    private String title;
    /**
     * Backing data, kept by reference rather than copied; it is read by position on every bind and
     * again when a tile is clicked.
     */
    private ArrayList<LifeAtGlanceItem> list;
    /**
     * Default app preferences, read here only for the isFahrenheitUnit flag.
     */
    private SharedPreferences sharedPreferences;

    public LifeAtGlanceSection(Activity context, String title, ArrayList<LifeAtGlanceItem> list) {
        super(new SectionParameters.Builder(R.layout.sectioned_recyclerview_item)
                .headerResourceId(R.layout.sectioned_recyclerview_header)
                .build());
        this.context = context;
        this.title = title;
        this.list = list;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @Override
    public int getContentItemsTotal() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.tvTitle.setText(title);
        // The header text color comes from a preference string; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        headerViewHolder.tvTitle.setTextColor(Color.parseColor(LauncherPrefs.getStartMenuTextColor(context)));

        headerViewHolder.iv_add_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app picker in non-taskbar mode; its result goes to the host activity's
                // onActivityResult under request code 49, not to this section.
                context.startActivityForResult(new Intent(context, AppsListActivity.class).putExtra("isTaskBar", false), 49);
            }
        });


    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final String name = list.get(position).name;
        final String resIdName = list.get(position).resIdName;
        final String pkg = list.get(position).pkg;

        // Only items whose sectionName is lifeAtGlance are bound; other items keep whatever the
        // recycled holder last showed, though they still get the click listeners below.
        if (list.get(position).sectionName.equals("lifeAtGlance")) {
            // The tile type is chosen by the item's display name: Calendar, Weather and Photos
            // have their own layouts, and any other name, handled by the default branch written
            // first, becomes a plain icon tile.
            switch (name) {
                default:
                    // Each case sets the visibility of the image, label, weather and calendar
                    // views because holders are recycled across tile types; leaving one out would
                    // let a previous tile's calendar or weather view show through.
                    itemViewHolder.imgItem.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_app_name.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_app_name.setText(name);
                    itemViewHolder.rl_weather.setVisibility(View.GONE);
                    itemViewHolder.ll_calendar.setVisibility(View.GONE);
                    // Applies a 15 dp inset on all four sides, converted to pixels and truncated
                    // to int.
                    itemViewHolder.imgItem.setPadding((int) LauncherUtils.convertDpToPixel(15, context), (int) LauncherUtils.convertDpToPixel(15, context), (int) LauncherUtils.convertDpToPixel(15, context), (int) LauncherUtils.convertDpToPixel(15, context));
                    if (!resIdName.isEmpty()) {
                        int resID;
                        // getIdentifier resolves the drawable by its resource name within this
                        // app's package and returns 0 when no drawable has that name.
                        resID = context.getResources().getIdentifier(resIdName, "drawable", context.getPackageName());
                        itemViewHolder.imgItem.setImageResource(resID);
                    } else {
                        // With no bundled drawable name, the icon is loaded from the installed
                        // package through displayIcon.
                        displayIcon(itemViewHolder.imgItem, list.get(position));
                    }
                    try {
                        // An item color that is null or cannot be parsed falls back to the fixed
                        // blue #0078d7.
                        itemViewHolder.ll_rv_sectioned.setBackgroundColor(Color.parseColor(list.get(position).color));
                    } catch (Exception e) {
                        itemViewHolder.ll_rv_sectioned.setBackgroundColor(Color.parseColor("#0078d7"));
                    }

                    break;
                case "Calendar":
                    itemViewHolder.imgItem.setVisibility(View.GONE);
                    itemViewHolder.tv_app_name.setVisibility(View.GONE);
                    itemViewHolder.ll_rv_sectioned.setBackgroundColor(Color.TRANSPARENT);
                    itemViewHolder.rl_weather.setVisibility(View.GONE);
                    itemViewHolder.ll_calendar.setVisibility(View.VISIBLE);

                    // Shows today's day of month as two digits, for example 07, in the default
                    // time zone; the value is taken at bind time, so it only changes when the tile
                    // is bound again.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd");
                    Date date = new Date();
                    itemViewHolder.tv_date.setText(formatter.format(date));


                    // EEEE gives the full weekday name in the default locale, such as Tuesday in
                    // English.
                    formatter = new SimpleDateFormat("EEEE");
                    date = new Date();
                    itemViewHolder.tv_day.setText(formatter.format(date));


                    break;
                case "Weather":

                    WeatherInfo weatherInfo;
                    itemViewHolder.imgItem.setVisibility(View.GONE);
                    itemViewHolder.tv_app_name.setVisibility(View.GONE);
                    itemViewHolder.ll_rv_sectioned.setBackgroundColor(Color.TRANSPARENT);
                    itemViewHolder.rl_weather.setVisibility(View.VISIBLE);
                    itemViewHolder.ll_calendar.setVisibility(View.GONE);
                    // When this returns null, the card is made visible but its temperature,
                    // location, condition text and icon stay as the holder last had them.
                    weatherInfo = LauncherUtils.RetriveWeatherInfo(context);


                    if (weatherInfo != null) {
                        // Celsius is shown unless the isFahrenheitUnit preference is set to true.
                        if (!sharedPreferences.getBoolean("isFahrenheitUnit", false)) {
                            if (weatherInfo.getTemprature() != null) {
                                try {
                                    // The temperature string is treated as kelvin: subtracting 273
                                    // and casting to int truncates toward zero, so 300.6 becomes
                                    // 27.6 and shows as 27°C. A non-numeric string throws
                                    // NumberFormatException, which is logged, and the previous
                                    // text stays.
                                    itemViewHolder.tv_temp.setText(String.valueOf((int) (Float.parseFloat(weatherInfo.getTemprature()) - 273) + "\u00B0C"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (weatherInfo.getTemprature() != null) {
                                try {
                                    // The same kelvin value is converted with (K - 273) * 1.8 + 32
                                    // and rounded up: 300.6 gives 27.6 * 1.8 + 32 = 81.68, shown
                                    // as 82°F.
                                    itemViewHolder.tv_temp.setText(String.valueOf((int) Math.ceil(((Float.parseFloat(weatherInfo.getTemprature()) - 273) * 1.8f) + 32) + "\u00B0F"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        itemViewHolder.tv_weather_loc.setText(weatherInfo.getLocation());
                        itemViewHolder.tv_weather_cond.setText(weatherInfo.getWeatherConditiongString());
                        // Load Icon
                        switch (weatherInfo.getWeatherIcon()) {
                            // Each icon code sets both the small condition icon and the card
                            // background; a code not listed here changes neither, so a recycled
                            // card keeps its previous images.
                            case "01d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_sunny);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                                break;
                            case "01n":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy_night);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.night);
                                break;
                            case "02d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_partly_cloudy);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case "02n":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_mostly_cloudy_night);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.night);
                                break;
                            case "03d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_cloudy);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case "03n":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_cloudy);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case "04d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case "04n":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_smoky);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case "10d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_scattered_thunderstorms);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                                break;
                            case "10n":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_drizzle);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case "09d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case "09n":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_showers);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                break;
                            case "13d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_heavy_snow);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.snow);
                                break;
                            case "11d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                                break;
                            case "11n":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_thunderstorms);
                                itemViewHolder.rl_weather.setBackgroundResource(R.drawable.t_storm);
                                break;
                            case "50d":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                                // For code 50 the background depends on the condition text:
                                // exactly Smoke (case-sensitive) gets the cloudy background, and
                                // any other text gets the sunny one.
                                if (weatherInfo.getWeatherConditiongString().equals("Smoke"))
                                    itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                else
                                    itemViewHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                                break;
                            case "50n":
                                itemViewHolder.iv_weather_cond.setImageResource(R.drawable.weather_icon_windy);
                                if (weatherInfo.getWeatherConditiongString().equals("Smoke"))
                                    itemViewHolder.rl_weather.setBackgroundResource(R.drawable.cloudy);
                                else
                                    itemViewHolder.rl_weather.setBackgroundResource(R.drawable.sunny);
                                break;
                        }

                    }

                    break;
                case "Photos":

                    itemViewHolder.imgItem.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_app_name.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_app_name.setText(name);
                    itemViewHolder.rl_weather.setVisibility(View.GONE);
                    itemViewHolder.ll_calendar.setVisibility(View.GONE);

                    // Google Photos gets the same padded, colored treatment as a default tile and
                    // leaves the switch early. Any other Photos package gets only its icon and
                    // background color, with no padding set, so it keeps whatever padding the
                    // holder already had.
                    if (pkg.equals("com.google.android.apps.photos")) {
                        itemViewHolder.imgItem.setPadding((int) LauncherUtils.convertDpToPixel(15, context), (int) LauncherUtils.convertDpToPixel(15, context), (int) LauncherUtils.convertDpToPixel(15, context), (int) LauncherUtils.convertDpToPixel(15, context));
                        // Unlike the default case, this parse has no fallback, so the item must
                        // carry a valid color string.
                        itemViewHolder.ll_rv_sectioned.setBackgroundColor(Color.parseColor(list.get(position).color));

                        if (!resIdName.isEmpty()) {
                            int resID;
                            resID = context.getResources().getIdentifier(resIdName, "drawable", context.getPackageName());
                            itemViewHolder.imgItem.setImageResource(resID);
                        } else {
                            displayIcon(itemViewHolder.imgItem, list.get(position));
                        }
                        break;
                    } else {
                        if (!resIdName.isEmpty()) {
                            int resID;
                            resID = context.getResources().getIdentifier(resIdName, "drawable", context.getPackageName());
                            itemViewHolder.imgItem.setImageResource(resID);
                        } else {
                            displayIcon(itemViewHolder.imgItem, list.get(position));
                        }
                    }
                    itemViewHolder.ll_rv_sectioned.setBackgroundColor(Color.parseColor(list.get(position).color));

                    break;

            }

        }


        // The listener captures name, pkg and resIdName at bind time, but it reads the remaining
        // item fields from list at click time, using the bound position.
        itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A Calendar tile with no package opens the system calendar's time view through a
                // content URI; if no activity can handle it, startActivity throws and a toast is
                // shown instead.
                if (name.equals("Calendar") && (pkg == null || pkg.isEmpty())) {
                    try {
                        Intent calendarIntent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("content://com.android.calendar/time");
                        calendarIntent.setData(uri);
                        context.startActivity(calendarIntent);
                    } catch (Exception ex) {
                        Toast.makeText(context, "Calendar app not found", Toast.LENGTH_LONG).show();
                    }

                } else if (name.equals("Camera") && !resIdName.isEmpty()) {
                    // Following the argument order used below (package, name, activity name, user,
                    // current-user flag, lock flag, drawable name), Camera is passed as the
                    // package, the other text fields are blank, the entry counts as current-user,
                    // and it keeps the item's lock flag.
                    AppInfo appInfo = new AppInfo("Camera", "", "", "", true, list.get(position).isLocked, resIdName);
                    // A locked entry goes through PinPromptDialog with -1 and life_at_glance_app
                    // as arguments; an unlocked entry is passed straight to MainActivity.
                    if (appInfo.isLocked)
                        new PinPromptDialog(context, appInfo, -1, "life_at_glance_app", null).showDialog();
                    else
                        ((MainActivity) context).lifeAtGlanceAppClickListener(appInfo);
                } else if (name.equals("Weather") && (pkg == null || pkg.isEmpty())) {
                    // Weather with no package asks MainActivity for location permission. Any
                    // exception from that call, including a ClassCastException when the host is
                    // not MainActivity, falls back to a web search for Weather, and a failure
                    // there is only logged.
                    try {
                        ((MainActivity) context).getLocationPermission(false);
                    } catch (Exception ex) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                            intent.putExtra(SearchManager.QUERY, "Weather"); // query contains search string
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Every other tile, including Calendar or Weather entries that have a package,
                    // is passed on with the item's package, activity name and user fields.
                    AppInfo appInfo = new AppInfo(list.get(position).pkg, list.get(position).name, list.get(position).infoName, list.get(position).userId, list.get(position).isCurrentUser, list.get(position).isLocked, resIdName);
                    if (appInfo.isLocked)
                        new PinPromptDialog(context, appInfo, -1, "life_at_glance_app", null).showDialog();
                    else
                        ((MainActivity) context).lifeAtGlanceAppClickListener(appInfo);
                }
            }
        });

        itemViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only lifeAtGlance items open the change-app popup. The handler returns false, so
                // the long press is not consumed.
                if (list.get(position).sectionName.equals("lifeAtGlance")) {
                    AppInfo appInfo = new AppInfo(pkg, name, list.get(position).infoName, list.get(position).userId, list.get(position).isCurrentUser, list.get(position).isLocked, resIdName);
                    ((MainActivity) context).changeAppPopup(view, appInfo, position, false);
                }
                return false;
            }
        });
    }


    /**
     * Header row: the section title and the button that opens the app picker.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView iv_add_apps;

        HeaderViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tvTitle);
            iv_add_apps = view.findViewById(R.id.iv_add_apps);

        }
    }

    /**
     * Holds every view that any tile type uses, because the section has a single item layout and
     * binding toggles visibility instead of inflating a layout per type.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView imgItem;
        private TextView tv_day, tv_date, tv_app_name;
        private LinearLayout ll_calendar, ll_rv_sectioned;
        private RelativeLayout rl_weather;
        TextView tv_weather_cond, tv_temp, tv_weather_loc;
        ImageView iv_weather_cond;

        ItemViewHolder(View view) {
            super(view);
            rootView = view;
            imgItem = view.findViewById(R.id.imgItem);
            tv_day = view.findViewById(R.id.tv_day);
            tv_date = view.findViewById(R.id.tv_date);
            tv_app_name = view.findViewById(R.id.tv_app_name);
            ll_calendar = view.findViewById(R.id.ll_calendar);
            ll_rv_sectioned = view.findViewById(R.id.ll_rv_sectioned);

            rl_weather = view.findViewById(R.id.rl_weather);
            tv_weather_cond = view.findViewById(R.id.tv_weather_cond);
            tv_temp = view.findViewById(R.id.tv_temp);
            tv_weather_loc = view.findViewById(R.id.tv_weather_loc);
            iv_weather_cond = view.findViewById(R.id.iv_weather_cond);
        }
    }

    /**
     * Loads an installed app's icon into imageView. It tries, in order: a per-profile lookup
     * through LauncherApps; an icon-pack lookup for the Google Calendar package; the application
     * icon when no activity name is given; otherwise the named activity's icon, falling back to
     * the application icon. Each drawable passes through LauncherUtils.drawableToBitmap before
     * display.
     */
    private void displayIcon(ImageView imageView, LifeAtGlanceItem appInfo) {

        try {
            // Items not belonging to the current user are resolved through LauncherApps with the
            // profile MainActivity keeps under the item's userId; a null service, missing profile
            // or empty activity list leaves the image unchanged. Below Lollipop these items fall
            // through to the later branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !appInfo.isCurrentUser) {
                LauncherApps launcherApps;
                launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                if (launcherApps != null) {
                    UserProfile userProfile = ((MainActivity) context).userManagerHashMap.get(appInfo.userId);
                    if (userProfile != null) {
                        List<LauncherActivityInfo> apps = launcherApps.getActivityList(appInfo.pkg, userProfile.getRealHandle());
                        // A package with no launchable activity for that user, e.g. one just
                        // removed from that profile, leaves the icon unchanged too.
                        if (!apps.isEmpty()) {
                            LauncherActivityInfo launcherActivityInfo = apps.get(0);
                            // Uses the first launchable activity's icon with the profile badge;
                            // density 0 requests the default density.
                            imageView.setImageDrawable(LauncherUtils.drawableToBitmap(context, launcherActivityInfo.getBadgedIcon(0), true));
                        }
                    }
                }
            } else if ("com.google.android.calendar".equals(appInfo.pkg)) {
                // A null drawable from the icon pack leaves the image unchanged.
                Drawable iconDrawable = IconPackUtils.getDrawable(context, appInfo.pkg,
                        appInfo.infoName);
                if (iconDrawable != null) {
                    imageView.setImageDrawable(LauncherUtils.drawableToBitmap(context, iconDrawable, true));
                }
            } else if (appInfo.infoName == null || appInfo.infoName.isEmpty()) {
                imageView.setImageDrawable(LauncherUtils.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(appInfo.pkg), true));

            } else {
                ActivityInfo activityInfo = LauncherUtils.getActivityInfo(context, appInfo.pkg, appInfo.infoName);
                if (activityInfo != null) {
                    imageView.setImageDrawable(LauncherUtils.drawableToBitmap(context, activityInfo.loadIcon(context.getPackageManager()), true));
                } else {
                    imageView.setImageDrawable(LauncherUtils.drawableToBitmap(context, context.getPackageManager().getApplicationIcon(appInfo.pkg), true));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed makes getApplicationIcon throw
            // NameNotFoundException; it is logged, and the image keeps its previous content.
            e.printStackTrace();
        }
    }
}
