package com.pc2021.launcher.model.weather;

import java.io.Serializable;

/** The "sys" part of WeatherResponse. */
public class SysInfo implements Serializable {
}
