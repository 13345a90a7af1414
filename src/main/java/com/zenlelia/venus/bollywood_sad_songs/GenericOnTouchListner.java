package com.zenlelia.venus.bollywood_sad_songs;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.util.AudioFocusChange;
import com.zenlelia.venus.bollywood_sad_songs.util.LaunchNotificationPlayer;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelperFactory;

/**
 * Holds the one player of the app and handles the touches on the player drawer's buttons: play,
 * pause, next and previous. Next and previous walk Constants.player_queue with wrap-around.
 */
public class GenericOnTouchListner implements View.OnTouchListener {

	public static WhiteMediaPlayer mediaPlayer;
	/** The drawer's total duration label, "M:SS". SeekBarHandler reads it. */
	public static TextView duration;
	public static SeekBar seekBar;
	/** The url that mediaPlayer streams. */
	static String strPlayerUrl;
	static AudioFocusChange audioFocusChange = new AudioFocusChange();

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return true;
		int id = v.getId();
		if (id == R.id.btnPlay) {
			playButtonClick(v);
		} else if (id == R.id.btnPause) {
			pauseButtonClick(v);
		} else if (id == R.id.btnNext) {
			playNextSong(1);
		} else if (id == R.id.btnPrevious) {
			playNextSong(-1);
		}
		return true;
	}

	/** The user resumes: the pause is no longer his. */
	public static void playButtonClick(View v) {
		saveUserPause(false);
		if (mediaPlayer == null) {
			if (Constants.strCurrentSong_URL != null && !Constants.strCurrentSong_URL.equals(""))
				playSong(Constants.strCurrentSong_URL);
			return;
		}
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			showPlaying(true);
		}
	}

	/** The user pauses: kept in prefs, so a call that ends does not resume the song. */
	public static void pauseButtonClick(View v) {
		saveUserPause(true);
		pause();
	}

	/** Pauses without recording it as the user's pause (calls, audio focus, notifications). */
	public static void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			showPlaying(false);
		}
	}

	static void saveUserPause(boolean bPaused) {
		Constants.bpausebtnClicked = bPaused;
		if (MainActivity.cContext != null)
			MainActivity.cContext.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE)
					.edit().putBoolean("bpausebtnClicked", bPaused).apply();
	}

	static void showPlaying(boolean bPlaying) {
		if (MainActivity.playButton != null) {
			MainActivity.playButton.setVisibility(bPlaying ? View.GONE : View.VISIBLE);
			MainActivity.pauseButton.setVisibility(bPlaying ? View.VISIBLE : View.GONE);
		}
		if (MainActivity.cContext != null) {
			new LaunchNotificationPlayer(MainActivity.cContext, Constants.strCurrentSong_Name,
					Constants.strCurrentSong_Artist_Name).createNotification(bPlaying ? 100 : 200);
		}
		if (bPlaying) {
			MainActivity.isViewOn = true;
			new SeekBarHandler().execute();
		}
	}

	/** Streams the song at strUrl from the start; the current song must already be set. */
	public static void playSong(String strUrl) {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final WhiteMediaPlayer player = new WhiteMediaPlayer();
		mediaPlayer = player;
		strPlayerUrl = strUrl;
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setDataSource(strUrl);
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (mediaPlayer != player)
					return;
				player.start();
				showPlaying(true);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (mediaPlayer == player)
					playNextSong(1);
			}
		});
		try {
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Context context = MainActivity.cContext;
		if (context == null)
			return;
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(audioFocusChange, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		MainActivity.handPlayerToService();
		MainActivity.mNotificationHelper = NotificationHelperFactory.getInstance(context, strUrl);
		MainActivity.mNotificationHelper.createSongInfoNotification(1000000);
		CommonMethods.callFlurryAgentForSongStream(context);
		CommonMethods.UpdateDownloadORStreamOnServer(1, Constants.strCurrentSong_Name, 1, context);
	}

	/** Plays the song iStep places away in the player queue, wrapping at both ends. */
	public static void playNextSong(int iStep) {
		int size = Constants.player_queue.size();
		if (size == 0)
			return;
		int position = GetCurrentSongPostion(Constants.strCurrentSong_URL) + iStep;
		position = (position % size + size) % size;
		SetCurrentSong(position);
		String[] song = Constants.player_queue.get(position);
		if (duration != null)
			duration.setText(song[Constants.SONG_DURATION].replace(".", ":"));
		if (MainActivity.download != null)
			CommonMethods.setBackgroundImage(MainActivity.download, song[Constants.IMAGE_URI2],
					MainActivity.download.getContext());
		playSong(song[Constants.SONG_URI]);
	}

	public static void SetCurrentSong(int position) {
		if (position >= 0 && position < Constants.player_queue.size())
			MainActivity.SetCurrentSong(Constants.player_queue.get(position));
	}

	/** The queue index of the song with this url, ignoring case, or -1. */
	public static int GetCurrentSongPostion(String strUrl) {
		for (int i = 0; i < Constants.player_queue.size(); i++) {
			if (Constants.player_queue.get(i)[Constants.SONG_URI].equalsIgnoreCase(strUrl))
				return i;
		}
		return -1;
	}
}
