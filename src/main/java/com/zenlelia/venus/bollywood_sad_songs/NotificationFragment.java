/*
 * Shows the app's stored notifications as one list that mixes songs and albums. getNotifications
 * turns each notification into a 12-column row, keeping a song row only when its track id
 * resolves. It then hands the rows to a Handler, which drops empty rows and sets the adapter. A
 * tap on a song row queues the song in Constants.player_queue, and a tap on an album row loads its
 * songs and replaces the content with NotificationAlbumSong. Both paths share strSongdata, so
 * click positions depend on it matching the adapter's rows.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.venus.bollywood_sad_songs.util.NotificationListAdapter;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class NotificationFragment extends Fragment implements AdapterView.OnItemClickListener{
	public ListView notification_list;
	public NotificationListAdapter notiAdapter;
	public String[][] strSongdata;
	public String[][] data;
	public String[][] strAlbumdata;
	 String[][] album_song = null;
	 /**
	  * Passed as list_type; NotificationAlbumSong fills its list only for this value, 2.
	  */
	 int ALBUM_LIST=2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.activity_my_notification, container, false);
		CommonMethods.turnOffAllMenus();
		notification_list=(ListView)rootView.findViewById(R.id.lv_notification1);
		
		getNotifications();
				
		notification_list.setOnItemClickListener(this);
		Constants.displayTitle.setText("My Notification");
		notification_list.setPadding(0, 0, 0, 0);
		// The 80-pixel bottom padding applies only when both the player drawer and the sliding
		// player are visible.
		if (MainActivity.mainPlayerDrawer.getVisibility() == View.VISIBLE) {
			View slidingPlayerContainer = ((Activity) MainActivity.cContext)
					.findViewById(R.id.slidingPlayerContainer);
			if (slidingPlayerContainer.getVisibility() == View.VISIBLE) {
				notification_list.setPadding(0, 0, 0, 80);//Make sure leave space for media player bottom bar
			}
		}
		 CommonMethods.loadAd(rootView);
		return rootView;
	}
	
	
	public void getNotifications()
		{
		// Clears the previous adapter first, so the list is empty while reloading.
		notification_list.setAdapter(null);
			final ProgressDialog progressDialog;
			progressDialog=new ProgressDialog(MainActivity.cContext);
			progressDialog.setMessage("Loading Notifications...");
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.show();
			 // The Handler is bound to the calling thread's looper, so handleMessage runs after
			 // getNotifications returns, once strSongdata has been built below.
			 Handler handler =new Handler(){
	            	public void handleMessage(Message msg)
	            	{
	            		progressDialog.dismiss();
	            		int count_row=0;
	        			// Counts rows that exist and have a first column; e.g. 5 rows with 2 of
	        			// them null at column 0 give count_row 3.
	        			for(String[] song_1_row:strSongdata)
	        			{
	        				if(song_1_row!=null && song_1_row[0]!=null)
	        				{
	        					count_row++;
	        				}
	        			}
	        			int[] dimension=new int[2];
	        			dimension[0]=count_row;
	        			dimension[1]=8;
	        			// Each 8-column inner array created here is replaced by a source row, so
	        			// the kept rows keep all 12 columns.
	        			String[][] data=(String[][])Array.newInstance(String.class, dimension);
	        			
	        			// Keep only the rows that actually hold a song
	        			int i=0;
	        			for(String[] rec:strSongdata)
	        			{
	        				if(rec!=null && rec[0]!=null)
	        				{
	        					data[i]=rec;
	        					i++;
	        				}
	        			}
	        			// A tapped position indexes the rows that the list shows.
	        			strSongdata=data;
	              	    if(strSongdata!=null){
	            		  notiAdapter=new NotificationListAdapter(MainActivity.cContext,data);
	            			notification_list.setAdapter(notiAdapter);
	            	   }
	            	}
	       };
			// Song rows are the song's own row, album rows the notification's title, description
			// and program number; column 7 tells them apart, and the click reads up to column 11.
			ArrayList<String[]> rows = new ArrayList<String[]>();
			for (String[] noti : MainSplash.getNotifications(MainActivity.cContext)) {
				String[] row = new String[12];
				// Notifications of any other item type are skipped, as are songs whose track id
				// returns no row.
				if (noti[Constants.NOTI_ITEM_TYPE].equalsIgnoreCase("song")) {
					String[] song = new CommonMethods().getSongFromTackId(MainActivity.cContext, noti[Constants.NOTI_ITEM_ID]);
					if (song == null)
						continue;
					// Column 7 is set after the copy, so the type marker replaces whatever the
					// song had in that slot.
					System.arraycopy(song, 0, row, 0, song.length);
					row[7] = "S";
				} else if (noti[Constants.NOTI_ITEM_TYPE].equalsIgnoreCase("album")) {
					row[Constants.SONG_TITILE] = noti[Constants.NOTI_TITLE];
					row[Constants.ARTIST_NAME] = noti[Constants.NOTI_DESCRIPTION];
					row[Constants.PROGRAMID] = noti[Constants.NOTI_ITEM_ID];
					row[7] = "A";
				} else
					continue;
				rows.add(row);
			}
			strSongdata = rows.toArray(new String[0][]);
			handler.sendEmptyMessage(0);
		}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// Column 7 holds S or A from getNotifications, so at most one of the two branches runs per
		// tap.
		if(strSongdata[position][7].equalsIgnoreCase("S"))
		{
			CommonMethods.callFlurryAgentForUserPath(MainActivity.cContext,"My Notification", "Playlist:"+strSongdata[position][Constants.USER_PLAYLIST_TITLE]+"Song:"+strSongdata[position][Constants.SONG_TITILE], "Notification Song");
			MainActivity.mainPlayerDrawer.setVisibility(View.VISIBLE);
			if(!CommonMethods.CheckSongExistsinPlayerQueue(strSongdata[position]))
			{
				Constants.player_queue.add(strSongdata[position]);
				Toast.makeText(MainActivity.cContext, "Added song in player queue at position "
					+ Constants.player_queue.size(), Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(MainActivity.cContext, "Song already exists in player queue", Toast.LENGTH_SHORT).show();
			}	
			TextView ttd = (TextView) view.getRootView().findViewById(
					R.id.songTotalDurationLabel);
			ttd.setText(strSongdata[position][Constants.SONG_DURATION].replace(".", ":"));
			CommonMethods.setBackgroundImage(view,strSongdata[position][Constants.IMAGE_URI2],view.getContext());
		}
		if(strSongdata[position][7].equalsIgnoreCase("A"))
		{
			final ProgressDialog progressDialog = ProgressDialog.show(MainActivity.cContext,
					"Getting the songs ", "Please wait....", true, false);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			
			Handler handler = new Handler() 
			{
				public void handleMessage(Message msg) 
				{
						progressDialog.dismiss();
						
						FragmentManager fragmentManager = getActivity().getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						Fragment fragment = new NotificationAlbumSong();
						fragmentTransaction.replace(R.id.content_frame, fragment);
						Bundle bundle = new Bundle();
						// list_title gets the album row itself and list_data the loaded songs,
						// which NotificationAlbumSong casts back from Object[].
						bundle.putStringArray("list_title", strSongdata[position]);
						bundle.putSerializable("list_data",album_song);
					    bundle.putInt("list_type", ALBUM_LIST);
					    fragment.setArguments(bundle);
						fragmentTransaction.commit();
						
					
				}
			};
			// Loads the album's songs synchronously by program id; the Handler then builds the
			// fragment after this click returns, by which time album_song is set.
			album_song = MainActivity.getAlbumSongs(strSongdata[position][Constants.PROGRAMID], MainActivity.cContext);
			handler.sendEmptyMessage(0);
		}
	}
	
}
