package com.pc2021.launcher.model.weather;

import java.io.Serializable;

/** The "main" part of WeatherResponse. */
public class MainInfo implements Serializable {
}
