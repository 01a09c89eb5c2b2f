package com.pc2021.launcher.model.theme;

import java.util.List;

/** The app configuration fetched from the back end: {"keys":{"weather_keys":[...]}}. */
public class AppTheme {

    private final Keys keys;

    public AppTheme(Keys keys) {
        this.keys = keys;
    }

    public Keys getKeys() {
        return keys;
    }

    /** The service keys of the configuration; weather_keys are OpenWeatherMap API keys. */
    public static class Keys {

        private final List<String> weather_keys;

        public Keys(List<String> weather_keys) {
            this.weather_keys = weather_keys;
        }

        public List<String> getWeather_keys() {
            return weather_keys;
        }
    }
}
