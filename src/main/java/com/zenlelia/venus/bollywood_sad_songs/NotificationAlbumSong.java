/*
 * Lists the songs of one notification album and queues a song when it is tapped. onCreateView
 * reads three arguments set by NotificationFragment: the album row as list_title, the song rows as
 * list_data and list_type, and it fills the list only when list_type is 2. A tap adds the row to
 * the shared Constants.player_queue unless it is already there, shows the song's duration and sets
 * the panel background.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.venus.bollywood_sad_songs.util.NotificationListAdapter;

public class NotificationAlbumSong extends Fragment implements AdapterView.OnItemClickListener{
    String[] list_title_data;
    String[][] strlist_data;
    ListView favouritesalbumlist;
	int select_list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.notification_album_song, container, false);
		 favouritesalbumlist=(ListView) rootView.findViewById(R.id.list_song1);
			favouritesalbumlist.setOnItemClickListener(this);
		 Constants.displayTitle.setText("Noti Album songs");
		 list_title_data = getArguments().getStringArray("list_title");
		 select_list=getArguments().getInt("list_type");
		 
	        // list_data arrives as a serialized String[][] typed as Object[], so each element is
	        // cast back to String[]. When it is missing, strlist_data stays null and get_AlbumSong
	        // shows a toast instead.
	        Object[] objects= (Object[])getArguments().getSerializable("list_data");
	        if(objects!=null){
	        	strlist_data = new String[objects.length][];
	        	  for(int i=0;i<objects.length;i++)
	                 strlist_data[i]=((String[])objects[i]);
	        }
		if(select_list==2)
			get_AlbumSong();
		CommonMethods.loadAd(rootView);
		return rootView;
	}
	private void get_AlbumSong() 
	{
		if(strlist_data!=null){
			// Marks album songs as the current list kind in the shared Constants before the
			// adapter is set.
			Constants.iFavouriteCurrentList = Constants.iFavouriteAlbumSongs;
			favouritesalbumlist.setAdapter(new NotificationListAdapter(MainActivity.cContext, strlist_data));
		}
		else
		{
			Toast.makeText(MainActivity.cContext, "No song in album", Toast.LENGTH_LONG).show();
		}
			
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Leaves 60 pixels at the bottom so the now visible player bar does not cover the last
		// row.
		favouritesalbumlist.setPadding(0, 0, 0, 60);

		MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
		if(!CommonMethods.CheckSongExistsinPlayerQueue(strlist_data[position]))
		{
			Constants.player_queue.add(strlist_data[position]);
			Toast.makeText(MainActivity.cContext, "Added song in player queue at position "
				+ Constants.player_queue.size(), Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(MainActivity.cContext, "Song already exists in player queue", Toast.LENGTH_SHORT).show();
		}	
		TextView ttd = (TextView) view.getRootView().findViewById(
				R.id.songTotalDurationLabel);
		// Durations are stored with a dot, e.g. 4.35, and shown as 4:35.
		ttd.setText(strlist_data[position][Constants.SONG_DURATION].replace(".", ":"));

		// When no player exists or it is idle, only the background image changes, and the tapped
		// song waits in the queue.
		if (GenericOnTouchListner.mediaPlayer == null || (GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer.isPlaying())) {
			CommonMethods.setBackgroundImage(view,
					strlist_data[position][Constants.IMAGE_URI2],
					view.getContext());
		} else if ((GenericOnTouchListner.mediaPlayer != null && !GenericOnTouchListner.mediaPlayer.isPlaying()) || GenericOnTouchListner.mediaPlayer == null) {
			SetCurrentSong(position);
			CommonMethods.setItemSelected(view);
			MainActivity.firePlayButtonTouch(strlist_data[position][Constants.SONG_URI]
					.toString());
		}
	}
	/**
	 * Copies one row's fields into the shared current-song values in Constants, and tags the
	 * download button with the whole row so it acts on this song.
	 */
	public void SetCurrentSong(int position) 
	{
		Constants.strCurrentSong_Name = strlist_data[position][Constants.SONG_TITILE];
		Constants.strCurrentSong_URL = strlist_data[position][Constants.SONG_URI];
		Constants.strCurrentSong_Thumbnail_URL = strlist_data[position][Constants.IMAGE_URI];
		Constants.strCurrentSong_Panel_URL = strlist_data[position][Constants.IMAGE_URI2];
		Constants.strCurrentSong_Artist_Name = strlist_data[position][Constants.ARTIST_NAME];
		Constants.strCurrentSong_Duration = strlist_data[position][Constants.SONG_DURATION];

		MainActivity.download.setTag(strlist_data[position]);
	}
}
