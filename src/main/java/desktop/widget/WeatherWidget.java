/*
 * Shows a saved weather report as a temperature, a place, a condition text and an icon, read
 * through LauncherUtils when the widget is built and replaced by any later updateWeather call. The
 * refresh icon fetches nothing itself: it casts the hosting activity to MainActivity and asks it
 * for the location permission, so the widget must live in a MainActivity. The temperature unit
 * follows the isFahrenheitUnit preference at each update.
 */
package desktop.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.pc2021.launcher.activity.MainActivity;
import com.pc2021.launcher.model.WeatherInfo;
import com.pc2021.launcher.util.LauncherUtils;
import com.windows10.winlauncher.pclauncher.compuer.launcher.R;

/**
 * Desktop widget with the stored weather (temperature, place, condition). Its refresh button asks
 * MainActivity for the location and a new weather report.
 */
public class WeatherWidget extends LinearLayout {

    private final ImageView iv_icon;
    private final TextView tv_temp, tv_location, tv_condition;

    public WeatherWidget(final Activity context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_weather, this, true);
        iv_icon = findViewById(R.id.iv_widget_weather);
        tv_temp = findViewById(R.id.tv_widget_temp);
        tv_location = findViewById(R.id.tv_widget_location);
        tv_condition = findViewById(R.id.tv_widget_condition);
        findViewById(R.id.iv_widget_refresh).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).getLocationPermission(true);
            }
        });
        updateWeather(LauncherUtils.RetriveWeatherInfo(context), context);
    }

    public void updateWeather(WeatherInfo weatherInfo, Context context) {
        // With no stored report only the place line changes, to the unknown text; the temperature,
        // condition and icon keep what they had.
        if (weatherInfo == null) {
            tv_location.setText(R.string.desktop_weather_unknown);
            return;
        }
        if (weatherInfo.getTemprature() != null) {
            try {
                // The stored temperature is in Kelvin, shown like the start menu's weather tile.
                float celsius = Float.parseFloat(weatherInfo.getTemprature()) - 273;
                // The unit setting is read from the application context's default preferences on
                // each update, so a change shows at the next refresh.
                if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean("isFahrenheitUnit", false)) {
                    // Fahrenheit rounds up from the Celsius value, while Celsius is truncated
                    // toward zero. A stored 300.5 gives 27.5, shown as 27°C or as ceil(81.5) =
                    // 82°F; a stored 270.5 gives -2.5, shown as -2°C.
                    tv_temp.setText((int) Math.ceil(celsius * 1.8f + 32) + "\u00B0F");
                } else {
                    tv_temp.setText((int) celsius + "\u00B0C");
                }
            } catch (NumberFormatException e) {
                // A temperature string that is not a number leaves the temperature text unchanged,
                // while the rest of the report still updates.
                e.printStackTrace();
            }
        }
        tv_location.setText(weatherInfo.getLocation());
        tv_condition.setText(weatherInfo.getWeatherConditiongString());
        // The icon is replaced only when the report has a code, since a null code would throw in
        // iconFor's switch.
        if (weatherInfo.getWeatherIcon() != null) {
            iv_icon.setImageResource(iconFor(weatherInfo.getWeatherIcon()));
        }
    }

    private static int iconFor(String code) {
        switch (code) {
            case "01n":
                return R.drawable.weather_icon_partly_cloudy_night;
            case "02d":
                return R.drawable.weather_icon_partly_cloudy;
            case "02n":
                return R.drawable.weather_icon_mostly_cloudy_night;
            case "03d":
            case "03n":
                return R.drawable.weather_icon_cloudy;
            case "04d":
            case "04n":
                return R.drawable.weather_icon_smoky;
            case "09d":
            case "09n":
                return R.drawable.weather_icon_showers;
            case "10d":
                return R.drawable.weather_icon_scattered_thunderstorms;
            case "10n":
                return R.drawable.weather_icon_drizzle;
            case "11d":
            case "11n":
                return R.drawable.weather_icon_thunderstorms;
            case "13d":
            case "13n":
                return R.drawable.weather_icon_heavy_snow;
            case "50d":
            case "50n":
                return R.drawable.weather_icon_windy;
            // Any code not listed, such as "01d", falls back to the sunny drawable.
            default:
                return R.drawable.weather_icon_sunny;
        }
    }

    public View getViewContainer() {
        return this;
    }
}
