/*
 * Handles every broadcast the app uses in one `onReceive` that compares the action string,
 * case-insensitively, against each known action. If `MainActivity` is not live (null context or
 * `appExited`), notification actions relaunch a splash activity with the payload as extras and
 * return. Otherwise the same actions act directly on `MainActivity`'s static player and drawer. It
 * also starts `NotifyService` and `DownloadServices8`, relays pause and play commands, reloads
 * dirty program entries, and shows error alerts at most once per receiver instance. The checks are
 * separate `if` blocks, so one action passes through every later test unless an early `return`
 * ends it.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenlelia.venus.bollywood_sad_songs.CommonMethods;
import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.GenericOnTouchListner;
import com.zenlelia.venus.bollywood_sad_songs.MainActivity;
import com.zenlelia.venus.bollywood_sad_songs.SplashActivity;
import com.zenlelia.venus.bollywood_sad_songs.services.DownloadServices8;
import com.zenlelia.venus.bollywood_sad_songs.services.NotifyService;

import java.util.Date;
import java.util.Iterator;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver {

    /**
     * Timestamps for the error-alert throttle at the end of `onReceive`; they live only as long as
     * this receiver instance.
     */
    private long lCurrentTime = 0;
    private long lLastTime = 0;
    private String[][] data;

    /**
     * Kept in a field so the worker threads and the reload handler can use it after `onReceive`
     * returns.
     */
    private Context cContext;
    /**
     * Set to the entry currently being iterated; the reload handler reads it when a message
     * arrives.
     */
    private String strItem;


    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        cContext = context;

        Log.e("I m in Action", String.valueOf(intentAction));
        Log.e("I m in App Exited", MainActivity.appExited ? "true" : "false");
        // Intents built without an action, as `NotifyService` can send, stop here.
        if (intentAction == null) return;
        Log.e("In play song", "In play song"+intentAction);
        
        Log.e("In play song", "In play song"+intent.getExtras());

        // Cold path: the app has no live main activity, so notification taps must relaunch it
        // instead of touching `MainActivity` statics.
        if (MainActivity.cContext == null || cContext==null || (MainActivity.cContext != null && MainActivity.appExited)) {
        	Log.e("I m in null context", "I m in null context ok");
            if (intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_PLAY_NOTIFICATION")) {
            	Log.e("I m in play noti", "I m in play noti ok");
                Bundle bundle = intent.getExtras();
                Intent newIntent = new Intent();
                newIntent.setClassName("com.zenlelia.venus.bollywood_sad_songs", "com.zenlelia.venus.bollywood_sad_songs.MainSplash");
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Forwards the song array and a "1" flag so `MainSplash` can start playback after
                // launch.
                newIntent.putExtra("noti_songDetails", bundle.getStringArray("noti_songDetails"));
                newIntent.putExtra("fromNotification","1");
                cContext.startActivity(newIntent);
                return;
            }//Notification Received to open album
            else if (intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_OPEN_ALBUM")) {
                Bundle bundle = intent.getExtras();
                Intent newIntent = new Intent();
                newIntent.setClassName("com.zenlelia.venus.bollywood_sad_songs", "com.zenlelia.venus.bollywood_sad_songs.MainSplash");
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("noti_item_id", bundle.getString("noti_item_id"));
                newIntent.putExtra("fromAlbumNotification", "1");
                cContext.startActivity(newIntent);
                return;

            }//Notification Received for Upgarde App
            else if (intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_UPGRADE")) {
               
                Intent newIntent = new Intent(cContext, SplashActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.putExtra("upgrade","upgrade");
                cContext.startActivity(newIntent);
                return;

            }
            else if (intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_PLAY_SONGINFONOTI")) {
           	 Log.e("In play song", "In play song");
            	String strFrom = intent.getStringExtra("from");
           	 String strSong_URL = intent.getStringExtra("song_url");
           	 Log.e("In play song", "Song url " + strSong_URL + " From " + strFrom);
           	 
           	 // A missing URL is forwarded as an empty string rather than null.
           	 if(strSong_URL==null) strSong_URL = "";
           	 
           	 // Only the "songInfoNotification" source relaunches; any other source returns without
           	 // doing anything.
           	 if(strFrom!=null && strFrom.equalsIgnoreCase("songInfoNotification")){
           		 
           		 Intent newIntent = new Intent(cContext, SplashActivity.class);
           		 newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           		 newIntent.putExtra("from1",strFrom);
           		 newIntent.putExtra("song_url", strSong_URL);
           		 cContext.startActivity(newIntent);
           	 }
           	 
           	 return;
               }        
        }

        // Media commands: "pause" and "play" (any case) are honoured; play resumes
        // `Constants.strCurrentSong_URL`.
        if (intentAction.equalsIgnoreCase("com.android.music.musicservicecommand")) {
            String cmd = intent.getStringExtra("command");

            if (cmd != null) {

                if (cmd.equalsIgnoreCase("pause")) {
                    MainActivity.firePuaseButtonTouch();
                }

                if (cmd.equalsIgnoreCase("play")) {
                    MainActivity.firePlayButtonTouch(Constants.strCurrentSong_URL);
                }
            }

        }
        
        //Starts Notify Service when device has completely booted up
        if(intentAction.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED")){
            // On boot, the notify service is started so stored notifications are posted.
            System.out.println("You are in boot completed");
            Log.e("In boot completed", "In boot completed");
            Intent intent1 = new Intent(context, com.zenlelia.venus.bollywood_sad_songs.services.NotifyService.class);     
            context.startService(intent1);
            
        }  
        
        //Starts Download Service; on Xiaomi devices the broadcast is scheduled again
        
        if(intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.START_DOWNLOAD_SERVICE")){
            Log.e("Download Service", "Download Service");
            // Starts the download service from a separate thread, with "downloadNextSong" telling
            // it to continue with the next item.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Intent intent1 = new Intent(cContext, com.zenlelia.venus.bollywood_sad_songs.services.DownloadServices8.class);   
                    intent1.putExtra("downloadNextSong", "downloadNext");
                    cContext.startService(intent1);
                }
            }).start();
            
            // For the manufacturer checked here, the same action is re-armed 100000 ms (100 s)
            // ahead, so it repeats while broadcasts keep arriving. `FLAG_CANCEL_CURRENT` replaces
            // any pending alarm for this action. Both services use request code 0, but their
            // differing actions keep the two `PendingIntent`s distinct.
            if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
                AlarmManager alarmManager = (AlarmManager) cContext.getSystemService(Context.ALARM_SERVICE);
                Intent intentAlarm = new Intent(cContext, AudioPlayerBroadcastReceiver.class);
                intentAlarm.setAction("com.zenlelia.venus.bollywood_sad_songs.START_DOWNLOAD_SERVICE");
                PendingIntent pintent = PendingIntent.getBroadcast(cContext, 0, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+100000, pintent);
            }
        }  
        
        //Starts Notify Service; on Xiaomi devices the broadcast is scheduled again
        
        if(intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.START_NOTIFY_SERVICE")){
            Log.e("Notify Service", "Notify Service");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Intent intent1 = new Intent(cContext, com.zenlelia.venus.bollywood_sad_songs.services.NotifyService.class);     
                    cContext.startService(intent1);
                }
            }).start();
            
            // Same 100 s re-arm as the download action, for the notify action.
            if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
                AlarmManager alarmManager = (AlarmManager) cContext.getSystemService(Context.ALARM_SERVICE);
                Intent intentAlarm = new Intent(cContext, AudioPlayerBroadcastReceiver.class);
                intentAlarm.setAction("com.zenlelia.venus.bollywood_sad_songs.START_NOTIFY_SERVICE");
                PendingIntent pintent = PendingIntent.getBroadcast(cContext, 0, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis()+100000, pintent);
            }
        }  

        //Pauses the song and clears the player notification
        
        if (intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.CLOSENOTI")){
            // Acts only when the player notification helper exists: it pauses, removes the
            // notification and clears the song-notification flag.
            if(MainActivity.mNotificationHelper!=null){
                MainActivity.firePuaseButtonTouch();
                MainActivity.mNotificationHelper.clearNotification();
                Constants.bIsSongNoti=false;
            }
        }
        
        //Pauses the song when a outgoing call is made
        if ((intentAction.equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL))) {
            // Pauses only if something is actually playing when an outgoing call starts.
            if((GenericOnTouchListner.mediaPlayer !=null && GenericOnTouchListner.mediaPlayer.isPlaying())){
                MainActivity.firePuaseButtonTouch();
            }
        }
     
    	// Warm path for the same action handled above; it always returns here, so no later block
    	// runs for it.
    	if(intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_PLAY_SONGINFONOTI")){
            String from = intent.getStringExtra("from");
            if(from!=null && from.equalsIgnoreCase("songInfoNotification")){
        		// Brings `MainActivity` forward and opens the player drawer, but only when a media
        		// player exists.
        		if(GenericOnTouchListner.mediaPlayer!=null){
            		Intent intent1 = new Intent(MainActivity.cContext, MainActivity.class);
        			MainActivity.cContext.startActivity(intent1);
        			MainActivity.mainPlayerDrawer.open();
        		}
            }
        		return;
    	}
    	if(intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_LOUNGE_PLAY_SONG")){
    		String[][] LoungeData = null;
    		if(LoungeData!=null){
    			MainActivity.PlaySong(LoungeData[0]);
    		}
    	}
        // Warm path: plays the forwarded song array and opens the player drawer; a missing bundle
        // or array does nothing.
        if(intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_PLAY_NOTIFICATION")){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
            String[] songInfo = bundle.getStringArray("noti_songDetails");
            if(songInfo!=null){
            MainActivity.PlaySong(songInfo); 
            MainActivity.mainPlayerDrawer.open();
            }
            }
        }
        if(intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_OPEN_ALBUM")){
        	String strItemId = intent.getStringExtra("noti_item_id");
        	// Restarts `MainActivity` with the album's item id as an extra.
        	MainActivity.cContext.startActivity(new Intent(MainActivity.cContext, MainActivity.class).putExtra("noti_item_id", strItemId));
        }
        if(intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.ACTION_UPGRADE")){
        	
        	// The update is fetched from `strBaseUrl` joined with `apkName`.
        	CommonMethods.UpdateApp(Constants.strBaseUrl+Constants.apkName, MainActivity.cContext);	
        	
        }
        
        // Screen lock and unlock are only printed.
        if (intentAction.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
            System.out.println("PHONE LOCK");
            //phone locked
        } 
        else if (intentAction.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
            System.out.println("PHONE UNLOCK");
            //phone unlocked
        } 
    	
    	
    	if(intentAction.equalsIgnoreCase(Constants.RELOAD)){
    		// A no-argument `Handler` binds to the looper of the calling thread, so the worker
    		// threads below post their messages back to the thread that ran `onReceive`.
    		final Handler handler = new Handler(){
        		@Override
        		public void handleMessage(Message msg) {
        			// A message is applied only when `arg1` is 1, `obj` holds a result and the
        			// network is up. The result is stored at index `arg2` if the list is long
        			// enough, and the current `strItem` is removed from the dirty list.
        			if(msg.arg1==1){
        				if(msg.obj!=null && Utilities.isNetworkAvailable(cContext)){	        					
        					if(Constants.astrProgramListSong.size() > msg.arg2)
        					Constants.astrProgramListSong.set(msg.arg2, (String[][]) msg.obj);
        					int position = Constants.arrDirtyProgramList.indexOf(strItem);
        					if(position!=-1 && position<Constants.arrDirtyProgramList.size()){
        					   Constants.arrDirtyProgramList.remove(position);
        					}
        				}	
        				
        			}
        		}
        	};
    		// Posts a reload message for every dirty program entry
    		Iterator<String> iItemList= Constants.arrDirtyProgramList.iterator();
    		// Each entry is comma-separated with the list index first; for example "3,x,y" posts a
    		// message with `arg2` = 3.
    		while(iItemList.hasNext()){
    			strItem = iItemList.next();
    			final String[] arr = strItem.split(",");
    			final String strTType = arr[1];
    			final String strIType = arr[2];

    			new Thread(new Runnable() {
        			@Override
        			public void run() {				
        				int i = Integer.parseInt(arr[0]);
        				Message msg = new Message();
        				msg.arg1 = 1;
        				msg.arg2 = i;
        				handler.sendMessage(msg);
        			}
        		}).start();
    			
    		}
    	}
        // Any broadcast arriving within 5000 ms of `lLastTime` returns here, which also skips the
        // `CLEARNOTI` block below. On the first pass `lLastTime` is 0, so the difference is large
        // and execution continues.
        lCurrentTime = new Date().getTime();
        if (lCurrentTime - lLastTime <= 5000) {
            return;
        }
        // Alerts fire only while `lLastTime` is 0, and it is set right after, so this instance
        // shows at most one round of alerts. `ERR_MSG_SHOWN` suppresses an alert that is already
        // flagged as shown.
        if (lLastTime == 0) {
            if (intentAction.equalsIgnoreCase(Constants.ERR_TIMEOUT) && !Constants.ERR_MSG_SHOWN) {
                CommonMethods.openConnetionTimeoutAlert(context);
            }
            if (intentAction.equalsIgnoreCase(Constants.ERR_SERVER) && !Constants.ERR_MSG_SHOWN && context != null) {
                CommonMethods.openInternalServerAlert(context);
            }

            if (intentAction.equalsIgnoreCase(Constants.ERR_NETWORK) && !Constants.ERR_MSG_SHOWN) {
                CommonMethods.openNetworkAlert(context);
            }

            lLastTime = new Date().getTime();
        }
        
        // Only when the app is not live: it rebuilds the identical `PendingIntent` (same action,
        // request code 0) so the alarm manager can match and cancel it, then removes notification
        // 1000000.
        if(intentAction.equalsIgnoreCase("com.zenlelia.venus.bollywood_sad_songs.CLEARNOTI") && MainActivity.cContext==null){
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentAlarm = new Intent(context, AudioPlayerBroadcastReceiver.class);
            intentAlarm.setAction("com.zenlelia.venus.bollywood_sad_songs.CLEARNOTI");
            PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pintent); 
            NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationmanager.cancel(1000000);
            Log.e("Cancelled now", "Cancelled the alarm");
        }
        
    }
}
