/*
 * Declares an Activity subclass that overrides nothing, so it runs with inherited behavior.
 */
package com.pc2021.launcher.activity;

import android.app.Activity;

public class FakeLauncher extends Activity {
}
