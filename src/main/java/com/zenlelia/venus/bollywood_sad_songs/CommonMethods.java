/*
 * Keeps the app's shared song state and the helpers around it, all as static members over tables
 * held in Constants. Program JSON cached in SharedPreferences is parsed into the
 * Constants.AudioData, VideoData, WallpaperData and CRBTData tables, whose rows are String arrays
 * indexed by Constants column constants such as SONG_URI and SONG_TITILE. Songs are kept unique by
 * trimmed, case-insensitive URI in the player, favourite and search queues. Missing songs are
 * found through cache file paths and handed to DownloadServices8, while play and download counts
 * go out with Volley and events go to Flurry. The same class shows alert dialogs and drives banner
 * and interstitial ads, so the parse step must run before the adapter helpers that read
 * Constants.AudioData, and ConfigureAd must run before the interstitial helpers.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore.Images;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenlelia.venus.bollywood_sad_songs.services.DownloadServices8;
import com.zenlelia.venus.bollywood_sad_songs.util.AudioAdapter;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;
import com.zenlelia.venus.bollywood_sad_songs.util.VideoListAdapter;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CommonMethods {

	private static Uri mFileUri;
	/**
	 * Holds the first element of each download request already handed to DownloadServices8. Only
	 * queueSongDownload touches it, always under its lock, and it only ever adds, so a URL queued
	 * once is not queued again while the process lives.
	 */
	static ArrayList<String> downloadArraylist = new ArrayList<String>();
	/**
	 * Created lazily by SaveUpdateCount from the first context it receives and then reused for
	 * every later report.
	 */
	private static RequestQueue requestQueue;
	/**
	 * Type codes for getOutputMediaFile: 1 gives an IMG_ name ending in .jpg, 2 gives a VID_ name
	 * ending in .mp4.
	 */
	public final static int MEDIA_TYPE_IMAGE = 1;
	public final static int MEDIA_TYPE_VIDEO = 2;
	public final static int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	/**
	 * The one shared interstitial ad. ConfigureAd assigns it, and startLoadAd dereferences it
	 * without a null check, so ConfigureAd has to run before startLoadAd or Displayinterstitial
	 * can lead to a load.
	 */
	public static InterstitialAd interstitial;
	/**
	 * Set to true by the interstitial's close callback in ConfigureAd.
	 */
	boolean bFirstAdClosed = false;
	public boolean bExitAdShown = false;

	/** Create a File for saving an image */
	public static File getOutputMediaFile(int type, String strAppFolder) {
		// To be safe, you should check that the SDCard is mounted
		// using Environment.getExternalStorageState() before doing this.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				strAppFolder);

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// If the folder cannot be created, null is returned, so callers must check for null
			// before writing to the file.
			if (!mediaStorageDir.mkdirs()) {
				Log.d("CRM", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The name uses the pattern yyyyMMdd_HHmmss, which has one-second resolution, so two calls
		// within the same second produce the same path.
		File mediaFile;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "VID_" + timeStamp + ".mp4");
		} else {
			// Any type other than 1 or 2 returns null, but the folder may already have been
			// created by then.
			return null;
		}

		return mediaFile;
	}

	/**
	 * Scans the player queue item by item and matches on the trimmed SONG_URI, ignoring case, so
	 * the same URL with different case or surrounding spaces counts as present. Null entries are
	 * skipped. Any exception, such as a null URI, is printed and gives false, which makes
	 * ConvertJsonToStringArray add the row.
	 */
	@SuppressWarnings("unused")
	public static boolean CheckSongExistsinPlayerQueue(String[] strUpdatedSongsDetails) {
		try {

			int iTempCheck = 0;
			for (iTempCheck = 0; iTempCheck < Constants.player_queue.size(); iTempCheck++) {
				String[] strTempArr = Constants.player_queue.get(iTempCheck);
				if (strTempArr != null) {
					if (strTempArr[Constants.SONG_URI].trim().equalsIgnoreCase(
							strUpdatedSongsDetails[Constants.SONG_URI].trim())) {
						return true;
					}
				}

			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return false;
	}

	

	/**
	 * Returns false when the favourite queue is null, or when the candidate's title is null or the
	 * literal text "null". Stored entries with such titles are never matched. Otherwise a match is
	 * the trimmed, case-insensitive SONG_URI.
	 */
	public static boolean CheckSongExistsinFavourite(String[] strUpdatedSongsDetails) {
		if (Constants.Favourite_queue != null) {
			if (strUpdatedSongsDetails[Constants.SONG_TITILE] != null && !strUpdatedSongsDetails[Constants.SONG_TITILE].equals("null")) {
				int iTempCheck = 0;
				for (iTempCheck = 0; iTempCheck < Constants.Favourite_queue.size(); iTempCheck++) {
					String[] strTempArr = Constants.Favourite_queue.get(iTempCheck);
					if (strTempArr[Constants.SONG_TITILE] != null && !strTempArr[Constants.SONG_TITILE].equals("null")) {
						if (strTempArr[Constants.SONG_URI].trim().equalsIgnoreCase(
								strUpdatedSongsDetails[Constants.SONG_URI].trim())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Removes the first entry whose trimmed URI matches, ignoring case, and returns right after
	 * the removal, so no loop index is reused after the list shifts. remove(Object) uses array
	 * identity, which takes out exactly the element just found. Unlike the check above, this
	 * assumes Favourite_queue is non-null.
	 */
	public static boolean CheckSongExistsinFavouriteAndRemove(String[] strUpdatedSongsDetails) {

		int iTempCheck = 0;
		for (iTempCheck = 0; iTempCheck < Constants.Favourite_queue.size(); iTempCheck++) {
			String[] strTempArr = Constants.Favourite_queue.get(iTempCheck);
			if (strTempArr != null) {
				if (strTempArr[Constants.SONG_URI].trim().equalsIgnoreCase(
						strUpdatedSongsDetails[Constants.SONG_URI].trim())) {

					Constants.Favourite_queue.remove(strTempArr);
					return true;
				}
			}

		}
		return false;
	}

	
	/**
	 * Shows the internal-server-error message in the shared exit-dialog layout. ERR_MSG_SHOWN is
	 * set to false both when the dialog opens and when OK is pressed. Any failure while building
	 * the dialog is printed, not thrown.
	 */
	@SuppressWarnings("deprecation")
	public static void openInternalServerAlert(final Context context_) {
		try {
			final AlertDialog alertDialog = new AlertDialog.Builder(context_)
					.create();
			Constants.ERR_MSG_SHOWN = false;
			// show() comes before setContentView because the custom layout can only replace the
			// AlertDialog's content once show() has created the dialog, and the findViewById calls
			// below depend on that layout.
			alertDialog.show();
			alertDialog.setContentView(R.layout.messagedialogexit);
			TextView txtmsg = (TextView) alertDialog.findViewById(R.id.exitmsg);
			txtmsg.setText(context_.getResources().getString(
					R.string.dialog_internal_server_error));
			Button ok = (Button) alertDialog.findViewById(R.id.exitOK);
			ok.setText(context_.getResources().getString(
					R.string.button_ok_label));
			ok.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Constants.ERR_MSG_SHOWN = false;
					alertDialog.dismiss();
				}
			});
		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Decodes the file at a reduced size and puts it into the ImageView. If decoding throws, a
	 * full-size decode is tried. If both fail, or the decode returns null, the view is left
	 * unchanged.
	 */
	@SuppressLint("NewApi")
	public static void setImageView(ImageView img, String path) {
		Bitmap bitmap = null;

		try {
			// An inSampleSize of 2 halves each side, so a 2000x1500 file decodes to 1000x750, a
			// quarter of the pixels. Both branches of the version check use the same value.
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1)
				o2.inSampleSize = 2;
			else
				o2.inSampleSize = 2;

			bitmap = BitmapFactory.decodeFile(path, o2);

		} catch (Exception e) {
			e.printStackTrace();
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (Exception e1) {
				e1.printStackTrace();
				bitmap = null;
			}
		}

		if (bitmap == null)
			return;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		Display display = ((WindowManager) img.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		int width = 0, height = 0;
		Point size = new Point();
		width = bitmap.getHeight();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			display.getRealSize(size);
			width = size.x;
			height = size.y;
		} else {
			width = display.getWidth();
			height = display.getHeight();
		}

		// createBitmap(bitmap) gives an immutable bitmap with the same content, and that is what
		// the view shows.
		Bitmap thumb = Bitmap.createBitmap(bitmap);

		thumb.compress(Bitmap.CompressFormat.JPEG, 40, stream);
		img.setImageBitmap(thumb);
		// CENTER_CROP fills the whole view and trims whatever overflows, instead of letting the
		// image be shown letterboxed.
		img.setScaleType(ScaleType.CENTER_CROP);

	}

	/**
	 * Same flow as setImageView, except that inSampleSize 1 decodes at full resolution, so large
	 * wallpapers cost correspondingly more memory.
	 */
	@SuppressLint("NewApi")
	public static void setWallpaperImagView(ImageView img, String path) {
		Bitmap bitmap = null;

		try {
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1)
				o2.inSampleSize = 1;
			else
				o2.inSampleSize = 1;

			bitmap = BitmapFactory.decodeFile(path, o2);

		} catch (Exception e) {
			e.printStackTrace();
			try {
				bitmap = BitmapFactory.decodeFile(path);
			} catch (Exception e1) {
				e1.printStackTrace();
				bitmap = null;
			}
		}

		if (bitmap == null)
			return;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		Display display = ((WindowManager) img.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		int width = 0, height = 0;
		Point size = new Point();
		width = bitmap.getHeight();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			display.getRealSize(size);
			width = size.x;
			height = size.y;
		} else {
			width = display.getWidth();
			height = display.getHeight();
		}

		Bitmap thumb = Bitmap.createBitmap(bitmap);

		thumb.compress(Bitmap.CompressFormat.JPEG, 40, stream);
		img.setImageBitmap(thumb);
		img.setScaleType(ScaleType.CENTER_CROP);

	}

	/**
	 * Registers an existing JPEG with MediaStore so gallery apps can list it. All three date
	 * columns get the same dateTaken value, and the row Uri from insert is returned.
	 */
	public static Uri saveMediaEntry(String imagePath, String strTitle,
			String strFileName, String strCaption, long dateTaken,
			Context context_) {
		ContentValues v = new ContentValues();
		v.put(Images.Media.TITLE, strTitle);
		v.put(Images.Media.DISPLAY_NAME, strFileName);
		v.put(Images.Media.DESCRIPTION, strCaption);
		v.put(Images.Media.DATE_ADDED, dateTaken);
		v.put(Images.Media.DATE_TAKEN, dateTaken);
		v.put(Images.Media.DATE_MODIFIED, dateTaken);
		v.put(Images.Media.MIME_TYPE, "image/jpeg");
		// The bucket columns are derived from the parent folder. For
		// "/sdcard/Pictures/App/IMG_1.jpg", the bucket id is the hashCode of
		// "/sdcard/pictures/app" and the name is "app". A path with no parent folder makes
		// getParentFile return null and throws here. SIZE reads 0 when the file does not exist.
		File f = new File(imagePath);
		File parent = f.getParentFile();
		String path = parent.toString().toLowerCase();
		String name = parent.getName().toLowerCase();
		v.put(Images.ImageColumns.BUCKET_ID, path.hashCode());
		v.put(Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
		v.put(Images.Media.SIZE, f.length());
		v.put("_data", imagePath);

		ContentResolver c = context_.getContentResolver();
		return c.insert(Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	/**
	 * Turns the row's title and artist text black. If the row has no artist view, the song list
	 * adapter is rebuilt instead, from Constants.AudioData.
	 */
	@SuppressWarnings("deprecation")
	public static void setItemSelected(View view_) {
		TextView txtSongTitle = (TextView) view_
				.findViewById(R.id.txtPrimary_SongTitle);
		if (txtSongTitle != null) {
			txtSongTitle.setTextColor(Color.BLACK);
		}
		TextView txtSongArtist = (TextView) view_
				.findViewById(R.id.txtSecondary_SongArtist);
		if (txtSongArtist != null) {
			txtSongArtist.setTextColor(Color.BLACK);
		} else {
			CallSongListAdapter(MainActivity.cContext, HomeFragment.data);
		}

	}

	public static void UpdateDownloadSong(String DownloadedSongNewUrl,
			Context context_) {

		if (DownloadedSongNewUrl.contains("get_temp_song_url")) {
			DownloadedSongNewUrl = DownloadedSongNewUrl
					.substring(DownloadedSongNewUrl.lastIndexOf("=") + 1);
		}

	}

	static void UpdateStreamedSong(String strStreamSongURL,
			int one_TwoTimeDownload, Context context_) {
		boolean isAvailable = Utilities.isNetworkAvailable(context_);
		if (!isAvailable || Constants.bOffline)
			return;

		if (strStreamSongURL.contains("get_temp_song_url")) {
			strStreamSongURL = strStreamSongURL.substring(strStreamSongURL
					.lastIndexOf("=") + 1);
		}

	}

	/**
	 * Lists the cache's songs folder and cuts each name at ".mp3", so "abc.mp3c" becomes "abc".
	 * Names containing ".mp3temp" are kept whole. A name without ".mp3" makes substring throw,
	 * because indexOf returns -1. A missing folder returns null.
	 */
	public static String[] getDownloadedSongsList(Context context_) {

		File file = new File(Constants.ApplicationCachePath + "/songs");

		if (file.exists()) {
			String[] list = file.list();
			for (int iTemp = 0; iTemp < list.length; iTemp++) {
				if (!list[iTemp].contains(".mp3temp")) {
					list[iTemp] = list[iTemp].substring(0,
							list[iTemp].indexOf(".mp3"));
				}

			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Looks up the album image and loading spinner from the view's root, not from the passed view
	 * itself, so they may sit anywhere in that window's hierarchy.
	 */
	public static void setBackgroundImage(View passedView,
			String strDownloadUri, Context context_) {

		final ViewGroup view = (ViewGroup) passedView.getRootView();
		ImageView imgView = (ImageView) view
				.findViewById(R.id.albumImageview);

		imgView.setScaleType(ScaleType.FIT_XY);
		imgView.setVisibility(View.GONE);

		View loadingProgress_ = (View) view
				.findViewById(R.id.asyncLoadingProgress);
		loadingProgress_.setVisibility(View.GONE);
		
		// Picasso loads asynchronously. The placeholder is shown at once and replaced when the
		// download finishes, which is why the view can be made visible right after this call.
		Picasso.with(context_).load(strDownloadUri)
		.placeholder(R.drawable.inlay_image).into(imgView);


		imgView.setVisibility(View.VISIBLE);

	}

	
	/**
	 * Escapes the song name before reporting it. Spaces become %20, a double quote becomes two
	 * backslashes plus the quote, doubled single quotes collapse to one, and each single quote
	 * gets two backslashes. For example, It's "Me" becomes It\\'s%20\\"Me\\". Collapsing '' first
	 * keeps a doubled quote from being escaped twice. The result is prefixed with the app id and
	 * "::".
	 */
	public static void UpdateDownloadORStreamOnServer(int iDwnldORStrm,
			String strSongName, int Offline, Context context_) {

		strSongName = strSongName.replace(" ", "%20");
		strSongName = strSongName.replace("\"", "\\\\\"");
		strSongName = strSongName.replace("''", "'");
		strSongName = strSongName.replace("'", "\\\\'");
		String strAppPAckageName = Constants.appid + "::"
				+ strSongName;
		SaveUpdateCount(context_, iDwnldORStrm, strAppPAckageName, Offline);

	}

	/**
	 * Posts one visit record to the Reports SaveVisit endpoint. The device id comes from
	 * TelephonyManager, which needs the phone-state permission. The timestamp uses
	 * yyyy-MM-dd_HH:mm:ss. Both values are read when the request is built, not when it is sent.
	 */
	private static void SaveUpdateCount(final Context context_,
			final int iDwnldORStrm, final String strSongName, final int Offline) {
		TelephonyManager tMgr_ = (TelephonyManager) context_
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String strDeviceId = tMgr_.getDeviceId();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		final String currentDateandTime = df.format(new Date());

		// The request is fire-and-forget: the response body is only checked for "success" with no
		// action taken, and network errors are dropped.
		StringRequest MyStringRequest = new StringRequest(Request.Method.POST,
				Constants.strBaseUrl + "apphandler/api/Reports/SaveVisit?token="
						+ Constants.tokenId, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (null != response) {
							if (response.contains("success")) {

							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley sends these as form fields. NotificationId is always "0", AlbumName
				// carries the token id, and the two integers are sent as decimal strings.
				Map<String, String> params = new HashMap<String, String>();
				params.put("imei", strDeviceId);
				params.put("SongName", strSongName);
				params.put("AlbumName", Constants.tokenId);
				params.put("Datetime", currentDateandTime);
				params.put("NotificationId", "" + 0);
				params.put("DownloadOrStreamed", Integer.toString(iDwnldORStrm));
				params.put("onlineoroffline", Integer.toString(Offline));
				return params;
			}
		};

		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(context_);
		requestQueue.add(MyStringRequest);

	}

	/**
	 * Uses the same reporting path as UpdateDownloadORStreamOnServer, but escapes only spaces and
	 * double quotes, so single quotes in the name go out unchanged.
	 */
	public static void UpdateCRBTOnServer(int iSetDownload, String strSongName,
			int Offline, Context context_) {
		strSongName = strSongName.replace(" ", "%20");
		strSongName = strSongName.replace("\"", "\\\\\"");

		String strAppPAckageName = Constants.appid + "::"
				+ strSongName;
		SaveUpdateCount(context_, iSetDownload, strAppPAckageName, Offline);
	}

	/**
	 * Each call opens a Flurry session with the given context and then logs the event under the
	 * caller's key, with the title and artist taken from the song row.
	 */
	public static void callFlurryAgentForSongDownload(String key,
			String[] strSongDetailArray, Context context) {
		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Song_Title",
				strSongDetailArray[Constants.SONG_TITILE]);
		articleParams.put("Song_Artist",
				strSongDetailArray[Constants.ARTIST_NAME]);
		FlurryAgent.logEvent(key, articleParams);
	}

	/**
	 * The event is always "Stream_Song", and its title and artist come from the current-song
	 * fields in Constants rather than from an argument.
	 */
	public static void callFlurryAgentForSongStream(Context context) {

		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Song_Title", Constants.strCurrentSong_Name);
		articleParams.put("Song_Artist", Constants.strCurrentSong_Artist_Name);
		FlurryAgent.logEvent("Stream_Song", articleParams);

	}

	/**
	 * The id argument becomes the parameter key and the category argument becomes its value.
	 */
	public static void callFlurryAgentForUserPath(Context context, String key,
			String category, String id) {
		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
		Map<String, String> articleParams = new HashMap<String, String>();
		articleParams.put(id, category);
		FlurryAgent.logEvent(key, articleParams);

	}

	/**
	 * Finds the program whose title matches, ignoring case, in the cached "ProgramlistArray" JSON,
	 * then converts its "audio" array into Constants.AudioData and returns that table. If several
	 * programs match, the last non-empty one wins. A missing or malformed cache string ends in an
	 * exception that one of the two catch blocks prints, and null is returned.
	 */
	public static String[][] getProgramSongListFromDatabase(String title,
			Context context) {
		String[][] songsUri = null;
		try {
			// An empty video list is passed so that ConvertJsonToStringArray skips its video
			// branch and leaves Constants.VideoData as it was.
			JSONArray emptyVideoList = new JSONArray();
			SharedPreferences mSharedPreference = context
					.getSharedPreferences("MY_SHARED_PREF", 0);
			String response = null;
			response = mSharedPreference.getString("ProgramlistArray", null);

			try {
				JSONArray jArray = new JSONArray(response);

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);
					String mTitles = jsonObject.getString("title");
					if (title.equalsIgnoreCase(mTitles)) {
						// getJSONArray throws if the program has no "audio" key. The catch below
						// then stops the whole search, including programs later in the array.
						JSONArray mInternalJSONArray = jsonObject
								.getJSONArray("audio");
						// skip programs without any audio entries
						if (mInternalJSONArray == null
								|| mInternalJSONArray.length() == 0)
						{

						} else {
							String passedTitle = jsonObject.getString("title");
							ArrayList<String> titleArray = new ArrayList<String>();

							titleArray.add(passedTitle.toString());
							CommonMethods commonMethods = new CommonMethods();
							commonMethods.ConvertJsonToStringArray(context,
									titleArray, mInternalJSONArray, emptyVideoList);
							songsUri = Constants.AudioData;
						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return songsUri;

	}

	/**
	 * Uses the same title lookup as getProgramSongListFromDatabase, but converts the program's
	 * "video" array with a null audio list. Only Constants.VideoData is rebuilt, and the parsed
	 * rows are read from there.
	 */
	public static String[][] getVideoData(String title, Context context) {
		String[][] songsUri = null;
		try {
			SharedPreferences mSharedPreference = context
					.getSharedPreferences("MY_SHARED_PREF", 0);
			String response = null;
			response = mSharedPreference.getString("ProgramlistArray", null);
			try {
				JSONArray jArray = new JSONArray(response);

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);
					String mTitles = jsonObject.getString("title");
					if (title.equalsIgnoreCase(mTitles)) {
						JSONArray mInternalJSONArray = jsonObject
								.getJSONArray("video");
						String passedTitle = jsonObject.getString("title");
						ArrayList<String> titleArray = new ArrayList<String>();

						titleArray.add(passedTitle.toString());
						CommonMethods commonMethods = new CommonMethods();
						commonMethods.ConvertJsonToStringArray(context, titleArray,
								null, mInternalJSONArray);

					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return songsUri;

	}
	
	
	/**
	 * Shows the offline message in the shared exit layout. A touch outside cannot dismiss it, so
	 * only OK closes it. It builds a dialog, so it must run on a thread with a Looper; DownloadAll
	 * posts it to the main looper for that reason.
	 */
	@SuppressWarnings("deprecation")
	public static void openNetworkAlert(Context context_) {
		try {
			final AlertDialog alertDialog = new AlertDialog.Builder(context_)
					.create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setContentView(R.layout.messagedialogexit);
			TextView txtmsg = (TextView) alertDialog.findViewById(R.id.exitmsg);
			txtmsg.setText(R.string.dialog_offline_message);
			Button ok = (Button) alertDialog.findViewById(R.id.exitOK);
			ok.setText(R.string.button_ok_label);
			ok.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();
				}
			});
		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	/**
	 * Same dialog as openInternalServerAlert but with the timeout message. There is no try/catch,
	 * so a bad context or missing view throws to the caller.
	 */
	@SuppressWarnings("deprecation")
	public static void openConnetionTimeoutAlert(Context context_) {

		final AlertDialog alertDialog = new AlertDialog.Builder(context_)
				.create();
		Constants.ERR_MSG_SHOWN = false;
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setContentView(R.layout.messagedialogexit);
		TextView txtmsg = (TextView) alertDialog.findViewById(R.id.exitmsg);
		txtmsg.setText(R.string.dialog_connection_timeout_error);
		Button ok = (Button) alertDialog.findViewById(R.id.exitOK);
		ok.setText(R.string.button_ok_label);
		ok.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Constants.ERR_MSG_SHOWN = false;
				alertDialog.dismiss();
			}
		});

	}

	/**
	 * Turns a stored image path into a full URL. Null or a single space gives a single space. A
	 * string starting with "http:" is returned as is. Otherwise the text between the first "/" and
	 * the end of the extension is appended to the base URL, so "/content/a.jpg[h:100;w:100]"
	 * becomes the base URL plus "content/a.jpg".
	 */
	private static String getFormedImageUri(String strUri) {
		String strFormedImageUri = " ";
		if (strUri != null && !strUri.equalsIgnoreCase(" ")) {
			if (strUri.startsWith("http:")) {
				strFormedImageUri = strUri;
				return strFormedImageUri;
			}
			if (strUri.contains(".jpeg")) {
				strUri = strUri.substring(strUri.indexOf("/") + 1,
						strUri.indexOf(".jpeg") + 5);
			} else if (strUri.contains(".jpg")) {

				strUri = strUri.substring(strUri.indexOf("/") + 1,
						strUri.indexOf(".jpg") + 4);
			}

			strFormedImageUri = Constants.strBaseUrl + strUri;
		}

		return strFormedImageUri;
	}

	/**
	 * Builds the cache path from the last URL segment, including its leading slash, plus the
	 * postfix and a trailing "c". For ".../abc.mp3" with postfix "temp", that is
	 * songs/abc.mp3tempc. The URL must contain "/", because substring(-1) throws.
	 */
	public static boolean isSongExitsOnSD(String strDownloadURL,
			String strPostFix) {

		File file = null;
		if (strDownloadURL != null) {

			file = new File(Constants.ApplicationCachePath + "/songs/"
					+ strDownloadURL.substring(strDownloadURL.lastIndexOf("/"))
					+ strPostFix + "c");

			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs off the calling thread. Under the list lock it skips a request whose first element
	 * matches one already queued, ignoring case. Otherwise it records the request and starts
	 * DownloadServices8 with the whole array as the "fileName" extra. MainActivity.cContext must
	 * be non-null.
	 */
	private static void queueSongDownload(String[] songData, String[] strPassedFileName) {

		new Thread(new Runnable() {
			public void run() {
				synchronized (downloadArraylist) {
					int i;
					for (i = 0; i < downloadArraylist.size(); i++) {
						if (strPassedFileName[0]
								.equalsIgnoreCase(downloadArraylist.get(i))) {
							break;
						}
					}
					if (i < downloadArraylist.size()) {

					} else {
						downloadArraylist.add(strPassedFileName[0]);
						Intent msgIntent = new Intent(MainActivity.cContext,
								DownloadServices8.class);
						msgIntent.putExtra("fileName", strPassedFileName);
						MainActivity.cContext.startService(msgIntent);
					}
				}
			}
		}).start();
	}

	/**
	 * Downloads an APK and opens the package installer on it, with a horizontal progress dialog.
	 * The dialog can be cancelled only when the update is not forced. The Handler below binds to
	 * the calling thread's Looper, so this must be called from the main thread.
	 */
	public static void UpdateApp(final String strUrl, final Context mContext) {

		final ProgressDialog progress = new ProgressDialog(mContext);
		progress.setMessage("Updating app...");
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		progress.setMax(100);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setProgress(0);
		if (!Constants.isForceAppUpdateAvailble) {
			progress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		progress.show();

		// Runs back on the caller's thread after the installer starts. It closes the dialog and,
		// for a forced update, finishes the splash activity so the old version cannot continue.
		final Handler mUpdateHandler = new Handler() {
			public void handleMessage(Message msg) {
				progress.dismiss();
				if (Constants.isForceAppUpdateAvailble) {
					if (MainSplash.context != null) {
						((Activity) MainSplash.context).finish();
					}
				}
			}
		};

		final Thread updateThread = new Thread(new Runnable() {
			public void run() {

				try {
					HttpURLConnection c = (HttpURLConnection) new URL(strUrl)
							.openConnection();
					c.setRequestMethod("GET");
					c.setDoOutput(true);
					c.connect();
					// Kept as a double so the percentage below is computed in floating point.
					// getContentLength gives -1 when the server sends no length.
					double lengthOfFile = c.getContentLength();
					boolean bBreak = false;
					String PATH = Environment.getExternalStorageDirectory()
							+ "/Download/";
					File file = new File(PATH);
					file.mkdirs();
					File outputFile = new File(file, Constants.apkName);
					// Any earlier APK with the same name is deleted so the new download starts
					// from an empty file.
					if (outputFile.exists()) {
						outputFile.delete();
					}
					FileOutputStream fos = new FileOutputStream(outputFile);

					InputStream is = c.getInputStream();

					byte[] buffer = new byte[500000];
					int len1 = 0;
					Long downloadedSize = 0L;
					while ((len1 = is.read(buffer)) != -1) {

						// Checked before the chunk just read is written, so the loop ends as soon
						// as the file on disk reaches the announced length.
						if (outputFile.length() == lengthOfFile) {
							bBreak = false;
							break;
						}
						// a dismissed dialog means the user cancelled the update
						if (progress.isShowing()) {
							// Percentage example: after 1,250,000 of 5,000,000 bytes, the dialog
							// shows 1,250,000*100/5,000,000 = 25.
							fos.write(buffer, 0, len1);
							fos.flush();
							downloadedSize = downloadedSize + len1;
							progress.setProgress((int) ((downloadedSize * 100) / lengthOfFile));
						} else {
							// Cancel dismisses the dialog, so a dialog that is no longer showing
							// stops the copy and skips the install step.
							bBreak = true;
							break;
						}

					}
					fos.close();
					is.close();
					if (bBreak == false) {

						// The installer is started with a file Uri on the freshly written APK.
						// NEW_TASK is set because the context may not be an Activity.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						File toInstall = new File(
								Environment.getExternalStorageDirectory()
										+ "/Download/" + Constants.apkName);
						Uri uri = Uri.fromFile(toInstall);
						intent.setDataAndType(uri,
								"application/vnd.android.package-archive");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
						mUpdateHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					// A network or file failure closes the dialog and, for a forced update, also
					// finishes the splash activity, so the user is not left on it.
					Log.e("UpdateAPP", "Update error! " + e.getMessage());
					progress.dismiss();
					if (Constants.isForceAppUpdateAvailble) {
						if (MainSplash.context != null) {
							((Activity) MainSplash.context).finish();
						}
					}
				}

			}
		});
		updateThread.start();

	}

	/**
	 * Stops and releases the shared MediaPlayer, hides the player drawer and blanks all the
	 * current-song fields. Constants.player_queue itself is not touched.
	 */
	public static void ClearPlayerQueue(Context context_) {
		if (GenericOnTouchListner.mediaPlayer != null) {
			try {
				// stop() can throw when the player is in a state that does not allow it. The catch
				// keeps that from skipping the UI reset below, although the field is then not set
				// to null.
				GenericOnTouchListner.mediaPlayer.stop();
				GenericOnTouchListner.mediaPlayer.release();
				GenericOnTouchListner.mediaPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
		MainActivity.isViewOn = false;

		Constants.strCurrentSong_Name = "";
		Constants.strCurrentSong_URL = "";
		Constants.strCurrentSong_Thumbnail_URL = "";
		Constants.strCurrentSong_Artist_Name = "";
		Constants.strCurrentSong_Duration = "";
		Constants.strCurrentSong_Panel_URL = "";
		MainActivity.download.setTag("");
	}

	/**
	 * Free space on external storage in whole megabytes, truncated. For example, 10,000 blocks of
	 * 4096 bytes is 40,960,000 bytes, and 40,960,000 / 1,048,576 gives 39.
	 */
	public static long getDiskSpaceAvailable() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize / 1048576;
	}

	/**
	 * Looks for the URL's last segment, with its leading slash, under fortumoSongPath. It throws
	 * if the URI has no "/".
	 */
	public static boolean CheckSongFileExist(String songURI, Context applctn) {

		String fileName = songURI.substring(songURI.lastIndexOf("/"));

		String filepath = "";
		filepath = Constants.fortumoSongPath + fileName;

		File f = new File(filepath);
		if (f.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks the titled copy first. A title not ending in "temp" gets ".mp3", so "Song" becomes
	 * Song.mp3, while a "temp" title is used as is. If that file is absent, the cached copy named
	 * after the URL's last segment plus "c" is checked.
	 */
	public static boolean CheckSongFileExistInDownload(String songURI1,
			String Title, Context applctn) {
		String filepath = "";
		String fileName = songURI1.substring(songURI1.lastIndexOf("/"));
		if (!Title.endsWith("temp")) {
			filepath = Constants.fortumoSongPath + Title + ".mp3";
		} else {
			filepath = Constants.fortumoSongPath + Title;
		}
		File f = new File(filepath);
		if (f.exists()) {
			return true;
		} else {
			fileName = songURI1.substring(songURI1.lastIndexOf("/"));
			filepath = Constants.ApplicationCachePath + "/songs" + fileName
					+ "c";
			f = new File(filepath);
			if (f.exists()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Loads the banner only once ConfigureAd has created the interstitial request and ads are
	 * enabled. The AdView found inside the ad container is stored in Constants.adView for later
	 * use.
	 */
	public static void loadAd(View view) {
		if (view != null) {
			if (Constants.adRequestInterstitial != null) {
				if (view != null) {
					if (Constants.bisAdEnabled) {
						View baseView = view
								.findViewById(R.id.album_details_adView);
						Constants.adView = (AdView) baseView
								.findViewById(R.id.aView_Banner);
						Constants.adView.loadAd(new AdRequest.Builder()
								.build());
						baseView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Hides menu items 1 through 9 and leaves item 0 visible. The menu must have at least ten
	 * items, or getItem throws.
	 */
	public static void turnOffAllMenus() {
		if (MainActivity.topMenu != null) {
			MainActivity.topMenu.getItem(1).setVisible(false);
			MainActivity.topMenu.getItem(2).setVisible(false);
			MainActivity.topMenu.getItem(3).setVisible(false);
			MainActivity.topMenu.getItem(4).setVisible(false);
			MainActivity.topMenu.getItem(5).setVisible(false);
			MainActivity.topMenu.getItem(6).setVisible(false);
			MainActivity.topMenu.getItem(7).setVisible(false);
			MainActivity.topMenu.getItem(8).setVisible(false);
			MainActivity.topMenu.getItem(9).setVisible(false);
		}
	}

	/**
	 * Queues downloads for every song row on a background thread. Connectivity is checked before
	 * the loop and again before each song, and the scan stops at the first offline check after
	 * alerting the user. A song is skipped if its finished cache file or its "temp" file already
	 * exists.
	 */
	public static void DownloadAll(final String[][] strTag, final Context context_,
			final int one_TwoTimeDownload) {
		new Thread(new Runnable() {

			public void run() {
				String[] strPassedData = null;
				// The alert's dialog is built on the main thread; this one has no looper.
				Runnable networkAlert = new Runnable() {
					public void run() {
						openNetworkAlert(MainActivity.cContext);
					}
				};

				if (strTag != null) {
					boolean isAvailable = Utilities
							.isNetworkAvailable(MainActivity.cContext);
					if (!isAvailable && MainActivity.cContext != null) {
						// The alert is posted to the main looper because this worker thread has
						// none and the dialog needs one.
						new Handler(Looper.getMainLooper()).post(networkAlert);
						return;
					}
					for (int i = 0; i < strTag.length; i++) {
						String[] songdata = strTag[i];

						isAvailable = Utilities
								.isNetworkAvailable(MainActivity.cContext);
						if (!isAvailable) {
							new Handler(Looper.getMainLooper()).post(networkAlert);
							return;
						}

						String strDownloadURL = songdata[Constants.SONG_URI];

						if (!isSongExitsOnSD(strDownloadURL, "")) {
							if (!isSongExitsOnSD(strDownloadURL, "temp")) {
								// Each request is {url, "song", "0"}. Only its first element is
								// used for the duplicate check in queueSongDownload.
								strPassedData = new String[] { strDownloadURL,
										"song", "0" };
								queueSongDownload(songdata, strPassedData);
							}
						}
					}
				}
			}
		}).start();

	}

	/**
	 * Looks for the URL's last segment in the wallpaper cache folder. No postfix is applied to the
	 * name, and java.io.File collapses the doubled slash in the path.
	 */
	public static boolean isWallExitsOnSD(String strDownloadURL,
			String strPostFix) {

		File file = null;
		if (strDownloadURL != null) {

			file = new File(Constants.ApplicationCachePath
					+ "/wallpaper/"
					+ strDownloadURL.substring(strDownloadURL.lastIndexOf("/")));

			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlike getDiskSpaceAvailable, this measures the system root partition and rounds rather than
	 * truncates. For example, 700 blocks of 4096 bytes is 2,867,200 bytes, about 2.73 MB, which
	 * returns 3.
	 */
	@SuppressWarnings("deprecation")
	public static long FreeMemory() {
		StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
		double bytesAvailable = (double) stat.getAvailableBlocks()
				* (double) stat.getBlockSize();
		// One binary megabyte equals 1,048,576 bytes.
		double megaAvailable = bytesAvailable / 1048576;
		return Math.round(megaAvailable);
	}

	/**
	 * Renames a finished download from the URL-based name to the song title. For ".../abc.mp3"
	 * with title "Tum", abc.mp3c becomes Tum.mp3. This is the title.mp3 form that
	 * CheckSongFileExistInDownload and deleteFile look for. The result of renameTo is not checked.
	 */
	public static void setSongTitleToDwnldSong(String[] songData) {

		try {
			String strDownloadURL = songData[Constants.SONG_URI];
			String strDLFileName = strDownloadURL.substring(strDownloadURL
					.lastIndexOf("/") + 1, strDownloadURL.length());
			File fromFile, toFile;
			fromFile = new File(Constants.fortumoSongPath + strDLFileName + "c");
			toFile = new File(Constants.fortumoSongPath
					+ songData[Constants.SONG_TITILE] + ".mp3");
			if (fromFile.exists()) {
				fromFile.renameTo(toFile);
			}
		} catch (Exception ed) {
			ed.printStackTrace();
		}

	}

	/**
	 * Single-song counterpart of DownloadAll for Constants.setArr_FrtmDwnldData. It skips the song
	 * only when the "temp" file exists, not when the finished file does.
	 */
	public static void FrtmDownldSong(final Context context_) {
		new Thread(new Runnable() {
			public void run() {

				String[] strPassedData = null;
				if (Constants.setArr_FrtmDwnldData != null) {
					boolean isAvailable = Utilities
							.isNetworkAvailable(MainActivity.cContext);
					if (!isAvailable
							&& MainActivity.cContext != null) {
						openNetworkAlert(MainActivity.cContext);
						return;
					}
					String strDownloadURL = Constants.setArr_FrtmDwnldData[Constants.SONG_URI];
					if (!isSongExitsOnSD(strDownloadURL, "temp")) {
						strPassedData = new String[] { strDownloadURL, "song",
								"0" };
						queueSongDownload(Constants.setArr_FrtmDwnldData,
								strPassedData);
					}
				}
			}
		}).start();
	}
	/**
	 * Rebuilds Constants.crbtList with one row per CRBTData row. Row 0 ends up holding the last
	 * row whose track id matches, ignoring case, and the other rows stay as ten nulls each. A null
	 * trackId, or any failure before the allocation, returns the previous crbtList.
	 */
	public static String[][] getCRBTListFromDb(Context ctx, String trackId) {

		try {
			if (trackId != null) {
				Constants.crbtList = new String[Constants.CRBTData.length][10];
				for (int iTemp = 0; iTemp < Constants.CRBTData.length; iTemp++) {

					if (Constants.CRBTData[iTemp][Constants.crbt_TRACKID]
							.equalsIgnoreCase(trackId)) {
						Constants.crbtList[0] = Constants.CRBTData[iTemp];
					}
				}
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return Constants.crbtList;

	}

	public static String getCRBTSingleDb(Context ctx, String trackId,
			String operator) {
		String TrackURI = null;
		// The value is read from the JSON key "CRBT_" followed by the operator, so operator "X"
		// reads "CRBT_X". The last matching track wins. If a matching item lacks that key,
		// getString throws and the value found so far, possibly null, is returned.
		String operatorNameToFetch = "CRBT_" + operator;

		SharedPreferences mSharedPreference = ctx.getSharedPreferences(
				"MY_SHARED_PREF", 0);
		String response = null;
		response = mSharedPreference.getString("CrbtData", null);
		try {
			JSONArray jArray = new JSONArray(response);

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				String strTrackId = jsonObject
						.getString(Constants.TAG_crbt_TRACKID);
				if (strTrackId != null) {
					if (strTrackId.equalsIgnoreCase(trackId)) {
						TrackURI = jsonObject.getString(operatorNameToFetch);
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TrackURI;
	}
	/**
	 * Returns whether title.mp3 existed before the call, not whether the delete worked.
	 * File.delete reports failure by returning false, and that result is ignored.
	 */
	public static boolean deleteFile(String songTitle) {
		String filepath = "";
		filepath = Constants.fortumoSongPath + songTitle + ".mp3";
		File f = new File(filepath);
		if (f.exists()) {
			try {
				f.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Matches charText against each lowercased title with contains, so charText should already be
	 * lowercase. Any match sets the search flag and replaces the list's adapter with only the
	 * matching rows. No match shows a toast and leaves the current list as it is.
	 */
	public static void filter(String charText, Context context_,
			String[][] passedAudioData, RecyclerView listView, 
			String filterString, int bAnimate) {

		if (passedAudioData == null) {
			return;
		}
		ArrayList<String[]> set = new ArrayList<String[]>();
		String[][] mTempPlayerQueue = null;

		for (int i = 0; i < passedAudioData.length; i++) {

			if (passedAudioData[i][Constants.SONG_TITILE].toLowerCase(
					Locale.getDefault()).contains(charText)) {
				set.add(passedAudioData[i]);
			}

		}
		if (set.size() > 0) {
			Constants.bSearchViewEnable = true;
			// Each row allocated with eight slots is replaced right away by a reference to the
			// original row, so the filtered rows keep their full width.
			mTempPlayerQueue = new String[set.size()][8];
			for (int iSetList = 0; iSetList < set.size(); iSetList++) {
				mTempPlayerQueue[iSetList] = set.get(iSetList);
			}
			listView.setAdapter(new AudioAdapter(MainSplash.audioArray, context_, HomeFragment.strTitle, mTempPlayerQueue));
		} else {
			Toast.makeText(context_, "Sorry no match found...",
					Toast.LENGTH_SHORT).show();

		}
	}


	/**
	 * Copies eight columns of each favourite into a new eight-slot row, so every column index used
	 * here must be below 8. An index error stops the copy and leaves the later rows empty. A null
	 * or empty queue returns null.
	 */
	public static String[][] getFavouritSongsFromDB(Context context_) {

		String[][] strAudioData = null;

		if (Constants.Favourite_queue != null
				&& !Constants.Favourite_queue.equals("")
				&& Constants.Favourite_queue.size() > 0) {
			String[] strFavorite = null;
			strFavorite = new String[Constants.Favourite_queue.size()];
			strAudioData = new String[strFavorite.length][8];
			try {
				for (int iTemp = 0; iTemp < strAudioData.length; iTemp++) {
					strFavorite = Constants.Favourite_queue.get(iTemp);
					strAudioData[iTemp][Constants.SONG_TITILE] = strFavorite[Constants.SONG_TITILE];
					strAudioData[iTemp][Constants.ARTIST_NAME] = strFavorite[Constants.ARTIST_NAME];
					strAudioData[iTemp][Constants.IMAGE_URI] = strFavorite[Constants.IMAGE_URI];
					strAudioData[iTemp][Constants.SONG_URI] = strFavorite[Constants.SONG_URI];
					strAudioData[iTemp][Constants.SONG_DURATION] = strFavorite[Constants.SONG_DURATION];
					strAudioData[iTemp][Constants.IMAGE_URI2] = strFavorite[Constants.IMAGE_URI2];
					strAudioData[iTemp][Constants.YOUTTUBE_URI] = strFavorite[Constants.YOUTTUBE_URI];
					strAudioData[iTemp][Constants.TRACK_ID] = strFavorite[Constants.TRACK_ID];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return strAudioData;
	}

	/**
	 * Shows the given rows in HomeFragment's list. The adapter is built with HomeFragment's
	 * context, not the context parameter.
	 */
	public static void CallFavoriteSongListAdapter(Context context,
			String[][] dataLst) {
		if (dataLst != null && dataLst.length > 0) {

			AudioAdapter adapter = new AudioAdapter(MainSplash.audioArray,
					HomeFragment.cContext, HomeFragment.strTitle, dataLst);
			HomeFragment.lv_SongList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Always rebuilds from Constants.AudioData rather than dataLst, and only when that table is
	 * non-empty and HomeFragment has a title.
	 */
	public static void CallSongListAdapter(Context context, String[][] dataLst) {

		if (Constants.AudioData != null && Constants.AudioData.length > 0
				&& HomeFragment.strTitle != null) {
			AudioAdapter adapter = new AudioAdapter(MainSplash.audioArray,
					HomeFragment.cContext, HomeFragment.strTitle,
					Constants.AudioData);
			HomeFragment.lv_SongList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Puts Constants.VideoData into VideoActivity's list. The guard still requires
	 * HomeFragment.strTitle to be non-null.
	 */
	public static void CallVideoListAdapter(Context context, String[][] dataLst) {

		if (Constants.VideoData != null && Constants.VideoData.length > 0
				&& HomeFragment.strTitle != null) {
			VideoListAdapter adapter = new VideoListAdapter(context,
					Constants.VideoData, "video", 1);
			VideoActivity.lv_SongList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * removeViewInLayout removes the child without asking for a new layout pass.
	 */
	public static void RemoveViewfromFQList(View view) {
		HomeFragment.lv_SongList.removeViewInLayout(view);
	}

	/**
	 * Restores the normal title bar after a search: the icon, title, options and search button are
	 * shown, and the search box and clear button are hidden. The flag check makes repeated calls
	 * do nothing.
	 */
	public static void RemoveSearchIcon() {
		if (Constants.bSearchViewEnable) {
			Constants.bSearchViewEnable = false;
			MainActivity.imgIcon.setVisibility(View.VISIBLE);
			MainActivity.customTitleText.setVisibility(View.VISIBLE);
			MainActivity.customOptionImage.setVisibility(View.VISIBLE);
			MainActivity.customSearchImage.setVisibility(View.VISIBLE);
			MainActivity.EditTextSearch.setVisibility(View.GONE);
			MainActivity.customCrosBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * Makes a blocking HTTP GET to a fixed public site, so it must run off the main thread. Only a
	 * 200 response counts as connected, and any exception means not connected.
	 */
	public static boolean isConnectedToServer() {
		URL url;
		try {

			url = new URL("http://www.google.co.uk");
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			urlc.setRequestMethod("GET");
			urlc.connect();
			int response_code = urlc.getResponseCode();
			System.out.println("Response code of the object is "
					+ response_code);
			if (response_code == HttpURLConnection.HTTP_OK) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {

			return false;
		}

	}
	
	/**
	 * Creates the shared interstitial and stores its request in Constants, where loadAd later uses
	 * it as a readiness sign. The request lists the emulator and one fixed device as test devices.
	 */
	public void ConfigureAd(final Context splashActivity){
		 interstitial = new InterstitialAd(splashActivity);
	        interstitial.setAdUnitId(Constants.AdSense_Id_INTERSTITIAL);
	        
	        Constants.adRequestInterstitial = new AdRequest.Builder()
	                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	                .addTestDevice("72D212DB078E9149E8A673701D65D002")
	                .build();
	        
	        interstitial.loadAd(Constants.adRequestInterstitial);
	        interstitial.setAdListener(new AdListener() {
	            @Override
	            public void onAdLoaded() {
	                super.onAdLoaded();
	            }

	            @Override
	            public void onAdFailedToLoad(int errorCode) {
	                // A failed load is retried at once with the same request, and the retry
	                // repeats for as long as loads keep failing.
	                interstitial.loadAd(Constants.adRequestInterstitial);
	                super.onAdFailedToLoad(errorCode);
	            }

	            @Override
	            public void onAdClosed() {
	            	// Once the ad closes, the next one is preloaded and the flag is set. If the
	            	// splash screen still exists, the exit-ad activity is started.
	            	startLoadAd(splashActivity);
	            	bFirstAdClosed=true;
	                super.onAdClosed();
	                if (SplashActivity.context != null) {
						Intent i = new Intent(splashActivity,
								LoadExitInter_Ad.class);
						splashActivity.startActivity(i);
					}
	            }
	        });
	}
	
	/**
	 * Requests a new interstitial only when online and when none is loading or already loaded, so
	 * repeated calls do not stack up requests.
	 */
	public static void startLoadAd(final Context context) {
		if (Utilities.isNetworkAvailable(context) && !interstitial.isLoading()
				&& !interstitial.isLoaded()) {

			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
	}
	
	/**
	 * Shows the ad if one is ready. Otherwise it only starts a load, so the first call on a cold
	 * start usually shows nothing.
	 */
	public static void Displayinterstitial(Context SplnahActivity) {

		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		} else {
			startLoadAd(SplnahActivity);

		}
	}
	
	/**
	 * Searches six cached program strings, stored under numbered preference keys, in order and
	 * stops at the first one that contains the track. An exception that escapes getNotiStingData
	 * ends the search early, returning the result so far.
	 */
	public String[] getSongFromTackId(Context context, String trackId) {
		String response = null;
		SharedPreferences mSharedPreference = context.
				getSharedPreferences("MY_SHARED_PREF", 0);
		response = mSharedPreference.getString("Bollywood Sad Songs(1/6)", null);
		String[] notiData = null;
		try {
			notiData = getNotiStingData(context, trackId, response);
			if(notiData==null){
			response = mSharedPreference.getString("Bollywood Sad Songs(2/6)", null);
			notiData = getNotiStingData(context, trackId, response);
			}
			if(notiData==null){
			response = mSharedPreference.getString("Bollywood Sad Songs(3/6)", null);
				notiData  =  getNotiStingData(context, trackId, response);
			}
			if(notiData==null){
				response = mSharedPreference.getString("Bollywood Sad Songs(4/6)", null);
				notiData  =  getNotiStingData(context, trackId, response);
			}
			if(notiData==null){
				response = mSharedPreference.getString("Bollywood Sad Songs(5/6)", null);
				notiData  =  getNotiStingData(context, trackId, response);
			}
			if(notiData==null){
				response = mSharedPreference.getString("Bollywood Sad Songs(6/6)", null);
				notiData  =  getNotiStingData(context, trackId, response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notiData;
	}


/**
 * Parses one cached program object and builds a row for the item whose "trackid" matches, ignoring
 * case. The last match wins. The row gets one slot per key in that item, so the item must have
 * more keys than the largest column index used. The images go through getFormedImageUri directly,
 * without the size ordering.
 */
public String[] getNotiStingData(Context context, String trackId,String response){
	String[] audioData = null;
	try
		{
			JSONObject j = new JSONObject(response);
			JSONArray audio = j.getJSONArray("audio");
												
			for (int iTemp = 0; iTemp < audio.length(); iTemp++) {

				JSONObject jsonObject = audio.getJSONObject(iTemp);

				String strTrackId = jsonObject.getString("trackid");
				if (strTrackId != null
						&& strTrackId.equalsIgnoreCase(trackId)) {

					audioData = new String[(jsonObject.length())];
					audioData[Constants.TRACK_ID] = jsonObject
							.getString("trackid");
					audioData[Constants.SONG_TITILE] = jsonObject
							.getString("displaytitle");
					audioData[Constants.ARTIST_NAME] = jsonObject
							.getString("primaryartist");
					audioData[Constants.IMAGE_URI] = getFormedImageUri(jsonObject
							.getString("imageuri1"));
					audioData[Constants.IMAGE_URI2] = getFormedImageUri(jsonObject
							.getString("imageuri2"));
					// A trackiduri of "/resources/audio/x.mp3" loses the "/resources/" part and
					// becomes the base URL plus "audio/x.mp3".
					String songuriPath = jsonObject.getString(
							"trackiduri")
							.replace("/resources/", "");
					String strSongUrl = Constants.strBaseUrl
							+ songuriPath;
					audioData[Constants.SONG_URI] = strSongUrl;
					audioData[Constants.SONG_DURATION] = jsonObject
							.getString("duration");
					audioData[Constants.SEQUENCE_NO] = jsonObject
							.getString("itemseq");
					audioData[Constants.YOUTTUBE_URI] = jsonObject.getString(
							"youtubeuri");
					
					audioData[Constants.PROGRAMID] = jsonObject.getString(
							"programid");
					
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	return audioData;
}
	/**
	 * Replaces Constants.AudioData and Constants.VideoData with fresh 15-column tables. A null or
	 * empty list leaves its table as it was. Each item is parsed in its own try, so a bad item
	 * leaves that row partly null and the loop moves on. New audio rows are added to the player
	 * and search queues when their URI is not already there. programTitles and context_ are not
	 * read.
	 */
	public void ConvertJsonToStringArray(Context context_, ArrayList<String> programTitles,
			JSONArray AudioList, JSONArray VideoList) {
		if (AudioList != null && AudioList.length() > 0) {
			Constants.AudioData = new String[AudioList.length()][15];
			for (int iTemp = 0; iTemp < AudioList.length(); iTemp++) {
				try {

					JSONObject jsonObject = AudioList.getJSONObject(iTemp);

					Constants.AudioData[iTemp][Constants.TRACK_ID] = jsonObject
							.getString("trackid");
					Constants.AudioData[iTemp][Constants.SONG_TITILE] = jsonObject
							.getString("displaytitle");
					Constants.AudioData[iTemp][Constants.ARTIST_NAME] = jsonObject
							.getString("primaryartist");
					Constants.AudioData[iTemp][Constants.IMAGE_URI] = jsonObject
							.getString("imageuri1");
					Constants.AudioData[iTemp][Constants.IMAGE_URI2] = jsonObject
							.getString("imageuri2");
					String songuriPath = jsonObject.getString(
							"trackiduri")
							.replace("/resources/", "");
					String strSongUrl = Constants.strBaseUrl
							+ songuriPath;
					Constants.AudioData[iTemp][Constants.SONG_URI] = strSongUrl;
					Constants.AudioData[iTemp][Constants.SONG_DURATION] = jsonObject
							.getString("duration");
					Constants.AudioData[iTemp][Constants.SEQUENCE_NO] = jsonObject
							.getString("itemseq");
					Constants.AudioData[iTemp][Constants.YOUTTUBE_URI] = jsonObject
							.getString("youtubeuri");
					Constants.AudioData[iTemp][Constants.PROGRAMID] = jsonObject
							.getString("programid");
					
					// / For player
					if (!CheckSongExistsinPlayerQueue(Constants.AudioData[iTemp])) {
						Constants.player_queue
								.add(Constants.AudioData[iTemp]);
					}
					
					// / For Search
					if (!CheckSongExistsingSearchqueue(Constants.AudioData[iTemp])) {
						Constants.search_queue
								.add(Constants.AudioData[iTemp]);
					}

					// ".jp" matches both .jpg and .jpeg. Only then are the two image strings
					// ordered by size and turned into full URLs. Other rows keep their raw values.
					if (Constants.AudioData[iTemp][Constants.IMAGE_URI2]
							.contains(".jp")) {

						if (Constants.AudioData[iTemp][Constants.IMAGE_URI] != null
								&& Constants.AudioData[iTemp][Constants.IMAGE_URI2] != null) {
							String[] imgUri = getImageUriAsPerSizes(
									Constants.AudioData[iTemp][Constants.IMAGE_URI],
									Constants.AudioData[iTemp][Constants.IMAGE_URI2]);
							Constants.AudioData[iTemp][Constants.IMAGE_URI] = getFormedImageUri(imgUri[0]);
							Constants.AudioData[iTemp][Constants.IMAGE_URI2] = getFormedImageUri(imgUri[1]);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (VideoList != null && VideoList.length() > 0) {
			Constants.VideoData = new String[VideoList.length()][15];
			for (int iTemp = 0; iTemp < VideoList.length(); iTemp++) {
				try {

					JSONObject jsonObject = VideoList.getJSONObject(iTemp);

					Constants.VideoData[iTemp][Constants.TRACK_ID] = jsonObject
							.getString("trackid");
					Constants.VideoData[iTemp][Constants.SONG_TITILE] = jsonObject
							.getString("displaytitle");
					Constants.VideoData[iTemp][Constants.ARTIST_NAME] = jsonObject
							.getString("primaryartist");
					Constants.VideoData[iTemp][Constants.IMAGE_URI] = jsonObject
							.getString("imageuri1");
					Constants.VideoData[iTemp][Constants.IMAGE_URI2] = jsonObject
							.getString("imageuri2");
					String songuriPath = jsonObject.getString(
							"trackiduri")
							.replace("/resources/", "");
					String strSongUrl = Constants.strBaseUrl
							+ songuriPath;
					Constants.VideoData[iTemp][Constants.SONG_URI] = strSongUrl;
					Constants.VideoData[iTemp][Constants.SONG_DURATION] = jsonObject
							.getString("duration");
					Constants.VideoData[iTemp][Constants.SEQUENCE_NO] = jsonObject
							.getString("itemseq");
					Constants.VideoData[iTemp][Constants.YOUTTUBE_URI] = jsonObject
							.getString("youtubeuri");
					Constants.VideoData[iTemp][Constants.PROGRAMID] = jsonObject
							.getString("programid");

					if (Constants.VideoData[iTemp][Constants.IMAGE_URI2]
							.contains(".jp")) {

						if (Constants.VideoData[iTemp][Constants.IMAGE_URI] != null
								&& Constants.VideoData[iTemp][Constants.IMAGE_URI2] != null) {
							String[] imgUri = getImageUriAsPerSizes(
									Constants.VideoData[iTemp][Constants.IMAGE_URI],
									Constants.VideoData[iTemp][Constants.IMAGE_URI2]);
							Constants.VideoData[iTemp][Constants.IMAGE_URI] = getFormedImageUri(imgUri[0]);
							Constants.VideoData[iTemp][Constants.IMAGE_URI2] = getFormedImageUri(imgUri[1]);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same rule as CheckSongExistsinFavourite, applied to the search queue: titles that are null
	 * or "null" never match, and a match is the trimmed, case-insensitive SONG_URI.
	 */
	public static boolean CheckSongExistsingSearchqueue(String[] strUpdatedSongsDetails) {
		if (Constants.search_queue != null) {
			if (strUpdatedSongsDetails[Constants.SONG_TITILE] != null && !strUpdatedSongsDetails[Constants.SONG_TITILE].equals("null")) {
				int iTempCheck = 0;
				for (iTempCheck = 0; iTempCheck < Constants.search_queue.size(); iTempCheck++) {
					String[] strTempArr = Constants.search_queue.get(iTempCheck);
					if (strTempArr[Constants.SONG_TITILE] != null && !strTempArr[Constants.SONG_TITILE].equals("null")) {
						if (strTempArr[Constants.SONG_URI].trim().equalsIgnoreCase(
								strUpdatedSongsDetails[Constants.SONG_URI].trim())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads the size tags after the extension and returns the two URIs with the smaller one first.
	 * For "a.jpg[h:300;w:400]", the text between "jpg[" and "]" is "h:300;w:400", which gives
	 * height 300 and width 400. For uri1 at 600x800 and uri2 at 300x400, the result is [uri2,
	 * uri1]. If uri1 is larger in only one dimension, the order is kept.
	 */
	public String[] getImageUriAsPerSizes(String strUri1, String strUri2) {
		String strTempImageUri1="";
		String strTempImageUri2="";
		if (strUri1.contains(".jpg") || strUri2.contains(".jpg")) {
			strTempImageUri1 = strUri1.substring(strUri1.indexOf("jpg") + 4,
					strUri1.lastIndexOf("]"));
			strTempImageUri2 = strUri2.substring(strUri2.indexOf("jpg") + 4,
					strUri2.lastIndexOf("]"));
		} else if (strUri1.contains(".jpeg") || strUri2.contains(".jpeg")) {
			strTempImageUri1 = strUri1.substring(strUri1.indexOf("jpeg") + 4,
					strUri1.lastIndexOf("]"));
			strTempImageUri2 = strUri2.substring(strUri2.indexOf("jpeg") + 4,
					strUri2.lastIndexOf("]"));
		} else {
			strTempImageUri1 = strUri1;
			strTempImageUri2 =strUri2;

		}

		// Splitting on ";" expects at least two parts, height first and width second. Fewer parts
		// throw, and ConvertJsonToStringArray's per-row catch then leaves that row's image URIs
		// raw.
		String[] tempArray1 = strTempImageUri1.split(";");
		String[] tempArray2 = strTempImageUri2.split(";");

		if (tempArray1[0].contains("h:")) {
			tempArray1[0] = tempArray1[0].replace(":", "=");
		}

		if (tempArray1[1].contains("h:")) {
			tempArray1[1] = tempArray1[1].replace(":", "=");
		}

		if (tempArray1[0].contains("w:")) {
			tempArray1[0] = tempArray1[0].replace(":", "=");
		}

		if (tempArray1[1].contains("w:")) {
			tempArray1[1] = tempArray1[1].replace(":", "=");
		}
		if (tempArray2[0].contains("h:")) {
			tempArray2[0] = tempArray2[0].replace(":", "=");
		}

		if (tempArray2[1].contains("h:")) {
			tempArray2[1] = tempArray2[1].replace(":", "=");
		}

		if (tempArray2[0].contains("w:")) {
			tempArray2[0] = tempArray2[0].replace(":", "=");
		}

		if (tempArray2[1].contains("w:")) {
			tempArray2[1] = tempArray2[1].replace(":", "=");
		}

		int iheight1 = Integer.parseInt(tempArray1[0].split("=")[1]);
		int iWidth1 = Integer.parseInt(tempArray1[1].split("=")[1]);
		int iheight2 = Integer.parseInt(tempArray2[0].split("=")[1]);
		int iWidth2 = Integer.parseInt(tempArray2[1].split("=")[1]);

		String[] imgUri = new String[2];
		if ((iheight1 > iheight2 && iWidth1 > iWidth2)) {
			imgUri[0] = strUri2;
			imgUri[1] = strUri1;
		} else {
			imgUri[0] = strUri1;
			imgUri[1] = strUri2;
		}
		return imgUri;
	}



	/**
	 * Fills Constants.WallpaperData with four columns per item and starts a thumbnail download for
	 * each one. The URL is rewritten from the wallpaper folder to a fixed thumbnail subfolder,
	 * with type 4.
	 */
	public void ConvertJsonToStringArrayWallpaper(Context context_,
			JSONArray array) {
		if (array != null && array.length() > 0) {
			Constants.WallpaperData = new String[array.length()][5];
			for (int iTemp = 0; iTemp < array.length(); iTemp++) {
				try {
					JSONObject jsonObject = array.getJSONObject(iTemp);

					Constants.WallpaperData[iTemp][Constants.WALL_TITLE] = jsonObject
							.getString("title");
					Constants.WallpaperData[iTemp][Constants.WALL_IMAGEURI2] = jsonObject
							.getString("imageuri2");
					Constants.WallpaperData[iTemp][Constants.WALL_GALLNAME] = jsonObject
							.getString("galleryname");
					Constants.WallpaperData[iTemp][Constants.WALL_GALLID] = jsonObject
							.getString("galleryid");

					// DownloadSongsAndImages is created on this thread, and prepare() gives that
					// thread a Looper. prepare() throws if the thread already has one, so this
					// expects a worker thread without a Looper.
					if (iTemp == 0)
						Looper.prepare();

					String strWallImageUri = Constants.WallpaperData[iTemp][Constants.WALL_IMAGEURI2];
					new DownloadSongsAndImages(context_.getApplicationContext(),
							true, strWallImageUri.replace("/content/wallpaper/",
									"/content/wallpaper/singleapp/Dilwale/thumbnail/"), 4,
							"", "", "", "",0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Replaces Constants.CRBTData with one 15-column row per item, read by the tag names in
	 * Constants. A null or empty array returns early and keeps the old table. Each item is parsed
	 * in its own try, so one bad item leaves only its own row partly null.
	 */
	public void ConvertJsonToStringArrayCRBT(JSONArray array) {

		if (array == null || !( array.length()>0)) {
			return;
		}
		Constants.CRBTData = new String[array.length()][15];

		for (int iTemp = 0; iTemp < array.length(); iTemp++) {

			try {
				JSONObject jsonObject = array.getJSONObject(iTemp);

				Constants.CRBTData[iTemp][Constants.crbt_TRACKID] = jsonObject
						.getString(Constants.TAG_crbt_TRACKID);
				Constants.CRBTData[iTemp][Constants.crbt_GRID] = jsonObject
						.getString(Constants.TAG_crbt_GRID);
				Constants.CRBTData[iTemp][Constants.crbt_ISRC] = jsonObject
						.getString(Constants.TAG_crbt_ISRC);
				Constants.CRBTData[iTemp][Constants.crbt_AIRTEL] = jsonObject
						.getString(Constants.TAG_crbt_AIRTEL);
				Constants.CRBTData[iTemp][Constants.crbt_VODAFONE] = jsonObject
						.getString(Constants.TAG_crbt_VODAFONE);
				Constants.CRBTData[iTemp][Constants.crbt_IDEA] = jsonObject
						.getString(Constants.TAG_crbt_IDEA);
				Constants.CRBTData[iTemp][Constants.crbt_AIRCEL] = jsonObject
						.getString(Constants.TAG_crbt_AIRCEL);
				Constants.CRBTData[iTemp][Constants.crbt_Docomo] = jsonObject
						.getString(Constants.TAG_crbt_Docomo);

				Constants.CRBTData[iTemp][Constants.crbt_Reliance] = jsonObject
						.getString(Constants.TAG_crbt_Reliance);

				Constants.CRBTData[iTemp][Constants.crbt_BSNL] = jsonObject
						.getString(Constants.TAG_crbt_BSNL);
				Constants.CRBTData[iTemp][Constants.crbt_MTS] = jsonObject
						.getString(Constants.TAG_crbt_MTS);

				Constants.CRBTData[iTemp][Constants.crbt_MTNL] = jsonObject
						.getString(Constants.TAG_crbt_MTNL);

				Constants.CRBTData[iTemp][Constants.crbt_Uninor] = jsonObject
						.getString(Constants.TAG_crbt_Uninor);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
