/*
 * Robolectric tests that drive the splash screen after it is reached through Phone's server,
 * set-up and launch calls. Each test taps a splash button, the options popup or the back dialog,
 * then checks toasts, dialogs, started intents and shared state. The options helpers read
 * whichever popup the application shadow saw last and return its list's titles, so tests compare
 * entries by position.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 2: the splash menu's buttons, the server's menu entries and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashMenuTest {

	/**
	 * Set in setUp to the first activity that Phone.next yields; some tests replace it, and
	 * openOptions always taps the current one.
	 */
	Activity splash;

	@Before
	public void setUp() {
		Phone.server();
		Phone.setUp();
		Phone.launch();
		splash = Phone.next(20000);
	}

	@Test
	public void songsOpenTheSongScreenAfterTheProgress() {
		// Offline, the song button still toasts and shows its progress dialog, and the song screen
		// starts only once the delayed work runs.
		Phone.setOnline(false);
		splash.findViewById(R.id.song).performClick();
		assertEquals("You are offline...", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Advances the paused main looper's clock by six seconds so the posted start of
		// MainActivity runs and the dialog is dismissed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("song", intent.getStringExtra("btnName"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void videoOpensTheVideosAndWallpaperWithoutDataSaysSo() {
		// With no wallpaper data the wall button only toasts and starts nothing; the video button
		// does not depend on that data.
		Constants.WallpaperData = null;
		splash.findViewById(R.id.wall).performClick();
		assertEquals("Wallpaper data not available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		splash.findViewById(R.id.video).performClick();
		assertEquals(VideoActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsListTheServerEntriesAndEachOpensItsOwnPage() {
		// One title bar: the splash's own, with the options button.
		assertEquals(1, Collections.frequency(Phone.texts(splash), "Bollywood Sad Songs"));
		// The popup lists the two server entries in order, and tapping the second opens a
		// PrivacyPolicy page titled and loaded for that entry.
		List<String> items = openOptions();
		assertEquals(2, items.size());
		assertEquals("Privacy Policy", items.get(0));
		assertEquals("About Us", items.get(1));

		ListView list = findList(latestPopup());
		// Simulates a tap on row 1 by passing its view, position and adapter id.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		Activity page = Phone.next(2000);
		assertTrue(page instanceof PrivacyPolicy);
		assertEquals("About Us", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(Phone.server().baseUrl() + "pages/about.html",
				shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());
	}

	@Test
	public void withoutMenuDataTheOptionsPopupIsEmpty() {
		// commit writes synchronously, so the splash reopened next already reads prefs without
		// SERVERURL, and its popup then has no entries.
		splash.getSharedPreferences("MY_SHARED_PREF", 0).edit().remove("SERVERURL").commit();
		splash = Phone.open(new Intent(splash, SplashActivity.class));
		assertEquals(0, openOptions().size());
	}

	@Test
	public void backAsksBeforeLeavingAndYesStopsThePlayer() {
		// A planted player lets the test see that the Yes button clears the static player to null.
		GenericOnTouchListner.mediaPlayer = new WhiteMediaPlayer();
		splash.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(splash.isFinishing());

		splash.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Lets the posted work behind the Yes button run before the player and finishing state are
		// checked.
		Phone.idle(500);
		assertNull(GenericOnTouchListner.mediaPlayer);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void wallpaperLeftDuringItsProgressKeepsTheMenuAndItsExitWorking() {
		// Builds its own splash through a controller so it can be paused, stopped and restarted
		// while the wallpaper progress runs.
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		splash = controller.get();
		splash.findViewById(R.id.wall).performClick();
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		controller.restart().resume();
		// Leaving the splash during the progress means no wallpaper screen starts, yet the menu
		// and exit still work on return.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(2, openOptions().size());

		splash.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Phone.idle(500);
		assertTrue(splash.isFinishing());
	}

	/** Taps the options button and returns the titles that the popup shows. */
	private List<String> openOptions() {
		splash.findViewById(R.id.options_btn).performClick();
		// Lets the popup show before it is read.
		Phone.idle(100);
		List<String> titles = new ArrayList<String>();
		PopupWindow popup = latestPopup();
		// An absent or hidden popup yields an empty list, which the empty-menu test relies on.
		if (popup == null || !popup.isShowing())
			return titles;
		ListView list = findList(popup);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			titles.add(list.getAdapter().getItem(i).toString());
		return titles;
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView findList(PopupWindow popup) {
		// The popup content is either the ListView itself or a group whose first child is it.
		android.view.View content = popup.getContentView();
		if (content instanceof ListView)
			return (ListView) content;
		return (ListView) ((android.view.ViewGroup) content).getChildAt(0);
	}
}
