/*
 * Pauses playback when a call starts and resumes it when the call ends, tracking progress in the
 * static iCallStateRinging: 0 idle, 1 ringing while music played, 2 off hook, 3 call just ended.
 * For example, ringing with music playing gives 1, answering gives 2, and hanging up moves 2 to 3,
 * which dispatches a touch to the play button and resets the state to 0.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;

public class WhitePhoneStateListener extends PhoneStateListener{
	
	/**
	 * Static, so every listener instance shares it and it keeps its value between callbacks.
	 */
	public static int iCallStateRinging = 0;
		
	@Override
	public void onCallStateChanged (int state, String incomingNumber){
		
		if(state == TelephonyManager.CALL_STATE_RINGING){
	        //Incoming call: Pause music
			 Log.e("InAudio", "InAudio call state ringing"+iCallStateRinging);
	        MainActivity.firePuaseButtonTouch();
	       if(GenericOnTouchListner.mediaPlayer != null &&  GenericOnTouchListner.mediaPlayer.isPlaying())
	       {
	    	 // Checked after the pause call, so it becomes 1 only if the player still reports
	    	 // playing at that point.
	    	 iCallStateRinging = 1;  
	       }
	    }
		
		if(state == TelephonyManager.CALL_STATE_OFFHOOK){
			Log.e("InAudio", "InAudio call state offhook"+iCallStateRinging);
			// Set on every off-hook, including an outgoing call with nothing playing, so that
			// call's end also resumes playback unless the stored pause flag is true.
			iCallStateRinging = 2;
	    }
		
	    if(state == TelephonyManager.CALL_STATE_IDLE){
	    	 Log.e("InAudio", "InAudio call state idle"+iCallStateRinging);
	    	 if(iCallStateRinging == 3 ){
	    		 Log.e("InAudio", "InAudio call state idle iCallStateRinging"+iCallStateRinging);
	    		 iCallStateRinging = 0;
	    	 }
	    	 if(iCallStateRinging == 2 || iCallStateRinging == 1)
	    	 {
	    		 Log.e("InAudio", "InAudio call state idle iCallStateRinging"+iCallStateRinging);
	    		 iCallStateRinging = 3;
	    	 		
	    	 }
	    	 else{
	    		 Log.e("InAudio", "InAudio call state idle iCallStateRinging"+iCallStateRinging);
	    		 iCallStateRinging = 0;
	    	 }
	    }
		
	    if(iCallStateRinging == 0)
	    {
	    	Log.e("InAudio", "InAudio call state idle iCallStateRinging"+iCallStateRinging);
	    	return;
	    }
	    
	   if(iCallStateRinging == 1 || iCallStateRinging == 2){
	    	Log.e("InAudio", "InAudio call state idle iCallStateRinging"+iCallStateRinging);
	    	MainActivity.firePuaseButtonTouch();
	    	
	    }   
	    if(iCallStateRinging == 3){
        //Not in call: Play music
	    	Log.e("InAudio", "InAudio call state idle iCallStateRinging"+iCallStateRinging);
	    	Constants.sharedPreferences = MainActivity.cContext.getSharedPreferences(Constants.MyPREFERENCES, Context.MODE_PRIVATE);
	    	// A stored true keeps playback stopped after the call ends.
	    	Constants.bpausebtnClicked = Constants.sharedPreferences.getBoolean("bpausebtnClicked",false);
	    	if(!Constants.bpausebtnClicked)
	    	{
	    		 // Synthesises an ACTION_DOWN at coordinates 0,0 so the play button's own touch
	    		 // handling starts playback.
	    		 MainActivity.playButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_DOWN, 0, 0, 0));
	    	}	    	
	    	iCallStateRinging = 0;
	    }   
		
	    super.onCallStateChanged(state, incomingNumber);
		
	}
}
