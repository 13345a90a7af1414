/*
 * Plays one animated GIF, decoded once into a static Movie that every GifView instance shares,
 * scaled to fill the view. initializeView must run before drawing for anything to appear; each
 * onDraw then picks the frame for the elapsed time since the first draw and calls invalidate, so
 * the view keeps redrawing itself.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

	private int gifId;
	/**
	 * Static, so initializeView replaces the movie drawn by every instance.
	 */
	public static Movie mMovie;
	public long movieStart;

	public GifView(Context context) {
		super(context);
	}

	public static void initializeView(Context context, int resId) {
		InputStream stream = context.getResources().openRawResource(resId);
		mMovie = Movie.decodeStream(stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT);
		super.onDraw(canvas);
		final long now = SystemClock.uptimeMillis();

		// As starting time, we use the one at which the first frame was
		// displayed.
		if (movieStart == 0) {
			movieStart = now;
		}

		if (mMovie != null) {
			// A single-frame GIF reports a duration of 0; keep it on its only frame.
			int duration = mMovie.duration();
			// With a 1000 ms GIF and 2350 ms since the first draw, time is 350, so playback loops.
			int time = duration > 0 ? (int) ((now - movieStart) % duration) : 0;
			mMovie.setTime(time);
			// A 400-pixel-wide view showing a 200-pixel GIF gives ratiox 2, stretching it to fill
			// the view.
			float ratiox = (float) getWidth() / (float) (1 * mMovie.width());
			float ratioy = (float) getHeight() / (float) (1 * mMovie.height());
			canvas.scale(ratiox, ratioy);
			mMovie.draw(canvas, 0, 0);
			// Schedules the next draw, keeping the animation running.
			invalidate();
		}
	}

	public void setGIFResource(int resId) {
		// The id is only stored here; decoding comes from initializeView.
		this.gifId = resId;
	}

	public int getGIFResource() {
		return this.gifId;
	}
}
