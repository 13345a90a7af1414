/*
 * Returns a NotificationHelper1 on platform versions above Jelly Bean and a NotificationHelper2 on
 * Jelly Bean and older, passing the context and url to either.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.os.Build;

public class NotificationHelperFactory {
    public static NotificationHelper getInstance(Context context, String url) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return new NotificationHelper1(context,url);
        } else {
            return new NotificationHelper2(context,url);
        }
    }
}
