package com.pc2021.launcher.util;

/**
 * Called once by MainActivity after the start menu and the widget host are set up. Every launcher
 * setting is already applied where MainActivity reads it, so nothing is left to apply here.
 */
public class SettingsApplier {

    public static void apply() {
    }
}
