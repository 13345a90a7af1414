/*
 * Keeps the app-wide state that screens and player code share through static fields instead of
 * passing it around. It holds fixed column indices into the String[] rows of songs, list titles,
 * caller tunes, wallpapers and notifications, plus the catalogue arrays, the player queue, the
 * current song's details and the screen and player flags. Readers index a row with these
 * constants, so a row must be at least as long as the highest index read from it.
 * MainActivity.SetCurrentSong copies a row into the strCurrentSong_ fields, and
 * GenericOnTouchListner finds strCurrentSong_URL in player_queue to step to the next or previous
 * song.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Shared state and fixed values of the app: column indices of the song, list, caller-tune,
 * wallpaper and notification rows, the catalogue data that MainSplash parses, the current song
 * and the screen flags.
 */
public class Constants {

	// Song row columns (Constants.AudioData, VideoData, player_queue, Favourite_queue). The first
	// eight follow the order of the favourites rows made by CommonMethods.getFavouritSongsFromDB.
	public static final int SONG_TITILE = 0;
	public static final int ARTIST_NAME = 1;
	public static final int IMAGE_URI = 2;
	public static final int SONG_URI = 3;
	public static final int SONG_DURATION = 4;
	public static final int IMAGE_URI2 = 5;
	/**
	 * A row of exactly seven columns has no TRACK_ID slot, so MainActivity.SetCurrentSong takes
	 * the track id from this column instead.
	 */
	public static final int YOUTTUBE_URI = 6;
	public static final int TRACK_ID = 7;
	public static final int SEQUENCE_NO = 8;
	public static final int PROGRAMID = 9;
	public static final int PROMOTIONAL_TITLE = 10;
	public static final int USER_PLAYLIST_TITLE = 11;

	// List title rows (astrListTitle, astrListTitleTemp)
	public static final int LIST_TITLE = 0;
	public static final int LIST_ITEM_TYPE = 1;

	// Caller-tune rows: operator columns in the order AudioAdapter.makeAlertDialog names them
	public static final int crbt_AIRTEL = 0;
	public static final int crbt_VODAFONE = 1;
	public static final int crbt_IDEA = 2;
	public static final int crbt_AIRCEL = 3;
	public static final int crbt_Docomo = 4;
	public static final int crbt_Reliance = 5;
	public static final int crbt_BSNL = 6;
	public static final int crbt_MTS = 7;
	public static final int crbt_MTNL = 8;
	public static final int crbt_Uninor = 9;
	/**
	 * The three id columns come after the ten operator columns, so a caller-tune row read in full
	 * has at least thirteen entries.
	 */
	public static final int crbt_TRACKID = 10;
	public static final int crbt_GRID = 11;
	public static final int crbt_ISRC = 12;
	public static final String TAG_crbt_TRACKID = "trackid";
	public static final String TAG_crbt_GRID = "grid";
	public static final String TAG_crbt_ISRC = "isrc";
	public static final String TAG_crbt_AIRTEL = "CRBT_Airtel";
	public static final String TAG_crbt_VODAFONE = "CRBT_Vodafone";
	public static final String TAG_crbt_IDEA = "CRBT_IDEA";
	public static final String TAG_crbt_AIRCEL = "CRBT_Aircel";
	public static final String TAG_crbt_Docomo = "CRBT_Docomo";
	public static final String TAG_crbt_Reliance = "CRBT_Reliance";
	public static final String TAG_crbt_BSNL = "CRBT_BSNL";
	public static final String TAG_crbt_MTS = "CRBT_MTS";
	public static final String TAG_crbt_MTNL = "CRBT_MTNL";
	public static final String TAG_crbt_Uninor = "CRBT_Uninor";

	// Wallpaper rows
	public static final int WALL_TITLE = 0;
	public static final int WALL_IMAGEURI2 = 1;
	public static final int WALL_GALLNAME = 2;
	public static final int WALL_GALLID = 3;

	// Notification rows
	public static final int NOTI_ID = 0;
	public static final int NOTI_TITLE = 1;
	public static final int NOTI_DESCRIPTION = 2;
	public static final int NOTI_IMG = 3;
	public static final int NOTI_ITEM_TYPE = 4;
	public static final int NOTI_ITEM_ID = 5;

	// Broadcast actions of AudioPlayerBroadcastReceiver
	public static final String RELOAD = "com.zenlelia.venus.bollywood_sad_songs.RELOAD";
	public static final String ERR_TIMEOUT = "com.zenlelia.venus.bollywood_sad_songs.ERR_TIMEOUT";
	public static final String ERR_SERVER = "com.zenlelia.venus.bollywood_sad_songs.ERR_SERVER";
	public static final String ERR_NETWORK = "com.zenlelia.venus.bollywood_sad_songs.ERR_NETWORK";

	/**
	 * GenericOnTouchListner.saveUserPause opens this file in private mode and writes the
	 * bpausebtnClicked key there, alongside the bpausebtnClicked field below.
	 */
	public static final String MyPREFERENCES = "MY_SHARED_PREF";
	public static final String appName = "Bollywood Sad Songs";
	public static final String appid = "com.zenlelia.venus.bollywood_sad_songs";
	public static final String apkName = "BollywoodSadSongs.apk";
	public static final String STREAM_QALITY = "64";
	public static final String DOWNLOAD_QALITY = "128";
	public static final String YT_KEY = "";
	public static final String AdSense_Id_INTERSTITIAL = "";
	public static final boolean bisAdEnabled = true;
	public static String tokenId = "";

	// Server addresses, set by MainSplash from the server_url setting
	public static String strBaseUrl = "";
	public static String strWallpaperFolderUrl = "";
	public static String strBaseUrlWallpaper = "";

	public static String ApplicationCachePath = "";
	public static String fortumoSongPath = "";

	// Catalogue data
	public static String[][] astrListTitle = null;
	public static String[][] astrListTitleTemp = null;
	public static String[][] AudioData = null;
	public static String[][] VideoData = null;
	public static String[][] WallpaperData = null;
	public static String[][] CRBTData = null;
	public static String[][] banner_Data = null;
	public static String[][] crbtList = null;
	public static ArrayList<String[][]> astrProgramListSong = new ArrayList<String[][]>();
	public static ArrayList<String> arrDirtyProgramList = new ArrayList<String>();

	/**
	 * This is the play order. Next and previous find the current song here by SONG_URI, ignoring
	 * case, and step with wrap-around. MainActivity.PlaySong appends a row only when it isn't
	 * already queued, and the same list is handed to the notification service.
	 */
	public static ArrayList<String[]> player_queue = new ArrayList<String[]>();
	public static ArrayList<String[]> search_queue = new ArrayList<String[]>();
	public static ArrayList<String[]> Favourite_queue = new ArrayList<String[]>();

	// Current song
	public static String strCurrentSong_Name = "";
	/**
	 * This url ties the player to the queue. When no queue entry has it, its position is -1, so
	 * Next lands on index 0 and Previous on index size-2; for five songs, (-2 % 5 + 5) % 5 = 3.
	 * With no player yet, the play button streams this url.
	 */
	public static String strCurrentSong_URL = "";
	public static String strCurrentSong_Thumbnail_URL = "";
	public static String strCurrentSong_Panel_URL = "";
	public static String strCurrentSong_Artist_Name = "";
	public static String strCurrentSong_Duration = "";
	/**
	 * Filled from TRACK_ID, or from YOUTTUBE_URI when the row has seven columns.
	 */
	public static String strCurrentSong_TrackId = "";
	public static String strCurrentSongYoutube_URL = null;
	public static String strDownloadSong_Duration = "";
	public static String songUrlTofrtmDwnld = "";
	public static String[] setArr_FrtmDwnldData = null;
	public static String strOperatorName = null;
	public static String DownloadTitle = "Bollywood Sad Songs";
	public static String ArtistTitle = "Unknown artist";
	public static String strCurrentListSelectedItem = null;
	/**
	 * MainActivity.showActionBar sets this to the bar's title view, so it points at the bar of the
	 * most recently created activity.
	 */
	public static TextView displayTitle;

	// Screen and player flags
	public static boolean bOffline = false;
	public static boolean bAppPause = false;
	public static boolean bSongButton = false;
	public static boolean bVideoButton = false;
	public static boolean bWallButton = false;
	public static boolean bAboutButton = false;
	public static boolean bSearchViewEnable = false;
	public static boolean bSearchViewItemClick = false;
	public static boolean bInsearchFragment = false;
	public static boolean bInFavourite = false;
	public static boolean bonBack = false;
	public static boolean bIsSongNoti = false;
	/**
	 * Mirrors the stored preference of the same name: only the pause button sets it true, and the
	 * play button sets it back to false.
	 */
	public static boolean bpausebtnClicked = false;
	public static boolean ERR_MSG_SHOWN = false;
	public static boolean isForceAppUpdateAvailble = false;
	public static int iNumberOfAttempts = 0;
	public static int iList_Download = 0;
	public static int iFavouriteCurrentList = 0;
	public static final int iFavouriteAlbumSongs = 2;
	public static int REQ_CODE = 0;
	public static int PaymentSuccess = 0;

	public static SharedPreferences sharedPreferences;
	public static AdRequest adRequestInterstitial;
	public static AdView adView;
	public static HttpURLConnection songDownloadConnection;
}
