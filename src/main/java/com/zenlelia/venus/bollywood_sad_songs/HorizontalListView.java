package com.zenlelia.venus.bollywood_sad_songs;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of the adapter's views that scrolls sideways: the strip of list titles.
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row);
	}

	public void setAdapter(ListAdapter listAdapter) {
		adapter = listAdapter;
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
				}
			});
			row.addView(item);
		}
	}

	/** HomeFragment asks for focus with direction 0, which the scroll view's focus search refuses. */
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		return super.onRequestFocusInDescendants(direction == 0 ? FOCUS_RIGHT : direction, previouslyFocusedRect);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/** Scrolls the item at position into view. */
	public void setSelection(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				if (position >= 0 && position < row.getChildCount())
					smoothScrollTo(row.getChildAt(position).getLeft(), 0);
			}
		});
	}
}
