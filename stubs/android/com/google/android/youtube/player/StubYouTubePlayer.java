// Stand-in for the YouTube Android Player API: the player handed out by YouTubePlayerView.
// Nothing is streamed. It records the video id it was told to cue or load and whether it is
// "playing", and calls the app's state and playback listeners as a real player would.
package com.google.android.youtube.player;

public class StubYouTubePlayer implements YouTubePlayer {

    private String currentVideoId;
    private boolean playing;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private OnFullscreenListener fullscreenListener;

    /** The id last given to cueVideo or loadVideo, or null if none yet. */
    public String getCurrentVideoId() {
        return currentVideoId;
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void cueVideo(String videoId) {
        stop();
        currentVideoId = videoId;
        if (stateListener != null) {
            stateListener.onLoading();
            stateListener.onLoaded(videoId);
        }
    }

    @Override
    public void loadVideo(String videoId) {
        cueVideo(videoId);
        startPlaying();
    }

    @Override
    public void play() {
        startPlaying();
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    private void startPlaying() {
        if (playing || currentVideoId == null) {
            return;
        }
        playing = true;
        if (stateListener != null) {
            stateListener.onVideoStarted();
        }
        if (playbackListener != null) {
            playbackListener.onPlaying();
        }
    }

    private void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        if (playbackListener != null) {
            playbackListener.onStopped();
        }
    }
}
