package com.pc2021.launcher.model.weather;

import java.io.Serializable;

/** The "clouds" part of WeatherResponse. */
public class CloudInfo implements Serializable {
}
