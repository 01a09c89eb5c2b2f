package com.pc2021.launcher.model;

/** A theme's launcher parameters: the drawable names of the icon mask and front panel. */
public class LauncherParams {

    public String icon_mask;
    public String front_panel;
}
