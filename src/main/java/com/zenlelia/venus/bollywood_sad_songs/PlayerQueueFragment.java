/*
 * Shows the shared player queue as a draggable list and offers two actions on it. onCreateView
 * copies the rows of Constants.player_queue into the static playerQdata array, which the adapter,
 * row taps and downloads all read by position. Tapping a row adds that song to the queue if it is
 * not already there and updates the duration label and background. The clear button asks for
 * confirmation, then stops and releases the shared media player, hides the player drawer and
 * empties the queue and current-song fields. The add button downloads every row in playerQdata,
 * but only when a network is available.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.venus.bollywood_sad_songs.util.NotificationListAdapter;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;

import java.lang.reflect.Field;

public class PlayerQueueFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	public static ListView playerQueue_List;
	public static ImageButton imgBtn_Clear, imgBtn_Add;
	/**
	 * Rows are read by the column indices in Constants, such as SONG_TITILE. The array is null
	 * until onCreateView runs, so onItemClick, SetCurrentSong and downloadQSong depend on that
	 * call coming first.
	 */
	public static String[][] playerQdata = null;

	public PlayerQueueFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_playlist, container,
				false);

		CommonMethods.turnOffAllMenus();
		playerQueue_List = (ListView) rootView
				.findViewById(R.id.playlistListView);
		imgBtn_Clear = (ImageButton) rootView
				.findViewById(R.id.img_PlayList_Clear);
		imgBtn_Add = (ImageButton) rootView.findViewById(R.id.img_PlayList_Add);
		
		
		playerQueue_List.setScrollingCacheEnabled(false);
		// Each 7-slot row made here is replaced by the queue's own array in the loop. The outer
		// array has a fixed size, so songs added to player_queue later do not appear here until
		// the view is created again.
		playerQdata = new String[Constants.player_queue.size()][7];
		for (int i = 0; i < Constants.player_queue.size(); i++) {
			playerQdata[i] = Constants.player_queue.get(i);
		}
		playerQueue_List.setAdapter(new NotificationListAdapter(MainActivity.cContext, playerQdata, "Player queue"));
		((DraggableListView) playerQueue_List).setDropListener(new HandleDrop());

		Constants.displayTitle.setText("Player Queue");
		// This value is passed to CommonMethods.DownloadAll in downloadQSong.
		Constants.iList_Download = 4;

		imgBtn_Clear.setOnClickListener(this);
		imgBtn_Add.setOnClickListener(this);
		playerQueue_List.setOnItemClickListener(this);
		imgBtn_Add.setVisibility(View.VISIBLE);
		imgBtn_Clear.setVisibility(View.VISIBLE);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		playerQueue_List.setPadding(0, 0, 0, 0);
		int bottomPadding_list = (int) getResources().getDimension(
				R.dimen.padding_bottom_General);

		// Bottom padding is reserved only when the player drawer and the sliding player container
		// are both visible. Otherwise the padding stays at the zero set just above.
		if (MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE
				&& ((Activity) MainActivity.cContext).findViewById(
						R.id.slidingPlayerContainer).getVisibility() == View.VISIBLE) {
			playerQueue_List.setPadding(0, 0, 0, bottomPadding_list);
		}
		
		CommonMethods.loadAd(rootView);
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Uses reflection to clear Fragment's private child-manager field on this instance.
			// Any failure, such as the field not existing, is rethrown unchecked.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_PlayList_Clear) {
			DisplayAlert(MainActivity.cContext);
		} else if (view.getId() == R.id.img_PlayList_Add) {
			downloadQSong();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// The position indexes playerQdata, which is the same array the adapter was built from, so
		// rows and data stay aligned.
		CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext,
				"Player Queue", playerQdata[position][Constants.SONG_TITILE],
				"Song");

		// The toast reports the new queue size as a 1-based position. For example, a queue of 3
		// songs gives "position 4".
		if (!CommonMethods.CheckSongExistsinPlayerQueue(playerQdata[position])) {
			Constants.player_queue.add(playerQdata[position]);
			Toast.makeText(
					MainActivity.cContext,
					"Added song in player queue at position "
							+ Constants.player_queue.size(), Toast.LENGTH_SHORT)
					.show();
		} else
			Toast.makeText(MainActivity.cContext,
					"Song already exists in player queue", Toast.LENGTH_SHORT)
					.show();

		((TextView) itemView.getRootView().findViewById(R.id.songTotalDurationLabel)).setText(playerQdata[position][Constants.SONG_DURATION].replace(".", ":"));
		
		// Uses the row's IMAGE_URI2 column as the background source.
		CommonMethods.setBackgroundImage(itemView,
				playerQdata[position][Constants.IMAGE_URI2],
				itemView.getContext());

	}

	/**
	 * Copies one row's columns into the global current-song fields and tags the download button
	 * with the whole row. A null column throws NullPointerException on toString().
	 */
	public void SetCurrentSong(int position) {
		Constants.strCurrentSong_Name = playerQdata[position][Constants.SONG_TITILE]
				.toString();
		Constants.strCurrentSong_URL = playerQdata[position][Constants.SONG_URI]
				.toString();
		Constants.strCurrentSong_Thumbnail_URL = playerQdata[position][Constants.IMAGE_URI]
				.toString();
		Constants.strCurrentSong_Artist_Name = playerQdata[position][Constants.ARTIST_NAME]
				.toString();
		Constants.strCurrentSong_Duration = playerQdata[position][Constants.SONG_DURATION]
				.toString();
		Constants.strCurrentSong_Panel_URL = playerQdata[position][Constants.IMAGE_URI2]
				.toString();

		MainActivity.download.setTag(playerQdata[position]);
	}

	private void DisplayAlert(Context ctx) {
		// show() comes before setContentView because AlertDialog installs its own layout when it
		// is first shown. A layout set earlier would be replaced.
		final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_with_title_text_twobtns);

		TextView textbox = (TextView) dialog.findViewById(R.id.dialogTitle);
		textbox.setText(R.string.dialog_remove_item_title);

		TextView textbox2 = (TextView) dialog
				.findViewById(R.id.dialog_message);
		textbox2.setText(R.string.dialog_remove_item);

		Button yesButton = (Button) dialog.findViewById(R.id.positiveButton);
		Button noButton = (Button) dialog.findViewById(R.id.negativeButton);
		// These calls overwrite the texts set at 153 and 157, so the dialog shows the clear-queue
		// strings.
		textbox.setText(ctx.getResources().getString(R.string.dialog_clearPQ_title));
		textbox2.setText(ctx.getResources().getString(R.string.dialog_clearPQ_message));

		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The player is nulled and isViewOn is set to false, which are both exit
				// conditions of the SeekBarHandler polling loop, so progress updates stop.
				playerQueue_List.setAdapter(null);
				if (GenericOnTouchListner.mediaPlayer != null) {
					try {
						GenericOnTouchListner.mediaPlayer.stop();
						GenericOnTouchListner.mediaPlayer.release();
						GenericOnTouchListner.mediaPlayer = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				MainActivity.mainPlayerDrawer.setVisibility(View.GONE);
				MainActivity.isViewOn = false;
				
				Toast.makeText(MainActivity.cContext,"Player queue cleared !",Toast.LENGTH_SHORT).show();
				
				imgBtn_Add.setVisibility(View.GONE);
				imgBtn_Clear.setVisibility(View.GONE);
				
				Constants.player_queue.clear();
				Constants.strCurrentSong_Name = "";
				Constants.strCurrentSong_URL = "";
				Constants.strCurrentSong_Thumbnail_URL = "";
				Constants.strCurrentSong_Artist_Name = "";
				Constants.strCurrentSong_Duration = "";
				Constants.strCurrentSong_Panel_URL ="";
				
				// An empty tag replaces the row array that SetCurrentSong stores.
				MainActivity.download.setTag("");
				
				
			}
		});
	}

	public void downloadQSong() {
		// With no network, an alert is shown and nothing is downloaded.
		if (!Utilities.isNetworkAvailable(MainActivity.cContext)) {
			CommonMethods.openNetworkAlert(MainActivity.cContext);
			return;
		}
		
		CommonMethods.DownloadAll(playerQdata, MainActivity.cContext,Constants.iList_Download);
		
	}

	
}
