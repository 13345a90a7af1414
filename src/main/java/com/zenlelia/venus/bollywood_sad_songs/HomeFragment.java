/*
 * Shows one song list at a time, chosen by the static iPosition, which indexes both the
 * "ProgramlistArray" preference and Constants.astrListTitle, and lets the user play songs from it.
 * onCreateView binds the views and must run before onStart, which calls SetListViewAdapter to load
 * the current list into the RecyclerView. The left and right buttons, and horizontal flings caught
 * on the song list, go through onClick, which moves iPosition with wrap-around and reloads.
 * PlaySong and PlayAll write the current-song fields in Constants and start playback through
 * MainActivity and GenericOnTouchListner.mediaPlayer.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.util.AudioAdapter;
import com.zenlelia.venus.bollywood_sad_songs.util.CoverFlow;
import com.zenlelia.venus.bollywood_sad_songs.util.DividerItemDecoration;
import com.zenlelia.venus.bollywood_sad_songs.util.GHoriListViewAdapter;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the four navigation views and as the gesture listener for
 * mGDetector, which is fed every touch on the song list.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, GestureDetector.OnGestureListener {
	public static HorizontalListView GHoriList;
	public static RelativeLayout album_details_layout;
	static ImageButton btnLeft;
	static ImageButton btnRight;
	/**
	 * Application context taken in onCreateView; SetListViewAdapter and callHoriListView use it
	 * for preferences and network checks.
	 */
	static Context cContext;
	static HomeFragment instance;
	public static CoverFlow coverFlow;
	public static int cover_position;
	public static Handler handler;
	public static int iListItemType;
	/**
	 * Static, so the selected list stays the same when the fragment is recreated; it starts at 0.
	 */
	public static int iPosition;
	public static LinearLayout ll_AlertOf_fav_Songs;
	public static LinearLayout ll_homeCoverflowWrapper;
	public static RecyclerView lv_SongList;
	public static JiveSlidingDrawer mainPlayerDrawer;
	public static int noti_item_id;
	public static ScrollView sc_Horizontal_List;
	public static int select_list;
	public static String strListTitle = "Top videos";
	public static String strTitle = "";
	public static String strVideoId;
	public static String[][] data = null;
	public static String[][] videodata = null;
	public static String[][] strArrMainData = null;
	public static String[][] download_data = null;
	public static Object artistAlbumToken = new Object();
	GHoriListViewAdapter HoriListAdapter;
	public String[] albumDetails1;
	ImageView albumImage;
	public ImageButton album_btnPlayAll;
	TextView album_primary_bold_text;
	TextView album_secondary_lite_text;
	public Animation animFadeIn;
	Animation animation;
	View fll;
	View layoutSeperator;
	LinearLayout ll_btn_left;
	LinearLayout ll_btn_right;
	LinearLayout ll_main_holder_Coverflow;
	private GestureDetectorCompat mGDetector;
	ViewPager mViewPager;
	ProgressBar progressBar;
	private Parcelable recyclerViewState;
	private TextView tv_listTitle;
	View view;
	public boolean bExitAdShown = false;
	/**
	 * Set at the start of onClick and cleared only after a list with a non-null type and title has
	 * been loaded; while it is true, clicks are ignored.
	 */
	boolean clickBeingProcessed = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main, container, false);
		cContext = getActivity().getApplicationContext();
		instance = this;
		// getArguments() must be non-null here; getInt returns 0 when a key is absent.
		select_list = getArguments().getInt("from_noti");
		noti_item_id = getArguments().getInt("noti_item_id");
		fll = view.findViewById(R.id.album_details_adView);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		coverFlow = (CoverFlow) view.findViewById(R.id.coverflow);
		lv_SongList = (RecyclerView) view.findViewById(R.id.recyclerList);
		btnLeft = (ImageButton) view.findViewById(R.id.btnLeft);
		btnRight = (ImageButton) view.findViewById(R.id.btnRight);
		ll_main_holder_Coverflow = (LinearLayout) view.findViewById(R.id.main_holder_Coverflow);
		ll_homeCoverflowWrapper = (LinearLayout) view.findViewById(R.id.homeCoverflowWrapper);
		ll_btn_right = (LinearLayout) view.findViewById(R.id.ll_btn_right);
		ll_btn_left = (LinearLayout) view.findViewById(R.id.ll_btn_left);
		ll_AlertOf_fav_Songs = (LinearLayout) view.findViewById(R.id.NoFavSong);
		sc_Horizontal_List = (ScrollView) view.findViewById(R.id.homeScroll);
		GHoriList = (HorizontalListView) view.findViewById(R.id.horizontallistview);
		album_details_layout = (RelativeLayout) view.findViewById(R.id.album_details_layout);
		album_details_layout.setVisibility(View.VISIBLE);
		albumImage = (ImageView) view.findViewById(R.id.albumImage);
		album_primary_bold_text = (TextView) view.findViewById(R.id.primary_bold_text);
		album_secondary_lite_text = (TextView) view.findViewById(R.id.secondary_lite_text);
		album_btnPlayAll = (ImageButton) view.findViewById(R.id.btnPlayAll);
		tv_listTitle = (TextView) view.findViewById(R.id.tv_listTitle);
		layoutSeperator = view.findViewById(R.id.layoutseperatorview);
		layoutSeperator.setVisibility(View.VISIBLE);
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_left);
		animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_right);
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		ll_homeCoverflowWrapper.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		ll_btn_right.setOnClickListener(this);
		ll_btn_left.setOnClickListener(this);
		album_btnPlayAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayAll(v);
			}
		});
		coverFlow.setAnimationCacheEnabled(false);
		Constants.bSearchViewItemClick = false;
		Constants.bInsearchFragment = false;
		Constants.iList_Download = 0;
		// The ad container fll gets its final visibility from the network check in
		// callHoriListView, which runs later in this method.
		CommonMethods.loadAd(view);
		// Keep the screen on while a song is playing
		if (GenericOnTouchListner.mediaPlayer != null
				&& GenericOnTouchListner.mediaPlayer.isPlaying()) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		mGDetector = new GestureDetectorCompat(getActivity(), this);
		// The detector sees every touch, but false is returned so the RecyclerView still scrolls
		// and handles taps itself.
		lv_SongList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				mGDetector.onTouchEvent(e);
				return false;
			}
		});
		// Needs view and fll, which are assigned above, because it invalidates the root view and
		// sets the ad visibility.
		callHoriListView();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		lv_SongList.setLayoutManager(layoutManager);
		lv_SongList.setItemAnimator(new DefaultItemAnimator());
		lv_SongList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));
		recyclerViewState = lv_SongList.getLayoutManager().onSaveInstanceState();
		lv_SongList.getLayoutManager().onRestoreInstanceState(recyclerViewState);
		return view;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// A fling that travels more than 250 px vertically counts as a scroll, not a list
			// switch.
			if (Math.abs(e1.getY() - e2.getY()) > 250.0F)
				return false;
			
			// Any fling that gets past the vertical check closes search mode and restores the
			// title bar.
			if(Constants.bSearchViewEnable)
			{
				Constants.bSearchViewEnable=false;
				 MainActivity.imgIcon.setVisibility(View.VISIBLE);
				 MainActivity.customTitleText.setVisibility(View.VISIBLE);
				 MainActivity.customOptionImage.setVisibility(View.VISIBLE);
				 MainActivity.customSearchImage.setVisibility(View.VISIBLE);
				 MainActivity.EditTextSearch.setVisibility(View.GONE);
				 MainActivity.customCrosBtn.setVisibility(View.GONE);
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > 120.0F
					&& Math.abs(velocityX) > 200.0F) {
				Log.i("RTOL", "Right to Left");
				// Reuses the button logic, so the clickBeingProcessed guard and the wrap-around
				// also apply to swipes.
				onClick(btnRight); // Call the Next fragment
				lv_SongList.startAnimation(animation);
				return true;
			} else if (e2.getX() - e1.getX() > 120.0F
					&& Math.abs(velocityX) > 200.0F) {
				Log.i("LTOR", "Left to Right");
				onClick(btnLeft);// Call previous fragment
				lv_SongList.startAnimation(animFadeIn);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Plays the given song, or toggles play/pause if it is already the current one.
	 * 
	 * @param v
	 * @param strSongItem
	 */
	public void PlaySong(View v, String[] strSongItem) {
		// A null item, or a null SONG_URI entry, returns before any highlight or label changes.
		if (strSongItem == null) {
			return;
		}
		String strCurrSongUrl = null;
		if (strSongItem[Constants.SONG_URI] == null) {
			return;
		} else {
			strCurrSongUrl = strSongItem[Constants.SONG_URI].toString();
		}
		// Clears the highlight on every row, then marks the tapped row's parent with the white
		// border.
		HomeFragment.setViewTransparent(lv_SongList);
		CommonMethods.setItemSelected(v);
		((View) v.getParent()).setBackgroundResource(R.drawable.set_white_border);
		TextView songTotalDurationLabel = (TextView) v.getRootView()
				.findViewById(R.id.songTotalDurationLabel);
		// Durations are stored with a dot, so "4.35" is shown as "4:35".
		songTotalDurationLabel
				.setText(strSongItem[Constants.SONG_DURATION].replace(".", ":"));

		// The panel image changes only when nothing is playing.
		if ((GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer
				.isPlaying()) || (GenericOnTouchListner.mediaPlayer == null)) {
			CommonMethods.setBackgroundImage(v,strSongItem[Constants.IMAGE_URI2],
					v.getContext());
		}

		// Constants.strCurrentSong_URL must be non-null; the match ignores case.
		if (Constants.strCurrentSong_URL.equalsIgnoreCase(strCurrSongUrl)) {
			// Already Played,then do pause or Play Button operation..
			if (GenericOnTouchListner.mediaPlayer != null) {
				// A visible play button means playback is paused, so tapping the current song
				// resumes it; otherwise it pauses.
				if (MainActivity.playButton.getVisibility() == View.VISIBLE) {
					GenericOnTouchListner.playButtonClick(MainActivity.playButton);
				} else {
					GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
				}
			} else {
				// No player exists yet, so the current song is started fresh, as in the else
				// branch.
				MainActivity.SetCurrentSong(strSongItem);
				CommonMethods.setItemSelected(v);
				MainActivity.firePlayButtonTouch((strSongItem[Constants.SONG_URI].toString()));
			}
		} else {
			MainActivity.SetCurrentSong(strSongItem);
			CommonMethods.setItemSelected(v);
			MainActivity.firePlayButtonTouch((strSongItem[Constants.SONG_URI].toString()));
		}
	}

	/**
	 * 
	 * @param position
	 */
	public void SetCurrentSong(int position) {

		// position must be a valid row of Constants.AudioData; each field is copied into the
		// matching current-song field.
		Constants.strCurrentSong_Name = Constants.AudioData[position][Constants.SONG_TITILE];
		Constants.strCurrentSong_URL = Constants.AudioData[position][Constants.SONG_URI];
		Constants.strCurrentSong_Thumbnail_URL = Constants.AudioData[position][Constants.IMAGE_URI];
		Constants.strCurrentSong_Panel_URL = Constants.AudioData[position][Constants.IMAGE_URI2];
		Constants.strCurrentSong_Artist_Name = Constants.AudioData[position][Constants.ARTIST_NAME];
		Constants.strCurrentSong_Duration = Constants.AudioData[position][Constants.SONG_DURATION];
		// Rows with exactly 7 columns take the track id from the YOUTTUBE_URI column; all other
		// rows take it from TRACK_ID.
		if(Constants.AudioData[position].length == 7) {
			Constants.strCurrentSong_TrackId = Constants.AudioData[position][Constants.YOUTTUBE_URI];
		}else {
			Constants.strCurrentSong_TrackId = Constants.AudioData[position][Constants.TRACK_ID];
		}
		// The download button keeps the whole row as its tag.
		MainActivity.download.setTag(Constants.AudioData[position]);
	}

	/**
	 * Fill the song list for the current position
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment starts, so returning to it reloads the list at iPosition.
		SetListViewAdapter(iPosition);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		CommonMethods.RemoveSearchIcon();
		// The queue and notification screens hide the other menu items (CommonMethods.turnOffAllMenus).
		for (int i = 0; MainActivity.topMenu != null && i < MainActivity.topMenu.size(); i++)
			MainActivity.topMenu.getItem(i).setVisible(true);
	}

	/**
	 * Set the list View adapter from the program list stored in the shared
	 * preferences
	 */
	public void SetListViewAdapter(int currentPosition) {
		// Rebuilds the song list from the entry at currentPosition of the "ProgramlistArray"
		// preference. A JSONException is only logged, and the list is then built from whatever
		// Constants.AudioData already holds.
		data = null;
		// Removing the adapter first keeps old rows from showing while the new list loads.
		lv_SongList.setAdapter(null);
		progressBar.setVisibility(View.GONE);
		lv_SongList.setVisibility(View.VISIBLE);
		lv_SongList.setPadding(0, 0, 0, 0);
		 if (!Utilities.isNetworkAvailable(cContext))
			 fll.setVisibility(View.GONE);
		SharedPreferences loPreferences = cContext.getSharedPreferences(
				"MY_SHARED_PREF", Context.MODE_PRIVATE);
		try {
			JSONArray loMainArray = new JSONArray(loPreferences.getString(
					"ProgramlistArray", null));
			JSONObject jsonFirstLevel;
				// A currentPosition beyond the JSON array throws JSONException, which is caught
				// below.
				jsonFirstLevel = loMainArray.getJSONObject(currentPosition);
				JSONArray loJsonArray = jsonFirstLevel
						.getJSONArray("audio");
				String strListTitle = jsonFirstLevel
						.getString("title");
				ArrayList<String> tagList = new ArrayList<String>();
				// The tag list holds only this list's title.
				tagList.add(strListTitle.toString());
				CommonMethods lo_CommonMethods = new CommonMethods();
				lo_CommonMethods.ConvertJsonToStringArray(cContext,
							tagList, loJsonArray, null);
		} catch (JSONException e) {
				e.printStackTrace();
		}

		Constants.bAppPause = false;
		Constants.bInFavourite = false;

		if (MainActivity.customTitleText != null)
			MainActivity.customTitleText.setText("Bollywood Sad Songs");
		// When astrListTitle is null, strTitle keeps its previous value.
		if (Constants.astrListTitle != null)
			strTitle = Constants.astrListTitle[currentPosition][Constants.LIST_TITLE];
		tv_listTitle.setText(strTitle);
		callHoriListView();
		// The list stays hidden unless AudioData holds at least one row and strTitle is non-null.
		lv_SongList.setVisibility(View.GONE);
		
		if (Constants.AudioData != null && Constants.AudioData.length > 0) {
			if (strTitle != null) {
				AudioAdapter adapter = new AudioAdapter(
						MainSplash.AdditionalArray, cContext, strTitle,
						Constants.AudioData);
				lv_SongList.setAdapter(adapter);
				lv_SongList.setVisibility(View.VISIBLE);
			}
		}
		
		sc_Horizontal_List.setVisibility(View.VISIBLE);
		MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
		// The ad container's margins are zeroed and the song list gets a bottom margin of
		// padding_bottom_adview.
		int  paddingSize = (int)getResources().getDimension(R.dimen.padding_bottom_adview);

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) fll.getLayoutParams();
		mlp.setMargins(0, 0, 0, 0);
		
		ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) lv_SongList.getLayoutParams();
		mlp1.setMargins(0, 0, 0, paddingSize);

	}

	private void callHoriListView() {
		sc_Horizontal_List.setVisibility(View.VISIBLE);
		// A new adapter is built on every call, so the title strip is rebuilt on each create, list
		// load and click.
		GHoriListViewAdapter horiListAdapter = new GHoriListViewAdapter(getActivity());

		GHoriList.setAdapter(horiListAdapter);
		GHoriList.requestFocus(0);
		GHoriList.invalidate();
		GHoriList.setClickable(true);
		view.invalidate();
		GHoriList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a title only selects it and removes the search icon; it does not load that
			// list.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommonMethods.RemoveSearchIcon();
				GHoriList.setSelection(position);
			}
		});

		// The ad container is shown only while a network is available.
		if (Utilities.isNetworkAvailable(cContext)) {
			fll.setVisibility(View.VISIBLE);
		} else
			fll.setVisibility(View.GONE);
	}

	/**
	 * Switch to the previous or next list
	 */
	@Override
	public void onClick(View v) {
		String strList_ItemType = "";
		if (!clickBeingProcessed) {
			clickBeingProcessed = true;
			
		// Any other view id leaves strList_ItemType as "", which is non-null, so the current list
		// is reloaded at the same position.
		switch (v.getId()) {
		case R.id.btnLeft:
		case R.id.ll_btn_left: // On left button click

			// Left wraps from the first list to the last: with 5 titles, iPosition 0 becomes 4.
			if (iPosition != 0) {
				strTitle = Constants.astrListTitle[iPosition - 1][Constants.LIST_TITLE];
				strList_ItemType = Constants.astrListTitle[iPosition - 1][Constants.LIST_ITEM_TYPE];
				iPosition = iPosition - 1;
			} else {
				strTitle = Constants.astrListTitle[Constants.astrListTitle.length - 1][Constants.LIST_TITLE];
				strList_ItemType = Constants.astrListTitle[Constants.astrListTitle.length - 1][Constants.LIST_ITEM_TYPE];
				iPosition = Constants.astrListTitle.length - 1;
			}
			lv_SongList.startAnimation(animFadeIn);
			break;
		case R.id.btnRight:
		case R.id.ll_btn_right: // On Right button Click
			// Right wraps from the last list to the first: with 5 titles, iPosition 4 becomes 0.
			if (iPosition != Constants.astrListTitle.length - 1) {
				strTitle = Constants.astrListTitle[iPosition + 1][Constants.LIST_TITLE];
				strList_ItemType = Constants.astrListTitle[iPosition + 1][Constants.LIST_ITEM_TYPE];
				iPosition = iPosition + 1;
			} else {
				strTitle = Constants.astrListTitle[0][Constants.LIST_TITLE];
				strList_ItemType = Constants.astrListTitle[0][Constants.LIST_ITEM_TYPE];
				iPosition = 0;
			}
			lv_SongList.startAnimation(animation);
			break;
		default:
			break;
		}

		if (strList_ItemType != null) {
			if (strTitle != null) {
				// SetListViewAdapter calls callHoriListView itself, so the title strip is rebuilt
				// twice per click.
				SetListViewAdapter(iPosition);
				tv_listTitle.setText(strTitle);

				clickBeingProcessed = false;
			}
		}
		GHoriList.setSelection(iPosition);
		// The first child of GHoriList must be a ViewGroup that has a child at iPosition; that
		// child's text is recolored to mark the selected title.
		GHoriListViewAdapter.setTextColor(((ViewGroup) GHoriList.getChildAt(0)).getChildAt(iPosition),
				Constants.astrListTitle[iPosition][Constants.LIST_TITLE]);
		callHoriListView();
	}
	}

	/**
	 * Queue all songs of the current list and start playing the first one
	 */
	public void PlayAll(View v) {
		// Constants.AudioData must be non-null and hold at least one row, because row 0 is read
		// below.
		for (int i = 0; i < Constants.AudioData.length; i++) {
			CommonMethods.CheckSongExistsinPlayerQueue(Constants.AudioData[i]);
		}
		// The first row, which plays, is the one highlighted.
		setViewTransparent(lv_SongList);
		// findViewByPosition returns null when row 0 is not laid out, for example when it is
		// scrolled off screen, and then no highlight is drawn.
		View firstRow = lv_SongList.getLayoutManager().findViewByPosition(0);
		if (firstRow != null)
			firstRow.findViewById(R.id.mainLayout).setBackgroundResource(R.drawable.set_white_border);
		// When the player exists but is paused, the first song starts only if it is not already
		// current; if it is current, it stays paused.
		if (GenericOnTouchListner.mediaPlayer != null
				&& !GenericOnTouchListner.mediaPlayer.isPlaying()) {

			TextView songTotalDurationLabel = (TextView) v.getRootView()
					.findViewById(R.id.songTotalDurationLabel);
			songTotalDurationLabel
					.setText(Constants.AudioData[0][Constants.SONG_DURATION]
							.replace(".", ":"));
			CommonMethods.setBackgroundImage(v,Constants.AudioData[0][Constants.IMAGE_URI2],
					v.getContext());
			if (!Constants.strCurrentSong_URL
					.equalsIgnoreCase(Constants.AudioData[0][Constants.SONG_URI]
							.toString())) {
				SetCurrentSong(0);
				MainActivity.firePlayButtonTouch((Constants.AudioData[0][Constants.SONG_URI]
						.toString()));
			}
		} else {
			// When there is no player, or one is playing, the first song always starts over.
			SetCurrentSong(0);
			MainActivity
					.firePlayButtonTouch((Constants.AudioData[0][Constants.SONG_URI]
							.toString()));
		}
	}

	/**
	 * Clear the selection highlight of all song rows
	 * 
	 * @param viewGroup
	 */
	public static void setViewTransparent(ViewGroup viewGroup) {
		// Walks the tree depth first, so rows nested at any depth are reset.
		for (int i = 0; i < viewGroup.getChildCount(); ++i) {
			if (viewGroup.getChildAt(i) instanceof ViewGroup) {
				setViewTransparent((ViewGroup) viewGroup.getChildAt(i));
			}
			// Each LinearLayout that contains a mainLayout view has that view's background
			// cleared.
			if (viewGroup.getChildAt(i) instanceof LinearLayout) {
				if (((LinearLayout) viewGroup.getChildAt(i))
						.findViewById(R.id.mainLayout) != null)
					((LinearLayout) viewGroup.getChildAt(i))
							.findViewById(R.id.mainLayout).setBackgroundColor(
									Color.TRANSPARENT);
			}
			// A TextView's findViewById matches only the TextView itself, so only title and artist
			// TextViews are turned black.
			if (viewGroup.getChildAt(i) instanceof TextView) {
				if (((TextView) viewGroup.getChildAt(i))
						.findViewById(R.id.txtPrimary_SongTitle) != null)
					((TextView) viewGroup.getChildAt(i)
							.findViewById(R.id.txtPrimary_SongTitle))
							.setTextColor(Color.parseColor("#000000"));
				if (((TextView) viewGroup.getChildAt(i))
						.findViewById(R.id.txtSecondary_SongArtist) != null)
					((TextView) viewGroup.getChildAt(i)
							.findViewById(R.id.txtSecondary_SongArtist))
							.setTextColor(Color.parseColor("#000000"));
			}
		}
	}

}
