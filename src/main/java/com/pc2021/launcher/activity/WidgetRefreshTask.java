/*
 * Refreshes the desktop widgets of the MainActivity reached through owner.outer: new weather data
 * goes to the weather widget, the RAM and storage widgets update themselves, and each step is
 * skipped when its widget is null. Finally the activity's sectionAdapter is told its data changed.
 */
package com.pc2021.launcher.activity;

import com.pc2021.launcher.model.WeatherInfo;
import com.pc2021.launcher.util.LauncherUtils;

import desktop.widget.RamWidget;
import desktop.widget.StorageWidget;
import desktop.widget.WeatherWidget;

class WidgetRefreshTask implements Runnable {
    final WidgetRefreshCallback owner;

    WidgetRefreshTask(WidgetRefreshCallback callback) {
        owner = callback;
    }


    @Override
    public void run() {
        // Weather info is read before the null check, so it is fetched even with no weather
        // widget.
        WeatherInfo weatherInfo = LauncherUtils.RetriveWeatherInfo(owner.outer.activity.mContext);
        MainActivity activity = owner.outer.activity;
        WeatherWidget weatherWidget = activity.weatherWidget;
        if (weatherWidget != null) {
            weatherWidget.updateWeather(weatherInfo, activity.mContext);
        }

        activity = owner.outer.activity;
        RamWidget ramWidget = activity.ramWidget;
        if (ramWidget != null) {
            ramWidget.memoryInfo(activity.mContext);
        }

        StorageWidget storageWidget = owner.outer.activity.storageWidget;
        if (storageWidget != null) {
            storageWidget.updateStorageWidget();
        }

        owner.outer.activity.sectionAdapter.notifyDataSetChanged();
    }
}
