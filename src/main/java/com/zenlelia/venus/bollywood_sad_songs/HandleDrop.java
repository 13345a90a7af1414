/*
 * Handles a drag-and-drop reorder of the shared player queue by rebuilding the list with the
 * dragged row moved. It then replaces Constants.player_queue and PlayerQueueFragment.playerQdata
 * and gives the queue list a new adapter, so the screen shows the new order.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import com.zenlelia.venus.bollywood_sad_songs.util.NotificationListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class HandleDrop implements DraggableListView.DropListener {
	String[][] data; 

	@Override
	public void drop(int from, int to) {
    	ArrayList<String[]> newlist = new ArrayList<String[]>();
    	String[] remove_elem = Constants.player_queue.get(from);
        // The moved row lands at index to: moving row 0 to 2 turns A,B,C,D into B,C,A,D, and row 3
        // to 0 turns it into D,A,B,C.
        for (int i=0; i<Constants.player_queue.size(); i++) {
        	// When moving up, the row is placed before the row already at to.
        	if (i == to && to < from) {
        		newlist.add(remove_elem);
        	}
        	if (i != from) {
        		newlist.add(Constants.player_queue.get(i));
        	}
        	// When moving down, the row goes after the row that was at to.
        	if (i == to && to > from) {
        		newlist.add(remove_elem);
        		to = -1;
        	}
        }
        Constants.player_queue = newlist;
        data = new String[Constants.player_queue.size()][7];
        for(int i=0; i<Constants.player_queue.size(); i++) {
        	data[i] = Constants.player_queue.get(i);
        }
        // The new outer array still holds the same row arrays as player_queue.
        PlayerQueueFragment.playerQdata = Arrays.copyOf(data, data.length);
        PlayerQueueFragment.playerQueue_List.setAdapter(new NotificationListAdapter(MainActivity.cContext, PlayerQueueFragment.playerQdata, "Player queue"));
	}

}
