package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened when the first interstitial closes: shows the next one if it has loaded (else starts
 * loading it) and goes back.
 */
public class LoadExitInter_Ad extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonMethods.Displayinterstitial(this);
		finish();
	}
}
