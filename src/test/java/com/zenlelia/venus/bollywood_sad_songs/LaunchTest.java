/*
 * Tests the launcher: a first launch loads the catalogue from the local server, fills
 * MY_SHARED_PREF and Constants and opens SplashActivity. With the server stopped, a second launch
 * uses the cached catalogue, and with the cache also cleared it ends with a toast. A further test
 * checks that closing the song screen removes the song-info notification.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlelia.venus.bollywood_sad_songs.host.Phone;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 1: the launcher loads the catalogue, keeps it and opens the splash menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		Phone.server();
		Phone.setUp();
	}

	@Test
	public void launchLoadsTheCatalogueAndOpensTheSplashMenu() throws Exception {
		Phone.launch();
		Activity splash = Phone.next(20000);
		assertTrue(splash instanceof SplashActivity);

		SharedPreferences sp = prefs();
		assertNotNull(sp.getString("AllData", null));
		// The stub catalogue has six programs, and each also appears in astrListTitle because each
		// has audio.
		assertEquals(6, new JSONArray(sp.getString("ProgramlistArray", "")).length());
		assertTrue(sp.getString("SERVERURL", "").contains("Privacy Policy"));
		assertTrue(sp.getString("CrbtData", "").contains("CRBT_Airtel"));
		assertTrue(sp.getString("Bollywood Sad Songs(1/6)", "").contains("\"audio\""));
		assertEquals(6, Constants.astrListTitle.length);
		assertEquals("Bollywood Sad Songs(1/6)", Constants.astrListTitle[0][Constants.LIST_TITLE]);
		assertTrue(Constants.astrListTitleTemp.length > 0);
		assertEquals(5, Constants.WallpaperData.length);
		assertEquals(3, Constants.banner_Data.length);
		assertNotNull(Constants.CRBTData);

		// Gives the wallpaper thumbnails 1.5 s to be saved in the cache folder.
		Phone.idle(1500);
		String[] thumbnails = new File(Constants.ApplicationCachePath + "/wallpaper").list();
		assertNotNull(thumbnails);
		assertEquals(5, thumbnails.length);
	}

	@Test
	public void withTheServerDownTheCachedCatalogueIsUsedAndWithoutCacheAMessageShows() {
		Phone.launch();
		assertTrue(Phone.next(20000) instanceof SplashActivity);
		// Cleared, so only the cache can refill the titles on the next launch.
		Constants.astrListTitle = null;
		Phone.stopServer();
		try {
			Phone.launch();
			assertTrue(Phone.next(20000) instanceof SplashActivity);
			assertEquals(6, Constants.astrListTitle.length);

			// Removes AllData, leaving the launcher neither server nor cache.
			prefs().edit().clear().commit();
			Activity launcher = Phone.launch();
			// No activity follows within 3 s.
			assertNull(Phone.next(3000));
			assertTrue(launcher.isFinishing());
			assertTrue(ShadowToast.getTextOfLatestToast().contains("could not be loaded"));
		} finally {
			// Restarts the server even if an assertion failed, so later tests find it running.
			Phone.server();
		}
	}

	@Test
	public void theSongInfoNotificationGoesWhenTheSongScreenCloses() {
		Phone.launch();
		Phone.next(20000);
		ActivityController<MainActivity> songScreen = Robolectric.buildActivity(MainActivity.class).setup();
		// Playing a song posts song-info notification 1000000, which destroying the song screen
		// then cancels.
		MainActivity.PlaySong(Constants.AudioData[0]);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(manager).getNotification(1000000));
		songScreen.pause().stop().destroy();
		assertNull(shadowOf(manager).getNotification(1000000));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE);
	}
}
