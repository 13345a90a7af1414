/*
 * Stand-in for the phone that hosts the app, under Robolectric: the user's permission grants,
 * the media player's part (media info for each data source), mounted external storage, the binder
 * of the app's bound service, the network state, the app's server (CatalogueServer on 127.0.0.1)
 * and a way to follow the app from screen to screen.
 * Runs and tests use it; the app's own code knows nothing of it.
 */
package com.zenlelia.venus.bollywood_sad_songs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.server.CatalogueServer;
import com.zenlelia.venus.bollywood_sad_songs.services.NotificationReceiverService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Phone {

	/** The port of the server_url setting. */
	public static final int PORT = 8642;
	/** Every song lasts 4:05 on this phone. */
	public static final int SONG_MILLIS = 245000;
	private static CatalogueServer server;
	private static final Map<String, Service> services = new HashMap<String, Service>();

	private Phone() {
	}

	/** The app's server with the sample catalogue, started once for the whole run. */
	public static synchronized CatalogueServer server() {
		try {
			if (server == null)
				server = CatalogueServer.start(PORT, new File("stubs/catalogue"));
			return server;
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized void stopServer() {
		if (server != null)
			server.stop();
		server = null;
	}

	/** A new phone: permissions granted as a user would, songs playable, online. */
	public static Application setUp() {
		Application app = RuntimeEnvironment.getApplication();
		services.clear();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				return new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 10);
			}
		});
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Binding the app's NotificationReceiverService hands over its binder, as Android does.
		Intent bind = new Intent(app, NotificationReceiverService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
				Robolectric.setupService(NotificationReceiverService.class).onBind(bind));
		// Free space: 1 GB on the system and the external storage.
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 262144, 262144, 262144);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		return app;
	}

	public static void setOnline(boolean bOnline) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (bOnline)
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		else
			shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Runs the main thread's queue for about ms milliseconds, letting background work end. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Starts the launcher activity of the app, as tapping its icon does. */
	public static Activity launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(intent);
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits up to ms for the app to start its next activity, and opens it; null if it starts none. */
	public static Activity next(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null)
				return open(intent);
			if (System.currentTimeMillis() > end)
				return null;
			sleep(20);
		}
	}

	/** Taps a button of the splash menu, waits out the menu's 5 s progress and opens the screen it starts. */
	public static Activity fromSplash(Activity splash, int button) {
		splash.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Activity next = next(10000);
		idle(300);
		return next;
	}

	/**
	 * Runs the services that the app starts, for about ms milliseconds, as the system does: one
	 * instance per service, created on its first start and dropped when it stops itself.
	 */
	public static void runServices(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
				start(intent);
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	@SuppressWarnings("unchecked")
	private static void start(Intent intent) {
		try {
			String name = intent.getComponent().getClassName();
			Service service = services.get(name);
			if (service == null) {
				service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().get();
				services.put(name, service);
			}
			service.onStartCommand(intent, 0, 1);
			if (shadowOf(service).isStoppedBySelf()) {
				services.remove(name);
				service.onDestroy();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts that the screen shows, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Saves a PNG of the screen (needs @GraphicsMode(NATIVE)). */
	public static void screenshot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
