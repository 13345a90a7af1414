package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an exception that nothing caught, with the screen it came from, instead of ending the app.
 */
public class UnCaughtException implements Thread.UncaughtExceptionHandler {

	private final String strScreen;

	public UnCaughtException(Context context) {
		strScreen = context.getClass().getSimpleName();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("UnCaughtException", strScreen + " / " + thread.getName(), ex);
	}
}
