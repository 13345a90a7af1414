package com.zenlelia.venus.bollywood_sad_songs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The player drawer at the bottom of the song screen: its handle opens the player controls.
 */
@SuppressWarnings("deprecation")
public class JiveSlidingDrawer extends SlidingDrawer {

	public JiveSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
