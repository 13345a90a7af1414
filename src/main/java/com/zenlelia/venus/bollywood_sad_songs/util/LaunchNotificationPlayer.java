/*
 * Posts an ongoing media-player notification under id 0 with previous, play or pause, and next
 * controls. createNotification wraps each control in a service PendingIntent to
 * NotificationReceiverService that carries a command extra. It then builds the notification and
 * replaces its collapsed and expanded views with a custom layout wired to the same intents. Each
 * call replaces the earlier notification with the same id.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlelia.venus.bollywood_sad_songs.R;
import com.zenlelia.venus.bollywood_sad_songs.services.NotificationReceiverService;

public class LaunchNotificationPlayer {

	// notification parameters
	int icon;
	private  NotificationManager mNotificationManager;
	CharSequence tickerText; 
	private Context mContext;
	private String title;
	private String artist;

	private Notification.Builder mBuilder;

	/**
	 * createNotification needs this constructor; the empty one leaves the context null.
	 */
	public LaunchNotificationPlayer(Context context, String Title, String Artist) {
		mContext = context;
		title = Title;
		artist = Artist;
	}

	public LaunchNotificationPlayer() {
	}

	public void createNotification(int Player_State) {

		final Intent intent = new Intent("com.sonymusic.sonyjive.ACTION_PLAY");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Opening the notification starts the activity for this action in a new task, clearing any
		// existing task first.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


		Intent bIntent = new Intent(mContext, NotificationReceiverService.class);

		bIntent.setAction("Previous");
		bIntent.putExtra("command", "prev");
		// All four intents use request code 0. Their distinct actions keep them separate
		// PendingIntents, so each button sends its own command.
		PendingIntent pending_Prev = PendingIntent.getService(mContext,0, bIntent, 0);

		Intent bIntent2 = new Intent(mContext, NotificationReceiverService.class);
		bIntent2.setAction("Play");
		bIntent2.putExtra("command", "start");
		PendingIntent pending_play = PendingIntent.getService(mContext,0, bIntent2, 0);

		Intent bIntent3 = new Intent(mContext, NotificationReceiverService.class);
		bIntent3.setAction("Pause");
		bIntent3.putExtra("command", "pause");
		PendingIntent pending_pause = PendingIntent.getService(mContext,0, bIntent3, 0);

		// Mute the notification stream
		AudioManager mgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		// This mute is set on every call, and nothing here undoes it.
		mgr.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);

		Intent bIntent4 = new Intent(mContext, NotificationReceiverService.class);
		bIntent4.setAction("Next");
		bIntent4.putExtra("command", "next");
		PendingIntent pending_Next = PendingIntent.getService(mContext,0, bIntent4, 0);

		// A state of 200 shows the Play action; any other value shows Pause. The two builders
		// differ only in that action.
		if(Player_State != 200) {

			mBuilder = new Notification.Builder(mContext)
					.setSmallIcon(R.drawable.noti_icon )
					.setContentTitle(title)
					.setOngoing(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.setStyle(new Notification.BigTextStyle().bigText(artist))
					.addAction(R.drawable.previous_btn, "Prev", pending_Prev)
					.addAction(R.drawable.pause_but, "Pause", pending_pause)
					.addAction(R.drawable.next_btn, "Next", pending_Next);

		}else
		{

			mBuilder = new Notification.Builder(mContext)
					.setSmallIcon(R.drawable.noti_icon )
					.setContentTitle(title)
					.setOngoing(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.setStyle(new Notification.BigTextStyle().bigText(artist))
					.addAction(R.drawable.previous_btn, "Prev", pending_Prev)
					.addAction(R.drawable.play, "Play", pending_play)
					.addAction(R.drawable.next_btn, "Next", pending_Next);
		}
		mNotificationManager =
				(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		//cusotom Notification view
		RemoteViews rv = new RemoteViews(mContext.getPackageName(),R.layout.notification_mediacontroller);

		// The custom layout follows the same state rule, showing exactly one of its play and pause
		// buttons.
		if(Player_State != 200) {
			rv.setViewVisibility(R.id.btn_play_in_notification, View.GONE);
			rv.setViewVisibility(R.id.btn_pause_in_notification, View.VISIBLE);
		}
		else
		{
			rv.setViewVisibility(R.id.btn_play_in_notification, View.VISIBLE);
			rv.setViewVisibility(R.id.btn_pause_in_notification, View.GONE);
		}

		rv.setTextViewText(R.id.title_in_notification, title);
		rv.setTextViewText(R.id.artist_in_notification, artist);

		//Custom buttons click handler
		rv.setOnClickPendingIntent(R.id.btn_play_in_notification, pending_play);
		rv.setOnClickPendingIntent(R.id.btn_pause_in_notification, pending_pause);
		rv.setOnClickPendingIntent(R.id.btn_prev_in_notification, pending_Prev);
		rv.setOnClickPendingIntent(R.id.btn_next_in_notification, pending_Next);

		mBuilder.setContentIntent(pendingIntent);
		Notification n = mBuilder.build();
		// The built notification's content and expanded views are replaced with the custom layout,
		// whose click handlers use the same intents as the actions.
		n.bigContentView = rv;
		n.contentView = rv;

		mNotificationManager.notify(0, n); 
	}
}
