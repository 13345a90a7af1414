/*
 * Robolectric tests that start the app, go from the splash menu to the song screen, and then test
 * the player queue screen, favourites, the song details dialog and search. Before each test, setUp
 * calls Phone.server, Phone.setUp and NewProcess.start in that order. Every test then calls
 * songScreen first, because the helpers read the app's static views and lists
 * (HomeFragment.lv_SongList, PlayerQueueFragment.playerQueue_List, MainActivity.topMenu,
 * Constants.player_queue) and those are only filled once that screen is shown. Each step that
 * changes the UI is followed by Phone.idle so that posted work runs before the assertions read any
 * view or list.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.host.Phone;
import com.zenlelia.venus.bollywood_sad_songs.services.DownloadServices8;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 6, 7, 8 and 11: player queue, favourites, song details and search on the song screen. */
@RunWith(RobolectricTestRunner.class)
public class QueueFavouritesSearchTest {

	/**
	 * Titles of the first list's three songs in list order, which is also the order in which the
	 * queue screen first shows them.
	 */
	private static final String TANHA = "Tanha Raatein", ADHOORI = "Adhoori Kahani", YAADON = "Yaadon Ki Baarish";

	@Before
	public void setUp() {
		Phone.server();
		Phone.setUp();
		NewProcess.start();
	}

	@Test
	public void queueScreenListsTheQueueMarksThePlayingSongAndATapShowsTheSong() {
		MainActivity main = songScreen().get();
		// Playing the second row makes that song current, so the queue screen must mark row 1 red
		// and leave the other rows black.
		row(1).findViewById(R.id.playButton).performClick();
		Phone.idle(300);
		ListView queue = openQueue(main);
		assertEquals(Arrays.asList(TANHA, ADHOORI, YAADON), titles(queue));
		assertEquals(Color.RED, title(queue, 1).getCurrentTextColor());
		assertEquals(Color.BLACK, title(queue, 0).getCurrentTextColor());

		// Tapping Tanha Raatein, which is already queued, gives a toast instead of a second copy,
		// so the queue stays at 3 songs. The drawer's total label shows 4:35, which is that song's
		// duration.
		queue.performItemClick(queue.getChildAt(0), 0, 0);
		assertEquals("Song already exists in player queue", ShadowToast.getTextOfLatestToast());
		assertEquals("4:35", ((TextView) main.findViewById(R.id.songTotalDurationLabel)).getText().toString());
		assertEquals(3, Constants.player_queue.size());
	}

	@Test
	public void clearAsksFirstThenStopsThePlayerAndEmptiesTheList() {
		MainActivity main = songScreen().get();
		row(0).findViewById(R.id.playButton).performClick();
		Phone.idle(300);
		openQueue(main);
		PlayerQueueFragment.imgBtn_Clear.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Clear Player Queue", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
		// The negative button only dismisses the dialog: the queue keeps its 3 songs and the
		// player keeps playing.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(3, Constants.player_queue.size());
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());

		PlayerQueueFragment.imgBtn_Clear.performClick();
		// Confirming clears everything at once: the player is set to null, the drawer is hidden,
		// the list view and Constants.player_queue are emptied, and a toast is shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("Player queue cleared !", ShadowToast.getTextOfLatestToast());
		assertNull(GenericOnTouchListner.mediaPlayer);
		assertEquals(View.GONE, MainActivity.mainPlayerDrawer.getVisibility());
		assertEquals(0, PlayerQueueFragment.playerQueue_List.getChildCount());
		assertTrue(Constants.player_queue.isEmpty());
		// No song is current now: the drawer's Download does nothing.
		main.findViewById(R.id.btnDownload).performClick();
		// The latest toast is still the clear message, so the tap on Download raised no toast of
		// its own.
		assertEquals("Player queue cleared !", ShadowToast.getTextOfLatestToast());

		// Back: the song screen's list again, whose songs are queued anew.
		main.onBackPressed();
		Phone.idle(300);
		// Back leaves the queue screen without finishing the activity, and reloading the song list
		// fills the queue with its three songs again.
		assertFalse(main.isFinishing());
		assertEquals(Arrays.asList(TANHA, ADHOORI, YAADON), shownTitles());
		assertEquals(3, Constants.player_queue.size());
	}

	@Test
	public void draggingRowsUpAndDownReordersTheListAndTheQueueAndAQuickMoveScrolls() {
		MainActivity main = songScreen().get();
		// The second list queues three more songs: six, more than the queue screen shows at once.
		((ViewGroup) HomeFragment.GHoriList.getChildAt(0)).getChildAt(1).findViewById(R.id.listNameL).performClick();
		ListView queue = openQueue(main);
		assertEquals(6, queue.getCount());
		// A last visible position below 5 means the six rows do not all fit, so the quick move
		// later has somewhere to scroll.
		assertTrue(queue.getLastVisiblePosition() < 5);
		// Trace from [T, A, Y]: 2→0 gives [Y, T, A]; 0→2 gives [T, A, Y]; 1→2 gives [T, Y, A]; 1→0
		// gives [Y, T, A]. Only the first three rows are checked.
		drag(queue, 2, 0);
		assertEquals(Arrays.asList(YAADON, TANHA, ADHOORI), titles(queue).subList(0, 3));
		drag(queue, 0, 2);
		assertEquals(Arrays.asList(TANHA, ADHOORI, YAADON), titles(queue).subList(0, 3));
		drag(queue, 1, 2);
		assertEquals(Arrays.asList(TANHA, YAADON, ADHOORI), titles(queue).subList(0, 3));
		drag(queue, 1, 0);
		assertEquals(Arrays.asList(YAADON, TANHA, ADHOORI), titles(queue).subList(0, 3));
		List<String> queued = new ArrayList<String>();
		for (String[] song : Constants.player_queue)
			queued.add(song[Constants.SONG_TITILE]);
		// The queue must follow the on-screen order, and only the rows currently on screen can be
		// compared.
		assertEquals(titles(queue), queued.subList(0, queue.getChildCount()));

		// Unlike drag, which holds for 300 ms before moving, this gesture moves 100 px up after 20
		// ms and lifts at 40 ms. The list must scroll and leave the queue order unchanged.
		long t = SystemClock.uptimeMillis();
		int y = queue.getChildAt(3).getTop() + 5;
		queue.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		queue.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y - 100, 0));
		queue.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y - 100, 0));
		Phone.idle(300);
		assertTrue(queue.getFirstVisiblePosition() > 0);
		List<String> unmoved = new ArrayList<String>();
		for (String[] song : Constants.player_queue)
			unmoved.add(song[Constants.SONG_TITILE]);
		assertEquals(queued, unmoved);
	}

	@Test
	public void theQueueScreensDownloadButtonHandsEveryQueuedSongToTheDownloadService() {
		MainActivity main = songScreen().get();
		openQueue(main);
		PlayerQueueFragment.imgBtn_Add.performClick();
		// The first tap starts a download for each queued song; the idle lets those service starts
		// happen before the second tap.
		Phone.idle(1000);
		// A second tap hands none again: each song goes to the service once.
		PlayerQueueFragment.imgBtn_Add.performClick();
		Phone.idle(1000);
		Application app = RuntimeEnvironment.getApplication();
		List<String> handed = new ArrayList<String>();
		Intent intent;
		// Reads every started-service intent the shadow recorded, keeps only those aimed at
		// DownloadServices8, and takes the first entry of each one's "fileName" array.
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			if (intent.getComponent().getClassName().equals(DownloadServices8.class.getName()))
				handed.add(intent.getStringArrayExtra("fileName")[0]);
		Set<String> queued = new HashSet<String>();
		for (String[] song : Constants.player_queue)
			queued.add(song[Constants.SONG_URI]);
		// The three queued URIs are all different, so equal sets together with exactly 3 intents
		// means each song was handed over exactly once across both taps.
		assertEquals(3, queued.size());
		assertEquals(queued, new HashSet<String>(handed));
		assertEquals(3, handed.size());

		// Offline when the download starts: the network alert shows.
		Phone.setOnline(false);
		// DownloadAll is called directly with a one-song array while offline; the network alert's
		// message view must show the offline string. Online is switched back afterwards.
		CommonMethods.DownloadAll(new String[][] { Constants.player_queue.get(0) }, main, Constants.iList_Download);
		Phone.idle(300);
		TextView message = (TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.exitmsg);
		assertEquals(main.getString(R.string.dialog_offline_message), message.getText().toString());
		Phone.setOnline(true);
	}

	@Test
	public void favouriteFromThePopupShowsInTheFavouritesListWithItsOwnUrlAndCanBeRemoved() {
		MainActivity main = songScreen().get();
		menu(main, R.id.action_favourites);
		// Before any favourite is added, the empty-list notice is visible.
		assertEquals(View.VISIBLE, HomeFragment.ll_AlertOf_fav_Songs.getVisibility());

		menu(main, R.id.action_songs);
		row(1).findViewById(R.id.playButton).performClick();
		Phone.idle(300);
		// The first tap adds the playing row's song; the second is refused as a duplicate, so
		// Favourite_queue holds 1 entry.
		popup(1).findViewById(R.id.tv_favourite).performClick();
		assertEquals("Song  added in Favourite", ShadowToast.getTextOfLatestToast());
		popup(1).findViewById(R.id.tv_favourite).performClick();
		assertEquals("Song is already added in Favourite", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Constants.Favourite_queue.size());
		menu(main, R.id.action_favourites);
		assertEquals("Favourites", MainActivity.customTitleText.getText().toString());
		// With one favourite, the empty notice is hidden and the list has exactly that song.
		assertEquals(View.GONE, HomeFragment.ll_AlertOf_fav_Songs.getVisibility());
		assertEquals(1, HomeFragment.lv_SongList.getAdapter().getItemCount());
		TextView title = (TextView) row(0).findViewById(R.id.txtPrimary_SongTitle);
		assertEquals(ADHOORI, title.getText().toString());
		// The playing song's own row is the one marked.
		assertEquals(Color.WHITE, title.getCurrentTextColor());

		// The heart on the favourites row removes the song and shows the empty notice again.
		row(0).findViewById(R.id.favButtonHover).performClick();
		Phone.idle(300);
		assertEquals("Removed Song", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Constants.Favourite_queue.size());
		assertEquals(View.VISIBLE, HomeFragment.ll_AlertOf_fav_Songs.getVisibility());
		assertFalse(Phone.texts(main).contains(ADHOORI));
	}

	@Test
	public void aLongFavouritesListShowsEachRowsOwnSongWhereverItIsScrolledTo() {
		MainActivity main = songScreen().get();
		List<String> songs = new ArrayList<String>();
		// Six lists with three songs each give 18 favourites. Before each popup tap, the expected
		// title is taken from Constants.AudioData, which holds the current list. btnRight then
		// moves on to the next list.
		for (int list = 0; list < 6; list++) {
			for (int i = 0; i < 3; i++) {
				songs.add(Constants.AudioData[i][Constants.SONG_TITILE]);
				popup(i).findViewById(R.id.tv_favourite).performClick();
			}
			main.findViewById(R.id.btnRight).performClick();
			Phone.idle(100);
		}
		menu(main, R.id.action_favourites);
		RecyclerView list = HomeFragment.lv_SongList;
		// Jumping to positions out of order forces rows to be recycled and rebound. Each bound
		// row's title must match the expected song at its own adapter position.
		for (int position : new int[] { 17, 8, 0, 12, 4 }) {
			list.scrollToPosition(position);
			Phone.idle(50);
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				TextView title = (TextView) row.findViewById(R.id.txtPrimary_SongTitle);
				assertEquals(songs.get(list.getChildAdapterPosition(row)), title.getText().toString());
			}
		}
	}

	@Test
	public void detailsDialogShowsTitleArtistAndDurationAndOkClosesIt() {
		songScreen();
		// The details dialog for the second row shows the stored duration text "5.02" as it is,
		// while the player drawer formats the same value as 5:02.
		popup(1).findViewById(R.id.tv_details).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(ADHOORI, ((TextView) dialog.findViewById(R.id.txt_get_song_name)).getText().toString());
		assertEquals("Sana Kapoor", ((TextView) dialog.findViewById(R.id.txt_get_artist)).getText().toString());
		assertEquals("5.02", ((TextView) dialog.findViewById(R.id.txt_get_duration)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void searchShowsTheMatchesOrSaysNoneAndTheCrossClosesIt() {
		songScreen();
		// Opening search shows the field and the cross button and hides the title.
		MainActivity.customSearchImage.performClick();
		assertEquals(View.VISIBLE, MainActivity.EditTextSearch.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.customCrosBtn.getVisibility());
		assertEquals(View.GONE, MainActivity.customTitleText.getVisibility());
		Phone.idle(100);
		// The bar spans the screen, so the search field has room for the text.
		assertTrue(MainActivity.EditTextSearch.getWidth() > MainActivity.EditTextSearch.getRootView().getWidth() / 2);
		// "kahani" in lower case still matches "Adhoori Kahani", and clearing the text brings back
		// all three songs.
		MainActivity.EditTextSearch.setText("kahani");
		Phone.idle(300);
		assertEquals(Arrays.asList(ADHOORI), shownTitles());
		MainActivity.EditTextSearch.setText("");
		Phone.idle(300);
		assertEquals(Arrays.asList(TANHA, ADHOORI, YAADON), shownTitles());
		MainActivity.EditTextSearch.setText("zzz");
		// The no-match toast is checked with no idle in between, so it is raised during setText
		// itself.
		assertEquals("Sorry no match found...", ShadowToast.getTextOfLatestToast());

		MainActivity.customCrosBtn.performClick();
		Phone.idle(300);
		assertSearchClosed();
		assertEquals(Arrays.asList(TANHA, ADHOORI, YAADON), shownTitles());
	}

	@Test
	public void searchIgnoresTheCaseOfTheTextAndASwipeOrAResumeClosesIt() {
		ActivityController<MainActivity> controller = songScreen();
		MainActivity.customSearchImage.performClick();
		// Matching ignores case: "AA" is found in "Raatein" and "Yaadon" but not in "Adhoori
		// Kahani".
		MainActivity.EditTextSearch.setText("AA");
		Phone.idle(300);
		assertEquals(Arrays.asList(TANHA, YAADON), shownTitles());

		RecyclerView list = HomeFragment.lv_SongList;
		long t = SystemClock.uptimeMillis();
		// A horizontal swipe from x 300 to 50 across the list closes the open search.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 100, 0));
		Phone.idle(300);
		assertSearchClosed();

		MainActivity.customSearchImage.performClick();
		MainActivity.EditTextSearch.setText("baarish");
		Phone.idle(300);
		// A full pause, stop, restart and resume of the same activity closes search too, which is
		// why songScreen returns its controller.
		controller.pause().stop().restart().resume();
		Phone.idle(300);
		assertSearchClosed();
	}

	/** From the app's start: splash menu, Songs, 5 s progress, the song screen. */
	private static ActivityController<MainActivity> songScreen() {
		// Phone.next waits up to 20 s for the splash. Idling 6 s covers its 5 s progress, and the
		// second idle runs whatever that timeout posted. The MainActivity intent is then taken
		// from the started-activity record.
		Phone.launch();
		Activity splash = Phone.next(20000);
		splash.findViewById(R.id.song).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// As Phone.next opens it, keeping the controller for the resume.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		Phone.idle(300);
		return controller;
	}

	private static ListView openQueue(MainActivity main) {
		// Goes through the top menu; PlayerQueueFragment then exposes its list view statically.
		menu(main, R.id.action_player_queue);
		return PlayerQueueFragment.playerQueue_List;
	}

	/** Taps the menu item, which the user sees only while it is visible. */
	private static void menu(MainActivity main, int id) {
		// Fails if the item is hidden, so the test cannot tap a menu entry the user could not
		// reach.
		assertTrue(MainActivity.topMenu.findItem(id).isVisible());
		main.onOptionsItemSelected(MainActivity.topMenu.findItem(id));
		Phone.idle(300);
	}

	private static View row(int position) {
		// The row must be bound at that adapter position, so callers scroll or lay out the list
		// first.
		return HomeFragment.lv_SongList.findViewHolderForAdapterPosition(position).itemView;
	}

	private static View popup(int position) {
		// The options button opens a PopupWindow, and the application shadow keeps the latest one,
		// whose content holds the menu entries.
		row(position).findViewById(R.id.btn_options_container).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	private static TextView title(ListView list, int position) {
		// Queue rows use a different title view id than the song list rows.
		return (TextView) list.getChildAt(position).findViewById(R.id.txtPrimary_SongTitle2);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// Only child views are read, so the result covers just the rows currently on screen.
		for (int i = 0; i < list.getChildCount(); i++)
			titles.add(title(list, i).getText().toString());
		return titles;
	}

	private static List<String> shownTitles() {
		List<String> titles = new ArrayList<String>();
		RecyclerView list = HomeFragment.lv_SongList;
		// Scrolls to each adapter position before reading it, so titles cover the whole adapter
		// and not only the visible rows.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			list.scrollToPosition(i);
			Phone.idle(50);
			titles.add(((TextView) row(i).findViewById(R.id.txtPrimary_SongTitle)).getText().toString());
		}
		return titles;
	}

	private static void assertSearchClosed() {
		// Closed means the Constants flag is off, the field and cross are gone, and the title and
		// search icon show again.
		assertFalse(Constants.bSearchViewEnable);
		assertEquals(View.GONE, MainActivity.EditTextSearch.getVisibility());
		assertEquals(View.GONE, MainActivity.customCrosBtn.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.customTitleText.getVisibility());
		assertEquals(View.VISIBLE, MainActivity.customSearchImage.getVisibility());
	}

	/** Presses the row at from and lifts the finger over the row at to. */
	private static void drag(ListView list, int from, int to) {
		// Both row tops are read before any event, so a reorder during the gesture does not change
		// the target point. The 300 ms hold before the move is what separates a drag from the
		// quick scroll in the drag test. The y offset of 5 keeps the touch inside each row.
		View fromRow = list.getChildAt(from), toRow = list.getChildAt(to);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromRow.getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, toRow.getTop() + 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, toRow.getTop() + 5, 0));
		Phone.idle(300);
	}
}
