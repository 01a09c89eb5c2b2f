package com.pc2021.launcher.activity;

import com.pc2021.launcher.LauncherTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartSmokeTest {
    @Test
    public void starts() {
        LauncherTestSupport.installApp("com.example.mail", "Mail");
        LauncherTestSupport.installApp("com.example.alpha", "Alpha");
        MainActivity a = LauncherTestSupport.startLauncher().get();
        System.out.println("DESKTOP " + ((desktop.CustomViews.DesktopView) a.findViewById(com.windows10.winlauncher.pclauncher.compuer.launcher.R.id.desktopView)).mViews.size());
        System.out.println("APPS " + a.appList);
    }
}
