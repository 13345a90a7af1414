// Stand-in for the YouTube Android Player API: the view that shows a player.
// An empty FrameLayout usable from layout XML. initialize() always succeeds: it hands its
// StubYouTubePlayer to onInitializationSuccess(this, player, false), posted to the main
// looper so that, like the real view, the callback comes after the caller's code returns.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final StubYouTubePlayer player = new StubYouTubePlayer();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The one player this view hands out (also before initialize is called). */
    public StubYouTubePlayer getPlayer() {
        return player;
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        Runnable success = new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        };
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            new Handler(mainLooper).post(success);
        } else {
            success.run();
        }
    }
}
