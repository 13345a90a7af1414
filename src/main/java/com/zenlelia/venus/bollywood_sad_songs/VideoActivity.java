/*
 * Plays the app's video list in an embedded YouTube player. onCreate builds a custom action bar,
 * starts player initialization with Constants.YT_KEY and fills the list from Constants.VideoData,
 * falling back to JSON cached under AllData. The first entry's id becomes strVideoId, which
 * onInitializationSuccess cues. Tapping a row loads and plays that video, highlights the row and
 * reports the stream on a background thread. While fullScreen is set, whether by the player or by
 * orientation changes, back is blocked; otherwise back returns to SplashActivity.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zenlelia.venus.bollywood_sad_songs.util.UnCaughtException;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;
import com.zenlelia.venus.bollywood_sad_songs.util.VideoGhorListAdapter;
import com.zenlelia.venus.bollywood_sad_songs.util.VideoListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {
    /**
     * Static reference to this activity, handed to the list adapters and to the reporting calls
     * made on the background thread.
     */
    public static Context cContext;
    /**
     * Request code for the YouTube error dialog; onActivityResult retries initialization when this
     * code comes back.
     */
    private static final int RECOVERY_REQUEST = 1;
    public static ImageView CustomGiftImg, customOptionImage;
    public static ListView lv_SongList;
    public static ScrollView sc_Horizontal_List;
    public static HorizontalListView GHoriList;
    String data;
    JSONObject jsonObject = null;
    JSONArray jsonArray;
    String VsongName = null;
    ProgressBar progressBar;
    /**
     * Holds the id of the video cued on first initialization, and later the id of the last tapped
     * video.
     */
    public String strVideoId;
    public ActionBar mActionBar;
    /**
     * True while the player or the landscape orientation is full screen; onBackPressed does
     * nothing while it is set.
     */
    public boolean fullScreen = false;
    /**
     * Null until onInitializationSuccess; taps before then highlight the row but load no video.
     */
    private YouTubePlayer player;
    private YouTubePlayerView youTubeView;
    private MyPlayerStateChangeListener playerStateChangeListener;
    private MyPlaybackEventListener playbackEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature must be requested before setContentView, or requestFeature
        // throws.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // Replaces the process-wide default handler, so uncaught exceptions on any thread go to
        // UnCaughtException.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(VideoActivity.this));
        setContentView(R.layout.activity_video);

        sc_Horizontal_List = (ScrollView) findViewById(R.id.videoScroll);
        GHoriList = (HorizontalListView) findViewById(R.id.videohorizontallistview);

        showActionBar();
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // The result comes back through onInitializationSuccess or onInitializationFailure on this
        // activity.
        youTubeView.initialize(Constants.YT_KEY, this);
        playerStateChangeListener = new MyPlayerStateChangeListener();
        playbackEventListener = new MyPlaybackEventListener();
        cContext = this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        lv_SongList = (ListView) findViewById(R.id.videoList);
        // Marks video as the active section in the shared flags and clears the song flag.
        Constants.bVideoButton = true;
        Constants.bSongButton = false;


        CallAdapter();
        callHoriListView();
        lv_SongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view,
                                    int position, long id) {
                CallVideoSong(view, position);

            }
        });

    }

    /**
     * When offline, this shows the network alert and does nothing else. When online, the tapped
     * position indexes Constants.VideoData for the YouTube id and title. If there is no data, only
     * the reporting thread runs, using VsongName as last set.
     */
    private void CallVideoSong(View view, int position) {

        if (!Utilities.isNetworkAvailable(this)) {
            CommonMethods.openNetworkAlert(VideoActivity.this);
        } else {
            if (Constants.VideoData != null && Constants.VideoData.length > 0) {
                strVideoId = Constants.VideoData[position][Constants.YOUTTUBE_URI];
                Constants.strCurrentSongYoutube_URL = strVideoId;
                VsongName = Constants.VideoData[position][Constants.SONG_TITILE];
                HomeFragment.setViewTransparent(lv_SongList);

                try {
                    if (player != null) {
                        // loadVideo replaces the current video and play starts it; when the player
                        // is not ready yet, this step is skipped.
                        player.loadVideo(strVideoId);
                        player.play();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Row highlighting uses the tapped view's own children, found by id in the row
                // layout.
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
                TextView txtPrimary_SongTitle = (TextView) view.findViewById(R.id.txtPrimary_SongTitle);
                TextView txtSecondary_SongArtist = (TextView) view.findViewById(R.id.txtSecondary_SongArtist);
                txtPrimary_SongTitle.setTextColor(ContextCompat.getColor(VideoActivity.cContext, R.color.press_text_color));
                linearLayout.setBackgroundResource(R.drawable.set_white_border);
                txtSecondary_SongArtist.setTextColor(ContextCompat.getColor(VideoActivity.cContext, R.color.press_text_color));

            }
            // Analytics and the server stream counter run off the main thread, and any failure is
            // only printed.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        CommonMethods.callFlurryAgentForUserPath(cContext, "video", VsongName, "Video song streaming");
                        CommonMethods.UpdateDownloadORStreamOnServer(3, VsongName, 1, cContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }

    }

    private void CallAdapter() {
        // Loads the video rows for the first list title into Constants.VideoData.
        CommonMethods.getVideoData(Constants.astrListTitleTemp[0][Constants.LIST_TITLE], cContext);
        if (Constants.VideoData != null && Constants.VideoData.length > 0) {
            strVideoId = Constants.VideoData[0][Constants.YOUTTUBE_URI];
            Constants.strCurrentSongYoutube_URL = strVideoId;
            VideoListAdapter songListAdapter = new VideoListAdapter(cContext, Constants.VideoData, "video", 1);
            lv_SongList.setAdapter(songListAdapter);
        } else {

            // Fall back to the data cached in shared preferences
            try {
                // MainSplash is created with new, not started as an activity, only to reach
                // dataObject and getDataFromJson.
                MainSplash mainSplash = new MainSplash();
                SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF",
                        Activity.MODE_PRIVATE);
                // AllData defaults to "0", which marks the absence of cached JSON; only a stored
                // value is parsed.
                String s = sp.getString("AllData", "0");
                if (s != null && !s.equalsIgnoreCase("0")) {
                    mainSplash.dataObject = new JSONObject(s);
                }
                if (mainSplash.dataObject != null)
                    mainSplash.bLoadingSuccess = mainSplash.getDataFromJson(mainSplash.dataObject);

                if (Constants.VideoData != null && Constants.VideoData.length > 0) {
                    strVideoId = Constants.VideoData[0][Constants.YOUTTUBE_URI];
                    Constants.strCurrentSongYoutube_URL = strVideoId;
                    VideoListAdapter songListAdapter = new VideoListAdapter(cContext, Constants.VideoData, "video", 1);
                    lv_SongList.setAdapter(songListAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showActionBar() {
        mActionBar = getActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.action_bar_title, null);
        TextView mTitleTextView = (TextView) mCustomView
                .findViewById(R.id.title);
        ImageView mTitleImageView = (ImageView) mCustomView
                .findViewById(R.id.homeicon);
        customOptionImage = (ImageView) mCustomView
                .findViewById(R.id.options_btn);
        CustomGiftImg = (ImageView) mCustomView.findViewById(R.id.gift_image);
        // The gift icon is removed from the layout, while the options icon stays invisible but
        // keeps its space.
        CustomGiftImg.setVisibility(View.GONE);
        customOptionImage.setVisibility(View.INVISIBLE);
        // The home icon works as a back button and follows the fullScreen rule in onBackPressed.
        mTitleImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTextView.setText(Constants.appName);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        this.player = player;
        player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
        // On a fresh start, the fullscreen listener is attached and strVideoId is cued without
        // playing; a restored player keeps its own state.
        if (!wasRestored) {
            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

                @Override
                public void onFullscreen(boolean _isFullScreen) {
                    fullScreen = _isFullScreen;
                }
            });
            player.cueVideo(strVideoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors show the YouTube service's own dialog with RECOVERY_REQUEST; others
        // only show a toast with the result text.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String errorMessage = String.format(
                    "There was an error initializing the YouTubePlayer (%1$s)",
                    errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for RECOVERY_REQUEST triggers a retry, whatever resultCode the user returned
        // with.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(Constants.YT_KEY, this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    /**
     * Every callback is empty; the listener is attached to the player in onInitializationSuccess.
     */
    private final class MyPlaybackEventListener implements YouTubePlayer.PlaybackEventListener {
        @Override
        public void onBuffering(boolean arg0) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onSeekTo(int arg0) {
        }

        @Override
        public void onStopped() {
        }

    }

    /**
     * Every callback is empty; like the playback listener, it is attached in
     * onInitializationSuccess.
     */
    private final class MyPlayerStateChangeListener implements
            YouTubePlayer.PlayerStateChangeListener {

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason arg0) {
        }

        @Override
        public void onLoaded(String arg0) {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onVideoStarted() {
        }
    }

    @Override
    public void onBackPressed() {
        // While fullScreen is set, back is swallowed. Otherwise the default back finishes this
        // activity, SplashActivity is started again and finish is called.
        if (!fullScreen) {
            super.onBackPressed();
            startActivity(new Intent(VideoActivity.this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the action bar and sets fullScreen, portrait undoes both, and any other
        // orientation value leaves them unchanged.
        int orientation = this.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActionBar.hide();
            fullScreen = true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActionBar.show();
            fullScreen = false;
        }
    }

    private void callHoriListView() {
        // Makes the scroll container visible, then binds the horizontal list; a tap only moves the
        // selection to that position.
        sc_Horizontal_List.setVisibility(View.VISIBLE);
        VideoGhorListAdapter horiListAdapter;
        horiListAdapter = new VideoGhorListAdapter(cContext);
        GHoriList.setAdapter(horiListAdapter);
        GHoriList.requestFocus(0);
        GHoriList.invalidate();
        GHoriList.setClickable(true);
        GHoriList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                GHoriList.setSelection(position);
            }
        });
    }

}
