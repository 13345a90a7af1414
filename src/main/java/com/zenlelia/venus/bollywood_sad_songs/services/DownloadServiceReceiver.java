/*
 * Starts DownloadServices8 with no extras on any broadcast, which leaves the service sticky
 * without downloading anything.
 */
package com.zenlelia.venus.bollywood_sad_songs.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadServiceReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, DownloadServices8.class));
	}

}
