/*
 * Holds one weather reply as a Serializable bean. It keeps nested objects for clouds, coordinates,
 * main readings, sys data and wind, plus a list of weather descriptions. The scalar values base,
 * cod, dt, id, name and visibility are stored as strings. Every field has a plain getter and
 * setter with no validation or copying, and every field stays null until set.
 */
package com.pc2021.launcher.model.weather;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherResponse implements Serializable {

    private String base;
    private CloudInfo clouds;
    /**
     * cod, dt, id, name and sys are package-private, so code in this package can read or write
     * them without the accessors.
     */
    String cod;
    private Coordinates coord;
    String dt;
    String id;
    private MainInfo main;
    String name;
    SysInfo sys;
    private String visibility;
    /**
     * getWeather returns this same list, so a caller that modifies it changes this object.
     */
    private ArrayList<WeatherDescription> weather;
    private WindInfo wind;

    public String getBase() {
        return this.base;
    }

    public CloudInfo getClouds() {
        return this.clouds;
    }

    public String getCod() {
        return this.cod;
    }

    public Coordinates getCoord() {
        return this.coord;
    }

    public String getDt() {
        return this.dt;
    }

    public String getId() {
        return this.id;
    }

    public MainInfo getMain() {
        return this.main;
    }

    public String getName() {
        return this.name;
    }

    public SysInfo getSys() {
        return this.sys;
    }

    public String getVisibility() {
        return this.visibility;
    }

    public ArrayList<WeatherDescription> getWeather() {
        return this.weather;
    }

    public WindInfo getWind() {
        return this.wind;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setClouds(CloudInfo clouds) {
        this.clouds = clouds;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setCoord(Coordinates coord) {
        this.coord = coord;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMain(MainInfo main) {
        this.main = main;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSys(SysInfo sys) {
        this.sys = sys;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public void setWeather(ArrayList<WeatherDescription> weather) {
        this.weather = weather;
    }

    public void setWind(WindInfo wind) {
        this.wind = wind;
    }
}
