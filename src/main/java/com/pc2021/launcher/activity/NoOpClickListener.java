/*
 * A click listener holding a MainActivity whose onClick ignores every click.
 */
package com.pc2021.launcher.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
    }
}
