// Stand-in for firebase-messaging's FirebaseMessagingService. The served firebase-messaging 22.0.0
// AAR would bring some twenty more AARs (play-services, firebase-common, transport ...) and the
// Firebase back end is not here, so this plain Service only declares the callbacks a subclass
// overrides; whoever has a RemoteMessage hands it to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
