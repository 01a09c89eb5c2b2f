package com.pc2021.launcher.activity;

/**
 * Worker step of the weather sync: it runs off the UI thread and hands the widget refresh
 * (WidgetRefreshTask) to the UI thread of the MainActivity held by outer.
 */
class WidgetRefreshCallback implements Runnable {
    final ActivityHolder outer;

    WidgetRefreshCallback(ActivityHolder outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.runOnUiThread(new WidgetRefreshTask(this));
    }
}
