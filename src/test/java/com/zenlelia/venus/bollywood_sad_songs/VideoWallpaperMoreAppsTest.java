/*
 * Robolectric tests for the video, wallpaper and more-apps screens, each reached the way a user
 * would: launch to the splash, then Phone.fromSplash with a button id. Assertions read the
 * screens' views, the stub YouTube player, visits and requests recorded by Phone's server,
 * MediaStore inserts seen by the shadow content resolver, and intents started. Work that finishes
 * off the main thread is awaited with until, which polls for up to ten seconds while idling the
 * main looper. setUp only prepares the server and the phone, so each test launches the app itself
 * and starts on a fresh splash.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.StubYouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.sun.net.httpserver.HttpServer;
import com.zenlelia.venus.bollywood_sad_songs.host.Phone;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 12 to 14: videos, wallpapers and more apps, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperMoreAppsTest {

	/**
	 * Returned by Phone.setUp; its shadow content resolver and package manager are what the
	 * download and more-apps tests inspect.
	 */
	private Application app;

	@Before
	public void setUp() {
		Phone.server();
		app = Phone.setUp();
	}

	// ---- Job 12: videos

	@Test
	public void videosPlayTheTappedVideoOfTheTappedList() throws Exception {
		// The video screen opens with a six-entry list strip, a three-row list and a player that
		// holds a video id but is not playing.
		Activity video = openFromSplash(R.id.video);
		assertTrue(video instanceof VideoActivity);
		TextView bar = (TextView) video.getActionBar().getCustomView().findViewById(R.id.title);
		assertEquals("Bollywood Sad Songs", bar.getText().toString());
		ViewGroup strip = (ViewGroup) ((ViewGroup) video.findViewById(R.id.videohorizontallistview)).getChildAt(0);
		assertEquals(6, strip.getChildCount());
		ListView list = (ListView) video.findViewById(R.id.videoList);
		assertEquals("Tanha Raatein (Video)", rowTitle(list, 0).getText().toString());
		assertEquals(3, list.getChildCount());
		StubYouTubePlayer player = ((YouTubePlayerView) video.findViewById(R.id.youtube_view)).getPlayer();
		assertEquals("ZbDaOd6OIZP", player.getCurrentVideoId());
		assertFalse(player.isPlaying());
		// The thumbnails show: fetched from the server, or from Picasso's memory when another screen fetched them.
		until(() -> shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.item_thunbnail)).getDrawable())
				.getCreatedFromResId() != R.drawable.inlay_image);

		((TextView) strip.getChildAt(1).findViewById(R.id.listNameL)).performClick();
		// Tapping the second strip name switches the list to that list's two videos.
		assertEquals(2, populate(list));
		assertEquals("Khamosh Dil (Video)", rowTitle(list, 1).getText().toString());
		// The count before the tap marks where the new visit lands, since it is recorded
		// asynchronously and polled for below.
		int visits = Phone.server().visits().size();
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("EEUZnkdaYgi", player.getCurrentVideoId());
		assertTrue(player.isPlaying());
		// The tapped row's title turns white, marking it as the one playing.
		assertEquals(Color.WHITE, rowTitle(list, 1).getCurrentTextColor());
		until(() -> Phone.server().visits().size() > visits);
		Map<String, String> visit = Phone.server().visits().get(visits);
		// The recorded visit carries DownloadOrStreamed 3 and the tapped song's name.
		assertEquals("3", visit.get("DownloadOrStreamed"));
		assertTrue(visit.get("SongName").contains("Khamosh"));

		video.onBackPressed();
		assertTrue(Phone.next(3000) instanceof SplashActivity);
	}

	@Test
	public void aVideoWithoutAnImageShowsThePlaceholder() throws Exception {
		Activity splash = splash();
		// Blanks both image URIs of the first program's first video and commits before the video
		// screen opens, so that row reads the edited list.
		SharedPreferences prefs = splash.getSharedPreferences("MY_SHARED_PREF", 0);
		JSONArray programs = new JSONArray(prefs.getString("ProgramlistArray", null));
		programs.getJSONObject(0).getJSONArray("video").getJSONObject(0).put("imageuri1", "").put("imageuri2", "");
		prefs.edit().putString("ProgramlistArray", programs.toString()).commit();
		ListView list = (ListView) Phone.fromSplash(splash, R.id.video).findViewById(R.id.videoList);
		assertEquals(3, populate(list));
		ImageView thumb = (ImageView) list.getChildAt(0).findViewById(R.id.item_thunbnail);
		assertEquals(R.drawable.inlay_image, shadowOf(thumb.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void videosOfflineShowTheNetworkAlertAndLandscapeIsFullScreen() {
		Activity video = openFromSplash(R.id.video);
		ListView list = (ListView) video.findViewById(R.id.videoList);
		populate(list);
		StubYouTubePlayer player = ((YouTubePlayerView) video.findViewById(R.id.youtube_view)).getPlayer();
		// Offline, a row tap shows the offline alert and leaves the player idle; back online, the
		// same tap plays.
		Phone.setOnline(false);
		list.performItemClick(list.getChildAt(2), 2, 2);
		TextView message = (TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.exitmsg);
		assertEquals(video.getString(R.string.dialog_offline_message), message.getText().toString());
		assertFalse(player.isPlaying());
		Phone.setOnline(true);
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(player.isPlaying());

		// Only the qualifiers change, so onConfigurationChanged is called by hand to reach the
		// screen's handler.
		RuntimeEnvironment.setQualifiers("+land");
		video.onConfigurationChanged(video.getResources().getConfiguration());
		assertFalse(video.getActionBar().isShowing());
		video.onBackPressed();
		// In landscape, back does not leave the screen: no activity starts within the wait.
		assertNull(Phone.next(200));
		RuntimeEnvironment.setQualifiers("+port");
		video.onConfigurationChanged(video.getResources().getConfiguration());
		// Gives the screen time to bring the action bar back after returning to portrait.
		Phone.idle(300);
		assertTrue(video.getActionBar().isShowing());
	}

	// ---- Job 13: wallpapers

	@Test
	public void wallpapersShowFullSizeMoveAndDownloadIntoTheMediaStore() throws Exception {
		Activity wall = openWallpapers();
		assertEquals("Bollywood Sad Songs", ((TextView) wall.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) wall.findViewById(R.id.ImagesList);
		// Five thumbnails at two per row fill three rows.
		assertEquals(3, populate(list));
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.imageLL).getVisibility());
		// The cached thumbnail shows, not the placeholder.
		ImageView thumbnail = (ImageView) list.getChildAt(0).findViewById(R.id.item_thunbnail1);
		assertNotEquals(R.drawable.inlay_image, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
		// Names come from the cache folder listing; the test indexes them as the gallery does, so
		// row 0's second thumbnail is names[1].
		String[] names = thumbnailNames();

		// tap sends touch events rather than performClick, as the thumbnails are driven by touch.
		tap(list.getChildAt(0).findViewById(R.id.item_thunbnail2));
		WebView full = (WebView) wall.findViewById(R.id.fullImage);
		assertEquals(View.VISIBLE, full.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// The full image is shown as HTML loaded with a base URL, so the check looks for the
		// server address and file name in that data.
		assertTrue(shownImage(full).contains("127.0.0.1:8642/wallpaper/BollywoodSadSongs_wallpaper/" + names[1]));
		View left = wall.findViewById(R.id.leftbtn), right = wall.findViewById(R.id.rightbtn);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		right.performClick();
		assertTrue(shownImage(full).contains("/BollywoodSadSongs_wallpaper/" + names[2]));

		wall.findViewById(R.id.downloadimg).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "Bollywood Sad Songs/" + names[2]);
		// The MediaStore insert marks the download as finished; the saved bytes must then equal
		// the stub file and be the folder's only file.
		until(() -> !shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
		byte[] served = Files.readAllBytes(new File("stubs/catalogue/wallpaper/BollywoodSadSongs_wallpaper/" + names[2]).toPath());
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
		assertArrayEquals(new String[] { names[2] }, saved.getParentFile().list());
		ContentValues entry = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
		assertEquals(saved.getPath(), entry.getAsString("_data"));
		// The insert records the saved path and the served length as the image size.
		assertEquals(served.length, (long) entry.getAsLong(MediaStore.Images.Media.SIZE));

		// The first back only closes the full view, restoring the list and hiding the arrows and
		// download button; the second returns to the splash.
		wall.onBackPressed();
		assertEquals(View.VISIBLE, list.getVisibility());
		for (int id : new int[] { R.id.fullImage, R.id.leftbtn, R.id.rightbtn, R.id.downloadimg })
			assertEquals(View.GONE, wall.findViewById(id).getVisibility());
		assertNull(Phone.next(200));
		wall.onBackPressed();
		assertTrue(Phone.next(3000) instanceof SplashActivity);
	}

	@Test
	public void wallpaperArrowsHideAtTheEndsAndOfflineNothingOpens() throws Exception {
		Activity wall = openWallpapers();
		ListView list = (ListView) wall.findViewById(R.id.ImagesList);
		populate(list);
		View left = wall.findViewById(R.id.leftbtn), right = wall.findViewById(R.id.rightbtn);
		tap(list.getChildAt(0).findViewById(R.id.item_thunbnail1));
		// At names[0] the left arrow hides; four right presses reach names[4], the last of five,
		// where the right arrow hides.
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		for (int i = 0; i < 4; i++)
			right.performClick();
		assertEquals(View.GONE, right.getVisibility());
		assertEquals(View.VISIBLE, left.getVisibility());
		assertTrue(shownImage((WebView) wall.findViewById(R.id.fullImage)).contains(thumbnailNames()[4]));
		left.performClick();
		assertEquals(View.VISIBLE, right.getVisibility());

		Phone.setOnline(false);
		// Offline, download only toasts, and a thumbnail tap toasts instead of opening the full
		// view.
		wall.findViewById(R.id.downloadimg).performClick();
		assertEquals("Network is not available. Cannot download.", ShadowToast.getTextOfLatestToast());
		wall.onBackPressed();
		tap(list.getChildAt(1).findViewById(R.id.item_thunbnail1));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network is not available. Showing thumbnail."));
		assertEquals(View.GONE, wall.findViewById(R.id.fullImage).getVisibility());
		// list() returns null here because nothing created the download folder.
		assertNull(new File(Environment.getExternalStorageDirectory(), "Bollywood Sad Songs").list());
		Phone.setOnline(true);
	}

	@Test
	public void aJpegWallpaperIsDownloadedByItsWholeName() throws Exception {
		Activity splash = splash();
		// Waits until all five cached names end in .jpg, then renames one to .jpeg in the cache.
		until(() -> Arrays.stream(thumbnailNames()).filter(name -> name.endsWith(".jpg")).count() == 5);
		File jpg = new File(Constants.ApplicationCachePath + "/wallpaper/bss_wall_2.jpg");
		assertTrue(jpg.renameTo(new File(jpg.getParent(), "bss_wall_2.jpeg")));
		Activity wall = Phone.fromSplash(splash, R.id.wall);
		ListView list = (ListView) wall.findViewById(R.id.ImagesList);
		populate(list);
		int index = Arrays.asList(thumbnailNames()).indexOf("bss_wall_2.jpeg");
		// Maps a listing index to row index/2 and slot index%2; for example, index 3 gives row 1,
		// second thumbnail.
		tap(list.getChildAt(index / 2).findViewById(index % 2 == 0 ? R.id.item_thunbnail1 : R.id.item_thunbnail2));
		wall.findViewById(R.id.downloadimg).performClick();
		// The download request must use the whole .jpeg name.
		until(() -> Phone.server().requests().contains("/wallpaper/BollywoodSadSongs_wallpaper/bss_wall_2.jpeg"));
	}

	@Test
	public void aCancelledWallpaperDownloadLeavesNoFile() throws Exception {
		Activity wall = openWallpapers();
		ListView list = (ListView) wall.findViewById(R.id.ImagesList);
		populate(list);
		// The server answers once Cancel is pressed.
		CountDownLatch cancelled = new CountDownLatch(1);
		// Port 0 picks a free port; the handler promises 200000 bytes, then waits for the latch
		// (at most ten seconds), so the download is mid-transfer when Cancel is pressed.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 200000);
			try {
				cancelled.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.getResponseBody().write(new byte[200000]);
			exchange.close();
		});
		server.start();
		// Points the wallpaper folder URL at this server so the download hits the blocking
		// handler.
		Constants.strWallpaperFolderUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/wallpaper";
		try {
			tap(list.getChildAt(0).findViewById(R.id.item_thunbnail1));
			wall.findViewById(R.id.downloadimg).performClick();
			File folder = new File(Environment.getExternalStorageDirectory(), "Bollywood Sad Songs");
			// The partly written file shows the download has begun.
			until(() -> folder.list() != null && folder.list().length == 1);
			((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Phone.idle(100);
			// Releases the server only after Cancel, and the folder must then end up empty.
			cancelled.countDown();
			until(() -> folder.list().length == 0);
		} finally {
			// Stops the local server even when an assertion fails.
			server.stop(0);
		}
	}

	// ---- Job 14: more apps

	@Test
	public void moreAppsOpenTheStorePagesAndTheStoreSearch() {
		Activity more = openMoreApps();
		// With a browser and a store app registered, each image opens its store details link and
		// the bottom button opens the store search.
		phoneHandles("https", "market");
		assertEquals("Aurora More apps", ((TextView) more.findViewById(R.id.title)).getText().toString());
		String[] ids = { "shahrukhan_hits", "navratri_super_hits", "deepawali_songs", "nadeem_shravan_melody_kings" };
		int[] images = { R.id.shahrukhkhan, R.id.Navratri, R.id.deepawali, R.id.nadeemshravan };
		for (int i = 0; i < 4; i++) {
			more.findViewById(images[i]).performClick();
			assertEquals("market://details?id=com.zenlelia.venus." + ids[i], started(more));
		}
		more.findViewById(R.id.moreappbtn).performClick();
		assertEquals("https://play.google.com/store/search?q=com.zenlelia.venus&hl=en", started(more));
	}

	@Test
	public void moreAppsWithoutAStoreAppOpenTheWebLinkAndOfflineOnlyToast() {
		Activity more = openMoreApps();
		// With only https handled, an image falls back to its web link.
		phoneHandles("https");
		more.findViewById(R.id.deepawali).performClick();
		assertEquals("https://goo.gl/XJT38j", started(more));

		// Offline, a tap only toasts and starts nothing.
		Phone.setOnline(false);
		more.findViewById(R.id.nadeemshravan).performClick();
		assertEquals("Please Turn On Your Network Connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(more).getNextStartedActivity());
		Phone.setOnline(true);
	}

	// ---- the user's way there

	private static Activity splash() {
		// Waits for the first activity after launch and requires it to be the splash.
		Phone.launch();
		Activity splash = Phone.next(20000);
		assertTrue(splash instanceof SplashActivity);
		return splash;
	}

	private static Activity openFromSplash(int button) {
		return Phone.fromSplash(splash(), button);
	}

	private static Activity openWallpapers() throws Exception {
		Activity splash = splash();
		// Five cached thumbnails are awaited before opening so the gallery lists them all.
		until(() -> thumbnailNames().length == 5);
		Activity wall = Phone.fromSplash(splash, R.id.wall);
		assertTrue(wall instanceof Wallpaper_Gallery);
		return wall;
	}

	private static Activity openMoreApps() {
		Activity main = openFromSplash(R.id.song);
		assertTrue(main instanceof MainActivity);
		// More apps is reached through MainActivity's options item, found in its static topMenu.
		main.onOptionsItemSelected(MainActivity.topMenu.findItem(R.id.action_more_apps));
		Activity more = Phone.next(3000);
		assertTrue(more instanceof MoreApps);
		return more;
	}

	/** The phone resolves VIEW links of these schemes only (a browser, a store app). */
	private void phoneHandles(String... schemes) {
		// checkActivities(true) makes startActivity fail when no activity resolves the intent, so
		// only the schemes registered below can open.
		shadowOf(app).checkActivities(true);
		for (String scheme : schemes) {
			// Each scheme gets a made-up component with a VIEW, DEFAULT filter for that scheme.
			ComponentName handler = new ComponentName("phone." + scheme, "phone." + scheme + ".View");
			IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataScheme(scheme);
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
		}
	}

	private static String started(Activity activity) {
		// Takes the next started intent, requires it to be a VIEW, and returns its data URI.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static String[] thumbnailNames() {
		// list() is null while the cache folder is missing; an empty array keeps the callers'
		// length and index checks working.
		String[] names = new File(Constants.ApplicationCachePath + "/wallpaper").list();
		return names == null ? new String[0] : names;
	}

	private static String shownImage(WebView web) {
		// The HTML last passed to loadDataWithBaseURL.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// A DOWN and, 80 ms later, an UP at the same point make one tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static int populate(ListView list) {
		// populateItems lays the rows out so getChildAt and getChildCount see them.
		shadowOf(list).populateItems();
		return list.getChildCount();
	}

	private static TextView rowTitle(ListView list, int row) {
		populate(list);
		return (TextView) list.getChildAt(row).findViewById(R.id.txtPrimary_SongTitle);
	}

	private static void until(Callable<Boolean> condition) throws Exception {
		// Polls the condition, idling the main looper 50 ms between checks, and fails with "waited
		// 10 s" once the deadline passes.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("waited 10 s", System.currentTimeMillis() < end);
			Phone.idle(50);
		}
	}
}
