/*
 * Answers a download broadcast by querying the system DownloadManager for the download id carried
 * in the intent. It reads the status of the first matching row, then closes the cursor.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = manager.query(query);
        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
        // A missing extra gives id -1; moveToFirst guards a cursor with no rows.
        if (c.moveToFirst()) {
            c.getInt(columnIndex);
        }
        c.close();
    }
}
