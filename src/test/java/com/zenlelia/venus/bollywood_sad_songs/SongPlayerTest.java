/*
 * Robolectric tests that start the app, go through the splash to the song screen, and then test
 * switching song lists, playing songs, the player drawer's buttons, the player notifications and
 * their service, calls, audio focus and an unreadable duration. openSongScreen sets the field
 * main, which the helpers read along with static views and players on GenericOnTouchListner,
 * MainActivity, HomeFragment and Constants. Time is driven in two ways. tick advances the main
 * looper's simulated clock so playback moves forward. waitFor polls against the real clock for up
 * to 5 s for background work and for the server's recorded visits. Each step that changes state is
 * followed by a tick so that callbacks have run before the assertions.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.host.Phone;
import com.zenlelia.venus.bollywood_sad_songs.services.NotificationReceiverService;
import com.zenlelia.venus.bollywood_sad_songs.util.AudioFocusChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** Jobs 3 to 5: the song lists, playing a song and the player controls. */
@RunWith(RobolectricTestRunner.class)
public class SongPlayerTest {

	/**
	 * Set by openSongScreen, which every test calls first.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		Phone.server();
		Phone.setUp();
		NewProcess.start();
	}

	@Test
	public void songListsMoveByArrowsSwipesAndTitlesWithWrapAround() {
		openSongScreen();
		ViewGroup strip = (ViewGroup) HomeFragment.GHoriList.getChildAt(0);
		// The strip holds six list names, and the title shows the list's index out of six.
		assertEquals(6, strip.getChildCount());
		assertList("Bollywood Sad Songs(1/6)", "Tanha Raatein");

		// Left from list 1 wraps round to 6, and that list's name in the strip turns white. Right
		// from 6 wraps back to 1.
		main.findViewById(R.id.btnLeft).performClick();
		assertList("Bollywood Sad Songs(6/6)", "Bezubaan Lamhe");
		assertEquals(Color.WHITE, ((TextView) strip.getChildAt(5).findViewById(R.id.listNameL)).getCurrentTextColor());
		main.findViewById(R.id.btnRight).performClick();
		assertList("Bollywood Sad Songs(1/6)", "Tanha Raatein");

		// A swipe from x 400 to 150 moves forward to list 2; the opposite swipe moves back.
		swipe(400, 150);
		assertList("Bollywood Sad Songs(2/6)", "Toota Sitara");
		swipe(150, 400);
		assertList("Bollywood Sad Songs(1/6)", "Tanha Raatein");

		// Tapping the fourth name jumps straight to list 4, and the right arrow then continues
		// from there to 5.
		strip.getChildAt(3).findViewById(R.id.listNameL).performClick();
		assertList("Bollywood Sad Songs(4/6)", "Bhooli Si Yaad");
		main.findViewById(R.id.btnRight).performClick();
		assertList("Bollywood Sad Songs(5/6)", "Khoya Khoya Shehar");
	}

	@Test
	public void aRowsPlayButtonStreamsTheSongAndShowsThePlayer() {
		openSongScreen();
		// Visit count before the tap, so that the wait can require exactly one new stream record
		// for this song.
		final int iStreamed = streamed("Tanha%20Raatein");
		row(0).findViewById(R.id.playButton).performClick();
		tick(100);

		String url = Constants.AudioData[0][Constants.SONG_URI];
		assertPlaying(url);
		assertEquals(View.VISIBLE, MainActivity.mainPlayerDrawer.getVisibility());
		assertEquals("4:35", GenericOnTouchListner.duration.getText().toString());
		assertHighlighted(0);
		assertEquals(Color.WHITE, ((TextView) row(0).findViewById(R.id.txtPrimary_SongTitle)).getCurrentTextColor());
		// Waits for album art with a 300 px wide bitmap, one more stream visit on the server, and
		// a cached s1_1.mp3 in the songs cache folder.
		assertTrue(waitFor(new Check() {
			public boolean done() {
				Drawable art = ((ImageView) main.findViewById(R.id.albumImageview)).getDrawable();
				String[] songs = new File(Constants.ApplicationCachePath + "/songs").list();
				return art instanceof BitmapDrawable && ((BitmapDrawable) art).getBitmap().getWidth() == 300
						&& streamed("Tanha%20Raatein") == iStreamed + 1 && songs != null
						&& java.util.Arrays.toString(songs).contains("s1_1.mp3");
			}
		}));

		// Notification 0 carries the title and artist; the one with id 1000000 must exist too.
		Notification player = notification(0);
		assertEquals("Tanha Raatein", player.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Arjun Mehra", player.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		assertTrue(notification(1000000) != null);

		// the seek bar follows the song: 60 s into 4:35
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(waitFor(new Check() {
			public boolean done() {
				// Progress counts in seconds.
				return GenericOnTouchListner.seekBar.getProgress() == 61;
			}
		}));
		// The maximum is the duration in seconds: 4 × 60 + 35 = 275.
		assertEquals(275, GenericOnTouchListner.seekBar.getMax());
	}

	@Test
	public void rowTextPopupPlayAndPlayAllStartTheirSongEvenWhileAnotherIsPaused() {
		openSongScreen();
		// Tapping a row's text also plays that row; the third song lasts 3:48.
		row(2).findViewById(R.id.ll_textContainerSong).performClick();
		tick(100);
		assertPlaying(Constants.AudioData[2][Constants.SONG_URI]);
		assertEquals("3:48", GenericOnTouchListner.duration.getText().toString());
		assertHighlighted(2);

		// Pausing first shows that a popup Play starts its song even while another song is paused.
		touch(R.id.btnPause);
		row(1).findViewById(R.id.btn_options_container).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_play_song).performClick();
		tick(100);
		assertPlaying(Constants.AudioData[1][Constants.SONG_URI]);
		assertEquals("5:02", GenericOnTouchListner.duration.getText().toString());
		assertHighlighted(1);

		touch(R.id.btnPause);
		// Play All starts from the first song, even though the second song was just paused.
		main.findViewById(R.id.btnPlayAll).performClick();
		tick(100);
		assertPlaying(Constants.AudioData[0][Constants.SONG_URI]);
		assertEquals("Tanha Raatein", Constants.strCurrentSong_Name);
		assertHighlighted(0);
	}

	@Test
	public void drawerButtonsPauseResumeSkipWithWrapAroundSeekAndGoOnAtTheEnd() {
		openSongScreen();
		row(0).findViewById(R.id.playButton).performClick();
		tick(100);

		touch(R.id.btnPause);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, MainActivity.playButton.getVisibility());
		// Pause stores true under bpausebtnClicked, and play stores false. The default passed to
		// each read is the opposite value, so a missing key fails the assertion.
		assertTrue(prefs().getBoolean("bpausebtnClicked", false));
		touch(R.id.btnPlay);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertFalse(prefs().getBoolean("bpausebtnClicked", true));

		// Previous from the first song wraps to the last (index 2), and Next wraps back to index
		// 0.
		touch(R.id.btnPrevious);
		assertPlaying(Constants.AudioData[2][Constants.SONG_URI]);
		assertEquals("3:48", GenericOnTouchListner.duration.getText().toString());
		touch(R.id.btnNext);
		assertPlaying(Constants.AudioData[0][Constants.SONG_URI]);

		SeekBar seekBar = GenericOnTouchListner.seekBar;
		// The listener is called directly with fromUser true, as a user drag would, and 200 s must
		// become the player's position.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 200, true);
		tick(10);
		assertEquals(200, GenericOnTouchListner.mediaPlayer.getCurrentPosition() / 1000);

		// Runs from 200 s to just past the fake song's end, so playback moves on to the next
		// queued song, index 1.
		tick(Phone.SONG_MILLIS - 200000 + 100);
		assertPlaying(Constants.AudioData[1][Constants.SONG_URI]);
		assertEquals("Adhoori Kahani", Constants.strCurrentSong_Name);
	}

	@Test
	public void notificationButtonsSongInfoCloseMusicCommandAndFocusLoss() throws Exception {
		openSongScreen();
		row(0).findViewById(R.id.playButton).performClick();
		tick(100);

		// The music service command broadcast with command "pause" or "play" controls the player.
		main.sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "pause"));
		tick(10);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		main.sendBroadcast(new Intent("com.android.music.musicservicecommand").putExtra("command", "play"));
		tick(10);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());

		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		// The last audio focus request's listener must be the app's AudioFocusChange. A permanent
		// loss pauses, and btnPlay then resumes for the next step.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
		assertTrue(focus instanceof AudioFocusChange);
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		tick(10);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		touch(R.id.btnPlay);

		// The RemoteViews of notification 1000000 are inflated into the activity so that its close
		// button can be clicked. Close removes that notification and pauses the player.
		View songInfo = notification(1000000).contentView.apply(main, (ViewGroup) main.getWindow().getDecorView());
		songInfo.findViewById(R.id.close).performClick();
		tick(10);
		assertNull(notification(1000000));
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		touch(R.id.btnPlay);

		press("Pause");
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		press("Play");
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		// Prev from Tanha Raatein wraps to the last song, Yaadon Ki Baarish, and the notification
		// shows that song's title and artist.
		press("Prev");
		assertEquals("Yaadon Ki Baarish", notification(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Vikram Rao", notification(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
		press("Next");
		assertEquals("Tanha Raatein", notification(0).extras.getString(Notification.EXTRA_TITLE));
		assertTrue(MainActivity.notificationService.getMediaPlayer().isPlaying());
	}

	@Test
	public void playerServiceTakesButtonsBeforeAnyPlayerARestartANewUrlAndPrevFromAnUnqueuedSong() {
		openSongScreen();
		NotificationReceiverService service = MainActivity.notificationService;
		// The buttons of a notification left by an ended process, before any song plays
		for (String command : new String[] { "pause", "next", "prev" })
			service.onStartCommand(new Intent(main, NotificationReceiverService.class).putExtra("command", command), 0, 1);
		// The system restarts the sticky service without an intent
		assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));

		row(0).findViewById(R.id.playButton).performClick();
		tick(100);
		String url = Constants.AudioData[2][Constants.SONG_URI];
		// A phone's player throws when called in a state that does not allow the call
		shadowOf(GenericOnTouchListner.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		service.onStartCommand(new Intent(main, NotificationReceiverService.class).putExtra("command", "start")
				.putExtra("url", url), 0, 3);
		tick(100);
		assertPlaying(url);

		// Hands the service a song that is not in player_queue; prev must still go to a queued
		// song, the last of the three.
		service.setMediaPlayer(GenericOnTouchListner.mediaPlayer, "Sooni Galiyan", "Ananya Desai",
				"http://127.0.0.1:8642/songs/s3_2.mp3", Constants.player_queue);
		service.onStartCommand(new Intent(main, NotificationReceiverService.class).putExtra("command", "prev"), 0, 4);
		tick(100);
		assertEquals("Yaadon Ki Baarish", notification(0).extras.getString(Notification.EXTRA_TITLE));
		assertTrue(service.getMediaPlayer().isPlaying());
	}

	@Test
	public void callsPauseAndTheMusicResumesAfterwardsUnlessTheUserHadPaused() {
		openSongScreen();
		row(0).findViewById(R.id.playButton).performClick();
		tick(100);
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);

		// Ringing pauses, and returning to idle resumes.
		call(phone, TelephonyManager.CALL_STATE_RINGING);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		call(phone, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());

		// After a user pause, a call ends with the player still paused.
		touch(R.id.btnPause);
		call(phone, TelephonyManager.CALL_STATE_RINGING);
		call(phone, TelephonyManager.CALL_STATE_IDLE);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());

		touch(R.id.btnPlay);
		// An outgoing call broadcast followed by off-hook pauses, and idle resumes.
		main.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		call(phone, TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		call(phone, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
	}

	@Test
	public void aDurationThatIsNoNumberShowsAsFourMinutesAndSetsTheSeekBar() {
		openSongScreen();
		String[] song = Constants.AudioData[1];
		// Constants.AudioData is a static array, so the finally block puts back "5.02" for later
		// code. A value that is not a number shows as 4:00, with a seek bar maximum of 240 s.
		song[Constants.SONG_DURATION] = "unknown";
		try {
			row(1).findViewById(R.id.playButton).performClick();
			tick(100);
			assertEquals("4:00", GenericOnTouchListner.duration.getText().toString());
			assertTrue(waitFor(new Check() {
				public boolean done() {
					return GenericOnTouchListner.seekBar.getMax() == 240;
				}
			}));
		} finally {
			song[Constants.SONG_DURATION] = "5.02";
		}
	}

	private void openSongScreen() {
		Phone.launch();
		// Phone.next waits up to 20 s for the first screen, which must be the splash;
		// Phone.fromSplash taps the Songs entry.
		Activity splash = Phone.next(20000);
		assertTrue(splash instanceof SplashActivity);
		main = (MainActivity) Phone.fromSplash(splash, R.id.song);
	}

	private static View row(int i) {
		RecyclerView list = HomeFragment.lv_SongList;
		// Measuring and laying out at 480 × 800 creates the row views before each read. i is a
		// child index, so only rows currently on screen can be reached.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(i);
	}

	private static String title(int i) {
		return ((TextView) row(i).findViewById(R.id.txtPrimary_SongTitle)).getText().toString();
	}

	private void assertList(String strTitle, String strFirstSong) {
		Phone.idle(50);
		assertEquals(strTitle, ((TextView) main.findViewById(R.id.tv_listTitle)).getText().toString());
		assertEquals(strFirstSong, title(0));
	}

	private static void assertHighlighted(int iRow) {
		// Only the three first-list rows are checked; exactly the playing row has a
		// GradientDrawable background.
		for (int i = 0; i < 3; i++)
			assertEquals("row " + i, i == iRow, row(i).findViewById(R.id.mainLayout).getBackground() instanceof GradientDrawable);
	}

	private static void assertPlaying(String url) {
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		// The shadow's data source must equal the given URL turned into a DataSource.
		assertEquals(DataSource.toDataSource(url), shadowOf(GenericOnTouchListner.mediaPlayer).getDataSource());
	}

	private static int streamed(String song) {
		int count = 0;
		// Counts server visits whose SongName ends with "::" plus the song and whose
		// DownloadOrStreamed is "1".
		for (Map<String, String> visit : Phone.server().visits())
			if (visit.get("SongName").endsWith("::" + song) && "1".equals(visit.get("DownloadOrStreamed")))
				count++;
		return count;
	}

	private void swipe(float fromX, float toX) {
		RecyclerView list = HomeFragment.lv_SongList;
		// Lays the list out first so the swipe reaches laid-out rows. The y value drifts only from
		// 100 to 104, keeping the gesture horizontal.
		row(0);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 102, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 104, 0));
	}

	private void touch(int id) {
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, so the drawer buttons must act on the press itself.
		main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		tick(100);
	}

	private static void call(TelephonyManager phone, int state) {
		// Sets the call state with a number on the telephony shadow, then ticks so listeners run.
		shadowOf(phone).setCallState(state, "5550100");
		tick(10);
	}

	/** Taps the player notification's button: the system starts the service with its intent. */
	private void press(String action) throws Exception {
		// The action titled action must exist. Started services are cleared so that the next
		// started intent is the one from this send. That intent is then given to the running
		// service's onStartCommand directly.
		PendingIntent button = null;
		for (Notification.Action a : notification(0).actions)
			if (a.title.toString().equals(action))
				button = a.actionIntent;
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		button.send();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		MainActivity.notificationService.onStartCommand(started, 0, 1);
		tick(100);
	}

	private Notification notification(int id) {
		// Returns null when no notification with that id is showing.
		return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
	}

	/** Lets the simulated clock run ms (the player's preparation and playback) and the main thread work. */
	private static void tick(long ms) {
		// idleFor advances the simulated clock and runs due tasks; Phone.idle(50) then follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		Phone.idle(50);
	}

	interface Check {
		boolean done();
	}

	/** Lets background work and the server answer, for at most 5 s. */
	private static boolean waitFor(Check check) {
		// Returns false after 5 s of real time so the caller's assertTrue fails instead of
		// hanging.
		long end = System.currentTimeMillis() + 5000;
		while (!check.done()) {
			if (System.currentTimeMillis() > end)
				return false;
			Phone.idle(100);
		}
		return true;
	}
}
