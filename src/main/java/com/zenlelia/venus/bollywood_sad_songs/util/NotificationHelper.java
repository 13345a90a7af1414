/*
 * Contract for posting, updating, completing and clearing download and song-info notifications,
 * and for building one for a foreground service.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.app.Notification;

public interface NotificationHelper {
	public void createNotification(int notificationId);
	public int getCount();
	public void createSongInfoNotification(int notificationId);
	public void progressUpdate(int progress);
	public void completed();
	public void clearNotification();

	public Notification createNotificationForForeground();
}
