/*
 * Starts a DownloadSongsAndImages job for every queued {name, type} entry, with no deduplication
 * and no limit of one song at a time. Requests arrive as a "fileName" extra in onStartCommand.
 * They also come through the receiver registered in onCreate, which turns a
 * "DOWNLOAD_IMAGE_top_ganesh_songs" broadcast into such an extra by restarting this service.
 */
package com.zenlelia.venus.bollywood_sad_songs.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zenlelia.venus.bollywood_sad_songs.DownloadSongsAndImages;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadServicesImages8 extends Service{

	public ArrayList<String[]> downloadList = new ArrayList<String[]>();
	
	public void addToDownloadList(String[] strPassedFileName) {
		downloadList.add(strPassedFileName);		
	}
	
	/**
	 * Copies the broadcast's "strPassedFileName" array into the "fileName" extra, so both request
	 * paths end in onStartCommand.
	 */
	private final BroadcastReceiver downloadImageBroadcast = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equalsIgnoreCase("DOWNLOAD_IMAGE_top_ganesh_songs")){

				Intent downloadIntent = new Intent(context, DownloadServicesImages8.class);
				downloadIntent.putExtra("fileName", intent.getStringArrayExtra("strPassedFileName"));
				context.startService(downloadIntent);	
			}
			
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter downloadImageIntentFilter = new IntentFilter();		
		downloadImageIntentFilter.addAction("DOWNLOAD_IMAGE_top_ganesh_songs");
		// Registered here and unregistered in onDestroy, so it receives broadcasts only while the
		// service exists.
		registerReceiver(downloadImageBroadcast, downloadImageIntentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();		
		unregisterReceiver(downloadImageBroadcast);	
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override  
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent.getStringArrayExtra("fileName")!=null){
			String[] strPassedFileName = intent.getStringArrayExtra("fileName");
			addToDownloadList(strPassedFileName);
	        processDownload();
		}    
		// Once the system kills the service it is not recreated unless start intents are still
		// pending, and downloadList lives only in memory.
		return START_NOT_STICKY;
	}
	
	/**
	 * The type tests are independent, so a type containing several keywords starts several jobs.
	 * CheckFile returns true, so each call starts the first entry, removes it and recurses; three
	 * queued entries take three nested calls.
	 */
	private void processDownload() {
		Iterator<String[]> Iter = downloadList.iterator();
		while (Iter.hasNext()) {
			String[] strTempFileName = Iter.next();			
			if(strTempFileName[1].contains("banner")){
				new DownloadSongsAndImages(getBaseContext(), true, strTempFileName[0], DownloadSongsAndImages.ACTION_GET_IMAGE, "", "","","",0);
			}
			if(strTempFileName[1].contains("thumbnail")){
				new DownloadSongsAndImages(getBaseContext(), true, strTempFileName[0], DownloadSongsAndImages.ACTION_GET_THUMBNAIL, "", "","","",0);
			}
			if(strTempFileName[1].contains("song")){
			    new DownloadSongsAndImages(getBaseContext(), true, strTempFileName[0], DownloadSongsAndImages.ACTION_GET_SONG,"","","","",1);
			}
			if(strTempFileName[1].contains("wallpaper")){
				new DownloadSongsAndImages(getBaseContext(), true, strTempFileName[0], DownloadSongsAndImages.ACTION_GET_WALLPAPER, "", "","","",0);
			}
					
			if(CheckFile()){
				Iter.remove();
				break;
			}
		}
		
		if(!downloadList.isEmpty())
			processDownload();	
	}

	private boolean CheckFile() {
	return true;
	}
	
}
