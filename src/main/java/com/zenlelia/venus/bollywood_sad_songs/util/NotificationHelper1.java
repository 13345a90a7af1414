/*
 * Builds and posts this app's download-progress, song-info and foreground notifications through
 * the system NotificationManager. The constructor fixes the title and URL, and each builder method
 * replaces the shared mBuilder and notificationView fields. progressUpdate and completed reuse
 * whichever were built last, so createNotification must run first for a download.
 * createNotification and createSongInfoNotification set NOTIFICATION_ID, which the update,
 * completion and clear methods then act on.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.MainActivity;
import com.zenlelia.venus.bollywood_sad_songs.R;

public class NotificationHelper1 implements NotificationHelper {

	int icon;
	private NotificationManager mNotificationManager;
	CharSequence tickerText;
	/**
	 * This stays 1 until a create method supplies the id.
	 */
	private int NOTIFICATION_ID = 1;
	public RemoteViews  notificationView;
	private Notification.Builder mBuilder;
	private Context mContext;
	private String title;
	private String url;
	public int cnt = 0;

	public NotificationHelper1(Context context, String strTag) {
		mContext = context;

		// Falls back to Constants.DownloadTitle when no current song name is set.
		title = Constants.strCurrentSong_Name;
		if(title==null)
		{
			title = Constants.DownloadTitle;
		}
		url = strTag;
	}

	@Override
	public void createNotification(int iNotificationId) {

		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		NOTIFICATION_ID = iNotificationId;

		
			// Defaults of 0 turn off sound, vibration and lights for this notification.
			mBuilder = new Notification.Builder(mContext)
					.setSmallIcon(R.drawable.noti_icon)
					.setContentTitle(title)
						.setDefaults(0);

		Intent intentToActivity = new Intent();
		intentToActivity.putExtra("song_url", url);
		intentToActivity.putExtra("from", "downloadNotification");
		intentToActivity.putExtra("song_title", title);
		intentToActivity.setAction("com.zenlelia.venus.bollywood_sad_songs.LAUNCH_DOWNLOAD_Q_FRAG");

		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same action, so the new
		// URL and title extras are the ones broadcast on tap.
		PendingIntent resultPendingIntent = PendingIntent.getBroadcast(mContext, 0, intentToActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		Log.e("NOTIFICATION HELPER","COMPLETED");
		mBuilder.setContentIntent(resultPendingIntent);

		notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
		notificationView.setTextViewText(R.id.title_in_notification1, title );
		notificationView.setTextViewText(R.id.percent_complete, "0%" );

		// Here the custom layout replaces only the collapsed view.
		Notification notification = mBuilder.build();
		
		notification.contentView = notificationView;
		
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public int getCount() {
		return cnt;
	}

	@Override
	public void createSongInfoNotification(int iNotificationId) {
		
		// A null or blank title posts nothing.
		if(title==null)
		{
			return;
		}
		else if(title!=null && title.trim().equalsIgnoreCase(""))
		{
			return;
		}
		String artist = Constants.strCurrentSong_Artist_Name;

		notificationView = new RemoteViews(mContext.getPackageName(),
				R.layout.songinfo_persistent_noti);

		notificationView.setTextViewText(R.id.title, title);
		if(artist!=null) {
			notificationView.setTextViewText(R.id.song_name, artist);
		}
		else
		{
			notificationView.setTextViewText(R.id.song_name, "JIVE ARTIST");
		}
		// This needs a non-null thumbnail URL containing a slash, or substring throws. The
		// extracted name keeps its leading slash and is never null; the image itself comes from
		// the launcher icon resource.
		String strThumbFileName = Constants.strCurrentSong_Thumbnail_URL.substring(Constants.strCurrentSong_Thumbnail_URL.lastIndexOf("/"), Constants.strCurrentSong_Thumbnail_URL.length());
		if (strThumbFileName != null) {
			try {
				notificationView.setImageViewResource(R.id.item_thunbnail1, R.drawable.ic_launcher);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		mBuilder = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.noti_icon)
				.setContentTitle(title)
				.setDefaults(0);

		Intent intentToActivity = new Intent(mContext, MainActivity.class);
		intentToActivity.setAction("android.intent.action.MAIN");
		intentToActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentToActivity.addCategory("android.intent.category.LAUNCHER");
		intentToActivity.putExtra("startSplash", "1");
		intentToActivity.putExtra("song_url", url);
		Intent closeIntent = new Intent();
		closeIntent.setAction("com.zenlelia.venus.bollywood_sad_songs.CLOSENOTI");

		Intent previousIntent = new Intent();
		previousIntent.setAction("com.zenlelia.venus.bollywood_sad_songs.PREVIOUS");

		Intent pauseIntent = new Intent();
		pauseIntent.setAction("com.zenlelia.venus.bollywood_sad_songs.PAUSE");

		Intent nextIntent = new Intent();
		nextIntent.setAction("com.zenlelia.venus.bollywood_sad_songs.NEXT");



		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		NOTIFICATION_ID = iNotificationId;

		// Building before the click intents are set still works: contentView holds this same
		// RemoteViews object, so the handlers added below go out with notify.
		Notification notification = mBuilder.build();
		notification.contentView = notificationView;

		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intentToActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.ll_songinfo, resultPendingIntent);

		PendingIntent closeBtnPendingIntent = PendingIntent.getBroadcast(mContext, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.close, closeBtnPendingIntent);

		// All broadcasts use request code 0 but differ by action. The play button sends the PAUSE
		// action.
		PendingIntent previousBtnPendingIntent = PendingIntent.getBroadcast(mContext, 0,previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.btn_prev, previousBtnPendingIntent);

		PendingIntent playBtnPendingIntent = PendingIntent.getBroadcast(mContext, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.btn_play, playBtnPendingIntent);

		PendingIntent nextBtnPendingIntent = PendingIntent.getBroadcast(mContext, 0, nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notificationView.setOnClickPendingIntent(R.id.btn_next, nextBtnPendingIntent);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
		
		// The flag in Constants is set only after the notification is posted.
		Constants.bIsSongNoti = true;
	}

	@Override
	public void progressUpdate(int progress) {
		// Progress 42 shows "42%", and the rebuilt notification replaces the one under the same
		// id.
		notificationView.setTextViewText(R.id.title_in_notification1, title);
		notificationView.setTextViewText(R.id.percent_complete, progress + "%");
		
		Notification notification = mBuilder.build();
		
		notification.bigContentView = notificationView;
		notification.contentView = notificationView;
		
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public void completed(){
		
		// The progress notification is cancelled first. Without a URL the id is cancelled again
		// and nothing replaces it. Otherwise a plain notification reuses mBuilder, whose custom
		// view was set on the notification rather than the builder. It therefore shows the title
		// and "download complete" with no progress bar, and goes away when tapped.
		mNotificationManager.cancel(NOTIFICATION_ID);
		try {
			Intent intentToActivity = new Intent();
			if(url==null)
			{
				clearNotification();
				return;
			}
			else {
				intentToActivity.putExtra("song_url", url);
				intentToActivity.putExtra("from", "downloadNotification");
				intentToActivity.putExtra("song_title", title);
				intentToActivity.setAction("com.zenlelia.venus.bollywood_sad_songs.ACTION_PLAY");

				PendingIntent resultPendingIntent = PendingIntent.getBroadcast(mContext, 0, intentToActivity, PendingIntent.FLAG_CANCEL_CURRENT);

				mBuilder.setContentTitle(title);
				mBuilder.setContentText("download complete").setProgress(0, 0, false).setAutoCancel(true);
				Log.e("NOTIFICATION HELPER", "COMPLETED");
				mBuilder.setContentIntent(resultPendingIntent);
				mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
			}
		}catch(Exception e)
		{
			// Failures are only printed, and the cancelled notification is not restored.
			e.printStackTrace();

		}

	}
	
	@Override
	public void clearNotification() {

		// The manager is fetched here, so clearing works even if no create method has set the
		// shared field.
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID);
		
	}

	@Override
	public Notification createNotificationForForeground() {

		Notification notification;
		
		notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_service_noti);
		
		mBuilder = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.noti_icon)
				.setContentTitle(title)
				.setDefaults(0);
		
		// Returned without being posted, using the service layout. It also replaces
		// notificationView and mBuilder for later updates.
		notification = mBuilder.build();
		
		notification.contentView = notificationView;
		
		return notification;
	}
}
