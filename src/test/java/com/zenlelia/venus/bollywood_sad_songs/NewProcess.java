/*
 * Resets the static fields the tests touch to the values a new process would have, so one test's
 * player, queues, list position, call state or download flag never leaks into the next; it is
 * called from setUp.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import com.zenlelia.venus.bollywood_sad_songs.services.DownloadServices8;
import com.zenlelia.venus.bollywood_sad_songs.services.NotificationReceiverService;

/** The app's state as a new process has it: no song screen, player, queue, list position, call or download. */
final class NewProcess {

	private NewProcess() {
	}

	static void start() {
		// The old player is released before its reference is dropped, so it stops rather than
		// playing on unseen.
		if (GenericOnTouchListner.mediaPlayer != null)
			GenericOnTouchListner.mediaPlayer.release();
		GenericOnTouchListner.mediaPlayer = null;
		new NotificationReceiverService().setMediaPlayer(null, null, null, null, null);
		MainActivity.cContext = null;
		MainActivity.appExited = false;
		MainActivity.mNotificationHelper = null;
		Constants.player_queue.clear();
		Constants.Favourite_queue.clear();
		Constants.strCurrentSong_URL = "";
		Constants.bSearchViewEnable = false;
		Constants.bpausebtnClicked = false;
		HomeFragment.iPosition = 0;
		MainActivity.phoneStateListener = null;
		WhitePhoneStateListener.iCallStateRinging = 0;
		DownloadServices8.bDownloadStarted = false;
		// Empties the static download list as well as the service's running flag.
		CommonMethods.downloadArraylist.clear();
	}
}
