/*
 * Loads the song catalogue off the UI thread. It downloads catalogue.json from the configured
 * server, keeps the raw text and chosen pieces in MY_SHARED_PREF, and uses the cached AllData text
 * when the download, parse or store fails. The parsed object then fills Constants and this class's
 * static arrays through getDataFromJson. Back on the UI thread, the result either opens
 * SplashActivity with the launching intent's extras or shows a toast and finishes. setBaseUrl has
 * to run before any URL in Constants is read, so loadCatalogue and getNotifications call it first,
 * and getDataFromJson calls it when the base URL is still empty.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The launcher: loads the catalogue from the app's server (the cached copy when that fails),
 * stores it in MY_SHARED_PREF, parses it into Constants and opens the splash menu.
 */
public class MainSplash extends Activity {

	/**
	 * Set in onCreate and read by getDataFromJson for the server address and the wallpaper
	 * conversion; it stays null in a process where no MainSplash was created.
	 */
	public static Context context;
	/**
	 * The first program's audio array, as getDataFromJson finds it; null when that program has no
	 * "audio" key.
	 */
	public static JSONArray audioArray;
	/**
	 * The whole "programs" array of the last catalogue parsed.
	 */
	public static JSONArray AdditionalArray;
	public JSONObject dataObject;
	/**
	 * Written on the worker thread and read by the runnable posted to the UI thread; it stays
	 * false when no catalogue could be obtained.
	 */
	public boolean bLoadingSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A bare spinner is the only content while the catalogue loads.
		setContentView(new ProgressBar(this));
		context = this;
		// For example, a package p gives <external storage>/Android/data/p.
		Constants.ApplicationCachePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName();
		Constants.fortumoSongPath = Environment.getExternalStorageDirectory() + "/Download/";
		// The network read and JSON parse run on this thread; only the final screen change is
		// posted back to the UI thread.
		new Thread(new Runnable() {
			public void run() {
				loadCatalogue();
			}
		}).start();
	}

	void loadCatalogue() {
		setBaseUrl(getString(R.string.server_url));
		SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", Activity.MODE_PRIVATE);
		String strData = null;
		try {
			// fetch throws on a connection, timeout or HTTP error status, and the constructor
			// throws on malformed text; both lead to the cached copy.
			strData = fetch(Constants.strBaseUrl + "catalogue.json");
			dataObject = new JSONObject(strData);
			// The cache is written only after a successful parse, so a broken download never
			// replaces the previous good copy.
			storeCatalogue(sp, dataObject, strData);
		} catch (Exception e) {
			e.printStackTrace();
			// A response that parsed but failed in storeCatalogue (for example, no "programs"
			// array) is dropped here in favour of the cache.
			dataObject = null;
			try {
				// Null when no catalogue was ever stored; dataObject then stays null and
				// bLoadingSuccess stays false.
				strData = sp.getString("AllData", null);
				if (strData != null)
					dataObject = new JSONObject(strData);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if (dataObject != null)
			bLoadingSuccess = getDataFromJson(dataObject);
		// Starting an activity or showing a toast has to happen on the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (bLoadingSuccess) {
					Intent intent = new Intent(MainSplash.this, SplashActivity.class);
					// Passes on whatever the launching intent carried, so SplashActivity sees the
					// same extras.
					if (getIntent().getExtras() != null)
						intent.putExtras(getIntent().getExtras());
					startActivity(intent);
				} else {
					Toast.makeText(MainSplash.this,
							"Song lists could not be loaded. Please check your network connection and try again.",
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}

	/**
	 * All three values derive from one server URL; the wallpaper folder is that URL plus
	 * "wallpaper", so the resource is expected to end with a slash, as "catalogue.json" is
	 * appended the same way.
	 */
	static void setBaseUrl(String strServerUrl) {
		Constants.strBaseUrl = strServerUrl;
		Constants.strWallpaperFolderUrl = strServerUrl + "wallpaper";
		Constants.strBaseUrlWallpaper = strServerUrl;
	}

	static String fetch(String strUrl) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		// 15 s for both connecting and each read; a stalled server makes fetch throw rather than
		// hang the worker thread.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			// HttpURLConnection throws here for a 4xx or 5xx status, so an error page is never
			// returned as catalogue text.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1)
				bos.write(buffer, 0, len);
			is.close();
			// The whole body is buffered in memory and decoded as UTF-8.
			return bos.toString("UTF-8");
		} finally {
			// Runs even when reading throws, so the connection is always released.
			conn.disconnect();
		}
	}

	/** Keeps the whole catalogue and the pieces that the other screens read. */
	static void storeCatalogue(SharedPreferences sp, JSONObject data, String strData) throws JSONException {
		// Every value goes through one editor and one commit; a JSONException before the commit
		// leaves the stored preferences unchanged.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("AllData", strData);
		JSONArray programs = data.getJSONArray("programs");
		editor.putString("ProgramlistArray", programs.toString());
		for (int i = 0; i < programs.length(); i++) {
			JSONObject program = programs.getJSONObject(i);
			// Each program is also stored under its own title; with duplicate titles, the later
			// program's JSON wins.
			editor.putString(program.getString("title"), program.toString());
		}
		// "menu" and "crbt" are optional; putting null removes the key, so a catalogue without
		// them clears any older value.
		editor.putString("SERVERURL", data.optJSONArray("menu") == null ? null : data.getJSONArray("menu").toString());
		editor.putString("CrbtData", data.optJSONArray("crbt") == null ? null : data.getJSONArray("crbt").toString());
		editor.commit();
	}

	/**
	 * The catalogue's notifications as rows of the Constants.NOTI_* columns, from the cached
	 * catalogue; sets the server's address, as NotifyService may run at boot before any screen.
	 */
	public static String[][] getNotifications(Context context) {
		// Reads only the cache, never the network; with no AllData stored, the "{}" default yields
		// an empty result.
		setBaseUrl(context.getString(R.string.server_url));
		String[][] notiData = new String[0][];
		try {
			JSONArray notifications = new JSONObject(context.getSharedPreferences("MY_SHARED_PREF", Activity.MODE_PRIVATE)
					.getString("AllData", "{}")).optJSONArray("notifications");
			if (notifications != null) {
				notiData = new String[notifications.length()][];
				for (int i = 0; i < notifications.length(); i++) {
					JSONObject noti = notifications.getJSONObject(i);
					// Each row holds id, title, description, image, itemtype and itemid in that
					// order; an entry missing one of these strings throws.
					notiData[i] = new String[] { noti.getString("id"), noti.getString("title"),
							noti.getString("description"), noti.getString("image"), noti.getString("itemtype"),
							noti.getString("itemid") };
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notiData;
	}

	/** Fills Constants from the catalogue; true when it holds at least one song list. */
	public boolean getDataFromJson(JSONObject data) {
		try {
			// An empty base URL means setBaseUrl has not run in this process; context is null if
			// no MainSplash was created.
			if (Constants.strBaseUrl.equals("") && context != null)
				setBaseUrl(context.getString(R.string.server_url));
			JSONArray programs = data.getJSONArray("programs");
			ArrayList<String[]> audioTitles = new ArrayList<String[]>();
			ArrayList<String[]> videoTitles = new ArrayList<String[]>();
			// A program is listed as audio when its audio array is non-empty and as video
			// likewise, so a program with both appears in both lists; e.g. A (3 audio, 0 video)
			// and B (0 audio, 2 video) give astrListTitle [[A, audio]] and astrListTitleTemp [[B,
			// video]].
			for (int i = 0; i < programs.length(); i++) {
				JSONObject program = programs.getJSONObject(i);
				String strTitle = program.getString("title");
				JSONArray audio = program.optJSONArray("audio");
				JSONArray video = program.optJSONArray("video");
				if (audio != null && audio.length() > 0)
					audioTitles.add(new String[] { strTitle, "audio" });
				if (video != null && video.length() > 0)
					videoTitles.add(new String[] { strTitle, "video" });
				// Taken from the first program whether or not it has audio, so this can be null or
				// empty.
				if (i == 0)
					audioArray = audio;
			}
			AdditionalArray = programs;
			Constants.astrListTitle = audioTitles.toArray(new String[0][]);
			Constants.astrListTitleTemp = videoTitles.toArray(new String[0][]);

			JSONArray banners = data.optJSONArray("banner");
			if (banners != null) {
				// Two columns per banner, title and imageuri; without a "banner" array,
				// banner_Data keeps its earlier value.
				Constants.banner_Data = new String[banners.length()][2];
				for (int i = 0; i < banners.length(); i++) {
					Constants.banner_Data[i][0] = banners.getJSONObject(i).getString("title");
					Constants.banner_Data[i][1] = banners.getJSONObject(i).getString("imageuri");
				}
			}
			CommonMethods commonMethods = new CommonMethods();
			commonMethods.ConvertJsonToStringArrayCRBT(data.optJSONArray("crbt"));
			commonMethods.ConvertJsonToStringArrayWallpaper(context, data.optJSONArray("wallpapers"));
			// Success needs at least one program with audio; a catalogue with only video lists
			// fails the launch.
			return Constants.astrListTitle.length > 0;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
