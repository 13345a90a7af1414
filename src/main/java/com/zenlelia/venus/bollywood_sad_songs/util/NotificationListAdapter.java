/*
 * Turns a list of song rows into list views, one inflated view per row. Each row is a String array
 * whose columns are picked by indexes in Constants. getView sets the title and artist with
 * fallback labels. It colors a row red when it is the current song in a "Player queue" list, or
 * when it is already queued in any other list. ThubnailExists separately checks whether a
 * thumbnail has been cached under the application cache folder.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.CommonMethods;
import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.R;

import java.io.File;

public class NotificationListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Kept as passed in. Each row is read at the Constants.SONG_URI, SONG_TITILE and ARTIST_NAME
	 * indexes, so every row must be long enough for all three.
	 */
	private String[][] mtitle;

	String duration = "4.0";
	public TextView tv_SongArtist, tv_SongTitle;
	private String filename = "";

	/**
	 * Null when the two-argument constructor is used; only "Player queue", in any letter case,
	 * switches coloring to the current-song check.
	 */
	private String strListTitle;

	public ImageView imv_SongThumb;
	private LayoutInflater inflater;

	public NotificationListAdapter(Context context, String[][] mTitle) {
		this.context = context;
		mtitle = mTitle;
	}

	public NotificationListAdapter(Context context, String[][] mTitle, String strListTitle) {
		this(context, mTitle);
		this.strListTitle = strListTitle;
	}

	@Override
	public int getCount() {
		return mtitle.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so the view fields
		// always point at the row built most recently.
		v = inflater.inflate(R.layout.notification_list_item, parent, false);
		tv_SongTitle = (TextView) v.findViewById(R.id.txtPrimary_SongTitle2);
		tv_SongArtist = (TextView) v
				.findViewById(R.id.txtSecondary_SongArtist2);

		imv_SongThumb = (ImageView) v.findViewById(R.id.item_thunbnail2);

		// Only rows whose URI contains ".mp3" get a color here; other rows keep the layout's
		// default text color.
		String strSong_URL = mtitle[position][Constants.SONG_URI];
		if (strSong_URL != null && strSong_URL.contains(".mp3")) {
			if (strListTitle != null
					&& strListTitle.equalsIgnoreCase("Player queue")) {
				// Constants.strCurrentSong_URL must be non-null when the list is the player queue,
				// since it is dereferenced here.
				if (Constants.strCurrentSong_URL.equalsIgnoreCase(strSong_URL)) {
					// Make text Red
					tv_SongArtist.setTextColor(Color.RED);
					tv_SongTitle.setTextColor(Color.RED);
				} else {
					// Make text Black
					tv_SongArtist.setTextColor(Color.BLACK);
					tv_SongTitle.setTextColor(Color.BLACK);
				}
			} else {
				// In any other list, a row turns red when that song is already in the player
				// queue.
				if (CommonMethods.CheckSongExistsinPlayerQueue(mtitle[position])) {
					// Show Song name in Red Color
					tv_SongArtist.setTextColor(Color.RED);
					tv_SongTitle.setTextColor(Color.RED);

				} else {
					// Show Song Name in Black Color
					tv_SongArtist.setTextColor(Color.BLACK);
					tv_SongTitle.setTextColor(Color.BLACK);
				}
			}
		}

		// A null title or artist falls back to the constant labels.
		if (mtitle[position][Constants.SONG_TITILE] == null) {
			tv_SongTitle.setText(Constants.DownloadTitle);
		} else {
			tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
		}

		if (mtitle[position][Constants.ARTIST_NAME] == null) {
			tv_SongArtist.setText(Constants.ArtistTitle);
		} else {
			tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);
		}

		imv_SongThumb.setVisibility(View.VISIBLE);

        // The thumbnail is always the launcher icon; neither the row data nor ThubnailExists is
        // consulted.
        imv_SongThumb.setImageResource(R.drawable.ic_launcher);
        return v;
    }

	/**
	 * Maps a URL to its last path segment inside albumThumbnails under the cache path, creating
	 * that folder if it is missing. For ".../x/cover.jpg" it checks
	 * ".../albumThumbnails/cover.jpg".
	 */
	public static boolean ThubnailExists(String thumbUrl, Context context) {
		if (thumbUrl != null) {
			context.getPackageName();
			String FolderPath = Constants.ApplicationCachePath + "/albumThumbnails";
			File destFolder = new File(FolderPath);
			if (!destFolder.exists()) {
				destFolder.mkdirs();
			}
			// split drops trailing empty parts, so a URL ending in "/" uses the segment before
			// that slash; for example, "a/b/" gives "b".
			String[] tempFnameArr = thumbUrl.split("/");
			String filePath = FolderPath + "/"
					+ thumbUrl.split("/")[tempFnameArr.length - 1];
			File f = new File(filePath);
			// Files of 1000 bytes or less count as absent, so a tiny or partial download reads as
			// not cached.
			if (f.exists() && f.length() > 1000)
				return true;
		}
		return false;
	}
}
