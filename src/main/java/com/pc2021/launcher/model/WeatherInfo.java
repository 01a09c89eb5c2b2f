package com.pc2021.launcher.model;

/**
 * The last weather report: the place, the temperature in Kelvin as a decimal string, the condition
 * (e.g. "Clear", "Smoke") and the OpenWeatherMap icon code (e.g. "01d").
 */
public class WeatherInfo {

    private final String location;
    private final String temprature;
    private final String weatherConditiongString;
    private final String weatherIcon;

    public WeatherInfo(String location, String temprature, String weatherConditiongString, String weatherIcon) {
        this.location = location;
        this.temprature = temprature;
        this.weatherConditiongString = weatherConditiongString;
        this.weatherIcon = weatherIcon;
    }

    public String getLocation() {
        return location;
    }

    public String getTemprature() {
        return temprature;
    }

    public String getWeatherConditiongString() {
        return weatherConditiongString;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }
}
