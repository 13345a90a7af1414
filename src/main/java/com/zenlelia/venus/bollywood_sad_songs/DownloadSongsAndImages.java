/*
 * Downloads banner images, album thumbnails, wallpapers and songs over HTTP on a background thread
 * and stores them on disk. The constructor picks a content type and subdirectory from the action
 * code and passes them through DownloadAsync to Download, which uses the parameters string as the
 * URL, derives a local file name, and hands off to the four-argument getServerResponse. That
 * method rewrites the URL toward the configured hosts, skips files already on the SD card, streams
 * the body into a temporary file and renames it when done. Song downloads report progress through
 * a notification helper and ask DownloadServices8 to start the next song or to leave the
 * foreground, using static flags shared across instances.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenlelia.venus.bollywood_sad_songs.services.DownloadServices8;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelper;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelperFactory;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DownloadSongsAndImages {

	/**
	 * Receives the marker array returned by getServerResponse and is set back to null after a
	 * success, so it does not keep data once a download ends.
	 */
	public byte[] imageBytes;
	URL downloadUrl;
	private String contentType;

	String imgName;

	public static final int ACTION_GET_IMAGE = 1;
	public static final int ACTION_GET_SONG = 2;
	public static final int ACTION_GET_THUMBNAIL = 3;
	public static final int ACTION_GET_WALLPAPER = 4;
	
	/**
	 * Set by the worker thread to "done" and then "error" or "Success"; because the download runs
	 * on another thread, a caller reading it right after construction may still see the earlier
	 * value.
	 */
	public String returnResponse = "";
	String parameters = "";
	String imei = "";

	// created Instances
	Context context;
	
	public BroadcastReceiver mReceiver;
	boolean asynch;
	public String status = "";
	public Intent notificationIntent1;
	public int ERROR_MESSEGE = 1;
	String stringUrl = "";
	public int iShowNotification = 0;
	public static int notificationId = 1;
	private Handler handler = null;
	public static int iNumberOfConn = 0;
	private NotificationHelper mNotificationHelper = null;
	/**
	 * Set to true when getServerResponse fails, which makes the worker thread's finally block
	 * delete the target file.
	 */
	boolean download = false;
	public static int iPLBRReg = 0;
	/**
	 * Static flag shared by all instances: reset to 0 at the start of each download, and if it is
	 * 1 when copying ends the temporary file is deleted and the flag becomes -1.
	 */
	public static int iDownloadClose = 0;
	/**
	 * When true, the copy loop stops after the current read, keeping only what was written so far.
	 */
	private boolean bTerminateConnection = false;
	
	public DownloadSongsAndImages() {
	}
	
	public DownloadSongsAndImages(Context context, boolean asynch,
			String parameters, int iActionName, String strLabelBtnId,
			String strLabelSkinId, String strLabelsId,String strWallpaperMenuId,int iShowNotification) {

		this.context = context;
		this.asynch = asynch;
		this.parameters = parameters;

		// Default type; each listed action code replaces it, and an unknown code keeps it but
		// starts no download.
		contentType = "application/json";
		this.iShowNotification = iShowNotification;
		
		switch (iActionName) {
		case ACTION_GET_IMAGE:
			contentType = "application/jpeg";
			DownloadAsync("bannerImages", asynch, contentType);
			break;
		case ACTION_GET_SONG:
			contentType = "application/mp3";
			DownloadAsync("songs", asynch, contentType);
			break;
		case ACTION_GET_THUMBNAIL:
			contentType = "application/jpeg";
			DownloadAsync("albumThumbnails", asynch, contentType);
			break;
			
		case ACTION_GET_WALLPAPER:
			contentType = "application/jpg";
			DownloadAsync("wallpaper", asynch, contentType);
			break;
		}
	}
	
	public void DownloadAsync(String imagePath, boolean async,
			final String contentType) {

		// stringUrl starts empty, so on the first call the URL is just the parameters string.
		stringUrl = stringUrl + parameters;

		// Without a network connection nothing is started, so returnResponse keeps its empty
		// value.
		if (Utilities.isNetworkAvailable(context)) {
			Download(stringUrl, imagePath, contentType);
		}

	}
	
	public void Download(String stringUrl, String imagePath,
			String contentType) {
		// The handler is bound to the looper of the calling thread, so Download must run on a
		// thread that has one; it only clears the notification when the worker posts an error.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (msg.arg1 == ERROR_MESSEGE) { // Connection Error.
					if(mNotificationHelper!=null){
						mNotificationHelper.clearNotification();
					}
				}
				return false;
			}
		});
		
		Thread thread = new Thread() {
			String strUri = "";
			private String destinationDirName;
	
			public void run() {
				String strFileName = "";
				try {
					// Prepares a looper on the worker thread so objects that require one can be
					// created here; the loop itself is never started.
					Looper.prepare();
					try {
						context.getPackageName();
						
						// Images go to the app cache under the subdirectory chosen by the
						// constructor; everything else goes to the Download folder on external
						// storage.
						if(!stringUrl.contains(".jpg") && !stringUrl.contains(".jpeg")){
							destinationDirName = Environment.getExternalStorageDirectory() + "/Download";
						}else{
							destinationDirName = Constants.ApplicationCachePath + "/"+imagePath;
						}
						File fileSavePath = new File(destinationDirName);
						
						if (!fileSavePath.exists()) {
							if (!fileSavePath.mkdirs()) {
								Log.d("DSAI", "failed to create banner directory"
										+ destinationDirName);
							}
						}
						// Only URLs for images, mp3, mp4 or the temp song endpoint are downloaded;
						// any other URL is reported as an error.
						if (stringUrl.contains(".jpeg") || stringUrl.contains(".jpg") || stringUrl.contains(".mp3") 
								|| stringUrl.contains(".mp4") || stringUrl.contains("get_temp_song_url")) {
							strFileName = "";
							if (stringUrl.contains(".jpg")
									|| stringUrl.contains(".jpeg")
									|| stringUrl.contains(".mp4")
									|| stringUrl.contains(".mp3") || stringUrl.contains("get_temp_song_url")) {
								strUri = stringUrl.toString();
								if (stringUrl.contains(".jpg")) {
									strUri = strUri.substring(strUri
											.lastIndexOf("/"), strUri
											.indexOf(".jpg") + 4);
								} else if (stringUrl.contains(".jpeg")) {
									strUri = strUri.substring(strUri
											.lastIndexOf("/"), strUri
											.indexOf(".jpeg") + 5);
								}
								// For the temp song endpoint the name is the text after the last
								// equals sign plus .mp3, so ...get_temp_song_url?id=abc gives
								// abc.mp3.
								if(stringUrl.contains("get_temp_song_url")){
									strUri  = new File(strUri.substring(strUri.lastIndexOf("=")+1)).getName()+".mp3";
								}
								// An mp3 URL overrides the earlier choices with the text after its
								// last slash, so .../songs/song.mp3 gives song.mp3.
								if (stringUrl.contains(".mp3")) {
									strUri = stringUrl.substring(stringUrl.lastIndexOf("/")+1, stringUrl.length());
								}
								if (stringUrl.contains(".mp4")) {
									strUri = strUri.substring(strUri
											.lastIndexOf("/") + 1);
								}
								strFileName = destinationDirName
								+ "/" + strUri;
							}
							File f = new File(strFileName);
							// An existing file is only logged; the download is still attempted.
							if (f.exists() && f.length() > 10) {
								Log.e("DSAI", "File already exist");
							}

							imageBytes = getServerResponse(stringUrl,
									imagePath, contentType, strFileName);
							returnResponse = "done";
							// A null result means the transfer threw or the temp file could not be
							// opened, so the handler is told to clear the notification.
							if (imageBytes == null) {
								returnResponse = "error";
								Message message = new Message();
								message.arg1 = ERROR_MESSEGE;
								handler.sendMessage(message);
							} else {
								imageBytes = null;
								returnResponse = "Success";
							}
						} else {
							returnResponse = "error";
							Message message = new Message();
							message.arg1 = ERROR_MESSEGE;
							handler.sendMessage(message);
						}
					} catch (Exception e) {
						e.printStackTrace();
						returnResponse = "error";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Because download is set on getServerResponse's failure path, a failed
					// download also removes the final file path.
					if (download) {
						File file = new File(strFileName);
						file.delete();
					}
				}
			}
		};
		thread.start();
	}
	
	/**
	 * Reads the whole response into memory and returns it, or null if any step throws.
	 */
	public byte[] getServerResponse(String stringUrl, String savePath,
			String contentType) {

		byte[] responseBytes = null;

		try {

			URL url = new URL(stringUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			if (stringUrl.contains(".mp3")) {
				// mp3 connections are kept reachable through Constants.songDownloadConnection.
				Constants.songDownloadConnection = conn;
			}

			conn.setDoInput(true);
			conn.connect();
			conn.getResponseCode();
			InputStream inputStream = conn.getInputStream();
			BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
			byte[] buffer = null;
			// Images get a 1,000,000-byte buffer, other content 7,000,000 bytes.
			if (stringUrl.contains(".jpg") || stringUrl.contains(".jpeg"))
				buffer = new byte[1000000];
			else
				buffer = new byte[7000000];

			int totalRead = 0;
			// Reads up to 10,000 bytes at a time at the running offset and stops once another full
			// chunk would not fit, so at most the buffer length is kept and content beyond it is
			// not read.
			while (true) {
				int bytesRead = bufferedInput
						.read(buffer, totalRead, 10000);
				if (bytesRead == -1)
					break;
				totalRead += bytesRead;
				// Stop once the buffer cannot take another full chunk
				if ((totalRead + 10000) > buffer.length)
					break;
			}
			// Copies only the bytes actually read into an array of exact length.
			responseBytes = new byte[totalRead];
			System.arraycopy(buffer, 0, responseBytes, 0,
					totalRead);
			bufferedInput.close();
			inputStream.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseBytes;
	}
	
	/**
	 * Streams the response to destPath plus "temp" and renames it on success; returns a two-byte
	 * array as a success marker, also for files already present, and null on failure.
	 */
	public byte[] getServerResponse(String stringUrl, String savePath,
			String contentType, String destPath) {

		iDownloadClose = 0;
		try {
			// URLs not on the main base URL are rebuilt from their last path segment: .jpeg and
			// plain .jpg go to strBaseUrl, wallpaper .jpg to the wallpaper thumbnail path.
			if (!stringUrl.contains(Constants.strBaseUrl)) {
				if (stringUrl.contains(".jpeg")) {
					stringUrl = Constants.strBaseUrl + stringUrl.substring(stringUrl.lastIndexOf("/")+1);
				} else if (stringUrl.contains(".jpg")) {
					if(stringUrl.contains("wallpaper")){
						stringUrl = stringUrl.substring(stringUrl
								.lastIndexOf("/") + 1);
						// URLEncoder turns spaces into plus signs, so they are changed to %20 for
						// the path: my wall.jpg becomes my+wall.jpg and then my%20wall.jpg.
						stringUrl = URLEncoder.encode(stringUrl, "utf-8");
						imgName = stringUrl;
						stringUrl = imgName.replace("+", "%20");
						imgName = stringUrl;
						stringUrl = "wallpaper/BollywoodSadSongs_wallpaper/thumbnail/"+imgName;
						stringUrl = Constants.strBaseUrlWallpaper + stringUrl;
					}else{
						stringUrl = stringUrl.substring(stringUrl
								.lastIndexOf("/") + 1);
						stringUrl = Constants.strBaseUrl + stringUrl;
					}
				}
			}

			if(stringUrl != null && stringUrl.contains(".mp3")){
				// Song URLs pointing at the streaming quality folder are switched to the download
				// quality folder.
				if(stringUrl.contains("/"+Constants.STREAM_QALITY+"K/")){
					stringUrl = stringUrl.replace("/"+Constants.STREAM_QALITY+"K/", "/"+Constants.DOWNLOAD_QALITY+"K/");
				}
				System.out.println("Replace URL"+stringUrl);
			}
			
			// For any URL other than an mp3, a copy already on the SD card ends the call without
			// network access: the notification is shown, the song is recorded as downloaded and
			// the next one is requested.
			if(stringUrl == null || (!stringUrl.contains(".mp3"))){
				if(CommonMethods.isSongExitsOnSD(stringUrl, "")){
					mNotificationHelper = NotificationHelperFactory.getInstance(context, stringUrl);
					mNotificationHelper.createNotification(10000);
					CommonMethods.UpdateDownloadSong(stringUrl, context);
					StartNextSongDownload();
					return new byte[2];
				}
			}
			
			// Images already stored as wallpapers are skipped with the same success marker.
			if(stringUrl.contains(".jpeg") || stringUrl.contains(".jpg")){
				if(CommonMethods.isWallExitsOnSD(stringUrl, ""))
					return new byte[2];
			}
			
			downloadUrl = new URL(stringUrl);
			
			HttpURLConnection conn = (HttpURLConnection) downloadUrl
					.openConnection();
			if (iShowNotification == 1) {
				mNotificationHelper = NotificationHelperFactory.getInstance(context, stringUrl);
				mNotificationHelper.createNotification(10000);
			}
			conn.connect();
			conn.getResponseCode();
			InputStream inputStream = conn.getInputStream();
			int nSize = conn.getContentLength();	
			BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);

			byte[] buffer = new byte[50000];

			// Writing to a temporary name keeps a partial download from sitting at destPath.
			File file = new File(destPath + "temp");

			BufferedOutputStream bufferedOutput = null;
			try {
				bufferedOutput = new BufferedOutputStream(
						new FileOutputStream(file));
			} catch (Exception e) {
				if (bufferedOutput != null)
					bufferedOutput.close();
				e.printStackTrace();
				return null;
			}

			int totalRead = 0;
			int nLimitPercentage = 1000000;
			
			while (true) {
				int bytesRead = bufferedInput.read(buffer, 0,
						buffer.length);

				if (bytesRead == -1 || bTerminateConnection == true){
					break;
				}
				// The first chunk of an image is not counted, so totalRead stays 0 for images and
				// no progress is computed for them; for other content every chunk counts.
				if (totalRead == 0) {
					if (!stringUrl.contains(".jpeg") && !stringUrl.contains(".jpg"))
						totalRead += bytesRead;
				} else {
					totalRead += bytesRead;

					// For mp3s the notification is updated each time another million bytes pass:
					// with nSize 5,000,000 and totalRead 1,050,000 it reports 21 percent, and the
					// next report waits for 2,000,000.
					if (stringUrl.contains(".mp3")) {
						if (totalRead > nLimitPercentage) {
							int nCalc = totalRead * 100 / nSize;
							onProgressUpdate(nCalc);
							nLimitPercentage += 1000000;
						}
					}
				}

				bufferedOutput.write(buffer, 0, bytesRead);
				bufferedOutput.flush();
			}
			bufferedOutput.close();
			bufferedInput.close();
			inputStream.close();
			conn.disconnect();
			// If the shared close flag was set to 1, the downloaded data is discarded instead of
			// kept.
			if (iDownloadClose == 1) {
				file.delete();
				iDownloadClose = -1;
			} else {
				// Finished songs are stored with a trailing c, so song.mp3 is saved as song.mp3c.
				if (stringUrl.contains(".mp3"))
					destPath += "c";
				file.renameTo(new File(destPath));
				iDownloadClose = 0;
				
			}
			// For songs the download is recorded and the service is asked for the next one.
			if(!stringUrl.contains(".jpeg") && !stringUrl.contains(".jpg")){
				CommonMethods.UpdateDownloadSong(stringUrl, context);
				StartNextSongDownload();
			}
			return new byte[2];
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the service's started flag is cleared, the partial temp file removed and
			// download set so the worker also deletes the target path; for songs the service is
			// told to leave the foreground.
			DownloadServices8.bDownloadStarted = false;
			File file = new File(destPath + "temp");
			file.delete();
			download = true;
			//Check Image file OR Song file
			if(!stringUrl.contains(".jpeg") && !stringUrl.contains(".jpg")){
				Intent intentService  = new Intent(context,DownloadServices8.class);
				intentService.putExtra("stopForeground", "stopForeground");
				context.startService(intentService);
			}
		}
		return null;
	}
	
	//Start Next Song Download.
	private void StartNextSongDownload() {
		// Runs on the download worker after a song is finished or found already present; the
		// shared started flag is cleared before the service is asked for the next song.
		DownloadServices8.bDownloadStarted = false;
		Intent intentService  = new Intent(context,DownloadServices8.class);
		intentService.putExtra("downloadNextSong", "downloadNext");
		context.startService(intentService);	
	}
	
	protected void onProgressUpdate(int nSize) {
		// Progress arrives as a percentage from the copy loop and is dropped when no notification
		// was created, for example when iShowNotification is not 1.
		if(mNotificationHelper!=null){
			mNotificationHelper.progressUpdate(nSize);
		}
	}
	
	protected void finalize() {
	}

}
