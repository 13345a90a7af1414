package com.zenlelia.venus.bollywood_sad_songs;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Takes a push message, looks up a song by its id, and posts a notification that opens
 * MainActivity with that song.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    String [] songData;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // getNotification() returns null for data-only messages: their notification has no title or text.
        String body=remoteMessage.getNotification()!=null ? remoteMessage.getNotification().getBody() : null;
        String title=remoteMessage.getNotification()!=null ? remoteMessage.getNotification().getTitle() : null;
        System.out.print("Data = "+remoteMessage.getData());
        String message = remoteMessage.getData().get("message");
        int iSOng_ID=0;
        // "message" must be a decimal integer, or parseInt throws NumberFormatException. A value
        // of "0" is treated the same as a missing one.
        if(message!=null)
            iSOng_ID= Integer.parseInt(message);
        // Fall back to a default track when the payload carries no song id
        if(iSOng_ID!=0)
            getSongDetail(iSOng_ID);
        else
            getSongDetail(379188);
        sendNotification(body,title);
    }
    
    private void getSongDetail(int iSOng_ID)
    {
       CommonMethods objCommonMethods=new CommonMethods();
       // Stored in a field, so each message overwrites it before sendNotification reads it.
       songData=objCommonMethods.getSongFromTackId(this,Integer.toString(iSOng_ID));
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody,String title) {
        Intent intent = new Intent(this, MainActivity.class);
        Bundle songUrlBundle=new Bundle();
        // If the lookup found nothing, the song extra is left out, but "btnName" is still sent.
        if(songData!=null)
           songUrlBundle.putStringArray("FromNotificationSongURL", songData);
        intent.putExtras(songUrlBundle);
        intent.putExtra("btnName", "song");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_UPDATE_CURRENT gives an untapped
        // one this message's song.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id of 0 means each new message replaces the previous notification instead of
        // stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
