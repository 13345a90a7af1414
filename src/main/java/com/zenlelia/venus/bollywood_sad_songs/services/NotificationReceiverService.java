/*
 * Controls playback from notification intents using one static MediaPlayer shared by all
 * instances. Another component hands in a player, title, artist, current URL and queue through
 * setMediaPlayer, reached via the MyBinder that onBind returns. onStartCommand then reads a
 * "command" extra of start, pause, next or prev and an optional "url". Next and prev find the
 * current URL in the queue, build a streaming URL for the neighbouring song, replace the player
 * and start it once it is prepared. Each path posts a LaunchNotificationPlayer notification with
 * code 100, or 200 after a pause.
 */
package com.zenlelia.venus.bollywood_sad_songs.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.util.LaunchNotificationPlayer;

import java.util.ArrayList;

public class NotificationReceiverService extends Service{
	
	/**
	 * Static, so setMediaPlayer, the command handlers and HandleMediaPlayer all act on whichever
	 * player was stored last, by any instance.
	 */
	private static MediaPlayer mediaPlayer;
	private final IBinder mBinder = new MyBinder();
	public static NotificationReceiverService sNotificationService;
	private String title,artist,url;
	/**
	 * Rows are indexed by Constants.SONG_TITILE, ARTIST_NAME and SONG_URI, and the queue must be
	 * set through setMediaPlayer before next or prev run.
	 */
	private ArrayList<String[]> playerQueue;
	
	public class MyBinder extends Binder {
		public NotificationReceiverService getService() {
			return NotificationReceiverService.this;
		}
	}
	
	/**
	 * Takes an Intent, so it does not override Service.onCreate() and runs only when called
	 * directly; sNotificationService is assigned only here.
	 */
	public void onCreate(Intent intent) {
	    super.onCreate();
	    sNotificationService = this;
	    
	    if(mediaPlayer != null)
	    {
	    	mediaPlayer = new MediaPlayer();
	    	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        mediaPlayer.prepareAsync();
	    }	   
	}
	
	public MediaPlayer getMediaPlayer() {
		if(mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
		}
	    return mediaPlayer;
	}
	
	public void setMediaPlayer(MediaPlayer  mediaPlayer1, String title1, String artist1,String url1,ArrayList<String[]> playerQueue1) {
	    title = title1;
	    artist = artist1;
	    mediaPlayer = mediaPlayer1;
	    url=url1;
	    playerQueue=playerQueue1;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override  
	public int onStartCommand(Intent intent, int flags, int startId) {
	    Log.d("NRS","Create Media Player");
	    // A sticky restart delivers a null intent, which is ignored.
	    if(intent == null)
	    {
	    	return START_STICKY;
	    }
	    
	    // An empty extras bundle with no action is ignored; an intent with no extras at all goes
	    // on but does nothing, since no command is found.
	    if(intent.getExtras() != null && intent.getExtras().size() == 0 && intent.getAction() == null)
	    {
	    	return START_STICKY;
	    }
	    Log.d("NRS","Create Media Player 2");
	    Log.d("NRS","Action is " + intent.getAction());
	    
	    String strCommand = null;
	    String strUrl = null;
	    if(intent.getStringExtra("command") != null)
	    {
	    	strCommand = intent.getStringExtra("command");
	    }
	    
	    if(intent.getStringExtra("url") != null)
	    {
	    	strUrl = intent.getStringExtra("url");
	    }
	    
	    Log.d("NRS","Command is " + strCommand);
	    Log.d("NRS","Url is " + strUrl);
	    
	    if(mediaPlayer == null)
	    {
	    	Log.d("NRS","Media Player is null");
	    }
	    
	    // The four commands are compared ignoring case; an unknown or missing command falls
	    // through every branch.
	    if(strCommand != null && strCommand.equalsIgnoreCase("start"))
	    {
	    	if(strUrl != null)
	    	{
	    		if(mediaPlayer != null)
	    		{
	    			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    			Log.d("NRS","Create Media Player 1");
	    			try {
						mediaPlayer.reset();
						mediaPlayer.setDataSource(strUrl);
					} catch (Exception e) {
						e.printStackTrace();
						return START_STICKY;
					}
	    			mediaPlayer.prepareAsync();
	    			// Playback begins from the prepared listener set here, not from this call.
	    			HandleMediaPlayer();
	    			LaunchNotificationPlayer notificationPlayer = new LaunchNotificationPlayer(this, title, artist);
	    			notificationPlayer.createNotification(100);
	    		}
	    	}
	    	else
	    	{
	    		if(mediaPlayer != null)
	    		{
	    			Log.d("NRS","Media Player start executed ");
	    			try {
						if(!mediaPlayer.isPlaying())	
						{
							mediaPlayer.start();
		    				LaunchNotificationPlayer notificationPlayer = new LaunchNotificationPlayer(this, title, artist);
			    			notificationPlayer.createNotification(100);
						}
		    			
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
	    			
	    		}
	    	}
	    }
	    if(strCommand != null && strCommand.equalsIgnoreCase("pause"))
	    {
    		try {
				// Pause, next and prev act only once a player was supplied, and only while it is
				// playing.
				if(mediaPlayer != null && mediaPlayer.isPlaying())
				{
					mediaPlayer.pause();
					LaunchNotificationPlayer notificationPlayer = new LaunchNotificationPlayer(this, title, artist);
	    			notificationPlayer.createNotification(200);
				}					
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
    		
    	}
	    if(strCommand != null && strCommand.equalsIgnoreCase("next"))
	    {
	    		try {
				if(mediaPlayer != null && mediaPlayer.isPlaying())
				{					
					// The stored url is compared with the raw SONG_URI values, so a url rewritten
					// by an earlier next or prev matches only if the replacement left it
					// unchanged; a miss gives -1, which next turns into 0.
					int index = GetCurrentSongPostion(url);
					Log.d("NRS",""+index);
					index++;
					// With 3 queued songs and the current one at index 2, the index becomes 3 and
					// wraps to 0.
					if(index == playerQueue.size())
					{
						index =0;
					}
					String[] songDetails = playerQueue.get(index);
					title = songDetails[Constants.SONG_TITILE];
					artist = songDetails[Constants.ARTIST_NAME];
					
					// The "/resources/" part of SONG_URI is replaced by Constants.strBaseUrl +
					// STREAM_QALITY + "K/", so the stream quality is chosen at this point.
					url =  songDetails[Constants.SONG_URI].replace("/resources/", Constants.strBaseUrl + Constants.STREAM_QALITY + "K/");
					try {
						 // The old player is released and replaced rather than reset, so any other
						 // reference to it can no longer be used.
						 mediaPlayer.stop();
						 mediaPlayer.release();
						 mediaPlayer =null;
						 mediaPlayer = new MediaPlayer();
						 mediaPlayer.setDataSource(url);
						 mediaPlayer.prepareAsync();	
							HandleMediaPlayer();
						} catch (Exception e) {
							e.printStackTrace();
						}
					
					// Posted even when setting up the new player threw, since that exception is
					// caught above.
					LaunchNotificationPlayer notificationPlayer = new LaunchNotificationPlayer(this, title, artist);
	    			notificationPlayer.createNotification(100);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
	    
	    }
	    if(strCommand != null && strCommand.equalsIgnoreCase("prev"))
	    {	    		
	    		try {
					if(mediaPlayer != null && mediaPlayer.isPlaying())
					{
						int index = GetCurrentSongPostion(url);
						Log.d("NRS",""+index);
						index--;
						// Prev from the first song, or from one not in the queue, wraps to the last.
						if(index < 0)
						{
							// With 3 queued songs and the current one at index 0, the index
							// becomes -1 and then 2.
							index = playerQueue.size()-1;
						}
						String[] songDetails = playerQueue.get(index);
						
						
						title = songDetails[Constants.SONG_TITILE];
						artist = songDetails[Constants.ARTIST_NAME];
						
						url =  songDetails[Constants.SONG_URI].replace("/resources/", Constants.strBaseUrl + Constants.STREAM_QALITY + "K/");
						try {
							 mediaPlayer.stop();
							 mediaPlayer.release();
							 mediaPlayer =null;
							 mediaPlayer = new MediaPlayer();
							 mediaPlayer.setDataSource(url);
							 mediaPlayer.prepareAsync();	
							 HandleMediaPlayer();
							} catch (Exception e) {
								e.printStackTrace();
							}
						
						LaunchNotificationPlayer notificationPlayer = new LaunchNotificationPlayer(this, title, artist);
		    			notificationPlayer.createNotification(100);
						
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
	    }

	    return START_STICKY;
	}	
	
	private static void HandleMediaPlayer() {
		// The listener starts whatever player the static field holds when preparation completes,
		// which need not be the player passed to onPrepared.
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer player) {
				try{
					mediaPlayer.start();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * Returns the first queue index whose song uri equals the given url, ignoring case, or -1
	 * when none does.
	 */
	public int GetCurrentSongPostion(String strUrl) {
		int pos = -1;
		
		
		// Stops at the first match, so duplicate uris resolve to the earliest index.
		for(int count=0; count < playerQueue.size(); count++)
		{
        	String[] TempSong = playerQueue.get(count);
        	
        	if(strUrl.equalsIgnoreCase(TempSong[Constants.SONG_URI]))	
        	{
        		
        		pos = count;
        		
        		break;
        	}
        	
		}
		return pos;
	}
}
