package com.pc2021.launcher.model.weather;

import java.io.Serializable;

/** The "coord" part of WeatherResponse. */
public class Coordinates implements Serializable {
}
