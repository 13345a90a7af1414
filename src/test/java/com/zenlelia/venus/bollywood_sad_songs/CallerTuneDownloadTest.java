/*
 * Robolectric tests of caller tunes and song downloads, driven through song-list rows, the row
 * options popup, the player drawer and DownloadServices8 directly. setUp brings up the local
 * server through Phone and clears the app's static state with NewProcess.start, so each test
 * starts from a fresh app. Asynchronous work is awaited by bounded polling that idles the main
 * looper or runs services, so a feature that never completes fails an assertion instead of
 * hanging. Server-side reports are found by counting Phone.server().visits() before an action and
 * reading the first visit after that count.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenlelia.venus.bollywood_sad_songs.host.Phone;
import com.zenlelia.venus.bollywood_sad_songs.services.DownloadServices8;
import com.zenlelia.venus.bollywood_sad_songs.util.AudioAdapter;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelper1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Jobs 9 and 10: caller tunes and song downloads from the song list and the player. */
@RunWith(RobolectricTestRunner.class)
public class CallerTuneDownloadTest {

	/**
	 * Song URLs on the local test server; song() builds download intents from it, and urls()
	 * compares pending entries against it as plain strings.
	 */
	private static final String SONGS = "http://127.0.0.1:" + Phone.PORT + "/songs/";

	@Before
	public void setUp() {
		Phone.server();
		Phone.setUp();
		// Static fields survive between tests in the same JVM, so they are reset before each test.
		NewProcess.start();
	}

	@Test
	public void callerTuneFromARowDialsTheChosenOperatorsCodeAndReportsIt() {
		songScreen();
		// The visit count before the tap; awaitReport(reports) then returns the first report this
		// action caused.
		int reports = Phone.server().visits().size();
		// The latest dialog before any tap; if a later dialog is the same object, the tap opened
		// nothing.
		Dialog splashProgress = ShadowDialog.getLatestDialog();
		// Row 1's song has no caller-tune codes, so tapping its button shows no dialog.
		row(1).findViewById(R.id.btn_caller_container).performClick();
		assertSame("a song without codes shows nothing", splashProgress, ShadowDialog.getLatestDialog());

		View caller = row(0).findViewById(R.id.btn_caller_container);
		assertEquals(View.VISIBLE, caller.getVisibility());
		caller.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(text(dialog, R.id.dialogTitle).contains("Tanha Raatein"));
		assertEquals(Arrays.asList("Airtel", "Vodafone"), operators(dialog));

		// Picking index 1 chooses the second operator; the test expects a call intent with that
		// operator's dial string and the dialog dismissed.
		pick(dialog, 1);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:5432202654398", call.getDataString());
		assertFalse(dialog.isShowing());
		Map<String, String> report = awaitReport(reports);
		assertNotNull(report);
		// The report marks a caller tune with DownloadOrStreamed "2", and its SongName ends with
		// the song and operator joined by "::", URL-encoded (the space becomes %20).
		assertEquals("2", report.get("DownloadOrStreamed"));
		assertTrue(report.get("SongName").endsWith("Tanha%20Raatein::Vodafone"));

		// More reports go through the same request queue: no new dispatcher threads each time.
		int dispatchers = dispatchers();
		for (int i = 0; i < 3; i++)
			CommonMethods.UpdateDownloadORStreamOnServer(1, "Tanha Raatein", 1, RuntimeEnvironment.getApplication());
		// Index reports + 3 exists only once the first report and all three later ones have
		// arrived.
		assertNotNull(awaitReport(reports + 3));
		assertTrue(dispatchers() - dispatchers <= 4);
	}

	@Test
	public void callerTuneFromTheOptionsPopupNeedsASimAndTheCallPermission() {
		songScreen();
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With no SIM, the popup item shows a toast and opens no dialog.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		Dialog splashProgress = ShadowDialog.getLatestDialog();
		popupCallerTune(row(0));
		assertEquals("SIM card Not Available", ShadowToast.getTextOfLatestToast());
		assertSame(splashProgress, ShadowDialog.getLatestDialog());

		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		popupCallerTune(row(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog, R.id.dialogTitle).contains("Ring Back Tone"));
		assertEquals(Arrays.asList("Airtel", "Vodafone"), operators(dialog));

		int reports = Phone.server().visits().size();
		// With CALL_PHONE denied, picking an operator starts no call, keeps the dialog open and
		// sends no report.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
		pick(dialog, 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(dialog.isShowing());
		// awaitReport gives up after 50 × 40 ms = 2 s and returns null.
		assertNull(awaitReport(reports));
	}

	@Test
	public void operatorNamesComeFromTheRowsCodeColumnsUpToTheLast() {
		Phone.launch();
		Phone.next(20000);
		Context app = RuntimeEnvironment.getApplication();
		// The names come from whichever code columns of the row hold a code; in the second row
		// only column 7 has one, and the other columns hold the string "null", which therefore
		// counts as no code.
		assertArrayEquals(new String[] { "Airtel", "Docomo", "Reliance", "Uninor" },
				AudioAdapter.makeAlertDialog(CommonMethods.getCRBTListFromDb(app, "379184"), null));
		assertArrayEquals(new String[] { "MTS" }, AudioAdapter.makeAlertDialog(
				new String[][] { { "null", null, "null", "null", "null", "null", "null", "5432802655219", "null", "null" } }, null));
		// A track whose row has no codes gives an empty name array.
		assertEquals(0, AudioAdapter.makeAlertDialog(CommonMethods.getCRBTListFromDb(app, "379182"), null).length);
	}

	@Test
	public void downloadFromARowAndFromThePlayerSavesTheSongsWithProgress() {
		songScreen();
		View button = row(0).findViewById(R.id.btn_download_container);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals("Song is Downloading ", ShadowToast.getTextOfLatestToast());
		// A finished download is saved in Download under the song's name with the extension mp3c;
		// its length must equal the stub file it was served from.
		File first = new File(Environment.getExternalStorageDirectory(), "Download/s1_1.mp3c");
		// Up to 100 service runs of 100 ms each before the size check.
		for (int i = 0; i < 100 && !first.exists(); i++)
			Phone.runServices(100);
		assertEquals(new File("stubs/catalogue/songs/s1_1.mp3").length(), first.length());
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Download progress is posted as notification 10000 with the custom progress layout.
		Notification progress = shadowOf(manager).getNotification(10000);
		assertEquals(R.layout.activity_download_noti, progress.contentView.getLayoutId());
		Phone.idle(3100); // the download buttons ignore a tap within 3 s of the last

		// Playing row 1 opens the player drawer, whose own download button saves that second song.
		row(1).findViewById(R.id.playButton).performClick();
		assertEquals(View.VISIBLE, MainActivity.mainPlayerDrawer.getVisibility());
		MainActivity.download.performClick();
		assertEquals("Song is Downloading ", ShadowToast.getTextOfLatestToast());
		File second = new File(Environment.getExternalStorageDirectory(), "Download/s1_2.mp3c");
		for (int i = 0; i < 100 && !second.exists(); i++)
			Phone.runServices(100);
		assertEquals(new File("stubs/catalogue/songs/s1_2.mp3").length(), second.length());
	}

	@Test
	public void aTapWhileTheSongIsSavingOrWithoutSpaceSaysWhy() throws Exception {
		songScreen();
		File download = new File(Environment.getExternalStorageDirectory(), "Download");
		download.mkdirs();
		// An empty .mp3temp file for the song makes the tap report a download already in progress.
		File partial = new File(download, "s1_1.mp3temp");
		partial.createNewFile();
		View button = row(0).findViewById(R.id.btn_download_container);
		button.performClick();
		assertEquals("Please wait Song is Downloading ", ShadowToast.getTextOfLatestToast());
		partial.delete();

		// Waits out the 3 s tap guard so the next tap is handled.
		Phone.idle(3100);
		// 1000 available blocks of 4 KB on the root directory, about 3.9 MB, are too few for the
		// download.
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 262144, 1000, 1000);
		button.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, there is insufficient space"));
		// The free space of the external storage is its available blocks (4 KB each), not its size.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 1000, 1000);
		// 1000 × 4096 = 4,096,000 bytes, and integer division by 1,048,576 gives 3.
		assertEquals(3, CommonMethods.getDiskSpaceAvailable());
		Phone.runServices(500);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		// Nothing was written: the temp file was deleted and both refused taps saved nothing.
		assertEquals(0, download.list().length);
	}

	@Test
	public void theDownloadServiceKeepsEachSongOnceAndStartsTheNextWhenOneEnds() {
		Phone.launch();
		Phone.next(20000);
		DownloadServices8 service = Robolectric.buildService(DownloadServices8.class).create().get();
		DownloadServices8.bDownloadStarted = true; // another song is downloading
		// With a download marked as running, each request is only queued.
		service.onStartCommand(song("s2_1.mp3"), 0, 1);
		service.onStartCommand(song("s2_2.mp3"), 0, 2);
		service.onStartCommand(song("s2_1.mp3"), 0, 3);
		// The repeated s2_1 request is ignored, so the pending list keeps the two songs in arrival
		// order.
		assertEquals(Arrays.asList(SONGS + "s2_1.mp3", SONGS + "s2_2.mp3"), urls(service.GetPendingDownlaods()));

		DownloadServices8.bDownloadStarted = false; // it ended
		// A downloadNext command takes the head of the pending list and starts it, leaving s2_2
		// waiting.
		service.onStartCommand(new Intent().putExtra("downloadNextSong", "downloadNext"), 0, 4);
		assertEquals(Arrays.asList(SONGS + "s2_2.mp3"), urls(service.GetPendingDownlaods()));
		File saved = new File(Environment.getExternalStorageDirectory(), "Download/s2_1.mp3c");
		// bDownloadStarted turns false when the started download ends; waits up to 5 s for it.
		for (int i = 0; i < 100 && DownloadServices8.bDownloadStarted; i++)
			Phone.idle(50);
		assertTrue(saved.exists());
		// s2_2 is still only queued, as nothing asked for the next one.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Download/s2_2.mp3c").exists());
	}

	@Test
	public void imageEntriesLeaveTheDownloadListAndAreAskedOfTheServer() {
		Phone.launch();
		Phone.next(20000);
		File thumbnail = new File(Constants.ApplicationCachePath + "/wallpaper/bss_wall_1.jpg");
		// Deleting the thumbnail first means its presence later proves the service fetched it.
		thumbnail.delete();
		DownloadServices8 service = Robolectric.buildService(DownloadServices8.class).create().get();
		DownloadServices8.bDownloadStarted = true; // a song is downloading
		// Wallpaper and thumbnail entries are fetched at once rather than queued behind the
		// running song.
		service.onStartCommand(new Intent().putExtra("fileName",
				new String[] { "/content/wallpaper/singleapp/Dilwale/thumbnail/bss_wall_1.jpg", "wallpaper" }), 0, 1);
		// A .jpeg on another host is asked of the app's server by its name.
		service.onStartCommand(new Intent().putExtra("fileName",
				new String[] { "http://localhost:" + Phone.PORT + "/content/images/s1_1_small.jpeg", "thumbnail" }), 0, 2);
		// Neither image entry entered the pending list.
		assertTrue(service.GetPendingDownlaods().isEmpty());
		for (int i = 0; i < 100 && !(thumbnail.exists() && Phone.server().requests().contains("/s1_1_small.jpeg")); i++)
			Phone.idle(50);
		assertTrue(thumbnail.exists());
		assertTrue(Phone.server().requests().contains("/s1_1_small.jpeg"));
	}

	@Test
	public void aLongSongShowsItsProgressAndAFinishedDownloadSaysSo() throws Exception {
		Phone.launch();
		Phone.next(20000);
		// Port 0 lets the system choose any free port; this server answers every path with
		// 3,000,000 zero bytes.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A fixed content length lets the service compute a percentage as the bytes arrive.
			exchange.sendResponseHeaders(200, 3000000);
			exchange.getResponseBody().write(new byte[3000000]);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/songs/long.mp3";
		try {
			DownloadServices8 service = Robolectric.buildService(DownloadServices8.class).create().get();
			service.onStartCommand(new Intent().putExtra("fileName", new String[] { url, "song", "0" }), 0, 1);
			File saved = new File(Environment.getExternalStorageDirectory(), "Download/long.mp3c");
			for (int i = 0; i < 200 && !saved.exists(); i++)
				Phone.idle(50);
			assertEquals(3000000, saved.length());
		} finally {
			server.stop(0);
		}
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// apply inflates the notification's RemoteViews so the shown percentage can be read as
		// text.
		View progress = shadowOf(manager).getNotification(10000).contentView.apply(app, null);
		String percent = ((TextView) progress.findViewById(R.id.percent_complete)).getText().toString();
		// Any percentage from 60 upward passes, not only 100.
		assertTrue(percent, Integer.parseInt(percent.replace("%", "")) >= 60);

		NotificationHelper1 helper = new NotificationHelper1(app, url);
		helper.createNotification(10001);
		// completed() changes the text of notification 10001 to "download complete".
		helper.completed();
		assertEquals("download complete", shadowOf(manager).getNotification(10001).extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private static Activity songScreen() {
		Phone.launch();
		// Waits up to 20 s for the catalogue to load and the splash menu to open.
		Activity splash = Phone.next(20000);
		assertTrue(splash instanceof SplashActivity);
		Activity main = Phone.fromSplash(splash, R.id.song);
		assertTrue(main instanceof MainActivity);
		return main;
	}

	private static View row(int i) {
		// getChildAt indexes laid-out child views and returns null for a row that is not laid out.
		return HomeFragment.lv_SongList.getChildAt(i);
	}

	private static void popupCallerTune(View row) {
		row.findViewById(R.id.btn_options_container).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_crbt).performClick();
		// Lets the work posted by the popup tap run.
		Phone.idle(100);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static List<String> operators(Dialog dialog) {
		ListView list = (ListView) dialog.findViewById(R.id.list_operator);
		List<String> names = new ArrayList<String>();
		// Names are read from the adapter, so rows that are not laid out count too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add((String) list.getAdapter().getItem(i));
		return names;
	}

	private static void pick(Dialog dialog, int position) {
		ListView list = (ListView) dialog.findViewById(R.id.list_operator);
		// Lets the list lay out its children before one is fetched by position.
		Phone.idle(100);
		View item = list.getChildAt(position);
		// Fails early when the row is missing or belongs to another view.
		assertSame(list, item.getParent());
		list.performItemClick(item, position, position);
	}

	private static Map<String, String> awaitReport(int before) {
		// Polls up to 50 times 40 ms; the visit at index before is the first one after the count
		// taken earlier.
		for (int i = 0; i < 50; i++) {
			Phone.idle(40);
			if (Phone.server().visits().size() > before)
				return Phone.server().visits().get(before);
		}
		return null;
	}

	private static int dispatchers() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().equals("com.android.volley.NetworkDispatcher") && thread.isAlive())
				count++;
		return count;
	}

	private static Intent song(String file) {
		// Extras as the download service reads them: URL, the type "song" and "0".
		return new Intent().putExtra("fileName", new String[] { SONGS + file, "song", "0" });
	}

	private static List<String> urls(List<String[]> entries) {
		List<String> urls = new ArrayList<String>();
		for (String[] entry : entries)
			urls.add(entry[0]);
		return urls;
	}
}
