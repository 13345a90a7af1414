/*
 * Queues download requests and starts them through DownloadSongsAndImages. An intent with a
 * "fileName" array adds an entry and runs processDownload. A "downloadNextSong" intent moves the
 * service to the foreground and runs processDownload again once no song is in progress. A
 * "stopForeground" intent only drops the foreground state. The static bDownloadStarted is set here
 * when a song starts and is cleared nowhere in this class.
 */
package com.zenlelia.venus.bollywood_sad_songs.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zenlelia.venus.bollywood_sad_songs.DownloadSongsAndImages;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelper;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelperFactory;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Foreground service that drains downloadList. Banners, thumbnails and wallpapers start and leave
 * the list at once. Songs start one at a time, guarded by the static bDownloadStarted.
 */
public class DownloadServices8 extends Service{

	private ArrayList<String[]> downloadList = new ArrayList<String[]>();
	public static boolean bDownloadStarted;
	public static NotificationHelper notification;
	int iCount = 0;
	
	/**
	 * Duplicates are matched on the name alone, ignoring case, so a later request with the same
	 * name but another type is dropped.
	 */
	public void addToDownloadList(String[] strPassedFileName) {
		
		if (downloadList == null)
			return ;

		int count;
		for(count =0; count< downloadList.size(); count++)
		{
			String[] strTempExistingFileName = downloadList.get(count);
			if (strPassedFileName[0].equalsIgnoreCase(strTempExistingFileName[0])) {
				break;
			}
		}
		
		if(count == downloadList.size())
		{
			downloadList.add(strPassedFileName);
		}
	}
	
	public ArrayList<String[]> GetPendingDownlaods()
	{
		return downloadList;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent !=null && intent.getStringExtra("stopForeground")!=null)
		{
			stopForeground(true);
			return Service.START_NOT_STICKY;
		}
		// Every other intent, including a null one from a sticky restart, first leaves the
		// foreground state.
		stopForeground(true);
		if(intent !=null && intent.getStringExtra("downloadNextSong")!=null)
		{
			// A song is still running, so the queue waits for the next downloadNextSong.
			if(bDownloadStarted){
				return START_STICKY;
			}
			if(downloadList.size()==0){
				stopForeground(true);
				stopSelf();
				return START_STICKY;
			 }
			notification = NotificationHelperFactory.getInstance(getApplicationContext(), "");
			startForeground(10000, notification.createNotificationForForeground());					
			processDownload();
		}
         
		
		if(intent !=null && intent.getStringArrayExtra("fileName")!=null){
			String[] strPassedFileName = intent.getStringArrayExtra("fileName");
		    addToDownloadList(strPassedFileName);
			processDownload();
		}    
		return START_STICKY;
	}

	/**
	 * Worked case with no song running: for [{a,banner},{b,song,x},{c,thumbnail}] the scan starts
	 * a, then starts b, sets the flag and breaks with c left; c is not a song, so the recursive
	 * call starts c, empties the list and stops the service.
	 */
	private void processDownload() {
		Log.e("Download Service1","Download Service1");
		if(downloadList.size() == 0){
			stopForeground(true);
			stopSelf();
		}
		
		Iterator<String[]> Iter = downloadList.iterator();
		// While a song runs, song entries match no branch and stay queued, so the scan goes on to
		// later image entries.
		while (Iter.hasNext()) {
			String[] strTempFileName = Iter.next();
			if(strTempFileName == null)
				continue;
			
			// Each entry is {name, type}. Banners, thumbnails and wallpapers are removed after
			// starting.
			if(strTempFileName[1].contains("banner")){
				new DownloadSongsAndImages(getBaseContext(), true, strTempFileName[0], DownloadSongsAndImages.ACTION_GET_IMAGE, "", "","","",0);
				Iter.remove();
			}
			else if(strTempFileName[1].contains("thumbnail")){
				new DownloadSongsAndImages(getBaseContext(), true, strTempFileName[0], DownloadSongsAndImages.ACTION_GET_THUMBNAIL, "", "","","",0);
				Iter.remove();
			}
			else if(strTempFileName[1].contains("wallpaper")){
				new DownloadSongsAndImages(getBaseContext(), true, strTempFileName[0], DownloadSongsAndImages.ACTION_GET_WALLPAPER, "", "","","",0);
				Iter.remove();
			}
			else if(strTempFileName[1].contains("song") && !bDownloadStarted){
			    // Only three-element song entries start a download, and leave the list. Any song
			    // entry ends the scan, started or not.
			    if(strTempFileName.length == 3)
			    {
			    	new DownloadSongsAndImages(getBaseContext(), true, strTempFileName[0], DownloadSongsAndImages.ACTION_GET_SONG,"","","","",1);
			    	bDownloadStarted = true;
			    	Iter.remove();
			    }
			    break;
			}
		}
		
		if(downloadList == null || downloadList.size() <=0 )
		{
			stopForeground(true);
			stopSelf();
		}
		else
		{
			// Recursion goes on only while the head entry is not a song; a song at the head waits
			// for downloadNextSong.
			if(!downloadList.get(0)[1].contains("song"))
			{
				processDownload();
			}
		}
	}
}
