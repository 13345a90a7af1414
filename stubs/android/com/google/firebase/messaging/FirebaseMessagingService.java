// Stand-in for Firebase Cloud Messaging: the service that receives push messages.
// A plain android.app.Service that cannot be bound; nothing delivers messages by itself.
// A run or a test delivers one by calling onMessageReceived with a constructed RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
