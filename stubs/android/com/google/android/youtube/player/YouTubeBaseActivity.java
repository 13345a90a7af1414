// Stand-in for the YouTube Android Player API: the base activity for screens holding a
// YouTubePlayerView. Here it is just a plain android.app.Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
