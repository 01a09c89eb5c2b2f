package com.pc2021.launcher.ads;

/**
 * Passed to LauncherUtils.updateConsentForm and implemented by the ad callbacks. It declares no
 * methods, so callers create it as {@code new AdCallback() {}}.
 */
public interface AdCallback {
}
