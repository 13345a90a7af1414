/*
 * Starts DownloadServices8 on any broadcast it receives; the intent carries no extras, so the
 * service only leaves the foreground and stays sticky.
 */
package com.zenlelia.venus.bollywood_sad_songs.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DSScheduleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	System.out.println("DOWNLOAD ROUTINE  Boot up Done.. Starting Service .... ");
    	context.startService(new Intent(context, DownloadServices8.class));
    }

}
