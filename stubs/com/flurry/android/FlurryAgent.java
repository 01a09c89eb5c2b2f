// Stand-in for Flurry analytics' FlurryAgent: the served com.flurry.android:analytics 12.13.0 has
// no init(Context, String), and the analytics service is not here, so init records nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
    }
}
