/*
 * Runnable that calls setFlags on the MainActivity held by its AdClosedListener.
 */
package com.pc2021.launcher.activity;

class SetFlagsTask implements Runnable {
    final AdClosedListener owner;

    SetFlagsTask(AdClosedListener listener) {
        this.owner = listener;
    }


    @Override
    public void run() {
        this.owner.activity.setFlags();
    }
}
