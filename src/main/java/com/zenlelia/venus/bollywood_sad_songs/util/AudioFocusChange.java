/*
 * Reacts to audio focus changes by pausing the shared `GenericOnTouchListner.mediaPlayer` through
 * `MainActivity`. It skips the pause when `WhitePhoneStateListener` has flagged a ringing call,
 * and then only resets that flag. It depends on the static `MainActivity.cContext` being set.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenlelia.venus.bollywood_sad_songs.GenericOnTouchListner;
import com.zenlelia.venus.bollywood_sad_songs.MainActivity;
import com.zenlelia.venus.bollywood_sad_songs.WhitePhoneStateListener;

public class AudioFocusChange implements AudioManager.OnAudioFocusChangeListener{

	public void onAudioFocusChange(int focusChange) {
		System.out.println("Focus "+focusChange);
		TelephonyManager tm = (TelephonyManager) MainActivity.cContext.getSystemService(Context.TELEPHONY_SERVICE);
    	// A non-zero flag consumes this one callback: no pause happens and the flag is reset to 0.
    	if(WhitePhoneStateListener.iCallStateRinging==0 ){
    		switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            	if(GenericOnTouchListner.mediaPlayer !=null && GenericOnTouchListner.mediaPlayer.isPlaying()){
            		Log.e("InAudio","InAudio loss");
            		
        			// On permanent loss while playing, the listener gives up focus before pausing.
        			AudioManager am = (AudioManager)MainActivity.cContext.getSystemService(Context.AUDIO_SERVICE);
        			am.abandonAudioFocus(this);
            		// `isOnResume` works as a one-shot: if set, it is cleared and this loss does
            		// not pause playback.
            		if(MainActivity.isOnResume){
            			MainActivity.isOnResume = false ;
            			return;
            		}
            		
                    MainActivity.firePuaseButtonTouch();
            	}
                break;

            // A transient loss pauses but keeps the focus request, and nothing resumes playback on
            // regain.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            	Log.e("InAudio","InAudio loss transient");
            	if(GenericOnTouchListner.mediaPlayer !=null && GenericOnTouchListner.mediaPlayer.isPlaying()){
            		MainActivity.firePuaseButtonTouch();
            	}
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
            	break;
                
    		}
    	}
    	else{
    		WhitePhoneStateListener.iCallStateRinging = 0;
    	}
		
	}
	

}
