/*
 * When an ad closes, offers the remove-ads dialog while the "showRemoveAdDialog" preference is
 * unset or true, then calls the activity's setFlags 600 ms later through SetFlagsTask.
 */
package com.pc2021.launcher.activity;

import com.google.android.gms.ads.AdListener;
import com.pc2021.launcher.dialog.RemoveAdsDialog;

class AdClosedListener extends AdListener {
    final MainActivity activity;

    AdClosedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if (this.activity.sharedPreferences.getBoolean("showRemoveAdDialog", true)) {
            RemoveAdsDialog dialog = new RemoveAdsDialog(this.activity.mContext, "Remove Ads", "Do you want to remove ads?", "no_ads", this.activity.editor);
            dialog.showDialog();
        }

        // Posting on grid_layout runs setFlags on the UI thread after the delay.
        this.activity.grid_layout.postDelayed(new SetFlagsTask(this), 600L);
    }
}
