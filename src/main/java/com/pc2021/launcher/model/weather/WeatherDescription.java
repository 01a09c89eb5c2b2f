package com.pc2021.launcher.model.weather;

import java.io.Serializable;

/** The "weather" part of WeatherResponse. */
public class WeatherDescription implements Serializable {
}
