/*
 * Runs in the background and, while the shared media player is playing and MainActivity.isViewOn
 * is true, updates the seek bar once per second. Each tick derives the bar's maximum in seconds
 * from the duration label and posts the elapsed position to the UI thread.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.os.AsyncTask;

@SuppressWarnings("deprecation")
public class SeekBarHandler extends AsyncTask<Void, Void, Void>
{
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			if(GenericOnTouchListner.mediaPlayer == null) return null;
			
		// The loop ends once the player is null or not playing, or isViewOn is false. The
		// clear-queue dialog sets all of these.
		while(GenericOnTouchListner.mediaPlayer != null && GenericOnTouchListner.mediaPlayer.isPlaying() && MainActivity.isViewOn)
		{
			try { 
				Thread.sleep(1000); 
				} catch (Exception e) {
				e.printStackTrace();
			} 
			// This is called directly on the worker thread, so setProgress is posted through
			// runOnUiThread.
			onProgressUpdate();
		}
		
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	
	@Override
	protected void onProgressUpdate(Void... values) {
		if(GenericOnTouchListner.mediaPlayer == null) return;
		double timeElapsed = GenericOnTouchListner.mediaPlayer.getCurrentPosition();
		// For example, a label of "4:35" gives 4*60 + 35 = 275. A label with no colon or a
		// non-number throws, and the exception ends the loop through the outer catch in
		// doInBackground.
		double timeTotal = (Double.parseDouble(GenericOnTouchListner.duration.getText().toString().split(":")[0])*60) + (Double.parseDouble(GenericOnTouchListner.duration.getText().toString().split(":")[1])); //converting duration label MM:SS to seconds to set seekbar max
		double seekSecond = timeElapsed/1000; //converting milliseconds to seconds
		GenericOnTouchListner.seekBar.setMax((int)timeTotal);
		((Activity) MainActivity.cContext).runOnUiThread(new Runnable()
				{
			@Override
			public void run()
			{
				// The cast applies before the addition. For example, 12,400 ms gives 12.4 s, which
				// becomes 12 + 1 = 13.
				if(GenericOnTouchListner.seekBar != null) GenericOnTouchListner.seekBar.setProgress((int) seekSecond + 1);
			}
				});
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

}
