package com.zenlelia.venus.bollywood_sad_songs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place: a row pressed and moved up or down to another
 * row is handed to the DropListener as (from, to); a quick move scrolls the list.
 */
public class DraggableListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int dragFrom = INVALID_POSITION;
	private float downY;

	public DraggableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragFrom = position;
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A row pressed for a moment is being dragged: the list must not scroll under it, or the
			// drop lands on another row. A move that leaves the row at once scrolls the list instead.
			if (dragFrom != INVALID_POSITION && ev.getEventTime() - ev.getDownTime() >= ViewConfiguration.getTapTimeout())
				return true;
			if (Math.abs(ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
				dragFrom = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_UP:
			if (dropListener != null && dragFrom != INVALID_POSITION && position != INVALID_POSITION
					&& position != dragFrom) {
				dropListener.drop(dragFrom, position);
				dragFrom = INVALID_POSITION;
				cancelLongPress();
				invalidateViews();
				return true;
			}
			dragFrom = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragFrom = INVALID_POSITION;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
