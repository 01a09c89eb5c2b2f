package com.pc2021.launcher.model.weather;

import java.io.Serializable;

/** The "wind" part of WeatherResponse. */
public class WindInfo implements Serializable {
}
