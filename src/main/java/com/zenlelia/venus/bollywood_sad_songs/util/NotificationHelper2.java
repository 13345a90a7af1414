/*
 * Posts and updates Android status-bar notifications for one download and for the song now
 * playing. createNotification shows a custom layout with the title and "0%". progressUpdate
 * reposts that layout with a new percentage, and completed or clearNotification takes it down.
 * createSongInfoNotification posts a separate layout with title, artist and control buttons that
 * send broadcasts. The manager, builder and NOTIFICATION_ID are shared fields, so a create method
 * must run first, and each create call overwrites the id and builder that the later calls use.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.MainActivity;
import com.zenlelia.venus.bollywood_sad_songs.R;

public class NotificationHelper2 implements NotificationHelper {

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Starts at 1, but both create methods overwrite it, so progressUpdate, completed and
     * clearNotification act on whichever id was set last.
     */
    private int NOTIFICATION_ID = 1;
    private String url;

    CharSequence tickerText;
    int icon;

    private Context mContext;
    /**
     * The field starts null, so the constructor always sets Constants.DownloadTitle, and nothing
     * in this class changes it later.
     */
    private String title;
    /**
     * Holds the song-info layout from the latest createSongInfoNotification call and stays null
     * before that.
     */
    public RemoteViews notificationView;

    /**
     * Nothing in this class changes cnt, so getCount returns 0 unless other code writes this
     * public field.
     */
    public int cnt = 0;

    public NotificationHelper2(Context context, String url) {
        mContext = context;
        if (title == null)
            title = Constants.DownloadTitle;
        this.url = url;
    }

    @Override
    public void createNotification(int Noti_id) {
        // Stored for progressUpdate, completed and clearNotification, which use it without
        // fetching it again.
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NOTIFICATION_ID = Noti_id;

        // setDefaults(0) turns off the default sound, vibration and lights, so each progress
        // repost stays silent.
        mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title).setDefaults(0);

        Intent intent = new Intent();
        intent.putExtra("song_url", url);
        intent.putExtra("from", "downloadNotification");
        intent.putExtra("song_title", title);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before this one is made. Extras don't count in that match, so the newest url and title
        // win.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Log.e("NOTIFICATION HELPER", "COMPLETED");
        mBuilder.setContentIntent(pendingIntent);

        final RemoteViews view2 = new RemoteViews(mContext.getPackageName(),
                R.layout.activity_download_noti);
        view2.setTextViewText(R.id.title_in_notification1, title);
        view2.setTextViewText(R.id.percent_complete, "0" + "%");

        Notification notiif = mBuilder.build();
        // Assigning contentView after build() makes the custom layout replace the standard one the
        // builder would draw.
        notiif.contentView = view2;
        // Posting again later with the same id replaces this notification instead of adding a
        // second one.
        mNotificationManager.notify(NOTIFICATION_ID, notiif);
    }

    @Override
    public int getCount() {
        return cnt;
    }

    @Override
    public void createSongInfoNotification(int Noti_id) {

        // A missing or blank title posts nothing and leaves mBuilder, the manager and
        // NOTIFICATION_ID as they were.
        if (title == null)
            return;

        if (title != null && title.trim().equalsIgnoreCase(""))
            return;

        // The artist comes from shared state in Constants; a null falls back to the fixed label
        // set below.
        String ArtistName = Constants.strCurrentSong_Artist_Name;

        notificationView = new RemoteViews(mContext.getPackageName(),
                R.layout.songinfo_persistent_noti);
        notificationView.setTextViewText(R.id.title, title);

        if (ArtistName != null)
            notificationView.setTextViewText(R.id.song_name, ArtistName);
        else
            notificationView.setTextViewText(R.id.song_name, "JIVE ARTIST");

        // The file name keeps its leading "/", e.g. ".../img/a.jpg" gives "/a.jpg".
        String thumb_Filename = Constants.strCurrentSong_Thumbnail_URL.substring(Constants.strCurrentSong_Thumbnail_URL.lastIndexOf("/"), Constants.strCurrentSong_Thumbnail_URL
                .length());

        // Constants.strCurrentSong_Thumbnail_URL must be non-null and contain "/", or the
        // substring above throws before anything is posted. Once it returns, thumb_Filename is
        // never null, and the image set is always the launcher icon.
        if (thumb_Filename != null) {
            try {
                notificationView.setImageViewResource(R.id.item_thunbnail1,
                        R.drawable.ic_launcher);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This replaces the builder that createNotification made, so a later progressUpdate or
        // completed builds from this one.
        mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title).setDefaults(0);
        // Tapping the song row starts MainActivity as a launcher entry in a new task, with
        // "startSplash" set to "1" and the song url attached.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("startSplash", "1");
        intent.putExtra("song_url", url);

        // The four control intents differ only by action, so their PendingIntents stay distinct
        // even though all use request code 0.
        Intent actionIntent_Close = new Intent();
        actionIntent_Close.setAction("com.zenlelia.venus.bollywood_sad_songs.CLOSENOTI");

        Intent actionIntent_Prev = new Intent();
        actionIntent_Prev.setAction("com.zenlelia.venus.bollywood_sad_songs.PREVIOUS");

        Intent actionIntent_Play_Pause = new Intent();
        actionIntent_Play_Pause.setAction("com.zenlelia.venus.bollywood_sad_songs.PAUSE");

        Intent actionIntent_Next = new Intent();
        actionIntent_Next.setAction("com.zenlelia.venus.bollywood_sad_songs.NEXT");

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // From here on, completed and clearNotification cancel this song notification unless
        // another create call sets a new id.
        NOTIFICATION_ID = Noti_id;

        Notification notiif1 = mBuilder.build();
        // The click handlers below are added after this assignment but before notify. They still
        // take effect because contentView points to the same RemoteViews object.
        notiif1.contentView = notificationView;

        PendingIntent pendingIntent_Main = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.ll_songinfo, pendingIntent_Main);

        PendingIntent pendingIntent_on_Close = PendingIntent.getBroadcast(mContext, 0, actionIntent_Close, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.close, pendingIntent_on_Close);

        PendingIntent pendingIntent_on_Prev = PendingIntent.getBroadcast(mContext, 0, actionIntent_Prev, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_prev, pendingIntent_on_Prev);

        PendingIntent pendingIntent_on_Play = PendingIntent.getBroadcast(mContext, 0, actionIntent_Play_Pause, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_play, pendingIntent_on_Play);

        PendingIntent pendingIntent_on_Next = PendingIntent.getBroadcast(mContext, 0, actionIntent_Next, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_next, pendingIntent_on_Next);

        mNotificationManager.notify(NOTIFICATION_ID, notiif1);
        // The shared flag tells other code that a song notification is now showing.
        Constants.bIsSongNoti = true;
    }

    @Override
    public void progressUpdate(int percentageComplete) {
        // For example, 42 becomes "42%".
        String strPerComplete = percentageComplete + "%";

        // A fresh layout is built on each call and posted under the same id, replacing the last
        // one. This needs mBuilder and the manager set by an earlier create call.
        final RemoteViews view2 = new RemoteViews(mContext.getPackageName(),
                R.layout.activity_download_noti);
        view2.setTextViewText(R.id.title_in_notification1, title);
        view2.setTextViewText(R.id.percent_complete, strPerComplete);

        Notification notiif = mBuilder.build();
        notiif.contentView = view2;
        mNotificationManager.notify(NOTIFICATION_ID, notiif);
    }

    @Override
    public void completed() {
        // The progress notification is cancelled first. For a non-null url it is then reposted
        // under the same id as a plain notification without the custom layout.
        mNotificationManager.cancel(NOTIFICATION_ID);
        try {
            Intent intent = new Intent();
            if (url != null) {
                intent.putExtra("song_url", url);
                intent.putExtra("from", "downloadNotification");
                intent.putExtra("song_title", title);
                intent.setAction("com.sonymusic.sonyjive.ACTION_PLAY");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentTitle("Download of Song " + title);
                // Removes the progress bar
                mBuilder.setContentText("complete").setProgress(0, 0, false)
                        .setAutoCancel(true);

                Log.e("NOTIFICATION HELPER", "COMPLETED");
                // Tapping sends a broadcast with the play action and the song extras, and
                // auto-cancel removes the notification after the tap.
                mBuilder.setContentIntent(pendingIntent);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            } else
                clearNotification();
        } catch (Exception e) {
            // Any failure while reposting is printed and swallowed, so the notification stays
            // cancelled.
            e.printStackTrace();
        }
    }

    @Override
    public void clearNotification() {
        // Cancels only the id set last, so if both kinds are posted, just one goes away.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public Notification createNotificationForForeground() {
        // Returns a notification without posting it; it uses the download layout with the
        // dummynotification view hidden.
        RemoteViews view = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
        view.setViewVisibility(R.id.dummynotification, View.GONE);
        // This bare builder, with no icon or title, replaces mBuilder, so a later progressUpdate
        // builds from it.
        mBuilder = new NotificationCompat.Builder(mContext);
        Notification notif = mBuilder.build();
        notif.contentView = view;
        return notif;
    }
}
