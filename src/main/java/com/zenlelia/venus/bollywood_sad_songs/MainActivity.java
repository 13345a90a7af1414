/*
 * Sets up the song screen and the static handles that the rest of the player code reaches through:
 * the context, the drawer's buttons, seek bar and download button, and the action bar's views.
 * onCreate wires these, registers one call-state listener, binds the notification service and
 * shows HomeFragment. Intents from notifications, at creation or later through onNewIntent, then
 * play a song, show an album or resume playback. Song rows pass through PlaySong and
 * SetCurrentSong into Constants and on to GenericOnTouchListner.playSong, and each new player is
 * handed to the bound service.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.services.NotificationReceiverService;
import com.zenlelia.venus.bollywood_sad_songs.util.AudioAdapter;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelper;

import java.util.Locale;

/**
 * The song screen: the bar with title, search and options, content_frame for the fragments
 * (songs, favourites, player queue, notifications) and the player drawer.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * onCreate sets this and onDestroy clears it only while it still points at that same instance,
	 * so destroying an older activity does not drop a newer one's context.
	 */
	public static Context cContext;
	public static JiveSlidingDrawer mainPlayerDrawer;
	public static View download;
	public static ImageButton playButton, pauseButton;
	public static Menu topMenu;
	/**
	 * GenericOnTouchListner.showPlaying sets this true each time playback starts.
	 */
	public static boolean isViewOn = false;
	public static boolean isOnResume = false;
	public static boolean appExited = false;
	public static NotificationHelper mNotificationHelper;
	public static ImageView imgIcon, customOptionImage, customSearchImage, customCrosBtn, customgift;
	public static TextView customTitleText;
	public static EditText EditTextSearch;
	/**
	 * Null until the bind completes and again after the service disconnects; handPlayerToService
	 * checks it.
	 */
	static NotificationReceiverService notificationService;
	/**
	 * Static, so the call-state listener is registered only once, however many times the activity
	 * is created.
	 */
	static PhoneStateListener phoneStateListener;

	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// A player made before the bind finished is handed over here; players made later are
			// handed over by playSong itself.
			notificationService = ((NotificationReceiverService.MyBinder) binder).getService();
			handPlayerToService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			notificationService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects a window feature requested
		// after the content is set.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_main);
		cContext = this;
		appExited = false;
		showActionBar();

		mainPlayerDrawer = (JiveSlidingDrawer) findViewById(R.id.mainPlayerDrawer);
		download = findViewById(R.id.btnDownload);
		// An empty tag means no song is current. The download click acts only on a String[] tag,
		// which SetCurrentSong puts here.
		download.setTag("");
		download.setOnClickListener(this);
		playButton = (ImageButton) findViewById(R.id.btnPlay);
		pauseButton = (ImageButton) findViewById(R.id.btnPause);
		GenericOnTouchListner touchListener = new GenericOnTouchListner();
		playButton.setOnTouchListener(touchListener);
		pauseButton.setOnTouchListener(touchListener);
		findViewById(R.id.btnNext).setOnTouchListener(touchListener);
		findViewById(R.id.btnPrevious).setOnTouchListener(touchListener);
		GenericOnTouchListner.duration = (TextView) findViewById(R.id.songTotalDurationLabel);
		GenericOnTouchListner.seekBar = (SeekBar) findViewById(R.id.songProgressBar);
		GenericOnTouchListner.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Progress counts seconds while seekTo takes milliseconds: progress 75 seeks to
				// 75000 ms, which is 1:15. Progress changed by code rather than by the user does
				// not seek.
				if (fromUser && GenericOnTouchListner.mediaPlayer != null)
					GenericOnTouchListner.mediaPlayer.seekTo(progress * 1000);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		// A recreated screen may find the player still playing, so it shows the pause button
		// rather than the play button.
		if (GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying()) {
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
		}

		if (phoneStateListener == null) {
			phoneStateListener = new WhitePhoneStateListener();
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
					.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		// BIND_AUTO_CREATE starts the service if it isn't running; the connection callbacks above
		// then fill notificationService.
		bindService(new Intent(this, NotificationReceiverService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		HomeFragment homeFragment = new HomeFragment();
		homeFragment.setArguments(new Bundle());
		// This first screen is not put on the back stack, so pressing back here leads to
		// SplashActivity.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();

		openFromNotification(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openFromNotification(intent);
	}

	/**
	 * What a notification names: a song (push message, or the receiver's noti_songDetails) plays, an
	 * album's songs show, the song-info notification's song plays again.
	 */
	void openFromNotification(Intent intent) {
		// A push message's song row wins; the receiver's extra is read only when that one is
		// absent.
		String[] songData = intent.getStringArrayExtra("FromNotificationSongURL");
		if (songData == null)
			songData = intent.getStringArrayExtra("noti_songDetails");
		if (songData != null) {
			// Runs the pending HomeFragment commit now, so the fragment is in place before the
			// song starts.
			getFragmentManager().executePendingTransactions();
			PlaySong(songData);
		}
		// One intent can carry several of these extras, and each one present is acted on in turn.
		if (intent.getStringExtra("noti_item_id") != null)
			showAlbumSongs(intent.getStringExtra("noti_item_id"));
		// The url resumes playback if it is the paused player's own song; otherwise the song
		// starts over.
		if (intent.getStringExtra("from1") != null)
			firePlayButtonTouch(intent.getStringExtra("song_url"));
	}

	/** The songs of an album, by the program number that notifications give. */
	static String[][] getAlbumSongs(String strProgramNumber, Context context) {
		// Program numbers count from one, so "1" reads row 0. A non-numeric value throws
		// NumberFormatException, and a number past the table's rows throws
		// ArrayIndexOutOfBoundsException.
		return CommonMethods.getProgramSongListFromDatabase(
				Constants.astrListTitle[Integer.parseInt(strProgramNumber) - 1][Constants.LIST_TITLE], context);
	}

	/** The songs of the album that a notification names, in NotificationAlbumSong. */
	void showAlbumSongs(String strProgramNumber) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("list_data", getAlbumSongs(strProgramNumber, this));
		bundle.putInt("list_type", 2); // NotificationFragment's ALBUM_LIST
		Fragment fragment = new NotificationAlbumSong();
		fragment.setArguments(bundle);
		showFragment(fragment);
	}

	private void showActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View customView = LayoutInflater.from(this).inflate(R.layout.action_bar_title, null);
		customTitleText = (TextView) customView.findViewById(R.id.title);
		imgIcon = (ImageView) customView.findViewById(R.id.homeicon);
		customOptionImage = (ImageView) customView.findViewById(R.id.options_btn);
		customgift = (ImageView) customView.findViewById(R.id.gift_image);
		customSearchImage = (ImageView) customView.findViewById(R.id.search_image);
		EditTextSearch = (EditText) customView.findViewById(R.id.et_search);
		customCrosBtn = (ImageView) customView.findViewById(R.id.cross_btn);
		customgift.setVisibility(View.GONE);
		customSearchImage.setVisibility(View.VISIBLE);
		customTitleText.setText(Constants.appName);
		// Shared through Constants so that code outside this activity can change the bar's title.
		Constants.displayTitle = customTitleText;
		imgIcon.setOnClickListener(this);
		customOptionImage.setOnClickListener(this);
		customSearchImage.setOnClickListener(this);
		customCrosBtn.setOnClickListener(this);
		EditTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters only while search mode is on, matching the lowercased text against
				// Constants.AudioData; the text as typed is passed along too.
				if (Constants.bSearchViewEnable && s.length() > 0)
					CommonMethods.filter(s.toString().toLowerCase(Locale.getDefault()), MainActivity.this,
							Constants.AudioData, HomeFragment.lv_SongList, s.toString(), 0);
				else if (Constants.bSearchViewEnable && before > 0) // the text deleted: the whole list again
					CommonMethods.CallSongListAdapter(MainActivity.this, Constants.AudioData);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.homeicon) {
			onBackPressed();
		} else if (id == R.id.options_btn) {
			openOptionsMenu();
		} else if (id == R.id.search_image) {
			// The flag is set before the box is emptied. Clearing leftover text therefore already
			// fires the watcher with before > 0, which reloads the whole song list.
			Constants.bSearchViewEnable = true;
			imgIcon.setVisibility(View.GONE);
			customTitleText.setVisibility(View.GONE);
			customOptionImage.setVisibility(View.GONE);
			customSearchImage.setVisibility(View.GONE);
			EditTextSearch.setText("");
			EditTextSearch.setVisibility(View.VISIBLE);
			customCrosBtn.setVisibility(View.VISIBLE);
			EditTextSearch.requestFocus();
		} else if (id == R.id.cross_btn) {
			CommonMethods.RemoveSearchIcon();
			CommonMethods.CallSongListAdapter(this, Constants.AudioData);
		} else if (id == R.id.btnDownload) {
			// The drawer's button downloads its tag, the current song row, as a row's button does;
			// before a song is current (or after Clear queue) its tag is "" and it does nothing.
			if (v.getTag() instanceof String[])
				((AudioAdapter) HomeFragment.lv_SongList.getAdapter()).DownloadSelectedSong(v);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		menu.setGroupVisible(R.id.group_song_screen, true);
		topMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Runs the commit at once, so the new HomeFragment is in place before showFavourites fills
		// its list.
		if (id == R.id.action_favourites) {
			showFragment(new HomeFragment());
			getFragmentManager().executePendingTransactions();
			showFavourites();
		} else if (id == R.id.action_player_queue) {
			showFragment(new PlayerQueueFragment());
		} else if (id == R.id.action_notifications) {
			showFragment(new NotificationFragment());
		} else if (id == R.id.action_more_apps) {
			startActivity(new Intent(this, MoreApps.class));
		} else if (id == R.id.action_songs) {
			showFragment(new HomeFragment());
		} else if (id == R.id.action_videos) {
			startActivity(new Intent(this, VideoActivity.class));
			finish();
		} else if (id == R.id.action_wallpapers) {
			if (Constants.WallpaperData != null)
				startActivity(new Intent(this, Wallpaper_Gallery.class));
		} else if (id == R.id.action_download_queue) {
			// Copies the queue into the array the download reads, so queue changes made afterwards
			// do not reach that download.
			PlayerQueueFragment.playerQdata = Constants.player_queue.toArray(new String[0][]);
			new PlayerQueueFragment().downloadQSong();
		} else if (id == R.id.action_clear_queue) {
			showFragment(new PlayerQueueFragment());
			getFragmentManager().executePendingTransactions();
			// Runs the commit first so that the fragment's clear button exists, then clicks it.
			PlayerQueueFragment.imgBtn_Clear.performClick();
		} else if (id == R.id.action_exit) {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	void showFragment(Fragment fragment) {
		if (fragment.getArguments() == null)
			fragment.setArguments(new Bundle());
		// Each screen shown this way goes on the back stack, so back returns to the screen it
		// replaced.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
				.addToBackStack(null).commit();
	}

	/** Shows the favourites in the song list, or the "no favourites" view when there are none. */
	void showFavourites() {
		Constants.bInFavourite = true;
		HomeFragment.data = CommonMethods.getFavouritSongsFromDB(this);
		customTitleText.setText("Favourites");
		// A null result means there are no favourites: the list loses its adapter and the notice
		// is shown.
		if (HomeFragment.data == null) {
			HomeFragment.album_details_layout.setVisibility(View.GONE);
			HomeFragment.lv_SongList.setAdapter(null);
			HomeFragment.ll_AlertOf_fav_Songs.setVisibility(View.VISIBLE);
		} else {
			HomeFragment.ll_AlertOf_fav_Songs.setVisibility(View.GONE);
			HomeFragment.lv_SongList.setVisibility(View.VISIBLE);
			CommonMethods.CallFavoriteSongListAdapter(this, HomeFragment.data);
		}
	}

	@Override
	public void onBackPressed() {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			// The shown screen goes too where it came without a back-stack entry (an album from My notifications).
			getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.content_frame)).commit();
			getFragmentManager().popBackStack();
		} else {
			startActivity(new Intent(this, SplashActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Guarded because unbindService throws when the connection is not bound.
			unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cContext == this) {
			cContext = null;
			appExited = true;
		}
	}

	/** Hands the current player, song and queue to the notification buttons' service. */
	static void handPlayerToService() {
		// Does nothing until the service is bound and a player exists; whichever of the two comes
		// second triggers the hand-over.
		if (notificationService != null && GenericOnTouchListner.mediaPlayer != null)
			notificationService.setMediaPlayer(GenericOnTouchListner.mediaPlayer, Constants.strCurrentSong_Name,
					Constants.strCurrentSong_Artist_Name, Constants.strCurrentSong_URL, Constants.player_queue);
	}

	/** Makes the song the current one: its details, and the download button's tag. */
	public static void SetCurrentSong(String[] strSongItem) {
		Constants.strCurrentSong_Name = strSongItem[Constants.SONG_TITILE];
		Constants.strCurrentSong_URL = strSongItem[Constants.SONG_URI];
		Constants.strCurrentSong_Thumbnail_URL = strSongItem[Constants.IMAGE_URI];
		Constants.strCurrentSong_Panel_URL = strSongItem[Constants.IMAGE_URI2];
		Constants.strCurrentSong_Artist_Name = strSongItem[Constants.ARTIST_NAME];
		Constants.strCurrentSong_Duration = strSongItem[Constants.SONG_DURATION];
		// A seven-column row has no TRACK_ID column, so its id comes from index 6; a twelve-column
		// queue row uses index 7.
		Constants.strCurrentSong_TrackId = strSongItem.length == 7 ? strSongItem[Constants.YOUTTUBE_URI]
				: strSongItem[Constants.TRACK_ID];
		// The drawer's download button reads this row back when clicked.
		if (download != null)
			download.setTag(strSongItem);
	}

	/**
	 * Plays the url: the paused player's own song resumes, any other starts from the beginning
	 * (callers make the song current first, so the player's url is what tells them apart).
	 */
	public static void firePlayButtonTouch(String strUrl) {
		// Resumes only when a player exists, the url is its own (ignoring case) and not empty, and
		// the play button is showing, meaning the player is paused. The synthetic ACTION_DOWN
		// reaches GenericOnTouchListner.onTouch, which calls playButtonClick.
		if (GenericOnTouchListner.mediaPlayer != null && strUrl != null
				&& strUrl.equalsIgnoreCase(GenericOnTouchListner.strPlayerUrl) && !strUrl.equals("")
				&& playButton != null && playButton.getVisibility() == View.VISIBLE) {
			playButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		} else if (strUrl != null && !strUrl.equals("")) {
			// Any other non-empty url starts from the beginning with the drawer shown; a null or
			// empty url does nothing.
			if (mainPlayerDrawer != null)
				mainPlayerDrawer.setVisibility(View.VISIBLE);
			GenericOnTouchListner.playSong(strUrl);
		}
	}

	/**
	 * Pauses for a call, the audio focus or a notification; posted to the main thread, so that a
	 * caller on another thread can still read the playing state it met.
	 */
	public static void firePuaseButtonTouch() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				GenericOnTouchListner.pause();
			}
		});
	}

	/** Queues and plays a song row handed from a notification. */
	public static void PlaySong(String[] songData) {
		// Appended only when not already queued, so the same song sent again keeps a single queue
		// entry.
		if (!CommonMethods.CheckSongExistsinPlayerQueue(songData))
			Constants.player_queue.add(songData);
		SetCurrentSong(songData);
		// Durations stored with a dot, such as 4.35, are shown as 4:35.
		if (GenericOnTouchListner.duration != null)
			GenericOnTouchListner.duration.setText(songData[Constants.SONG_DURATION].replace(".", ":"));
		if (download != null)
			CommonMethods.setBackgroundImage(download, songData[Constants.IMAGE_URI2], download.getContext());
		GenericOnTouchListner.playSong(songData[Constants.SONG_URI]);
	}
}
