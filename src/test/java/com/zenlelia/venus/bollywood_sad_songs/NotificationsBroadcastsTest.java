/*
 * Robolectric tests of push messages, the notifications list, boot-time catalogue notifications
 * and the app's broadcast actions. setUp resets static state with NewProcess.start, then launches
 * the app and waits for the splash menu, so each test begins there. Tests then either tap through
 * screens or send broadcasts and assert the player's URL and state, posted notifications, started
 * activities and services, and dialogs. Several flows are checked both with the song screen open,
 * where intents arrive through onNewIntent, and after exitApp has closed the app, where a tap goes
 * back through the launcher.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zenlelia.venus.bollywood_sad_songs.host.Phone;
import com.zenlelia.venus.bollywood_sad_songs.services.DownloadServices8;
import com.zenlelia.venus.bollywood_sad_songs.services.NotifyService;
import com.zenlelia.venus.bollywood_sad_songs.util.AudioPlayerBroadcastReceiver;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Jobs 15-17: push messages, my notifications and the broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsBroadcastsTest {

	/**
	 * Prefix of the app's broadcast actions and of its receiver class names; the receiver check
	 * uses it both ways.
	 */
	private static final String ACTION = "com.zenlelia.venus.bollywood_sad_songs.";
	/**
	 * The song of track 379188 on the local server, which most play checks expect.
	 */
	private static final String SONG_URL = "http://127.0.0.1:8642/songs/s3_2.mp3";
	private Application app;
	private NotificationManager notifications;

	@Before
	public void setUp() {
		Phone.server();
		app = Phone.setUp();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		NewProcess.start();
		Phone.launch();
		assertTrue(Phone.next(20000) instanceof SplashActivity);
	}

	@Test
	public void pushMessagePostsANotificationThatOpensTheSongScreenPlayingTheSong() throws Exception {
		// The message data is a track id; the notification's title and text come from the
		// message's notification part.
		Notification notification = push(Collections.singletonMap("message", "379188"));
		assertEquals("New song", shadowOf(notification).getContentTitle());
		assertEquals("Listen now", shadowOf(notification).getContentText());

		// Opening the saved content intent shows the song screen playing that track.
		Activity main = Phone.open(shadowOf(notification.contentIntent).getSavedIntent());
		assertTrue(main instanceof MainActivity);
		assertPlaying(SONG_URL);
		assertEquals("Sooni Galiyan", Constants.strCurrentSong_Name);
		assertEquals("http://127.0.0.1:8642/content/images/s3_2_big.jpg", Constants.strCurrentSong_Panel_URL);
		assertEquals("4:44", GenericOnTouchListner.duration.getText().toString());
	}

	@Test
	public void pushWithoutIdPlaysTheDefaultSongAnUnknownIdOnlyOpensTheListsAndAnOpenSongScreenPlaysIt() {
		// For an unknown id the intent carries no song URL, only btnName "song", so the song
		// screen opens without creating a player.
		Intent unknown = shadowOf(push(Collections.singletonMap("message", "999")).contentIntent).getSavedIntent();
		assertNull(unknown.getStringArrayExtra("FromNotificationSongURL"));
		assertEquals("song", unknown.getStringExtra("btnName"));
		MainActivity main = (MainActivity) Phone.open(unknown);
		assertNull(GenericOnTouchListner.mediaPlayer);

		// The song screen is open (singleTask): the tap reaches it as a new intent
		Intent noId = shadowOf(push(Collections.<String, String>emptyMap()).contentIntent).getSavedIntent();
		// With no id at all, the default song is played, here SONG_URL.
		main.onNewIntent(noId);
		assertPlaying(SONG_URL);
	}

	@Test
	public void aPushWithDataAloneStillPostsTheSongsNotification() {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		// Notification title and body are null here; the data payload alone still posts a
		// notification.
		service.onMessageReceived(new RemoteMessage("server", Collections.singletonMap("message", "379188"), null, null));
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals(SONG_URL, shadowOf(notification.contentIntent).getSavedIntent()
				.getStringArrayExtra("FromNotificationSongURL")[Constants.SONG_URI]);
	}

	@Test
	public void myNotificationsListSongAndAlbumRowsTheSongGoesToTheQueueTheAlbumOpensItsSongs() {
		MainActivity main = songScreen();
		int queued = Constants.player_queue.size();
		main.onOptionsItemSelected(MainActivity.topMenu.findItem(R.id.action_notifications));
		Phone.idle(300);
		ListView list = (ListView) main.findViewById(R.id.lv_notification1);
		// The catalogue's list holds two notifications: a song and an album.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(Phone.texts(main).containsAll(Arrays.asList("Sooni Galiyan", "Ananya Desai", "New Album",
				"Bollywood Sad Songs(3/6) is here", "My Notification")));

		list.performItemClick(list.getChildAt(0), 0, 0);
		// The position in the toast is one-based, so an empty queue reports position 1.
		assertEquals("Added song in player queue at position " + (queued + 1), ShadowToast.getTextOfLatestToast());
		assertEquals(SONG_URL, Constants.player_queue.get(queued)[Constants.SONG_URI]);
		// Tapping the album row shows its three songs.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Phone.idle(300);
		assertAlbumShown(main);

		// Back: the song list alone again.
		main.onBackPressed();
		Phone.idle(300);
		assertFalse(main.isFinishing());
		assertNull(main.findViewById(R.id.list_song1));
		assertTrue(Phone.texts(main).contains("Tanha Raatein"));
	}

	@Test
	public void bootPostsTheCatalogueNotificationsAndWithTheAppClosedTheyPlayOpenTheAlbumAndUpgrade() throws Exception {
		Constants.strBaseUrl = ""; // at boot no screen has set the server's address
		// The boot broadcast should start NotifyService and, through DSScheduleReceiver,
		// DownloadServices8.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.idle(100);
		List<String> started = startedServices();
		assertTrue(started.contains(NotifyService.class.getName()));
		assertTrue(started.contains(DownloadServices8.class.getName())); // DSScheduleReceiver
		// Waits up to 10 s for all three notifications, which NotifyService posts after fetching
		// their images.
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(notifications).size() < 3 && System.currentTimeMillis() < end)
			Phone.idle(50);
		assertEquals(3, shadowOf(notifications).size());
		assertTrue(Phone.server().requests().containsAll(Arrays.asList("/noti_song.jpg", "/noti_album.jpg", "/noti_upgrade.jpg")));

		// Ids 101, 102 and 103 are the song, album and upgrade notifications; with the app closed,
		// the song tap goes through MainSplash and SplashActivity before the song screen.
		shadowOf(notifications).getNotification(101).contentIntent.send();
		assertTrue(Phone.next(5000) instanceof MainSplash);
		assertTrue(Phone.next(20000) instanceof SplashActivity);
		MainActivity main = (MainActivity) Phone.next(5000);
		assertPlaying(SONG_URL);

		// Closes the app again so the next notification meets the same cold start.
		exitApp(main);
		shadowOf(notifications).getNotification(102).contentIntent.send();
		assertTrue(Phone.next(5000) instanceof MainSplash);
		assertTrue(Phone.next(20000) instanceof SplashActivity);
		main = (MainActivity) Phone.next(5000);
		Phone.idle(300);
		assertAlbumShown(main);

		exitApp(main);
		shadowOf(notifications).getNotification(103).contentIntent.send();
		// The upgrade tap opens SplashActivity directly, without MainSplash.
		assertTrue(Phone.next(5000) instanceof SplashActivity);
		assertUpgradeInstalls();
	}

	@Test
	public void withTheSongScreenOpenTheNotificationActionsPlayOpenTheAlbumShowThePlayerAndUpgrade() {
		MainActivity main = songScreen();
		playFromNotification();
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());

		// The album broadcast starts MainActivity; the test hands that intent over itself.
		app.sendBroadcast(new Intent(ACTION + "ACTION_OPEN_ALBUM").putExtra("noti_item_id", "3"));
		Phone.idle(100);
		Intent album = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), album.getComponent().getClassName());
		main.onNewIntent(album); // singleTask: the open song screen gets the intent
		Phone.idle(300);
		assertAlbumShown(main);

		MainActivity.mainPlayerDrawer.close();
		// The song-info action opens the player drawer that was just closed.
		app.sendBroadcast(new Intent(ACTION + "ACTION_PLAY_SONGINFONOTI").putExtra("from", "songInfoNotification"));
		Phone.idle(100);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());

		app.sendBroadcast(new Intent(ACTION + "ACTION_UPGRADE"));
		assertUpgradeInstalls();
	}

	@Test
	public void anOutgoingCallAndCloseNotiPauseTheSongClearNotiCancelsTheSongInfoOfAClosedAppAndItsActionPlaysAgain() {
		MainActivity main = songScreen();
		playFromNotification();
		// An outgoing call pauses the playing song.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		Phone.idle(100);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());

		// Touching Play resumes the song and brings back song-info notification 1000000.
		main.findViewById(R.id.btnPlay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertNotNull(shadowOf(notifications).getNotification(1000000));
		// CLOSENOTI both pauses the song and cancels that notification.
		app.sendBroadcast(new Intent(ACTION + "CLOSENOTI"));
		Phone.idle(100);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertNull(shadowOf(notifications).getNotification(1000000));

		playFromNotification();
		exitApp(main);
		// Exiting the app cancels the song-info notification.
		assertNull(shadowOf(notifications).getNotification(1000000));
		// A song-info notification left behind by the closed app
		NotificationHelperFactory.getInstance(app, SONG_URL).createSongInfoNotification(1000000);
		assertNotNull(shadowOf(notifications).getNotification(1000000));
		// Android makes a new receiver object for each broadcast to a declared receiver
		new AudioPlayerBroadcastReceiver().onReceive(app, new Intent(ACTION + "CLEARNOTI"));
		assertNull(shadowOf(notifications).getNotification(1000000));

		// The song-info action of the closed app opens the song screen playing that song again
		app.sendBroadcast(new Intent(ACTION + "ACTION_PLAY_SONGINFONOTI").putExtra("from", "songInfoNotification")
				.putExtra("song_url", SONG_URL));
		// The intent names the song, so the app starts from the splash menu and plays it.
		assertTrue(Phone.next(3000) instanceof SplashActivity);
		assertTrue(Phone.next(3000) instanceof MainActivity);
		assertPlaying(SONG_URL);
	}

	@Test
	public void serviceActionsStartTheirServicesErrorsShowTheirAlertsAndTheReceiversAreDeclared() {
		// Each service action starts its service; the download action reaches two receivers, one
		// of which adds the downloadNext command.
		app.sendBroadcast(new Intent(ACTION + "START_DOWNLOAD_SERVICE"));
		app.sendBroadcast(new Intent(ACTION + "START_NOTIFY_SERVICE"));
		Phone.idle(300);
		List<String> started = startedServices();
		assertTrue(started.contains(DownloadServices8.class.getName() + " downloadNext"));
		assertTrue(started.contains(DownloadServices8.class.getName())); // DownloadServiceReceiver
		assertTrue(started.contains(NotifyService.class.getName()));

		// Each error action shows an alert with its message, and OK dismisses it.
		String[][] alerts = { { "ERR_TIMEOUT", "The connection timed out. Please try again." },
				{ "ERR_SERVER", "The server could not complete the request. Please try again later." },
				{ "ERR_NETWORK", "You are offline. Please check your network connection." } };
		for (String[] alert : alerts) {
			new AudioPlayerBroadcastReceiver().onReceive(app, new Intent(ACTION + alert[0]));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(alert[1], ((TextView) dialog.findViewById(R.id.exitmsg)).getText().toString());
			dialog.findViewById(R.id.exitOK).performClick();
			assertFalse(dialog.isShowing());
		}

		// A program-list completion broadcast whose response is "failed" ends in a toast.
		Intent programs = new Intent("com.sonymusic.sonyjive.ProgramListDownloadComplete")
				.putExtra("action1", "com.sonymusic.sonyjive.ProgramListDownloadComplete").putExtra("returnResponse", "failed");
		app.sendBroadcast(programs);
		Phone.idle(100);
		assertEquals("Error getting main lists", ShadowToast.getTextOfLatestToast());
		// A server's error page is no list: the receiver ends without one
		app.sendBroadcast(programs.putExtra("returnResponse", "<html>Internal Server Error</html>"));
		Phone.idle(100);

		// Each row names a receiver class (relative to ACTION) and then every action it must be
		// declared for; queryBroadcastReceivers resolves the manifest's declarations.
		String[][] declared = { { "util.AudioPlayerBroadcastReceiver", "android.intent.action.BOOT_COMPLETED",
				"android.intent.action.NEW_OUTGOING_CALL", "com.android.music.musicservicecommand", ACTION + "ACTION_PLAY",
				ACTION + "ACTION_PLAY_NOTIFICATION", ACTION + "ACTION_PLAY_SONGINFONOTI", ACTION + "ACTION_OPEN_ALBUM",
				ACTION + "ACTION_UPGRADE", ACTION + "ACTION_LOUNGE_PLAY_SONG", ACTION + "START_DOWNLOAD_SERVICE",
				ACTION + "START_NOTIFY_SERVICE", ACTION + "CLOSENOTI", ACTION + "CLEARNOTI", Constants.RELOAD,
				Constants.ERR_TIMEOUT, Constants.ERR_SERVER, Constants.ERR_NETWORK, ACTION + "REG_CONNECTIVITY" },
				{ "services.DSScheduleReceiver", "android.intent.action.BOOT_COMPLETED" },
				{ "services.DownloadServiceReceiver", ACTION + "START_DOWNLOAD_SERVICE" },
				{ "util.DownloadReceiver", "android.intent.action.DOWNLOAD_COMPLETE" },
				{ "ProgramListBroadcastReceiver", "com.sonymusic.sonyjive.ProgramListDownloadComplete" } };
		for (String[] receiver : declared)
			for (int i = 1; i < receiver.length; i++) {
				List<String> names = new ArrayList<String>();
				for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(new Intent(receiver[i]), 0))
					names.add(info.activityInfo.name);
				assertTrue(receiver[i], names.contains(ACTION + receiver[0]));
			}
	}

	/** The song notification's action (as NotifyService posts it) while the song screen is open. */
	private void playFromNotification() {
		Intent play = new Intent(ACTION + "ACTION_PLAY_NOTIFICATION");
		// Song details of track 379188, built the way NotifyService builds them.
		play.putExtra("noti_songDetails", new CommonMethods().getSongFromTackId(app, "379188"));
		app.sendBroadcast(play);
		assertPlaying(SONG_URL);
	}

	private Notification push(Map<String, String> data) {
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onMessageReceived(new RemoteMessage("server", data, "New song", "Listen now"));
		// Push notifications are posted with id 0.
		return shadowOf(notifications).getNotification(0);
	}

	/** Taps Songs on the splash menu and waits out its progress. */
	private MainActivity songScreen() {
		((SplashActivity) SplashActivity.context).findViewById(R.id.song).performClick();
		// Six seconds of main-looper time let the splash menu's progress finish before the song
		// screen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return (MainActivity) Phone.next(3000);
	}

	/** Exit in the song screen's menu, then Back on the splash menu and Yes: the player stops, the app closes. */
	private void exitApp(MainActivity main) {
		main.onOptionsItemSelected(MainActivity.topMenu.findItem(R.id.action_exit));
		// After Exit the splash menu is on top; Back then asks for confirmation, and Yes answers
		// it.
		Phone.next(3000).onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Waits up to 3 s for the app to clear MainActivity.cContext on closing.
		for (int i = 0; i < 100 && MainActivity.cContext != null; i++)
			Phone.idle(30);
		assertNull(MainActivity.cContext);
	}

	private List<String> startedServices() {
		List<String> names = new ArrayList<String>();
		Intent intent;
		// Robolectric only records started services, so each NotifyService start is run here,
		// which is what makes its notifications appear.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String extra = intent.getStringExtra("downloadNextSong");
			// The downloadNextSong extra is appended, so the two download starts can be told
			// apart.
			names.add(intent.getComponent().getClassName() + (extra == null ? "" : " " + extra));
			if (intent.getComponent().getClassName().equals(NotifyService.class.getName()))
				Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1);
		}
		return names;
	}

	private static void assertPlaying(String url) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the player's preparation
		assertEquals(url, Constants.strCurrentSong_URL);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
	}

	private static void assertAlbumShown(Activity main) {
		ListView songs = (ListView) main.findViewById(R.id.list_song1);
		assertEquals(3, songs.getAdapter().getCount());
		assertTrue(Phone.texts(main).containsAll(Arrays.asList("Aansoo Ka Safar", "Sooni Galiyan", "Dard-e-Dil Ki Baat")));
	}

	private void assertUpgradeInstalls() {
		Phone.idle(100);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Updating app...", shadowOf(progress).getMessage().toString());
		File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + Constants.apkName);
		long end = System.currentTimeMillis() + 10000;
		Intent installer = null;
		// Waits up to 10 s for both the installer intent and the end of the progress dialog.
		while ((installer == null || progress.isShowing()) && System.currentTimeMillis() < end) {
			Phone.idle(50);
			if (installer == null)
				installer = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(100, progress.getProgress());
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk.getAbsolutePath(), installer.getData().getPath());
		// The saved package must have the same length as the stub file served for it.
		assertEquals(new File("stubs/catalogue/" + Constants.apkName).length(), apk.length());
		assertFalse(progress.isShowing());
	}
}
