/*
 * Shows the wallpaper images found in the app's cache folder as a list, opens a tapped image
 * full-screen in a WebView loaded from the wallpaper server, and saves a chosen image to external
 * storage. onCreate builds the screen and calls showImages, whose worker thread runs CheckSDCard
 * to fill FileNameStrings before the list adapter is set on the UI thread. A tap reaches onTouch,
 * which sets iPosition and switches to the full view. The left and right arrows then move
 * iPosition through the same array, and the download button passes the current name to
 * DownloadImages. Views, mContext and iPosition are static so the static download method and all
 * the listeners share them, and Constants.bonBack records whether the full view is open, which
 * onBackPressed reads.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelper;
import com.zenlelia.venus.bollywood_sad_songs.util.UnCaughtException;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;
import com.zenlelia.venus.bollywood_sad_songs.util.WallAdt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class Wallpaper_Gallery extends Activity implements OnTouchListener {

	/**
	 * Set to this activity in onCreate; the static DownloadImages builds its dialog from it, and
	 * the listeners use it for toasts and network checks.
	 */
	public static Context mContext;
	public static ListView gridView;

	Thread wallpaperTask;

	int iThreadCount = 0;

	ArrayList<String[][]> arrWallList;

	public static WallAdt adapter;
	/**
	 * Index into FileNameStrings of the image shown full-screen; onTouch sets it from the tapped
	 * view's tag, the arrow listeners move it by one and the download buttons read it.
	 */
	public static int iPosition;

	public static ImageView leftimg;
	public static ImageView rightimg;

	public static WebView fullImage;

	public static ImageView customSearchImage;
	public static LinearLayout ll;

	public static Button downloadimage;

	public static String destinationDirName;
	public static String strUrl;
	public static String imgName;
	public static DisplayMetrics displaymetrics;
	public static int height;
	/**
	 * Display width in pixels, written into the img width attribute of every page loaded into
	 * fullImage.
	 */
	public static int width;

	/**
	 * Bytes written so far by the current download; reset to zero when each download starts and
	 * used for the dialog's percentage.
	 */
	static int downloadedSize;
	public File file;
	public ProgressBar progress;

	private static NotificationHelper mNotificationHelper;

	public static int screenWidth;
	public static int screenHeight;

	static InputStream httpInputStream;
	public static int iLocalNotificaitonId = 0;

	/**
	 * Put in arg1 when the output file can't be opened; the download handler dismisses its dialog
	 * for any message and does not read arg1.
	 */
	public static int ERROR_MESSEGE = 1;

	private Handler handler = null;

	@SuppressLint({ "NewApi", "DefaultLocale" })
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.bAppPause = false;
		Constants.bWallButton = false;

		// Installs UnCaughtException for uncaught exceptions on every thread without its own
		// handler, including the worker threads started here.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));

		// Must come before setContentView, since window features can't be requested once content
		// is set; setFeatureInt then fills the custom title with action_bar_title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.gallery);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.action_bar_title);

		TextView title = (TextView) findViewById(R.id.title);
		ImageView homeicon = (ImageView) findViewById(R.id.homeicon);
		ImageView options_btn = (ImageView) findViewById(R.id.options_btn);
		// code for disable Options menu for mainview...
		options_btn.setVisibility(View.GONE);
		customSearchImage = (ImageView) findViewById(R.id.searchIcon);
		customSearchImage.setVisibility(View.GONE);
		homeicon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		title.setText(Constants.appName);

		displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Subtracts 200 pixels from the display height, e.g. 1920 becomes 1720.
		height = displaymetrics.heightPixels - 200;
		width = displaymetrics.widthPixels;

		fullImage = (WebView) findViewById(R.id.fullImage);
		fullImage.setInitialScale(100);
		downloadimage = (Button) findViewById(R.id.downloadimg);
		rightimg = (ImageView) findViewById(R.id.rightbtn);
		leftimg = (ImageView) findViewById(R.id.leftbtn);
		downloadimage.setVisibility(View.GONE);

		gridView = (ListView) findViewById(R.id.ImagesList);

		// Assigned before showImages, which passes mContext to ProgressDialog.show and WallAdt.
		mContext = this;
		SplashActivity.context = Wallpaper_Gallery.this;
		gridView.setAdapter(null);

		// Runs before file is set below, so CheckSDCard's directory check depends on the
		// assignment it makes itself when storage is mounted.
		showImages();

		file = new File(Constants.ApplicationCachePath + "/wallpaper");
		// Same extension filter as CheckSDCard; listFile.length sets the last index the arrows may
		// reach.
		listFile = file.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jpeg") || name.endsWith(".jpg")
						|| name.endsWith(".png");
			}
		});

		rightimg.setOnClickListener(new OnClickListener() {
			// Re-read from iPosition at each click; the download listener bound below reads this
			// field when tapped.
			int position = iPosition;

			public void onClick(View v) {
				position = iPosition;
				if (!Utilities.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext,
							"Network is not available. You may not be able to download or view.",
							Toast.LENGTH_LONG).show();
					return;
				}
				// Re-lists the folder on each click so the bound check below uses the current file
				// count.
				file = new File(Constants.ApplicationCachePath + "/wallpaper");
				listFile = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith(".jpeg") || name.endsWith(".jpg")
								|| name.endsWith(".png");
					}
				});
				position = position + 1;

				// Hides the right arrow on reaching the last index; e.g. with 5 files, stepping
				// from 3 to 4 equals 5 - 1 and hides it.
				if (position == listFile.length - 1) {
					rightimg.setVisibility(View.GONE);
				} else {
					rightimg.setVisibility(View.VISIBLE);
				}
				leftimg.setVisibility(View.VISIBLE);

				// Names containing .jpgtemp or .jpegtemp load nothing, leaving the previous image
				// in the view, while position still advances.
				if (FileNameStrings[position].contains(".jpgtemp")
						|| FileNameStrings[position].contains(".jpegtemp")) {

				} else {
					// Remote path of the full-size image; it is wrapped in an HTML page so the img
					// is centred on a black background and sized from width.
					String imageUrl = Constants.strBaseUrlWallpaper
							+ "/wallpaper/BollywoodSadSongs_wallpaper/"
							+ FileNameStrings[position];
					try {
						String html = "<html><head><style>body {position:fixed; overflow:hidden;text-align:center; vertical-align:middle;padding-top:13%;background-color: black; height: 100%; width: 100%; } </style></head><body><img src=\""
								+ imageUrl
								+ "\" width="
								+ (width)
								+ " - 10% height=80% align=middle style=\"vertical-align:middle;overflow:hidden;\" /></body></html>";
						// The base URL only resolves relative references; the img src is absolute,
						// so the image is fetched from the server.
						fullImage.loadDataWithBaseURL(
								"file:///android_res/drawable/", html,
								"text/html", "UTF-8", null);

					} catch (Exception ex) {
						// fall back to the cached copy
						ex.printStackTrace();
						String loadthis = "file:///"
								+ Constants.ApplicationCachePath + "/wallpaper/"
								+ FileNameStrings[iPosition];
						fullImage.loadUrl(loadthis);
						if (!Utilities.isNetworkAvailable(mContext)) {
							Toast.makeText(mContext,
									"Network is not available. Showing thumbnail. You may not be able to download this file.",
									Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
				// Rebinds the download button on each step; the listener reads this anonymous
				// class's position field when tapped, so it downloads the image the arrows last
				// reached.
				downloadimage.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (!Utilities.isNetworkAvailable(mContext)) {
							Toast.makeText(mContext,
									"Network is not available. Cannot download image from server.",
									Toast.LENGTH_SHORT).show();
						} else {
							DownloadImages(FileNameStrings[position]);
						}
					}
				});
				// Publishes the new index so the other arrow and onTouch start from it.
				iPosition = position;
			}
		});

		leftimg.setOnClickListener(new OnClickListener() {
			// Replaced by iPosition on the first click before it is used.
			int position = listFile.length - 1;

			public void onClick(View v) {
				position = iPosition;
				if (!Utilities.isNetworkAvailable(mContext)) {
					Toast.makeText(mContext,
							"Network is not available. You may not be able to download or view.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Checked before decrementing: from index 1 the step lands on 0, the first image,
				// so the left arrow is hidden.
				if (position == 1) {
					leftimg.setVisibility(View.GONE);
				} else {
					leftimg.setVisibility(View.VISIBLE);
				}
				position = position - 1;
				rightimg.setVisibility(View.VISIBLE);

				if (FileNameStrings[position].contains(".jpgtemp")
						|| FileNameStrings[position].contains(".jpegtemp")) {

				} else {
					String imageUrl = Constants.strBaseUrlWallpaper
							+ "/wallpaper/BollywoodSadSongs_wallpaper/"
							+ FileNameStrings[position];
					try {
						String html = "<html><head><style>body {position:fixed; overflow:hidden;text-align:center; vertical-align:middle;padding-top:13%;background-color: black; height: 100%; width: 100%; } </style></head><body><img src=\""
								+ imageUrl
								+ "\" width="
								+ (width)
								+ " - 10% height=80% align=middle style=\"vertical-align:middle;overflow:hidden;\" /></body></html>";
						fullImage.loadDataWithBaseURL(
								"file:///android_res/drawable/", html,
								"text/html", "UTF-8", null);

					} catch (Exception ex) {
						// fall back to the cached copy
						ex.printStackTrace();
						String loadthis = "file:///"
								+ Constants.ApplicationCachePath + "/wallpaper/"
								+ FileNameStrings[iPosition];
						fullImage.loadUrl(loadthis);
					}
				}
				downloadimage.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (!Utilities.isNetworkAvailable(mContext)) {
							Toast.makeText(mContext,
									"Network is not available. Cannot download.",
									Toast.LENGTH_SHORT).show();
						} else {
							DownloadImages(FileNameStrings[position]);
						}
					}
				});

				iPosition = position;
			}
		});

		Point size = new Point();
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		w.getDefaultDisplay().getSize(size);
		// Both values derive from size.x; with a 1080-pixel-wide display, screenWidth is 980 and
		// screenHeight is 1180.
		screenWidth = (size.x - 100);
		screenHeight = (size.x + 100);
	}

	/**
	 * Shows a blocking progress dialog, lists the cache folder on a worker thread, then sets the
	 * adapter on the UI thread. Called from onCreate on the main thread, the sleep loop below
	 * holds that thread, so the posted adapter work and the dismiss message run only after this
	 * method and onCreate return.
	 */
	public void showImages() {
		progressDialog = ProgressDialog.show(mContext,
				"Getting Wallpaper ", "Please wait....", true,
				false);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		// Created on the calling thread, so handleMessage runs there and can dismiss the dialog.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
			}
		};

		iThreadCount = 1;

		new Thread(new Runnable() {
			public void run() {
				// Gives the worker a Looper, which building a Toast in CheckSDCard requires.
				Looper.prepare();
				try {
					CheckSDCard();
					// The ListView may only be changed on the UI thread, so the adapter is built
					// and set through runOnUiThread once the names are loaded.
					runOnUiThread(new Runnable() {
						public void run() {
							adapter = new WallAdt(mContext, FileNameStrings,
									FileNameStrings);
							gridView.setAdapter(adapter);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

		// wait until the list is ready, then dismiss the progress dialog
		while (iThreadCount != 0) {
			try {
				Thread.sleep(2000);
				if (gridView.isEnabled()) {
					handler.sendEmptyMessage(0);
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	ProgressDialog progressDialog;

	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
		// Set here and cleared in onCreate, so other code can tell whether this screen is in the
		// background.
		Constants.bAppPause = true;
	}

	@SuppressLint("NewApi")
	public void onResume() {
		super.onResume();
		Constants.bSongButton = true;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home returns to SplashActivity and finishes this activity; the item still goes to
			// super afterwards.
			startActivity(new Intent(this, SplashActivity.class));
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private String[] FilePathStrings;
	/**
	 * File names from the cache folder, filled by CheckSDCard; the list, arrows and download
	 * buttons all index this one array.
	 */
	private static String[] FileNameStrings;
	private File[] listFile;

	// Used For Wallpaper
	private void CheckSDCard() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
					.show();
		} else {
			file = new File(Constants.ApplicationCachePath + "/wallpaper");
			file.mkdirs();
		}
		// Arrays are rebuilt only for a directory; otherwise they keep their earlier contents.
		if (file.isDirectory()) {
			listFile = file.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".jpeg") || name.endsWith(".jpg")
							|| name.endsWith(".png");
				}
			});

			// Both arrays are sized to the filtered list, so index i in each refers to the same
			// file.
			FilePathStrings = new String[listFile.length];
			FileNameStrings = new String[listFile.length];

			for (int i = 0; i < listFile.length; i++) {
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				FileNameStrings[i] = listFile[i].getName();

			}
		}
	}

	/**
	 * Back first closes the full view and restores the list; only a later press leaves for
	 * SplashActivity, with no transition animation.
	 */
	public void onBackPressed() {
		// True only while an image is open; onTouch sets it.
		if (Constants.bonBack) {
			Constants.bonBack = false;
			fullImage.setVisibility(android.view.View.GONE);
			downloadimage.setVisibility(View.GONE);
			leftimg.setVisibility(View.GONE);
			rightimg.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		} else {
			Constants.bSongButton = false;
			startActivity(new Intent(this, SplashActivity.class));
			overridePendingTransition(0, 0);
			finish();
		}
	}

	/**
	 * Display width as a percentage of 600, e.g. 1080 pixels gives 1080 / 600 * 100 = 180.
	 */
	private int getScale() {
		Point size = new Point();
		WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		int width = 0;
		w.getDefaultDisplay().getSize(size);
		width = size.x;

		Double val = new Double(width) / new Double(600);
		val = val * 100d;
		return val.intValue();
	}

	/**
	 * Downloads ImgName from the server's wallpaper folder into a folder named after the app on
	 * external storage, with a horizontal percentage dialog. Data goes first to a name ending in
	 * dwnld and is renamed to the final name only when the transfer is not cancelled. Cancel just
	 * dismisses the dialog; the worker notices on its next chunk and stops.
	 */
	public static void DownloadImages(final String ImgName) {

		final int MAX_PROGRESS = 100;
		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("Downloading image...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setMax(MAX_PROGRESS);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		progressDialog.show();
		// Created on the caller's thread, so the worker can dismiss the dialog through it; it
		// dismisses for every message.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
			}
		};

		// Create a new thread where we will download the files.
		Thread downloadTask = new Thread(new Runnable() {
			public void run() {
				destinationDirName = Environment.getExternalStorageDirectory()
						+ "/" + Constants.appName;
				File f = new File(destinationDirName);
				if (!f.exists()) {
					if (!f.mkdirs()) {
						Log.d("DSAI", "failed to create Bollywood Sad Songss directory"
								+ destinationDirName);
					}
				}
				strUrl = ImgName;
				Constants.DownloadTitle = strUrl;
				try {
					// Encodes the name for the URL and the file on disk; URLEncoder writes spaces
					// as +, which the next line turns into %20.
					imgName = URLEncoder.encode(strUrl, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				imgName = imgName.replace("+", "%20");
				// Replacing the whole string with imgName makes strUrl the encoded name.
				strUrl = strUrl.replace(strUrl, imgName);
				// Keeps the whole encoded name, e.g. "sad song.jpg" becomes "sad%20song.jpg" (and
				// ".jpeg" or ".png" names keep their ending).
				strUrl = strUrl.substring(strUrl.indexOf("/") + 1,
						strUrl.length());
				// Temporary file written during the transfer; destinationFileName is the final
				// name.
				String destinationname = destinationDirName + "/" + strUrl
						+ "dwnld";
				File destinationFileName = new File(destinationDirName, strUrl);

				strUrl = Constants.strWallpaperFolderUrl + "/BollywoodSadSongs_wallpaper/"
						+ strUrl;

				try {
					URL url = new URL(strUrl);
					HttpURLConnection httpConnection = (HttpURLConnection) url
							.openConnection();
					httpConnection.connect();
					// getInputStream throws for an error response, and the outer catch then
					// dismisses the dialog.
					httpConnection.getResponseCode();

					httpInputStream = httpConnection.getInputStream();
					// -1 when the server sends no length.
					int length = httpConnection.getContentLength();
					downloadedSize = 0;

					BufferedInputStream inputStream = new BufferedInputStream(
							httpInputStream);
					byte buffer[] = new byte[50000];
					BufferedOutputStream fileOutputStream = null;
					boolean bCancel = false;
					try {
						fileOutputStream = new BufferedOutputStream(
								new FileOutputStream(destinationname));
					} catch (Exception ex) {
						if (fileOutputStream != null)
							fileOutputStream.close();
						ex.printStackTrace();
						Message msg = new Message();
						msg.arg1 = ERROR_MESSEGE;
						handler.sendMessage(msg);
					}
					int i;
					do {
						i = inputStream.read(buffer);
						if (i == -1) {
							bCancel = false;
							break;
						}
						// If a file with the final name already has the server's length, the loop
						// stops before writing and the transfer counts as finished.
						if (!(destinationFileName.length() == length)) {
							// A dismissed dialog means Cancel was pressed, so the loop stops and
							// marks the transfer cancelled.
							if (progressDialog.isShowing()) {
								fileOutputStream.write(buffer, 0, i);
							} else {
								bCancel = true;
								break;
							}
						} else {
							bCancel = false;
							break;
						}

						downloadedSize += i;
						// Percentage of the reported length; e.g. 25000 of 100000 bytes sets the
						// bar to 25.
						progressDialog.setProgress(downloadedSize * 100
								/ length);
					} while (i != -1);
					fileOutputStream.close();
					inputStream.close();
					httpInputStream.close();
					httpConnection.disconnect();

					// When the target already exists it is moved to a name ending in swp, the new
					// file takes its place and is recorded through CommonMethods.saveMediaEntry,
					// then the swp copy is renamed back to the target name.
					if (!bCancel) {
						File downloadedFile = new File(destinationname);
						String destfname = destinationFileName.getPath();
						File orgname = new File(destfname);
						File tempFile = new File(destfname + "swp");
						if (orgname.exists()) {
							orgname.renameTo(tempFile);
							downloadedFile.renameTo(orgname);
							CommonMethods.saveMediaEntry(destfname,
								Constants.appName,
								Constants.appName, "Non", Calendar.getInstance()
								.getTimeInMillis(), mContext);
							tempFile.renameTo(orgname);
						} else {
							downloadedFile.renameTo(orgname);
							CommonMethods.saveMediaEntry(destfname,
									Constants.appName, Constants.appName, "Non",
									Calendar.getInstance()
										.getTimeInMillis(), mContext);
						}
					} else {
						// A cancelled transfer deletes the partial dwnld file.
						File downloadedFile = new File(destinationname);
						downloadedFile.delete();
					}

					if (!bCancel) {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					progressDialog.dismiss();
				}
			}
		});
		downloadTask.start();
	}

	/**
	 * Forwards only progress values divisible by 3, e.g. 30 but not 31, and nothing when no
	 * notification helper is set.
	 */
	private static void onProgressUpdate(final int progress) {

		if (mNotificationHelper != null) {
			if (progress % 3 == 0) {
				mNotificationHelper.progressUpdate(progress);
			}
		}
	}

	private long time;

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Returning true on down keeps this listener receiving the rest of the gesture, including
		// the up event handled below.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			time = Calendar.getInstance().getTimeInMillis();

			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {

			// ignore long touches
			if (Calendar.getInstance().getTimeInMillis() - time > 1000) {
				// E.g. down at 0 ms and up at 1200 ms returns here without opening anything.
				return false;
			}
			if (!Utilities.isNetworkAvailable(mContext)) {
				Toast.makeText(mContext,
						"Network is not available. Showing thumbnail. You may not be able to download this file.",
						Toast.LENGTH_LONG).show();
				return false;
			}

			// Only ImageViews whose tag holds an index open the full view; Integer.parseInt throws
			// if the tag text isn't a number.
			if ((view instanceof ImageView)) {
				if (view.getTag() == null)
					return false;
				iPosition = Integer.parseInt(view.getTag().toString());

				fullImage.setVisibility(View.VISIBLE);
				rightimg.setVisibility(View.VISIBLE);
				leftimg.setVisibility(View.VISIBLE);

				// Re-lists the folder so the last-index check for the right arrow uses the current
				// count.
				file = new File(Constants.ApplicationCachePath + "/wallpaper");
				listFile = file.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith(".jpeg") || name.endsWith(".jpg")
								|| name.endsWith(".png");
					}
				});

				// Arrows at either end are hidden; a list of one image hides both.
				if (iPosition == 0) {
					leftimg.setVisibility(View.GONE);
				}
				if (iPosition == listFile.length - 1) {
					rightimg.setVisibility(View.GONE);
				}
				String imageUrl = Constants.strBaseUrlWallpaper
						+ "wallpaper/BollywoodSadSongs_wallpaper/"
						+ FileNameStrings[iPosition];
				try {
					String html = "<html><head><style>body {position:fixed; overflow:hidden;text-align:center; vertical-align:middle;padding-top:13%;background-color: black; height: 100%; width: 100%; } </style></head><body><img src=\""
							+ imageUrl
							+ "\" width="
							+ (width)
							+ " - 10% height=80% align=middle style=\"vertical-align:middle;overflow:hidden;\" /></body></html>";
					fullImage.loadDataWithBaseURL(
							"file:///android_res/drawable/", html, "text/html",
							"UTF-8", null);

				} catch (Exception ex) {
					// fall back to the cached copy
					ex.printStackTrace();
					String loadthis = "file:///" + Constants.ApplicationCachePath
							+ "/wallpaper/" + FileNameStrings[iPosition];
					fullImage.loadUrl(loadthis);
					if (!Utilities.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext,
								"Network is not available. Showing thumbnail. You may not be able to download this file.",
								Toast.LENGTH_LONG).show();
					}
				}
				// The list is hidden and bonBack set so the next back press returns to it.
				gridView.setVisibility(View.GONE);
				Constants.bonBack = true;
				downloadimage.setVisibility(View.VISIBLE);
				// Reads iPosition when tapped, so it downloads the image shown at that moment; the
				// arrow listeners later replace it with their own.
				downloadimage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!Utilities.isNetworkAvailable(mContext)) {
							Toast.makeText(mContext,
									"Network is not available. Cannot Download.",
									Toast.LENGTH_LONG).show();
						} else {
							DownloadImages(FileNameStrings[iPosition]);
						}
					}
				});
			}
		}
		return false;
	}

	/**
	 * AsyncTask form of showImages: shows the same progress dialog, runs CheckSDCard and sets the
	 * adapter in doInBackground, and dismisses the dialog in onPostExecute.
	 */
	class wallpaperTask extends AsyncTask<String, Void, Void> {
		protected ProgressDialog progressDialog;
		String strFrom = "";
		boolean bSingInSuccess = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog
					.show(Wallpaper_Gallery.mContext,
							"Getting Wallpaper ",
							"Please wait....", true, false);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPreExecute();
			progressDialog.dismiss();
		}

		@Override
		protected Void doInBackground(String... arg0) {

			CheckSDCard();

			adapter = new WallAdt(mContext, FileNameStrings, FileNameStrings);

			gridView.setAdapter(adapter);
			return null;
		}
	}

}
