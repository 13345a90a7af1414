/*
 * Plays audio through the platform MediaPlayer and, for http sources, copies the stream into an
 * app cache folder on a background thread. setDataSource picks the path: sources not starting with
 * "http:", and low free space, go straight to the base player; otherwise it derives a cache path
 * and, when no file exists there, calls downloadAndStream before handing the same URL to the base
 * player. The download thread reports progress through the public byte counters and reports
 * failures through a Handler message that shows a toast and sets bError.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class WhiteMediaPlayer extends MediaPlayer{

	public int iSongDuration = 0;
	public int iNoOfByteRead = 0;
	/**
	 * Content length from the last connection made by downloadAndStream; HttpURLConnection gives
	 * -1 when the server sends none.
	 */
	public int totalSize = 0;
	public boolean bError = false;
	/**
	 * Only ever added to, so it keeps counting across every download this player starts.
	 */
	public int iTotalNoOfByte = 0;
	protected static final int ERROR_MESSEGE = 0;
	public long megAvailable;
	
	public WhiteMediaPlayer()
	{
		super();
	}
	
	  @Override
	    public void seekTo(int position) {
		  if (position > getCurrentPosition()) {
				 int size = totalSize;
			  }
	        super.seekTo(position);
	    }

	public void setCurrentSongDuration(int iDuration)
	{
		iSongDuration = iDuration;
		
	}
	
	@Override
	public void setDataSource(String songUrls) {
		
		// Local paths and any other scheme, including "https:", go straight to the base player
		// with no caching.
		if(!songUrls.startsWith("http:"))
		{
			try {
				super.setDataSource(songUrls); 
				System.out.print("DataSourchUrl = "+songUrls);				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;			
		}
		megAvailable = CommonMethods.getDiskSpaceAvailable(); 
		
		// Below 10, as reported by CommonMethods.getDiskSpaceAvailable, the stream plays without a
		// cache copy being started.
		if(megAvailable<10)
		{
			try {	
				super.setDataSource(songUrls); 
				} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		
		// For a URL ending in "/track.mp3" the substring keeps the slash, giving
		// Constants.ApplicationCachePath + "/songs/track.mp3c".
		int sUrlpos = songUrls.lastIndexOf("/"); 
		String strDataSourchUrl = songUrls.substring(sUrlpos); 
		String strFilePath = Constants.ApplicationCachePath+"/"+"songs" + strDataSourchUrl + "c";			
		File cacheFile = new File(strFilePath);
		
		if(cacheFile.exists() )
		{				
			try {	
				super.setDataSource(songUrls); 
				} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else
		{
			// downloadAndStream returns at once, so the base player opens the network URL
			// alongside the cache copy rather than reading the cached bytes.
			downloadAndStream(songUrls,strFilePath);
			try {	
				super.setDataSource(songUrls); 
				} catch (Exception e) {
				e.printStackTrace();
			}
		}			
	}
	
	/**
	 * Built with no Looper argument, so messages are handled on the thread that created this
	 * player; returning false lets the Handler's own handling run as well.
	 */
	final Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
                if (msg.arg1 == ERROR_MESSEGE) {                	
                	Toast.makeText(MainActivity.cContext,"Song playing failed due to server error. Please try again",Toast.LENGTH_LONG).show();
                	bError = true;        
                }
                return false;
        }
	});
	
	/**
	 * Returns true immediately; whether the copy worked shows only in the byte counters and in
	 * bError.
	 */
	public boolean downloadAndStream(final String strUrl, final String strCacheFilePath) {
		new Thread() {
			public void run() {			
				 try {
					 		 
					 	String strCachePath = Constants.ApplicationCachePath+"/"+"songs" ;
					    File cacheDir = new File(strCachePath);
					    // mkdirs also returns false when the folder already exists; the thread
					    // stops only when the folder still does not exist, after one more attempt.
					    if(!cacheDir.mkdirs())
					    {
					        if(!cacheDir.exists())
					        {
					            cacheDir.mkdirs();
					            return;
					        }
					    }					   

					    File temp1File = null; 
					    BufferedOutputStream bos1 = null; 

					    // Bytes go to "<cache file path>temp1", not to the cache file itself.
					    temp1File = new File(strCacheFilePath+"temp1");
					    try { 
					        bos1 = new BufferedOutputStream(new FileOutputStream(temp1File)); 
					    } 
					    catch (Exception e) { 
					    	bos1.close(); 
							 if(temp1File!=null && temp1File.exists())
							 {
								 temp1File = new File(strCacheFilePath+"temp1"); 
								 temp1File.delete();
							 }	
							 Message msg = new Message();
							 msg.arg1 = ERROR_MESSEGE;
							 msg.obj = strUrl;
							 handler.sendMessage(msg);
							 e.printStackTrace(); 
					    } 
					      
					    URL songUrl = new URL(strUrl); 
					    
					    
						HttpURLConnection conn = (HttpURLConnection)songUrl.openConnection();
						conn.setDoInput(true);
						conn.connect();
						conn.getResponseCode(); 
						InputStream is = null;
						is = conn.getInputStream(); 
						
						totalSize = conn.getContentLength(); 

						BufferedInputStream bis = new BufferedInputStream( is ); 						
							 
						// Reads in 6400-byte chunks; each chunk is flushed to disk before the next
						// read, and the buffer is zeroed afterwards.
						byte[] b = new byte[6400]; 
						
						while( (iNoOfByteRead = bis.read(b,0,b.length)) != -1) 
						{ 
							iTotalNoOfByte = iTotalNoOfByte + iNoOfByteRead;
							bos1.write(b,0,iNoOfByteRead);  
							bos1.flush(); 
							Arrays.fill( b, (byte) 0 ); 
						} 
						
						bos1.close(); 
						bis.close(); 
						is.close(); 
						conn.disconnect();
					  }
					  catch( Exception e ) { 					   
						  e.printStackTrace();
						  new File(strCacheFilePath+"temp1").delete(); 
						  Message msg = new Message();
						  msg.arg1 = ERROR_MESSEGE;
						  handler.sendMessage(msg);						  
						  msg.obj = strUrl;
					  }
					  
			}
			
		}.start();
		return true;

	}
}
