/*
 * Binds a table of songs to a RecyclerView, one String array per song with columns indexed by
 * Constants positions, and handles each row's play, video, download, favourite, caller-tune and
 * options-popup actions. The row views are kept in static fields that hold whichever row was
 * looked up last, and the holder constructor, onBindViewHolder, setLayout and the static handlers
 * all share them. Each action container carries its row's array as its tag, so handlers read the
 * song from v.getTag() rather than from an adapter position. The caller-tune path runs from
 * MackCall or SetSelectedSongCRBT through makeAlertDialog and an operator list dialog to
 * makecallCRBT, and then to CallToSetCRBT, which dials a number looked up for the track and
 * operator.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.venus.bollywood_sad_songs.CommonMethods;
import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.GenericOnTouchListner;
import com.zenlelia.venus.bollywood_sad_songs.HomeFragment;
import com.zenlelia.venus.bollywood_sad_songs.MainActivity;
import com.zenlelia.venus.bollywood_sad_songs.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.ViewHolder> {

    private final static int ITEM = 0;
    private final static int NATIVE_AD = 1;

    LinearLayout Llayout;

    /**
     * Song rows, one array per row. Columns are read through Constants indices such as SONG_URI,
     * SONG_TITILE, ARTIST_NAME, IMAGE_URI and SONG_DURATION. The array's length is the item count,
     * and setLayout hands each row's array to that row's containers as their tag.
     */
    public String[][] data;
    public ArrayList<String[][]> arrProgramList;
    public ArrayList<String[][]> arrWallList;

    /**
     * Time of the last accepted download tap. It starts at 0, so the first tap always passes the
     * 3000 ms check, because the current time minus 0 is far larger.
     */
    private long lPreveTimeInMilis = 0;
    int[] viewTypes = new int[] { ITEM, NATIVE_AD };

    /**
     * Compared with HomeFragment.strTitle in setLayout, so the current-song highlight is drawn
     * only in the list whose title matches.
     */
    private String strListTitle;
    /**
     * Overwritten on every bind with the bound row's URI, so after binding it holds the URI of the
     * last row bound, not of any chosen row.
     */
    public String strURL;
    public boolean bchkSongExist;
    /**
     * Set by DownloadSelectedSong to the URL's last path segment, with its leading slash, plus
     * "temp".
     */
    private String filename = "";
    JSONArray mtitle;

    /**
     * Holds the value of CommonMethods.FreeMemory() from the latest download tap; a download goes
     * ahead only when it is above 15.
     */
    public long avlbl_memory;

    /**
     * Not static, but the inner MyViewHolder constructor assigns it, so like the static views it
     * refers to the newest looked-up row.
     */
    public RelativeLayout showThumbnail;

    /**
     * Static and written by every constructor, so the static handlers use the context of whichever
     * adapter was created most recently.
     */
    public static Context context;
    public static ImageView btn_options, btn_Play, btn_video, btn_fav, btn_favSong,btn_favClose;
    public static LinearLayout ll_btn_download_container, ll_btn_fav_container, ll_btn_caller_container, ll_btn_play_container, ll_btn_favList_cancle_container, ll_btn_text_image_container, ll_btn_video_container, ll_btn_option_container, ll_btn_textConatai;

    /**
     * Operator dialog shared by SetSelectedSongCRBT and MackCall; CallToSetCRBT dismisses it once
     * the call activity has been started.
     */
    public static AlertDialog alertDialog;
    /**
     * Operator name taken from the list item the user picked last.
     */
    public static String operatorName;
    public static ImageView imv_SongThumb;
    public static TextView tv_SongTitle;
    /**
     * dialog_title and dialog_message point into the operator dialog built most recently;
     * crbt_call, play_song, favourite and details point into the popup shown most recently.
     */
    public static TextView tv_SongArtist,dialog_title,dialog_message,crbt_call,play_song,favourite,details;

    /**
     * Progress bar of the newest looked-up row; MackCall shows it before a direct lookup and
     * CallToSetCRBT hides it.
     */
    public static ProgressBar asyncLoading;

    /**
     * Operator names from the latest makeAlertDialog call. It starts as ten null slots, and
     * makeAlertDialog replaces it each time it runs.
     */
    public static String[] arrOperators1 = new String[10];
    /**
     * Operator list of the latest caller-tune dialog, whose click handler starts the lookup and
     * call.
     */
    public static ListView list_operator;
    /**
     * Set by PlaySelectedVideo to the tapped row's YOUTTUBE_URI column.
     */
    public static String strVideoId;
    /**
     * Duration string last handled by PlaySongFromMenu; it is replaced with "4.00" when it does
     * not parse as a number.
     */
    static String duration = "0";

    public AudioAdapter(JSONArray mtitle, Context context, String strTitle, String[][] data) {
        this.mtitle = mtitle;
        this.context = context;
        this.strListTitle = strTitle;

        this.data = data;
    }
    @Override
    public int getItemCount() {
        // A null data array makes this throw, so the constructor must be given a non-null table.
        return this.data.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        RecyclerView.ViewHolder holder;

      if (data[position][0] == null) {
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_items, parent, false));
        }else{
            holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_items, parent, false));
        }
        return (MyViewHolder) holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding, such as a missing column or a null strCurrentSong_URL in
        // setLayout, is printed, and the row keeps whatever it showed before.
        try {
            // The row views are static fields that the holder created last looked up; a reused
            // holder's row is not that one, so its views are looked up again here.
            new MyViewHolder(holder.itemView);
            strURL = data[position][Constants.SONG_URI];
            // Runs before the texts are set; it styles and tags the static views that the lookup
            // just above pointed at this row.
            setLayout(strURL, position);
            String strSongTitle = data[position][Constants.SONG_TITILE];
            String strArtistName = data[position][Constants.ARTIST_NAME];
            tv_SongTitle.setText(strSongTitle);
            tv_SongArtist.setText(strArtistName);
            if (position < data.length) {
                String img_uri = data[position][Constants.IMAGE_URI];
                // Picasso shows inlay_image until the row's IMAGE_URI image has loaded into the
                // thumbnail.
                Picasso.with(context).load(img_uri).placeholder(R.drawable.inlay_image).into(imv_SongThumb);
            }
        }catch (Exception e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Applies button visibility, the favourite icon, text colours and tags to the static views of
     * the row being bound. Each change is made only inside its branch; in the other cases a view
     * keeps what the inflated layout or an earlier bind gave it.
     */
    private void setLayout(String strURL, int position) {

        // In video mode the row shows the thumbnail and the video button and hides the download,
        // caller, options and play containers.
        if (Constants.bVideoButton) {
            showThumbnail.setVisibility(View.VISIBLE);
            ll_btn_video_container.setVisibility(View.VISIBLE);
            ll_btn_download_container.setVisibility(View.GONE);
            ll_btn_caller_container.setVisibility(View.GONE);
            ll_btn_option_container.setVisibility(View.GONE);
            ll_btn_play_container.setVisibility(View.GONE);
        }

        // Inside the favourites list every row gets the favourite icon and the remove container.
        // Elsewhere the icon changes only for songs already in favourites.
        if (Constants.bInFavourite) {
            btn_favSong.setImageResource(R.drawable.fav);
            ll_btn_favList_cancle_container.setVisibility(View.VISIBLE);

        } else {
            if (CommonMethods.CheckSongExistsinFavourite(data[position]))
                btn_favSong.setImageResource(R.drawable.fav);
        }

        // The URI is matched with contains, not endsWith, so "a.mp3?x" also counts as an mp3. Mp3
        // rows get black bold text, mp4 rows get bold text in #ce128b, and a null or other URI
        // leaves the colours unchanged.
        if (strURL != null && strURL.contains(".mp3")) {
            tv_SongTitle.setTextColor(Color.parseColor("#000000"));
            tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
            tv_SongArtist.setTextColor(Color.parseColor("#000000"));

            if (Constants.bVideoButton && Constants.strCurrentSongYoutube_URL != null && Constants.strCurrentSongYoutube_URL.equalsIgnoreCase(strURL)) {
                tv_SongTitle.setTextColor(Color.parseColor("#000000"));
                tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                tv_SongArtist.setTextColor(Color.parseColor("#000000"));

            }

            // The current-song highlight of a white border and white bold text needs three things:
            // the list's title must match HomeFragment.strTitle, the adapter must not be in video
            // mode, and the URI must equal strCurrentSong_URL ignoring case. A null
            // strCurrentSong_URL throws here.
            if (strListTitle != null && strListTitle.equalsIgnoreCase(HomeFragment.strTitle) && !Constants.bVideoButton && Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)) {
                ll_btn_textConatai.setBackgroundResource(R.drawable.set_white_border);
                tv_SongArtist.setTextColor(Color.WHITE);
                tv_SongTitle.setTextColor(Color.WHITE);
                tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
            }

        } else if (strURL != null && strURL.contains(".mp4")) {
            tv_SongTitle.setTextColor(Color.parseColor("#ce128b"));
            tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
            tv_SongArtist.setTextColor(Color.parseColor("#ce128b"));
        }

        // Each action container gets the row's array as its tag; every click handler reads the
        // song back with v.getTag().
        ll_btn_download_container.setTag(data[position]);
        ll_btn_caller_container.setTag(data[position]);
        ll_btn_option_container.setTag(data[position]);
        ll_btn_video_container.setTag(data[position]);
        ll_btn_video_container.setTag(data[position]);
        ll_btn_play_container.setTag(data[position]);
        ll_btn_fav_container.setTag(data[position]);
        ll_btn_favList_cancle_container.setTag(data[position]);
        ll_btn_text_image_container.setTag(data[position]);
    }
    /**
     * Plain base holder that serves as the adapter's generic type; onCreateViewHolder only ever
     * creates MyViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Routes clicks on the row's containers by view id in onClick. The options container gets its
     * own listener, which opens a popup menu instead.
     */
    public class MyViewHolder extends  ViewHolder implements View.OnClickListener {
        /**
         * The lookups below go into static fields, so after each construction every static view
         * refers to this newest holder's row. Static methods and setLayout use these fields, so
         * onBindViewHolder runs this lookup again for the row that it binds.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            tv_SongTitle = (TextView) itemView.findViewById(R.id.txtPrimary_SongTitle);
            tv_SongArtist = (TextView) itemView.findViewById(R.id.txtSecondary_SongArtist);
            imv_SongThumb = (ImageView) itemView.findViewById(R.id.item_thunbnail);
            asyncLoading = (ProgressBar) itemView.findViewById(R.id.asyncLoadingPB);
            btn_fav = (ImageView) itemView.findViewById(R.id.btn_fav);
            btn_options = (ImageView) itemView.findViewById(R.id.btn_options);
            btn_Play = (ImageView) itemView.findViewById(R.id.btn_play);
            btn_video = (ImageView) itemView.findViewById(R.id.btn_video);
            btn_favSong = (ImageView) itemView.findViewById(R.id.btn_favSong);
            btn_favClose = (ImageView) itemView.findViewById(R.id.btn_cross);

            ll_btn_textConatai = (LinearLayout) itemView.findViewById(R.id.mainLayout);
            ll_btn_option_container = (LinearLayout) itemView.findViewById(R.id.btn_options_container);
            ll_btn_download_container = (LinearLayout) itemView.findViewById(R.id.btn_download_container);
            ll_btn_video_container = (LinearLayout) itemView.findViewById(R.id.btn_video_container);
            ll_btn_caller_container = (LinearLayout) itemView.findViewById(R.id.btn_caller_container);
            ll_btn_play_container = (LinearLayout) itemView.findViewById(R.id.playButton);
            ll_btn_fav_container = (LinearLayout) itemView.findViewById(R.id.favButton);
            // The add-to-favourites container starts hidden and nothing in this adapter shows it
            // again; the remove container is made visible only by setLayout in the favourites
            // list.
            ll_btn_fav_container.setVisibility(View.GONE);
            ll_btn_favList_cancle_container = (LinearLayout) itemView.findViewById(R.id.favButtonHover);
            ll_btn_favList_cancle_container.setVisibility(View.GONE);
            ll_btn_text_image_container = (LinearLayout) itemView.findViewById(R.id.ll_textContainerSong);
            showThumbnail = (RelativeLayout) itemView.findViewById(R.id.asyncLoadingProgress1);


            // This holder receives the clicks. Since each position has its own view type, a holder
            // is only ever rebound to the row it was created for.
            ll_btn_fav_container.setOnClickListener(this);
            ll_btn_favList_cancle_container.setOnClickListener(this);
            ll_btn_text_image_container.setOnClickListener(this);
            ll_btn_play_container.setOnClickListener(this);
            ll_btn_caller_container.setOnClickListener(this);
            ll_btn_download_container.setOnClickListener(this);
            ll_btn_video_container.setOnClickListener(this);

            ll_btn_option_container.setOnClickListener(new View.OnClickListener() {



                @Override
                public void onClick(final View v) {

                    // The row array that setLayout stored on the options container; the details
                    // item uses it directly.
                    final String[] strData =(String[])v.getTag();

                    LayoutInflater layoutInflater
                            = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.popup_demo, null);
                    final PopupWindow ShowPopUp = new PopupWindow(context);
                    ShowPopUp.setContentView(popupView);
                    ShowPopUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    ShowPopUp.setFocusable(true);

                    // The activity's root decor view is the anchor for showAtLocation, so
                    // MainActivity.cContext must be an Activity.
                    View view = ((Activity) MainActivity.cContext).getWindow().getDecorView().getRootView();

                    Display display = ((Activity)MainActivity.cContext).getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    int height = size.y;

                    // getDimension returns pixels as a float; the casts truncate them to whole
                    // pixels.
                    int popupHeight = (int)context.getResources().getDimension(R.dimen.popup_height);
                    int margin = (int)context.getResources().getDimension(R.dimen.popwindow_distance);
                    int yoffset = (int)context.getResources().getDimension(R.dimen.y_offset);
                    ShowPopUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Rect p = new Rect();
                    // The y_offset dimension is subtracted from the button's screen x, which moves
                    // the popup to the left of the button.
                    p.left = location[0] - yoffset;
                    // Show the popup below the button if it fits on screen, otherwise above it
                    p.top = ((height - location[1]) > popupHeight )?location[1]+ margin:location[1]- popupHeight;
                    // Only p.left and p.top reach showAtLocation. As an example, with screen
                    // height 1920, popupHeight 500 and the button at y 1600, 1920-1600=320 is not
                    // above 500, so top = 1600-500 = 1100 and the popup opens above the button.
                    p.right = p.left  + v.getWidth();
                    p.bottom = p.top + v.getHeight();
                    ShowPopUp.setBackgroundDrawable(new BitmapDrawable());
                    ShowPopUp.update();
                    ShowPopUp.showAtLocation(view, Gravity.NO_GRAVITY, p.left, p.top);
                    // The menu items are looked up after the popup is shown and stored in the
                    // static fields.
                    crbt_call = (TextView)popupView.findViewById(R.id.tv_crbt);
                    play_song = (TextView) popupView.findViewById(R.id.tv_play_song);
                    favourite = (TextView) popupView.findViewById(R.id.tv_favourite);
                    details = (TextView) popupView.findViewById(R.id.tv_details);

                    details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Receives the row array captured from the tag, so the dialog does not
                            // depend on which view was clicked.
                            showDetails(strData,v);
                            ShowPopUp.dismiss();
                        }
                    });

                    crbt_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View menuItem) {
                            // These handlers pass v, the options container that carries the row
                            // tag, not menuItem, the menu item clicked. MackCall, FavouriteSong and
                            // PlaySong all read the song from v.getTag().
                            MackCall(v);
                            ShowPopUp.dismiss();
                        }
                    });

                    favourite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View menuItem) {
                            FavouriteSong(v);
                            ShowPopUp.dismiss();
                        }
                    });
                    play_song.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View menuItem) {
                            PlaySong(v);
                            ShowPopUp.dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Ids not listed here, such as the options container, are ignored because that
            // container has its own listener.
            switch (v.getId()){
                case R.id.btn_caller_container:
                    SetSelectedSongCRBT(v);
                    break;

                case R.id.btn_download_container:
                    DownloadSelectedSong(v);
                    break;

                case R.id.btn_video_container:
                    PlaySelectedVideo(v);
                    break;

                case R.id.favButton:
                    SetSelectedSongFav(v);
                    break;

                case R.id.favButtonHover:
                    RemoveSelectedSongFromFav(v);

                    break;
                case R.id.ll_textContainerSong:
                    // The text area plays through a new HomeFragment instance, passing the row
                    // array from the tag.
                    final String[] llTxtSong = (String[]) v.getTag();
                    HomeFragment homeFragment = new HomeFragment();
                    homeFragment.PlaySong(v,llTxtSong);
                    break;
                case R.id.playButton:
                    PlaySelectedSong(v);
                    break;
            }
        }
    }

    /**
     * Play-button handler. It clears the list highlight and then highlights the tapped row. For
     * the song already current it toggles pause and play, or starts it if no MediaPlayer exists
     * yet. Any other song is queued once and started.
     */
    private void PlaySelectedSong(View v) {

        String[] arrData = (String[]) v.getTag();
        HomeFragment.setViewTransparent(HomeFragment.lv_SongList);

        // The play container's grandparent must be a LinearLayout that holds the title and artist
        // views, or the cast throws.
        LinearLayout parentLayout = (LinearLayout) v.getParent().getParent();
        TextView ll_txtTag_tittle = (TextView) parentLayout.findViewById(R.id.txtPrimary_SongTitle);
        TextView ll_txtTag_artist = (TextView) parentLayout.findViewById(R.id.txtSecondary_SongArtist);

        parentLayout.setBackgroundResource(R.drawable.set_white_border);

        ll_txtTag_tittle.setTextColor(Color.WHITE);
        ll_txtTag_artist.setTextColor(Color.WHITE);

        // strCurrentSong_URL must not be null; the comparison ignores case.
        if (Constants.strCurrentSong_URL.equalsIgnoreCase(arrData[Constants.SONG_URI].toString())) {
            Toast.makeText(context, "Song is playing currently", Toast.LENGTH_SHORT).show();


            if (GenericOnTouchListner.mediaPlayer != null) {
                if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
                    GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
                } else {

                    GenericOnTouchListner.playButtonClick(MainActivity.playButton);
                }
            } else {
                PlaySongFromMenu(v);
            }

        } else {

            // The duplicate check keeps player_queue from holding the same song twice before
            // PlaySongFromMenu looks it up by URI.
            if (!CommonMethods.CheckSongExistsinPlayerQueue(arrData)) {
                Constants.player_queue.add(arrData);
            }
            PlaySongFromMenu(v);

        }
    }

    /**
     * Video-button handler. Without a network it only shows the alert, and no player state or
     * highlight changes. Otherwise it pauses audio, records the video id, highlights the row and
     * reports the stream.
     */
    private  void PlaySelectedVideo(View v) {

        if (!Utilities.isNetworkAvailable(context)) {
            CommonMethods.openNetworkAlert(context);
            return;
        }
        // Audio is paused before the video starts, so both do not play at once.
        GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);


        String[] arrData = (String[]) v.getTag();
        Constants.REQ_CODE = 0;
        strVideoId = arrData[Constants.YOUTTUBE_URI];

        LinearLayout parentLayout = (LinearLayout) v.getParent().getParent();
        // This local shadows the static field of the same name, so only the tapped row's container
        // is changed.
        LinearLayout ll_btn_textConatai = (LinearLayout) parentLayout.findViewById(R.id.mainLayout);
        TextView ll_txtTag_tittle = (TextView) parentLayout.findViewById(R.id.txtPrimary_SongTitle);
        TextView ll_txtTag_artist = (TextView) parentLayout.findViewById(R.id.txtSecondary_SongArtist);

        String SongTitle = arrData[Constants.SONG_TITILE];
        Constants.strCurrentSongYoutube_URL = arrData[Constants.SONG_TITILE];
        HomeFragment.setViewTransparent(HomeFragment.lv_SongList);

        ll_btn_textConatai.setBackgroundResource(R.drawable.set_white_border);
        ll_txtTag_tittle.setTextColor(Color.parseColor("#000000"));
        ll_txtTag_artist.setTextColor(Color.parseColor("#000000"));

        CommonMethods.callFlurryAgentForUserPath(context, "video", SongTitle, "Video song streaming");
        CommonMethods.UpdateDownloadORStreamOnServer(3, SongTitle, 1, context);
    }

    /**
     * Adds the row to Favourite_queue unless it is already present, then rebuilds the song list
     * adapter from Constants.AudioData so the favourite icons redraw. Exceptions are printed and
     * no toast is shown.
     */
    private void SetSelectedSongFav(View v){

        try {
            String[] strData = (String[]) v.getTag();

            if (CommonMethods.CheckSongExistsinFavourite(strData)) {
                Toast.makeText(context, "Song is alredy added in Favourite", Toast.LENGTH_SHORT).show();
            } else {
                Constants.Favourite_queue.add(strData);
                CommonMethods.CallSongListAdapter(context, Constants.AudioData);
                Toast.makeText(context, "Song added in Favourite", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Download handler. It ignores taps that come less than 3000 ms after the last accepted one,
     * then requires a network and enough free memory. It starts a download only if neither the
     * finished file nor its temp file exists.
     */
    public void DownloadSelectedSong(View v){
        long curentTimeInMilis = Calendar.getInstance().getTimeInMillis();

        // Ignore repeated taps within 3 seconds
        if ((curentTimeInMilis - lPreveTimeInMilis) < 3000)
            return;

        // The time is stored before the network check, so a tap made offline also starts the
        // window. For example, a tap accepted at 10000 means a tap at 12500 is ignored, since 2500
        // < 3000, and a tap at 13000 is accepted.
        lPreveTimeInMilis = Calendar.getInstance().getTimeInMillis();

        if (!Utilities.isNetworkAvailable(context)) {
            CommonMethods.openNetworkAlert(context);
            return;
        }

        String[] strData = (String[]) v.getTag();
        // Arrays.copyOf makes a new array holding the same strings, so later changes to the row
        // array do not change this copy.
        Constants.setArr_FrtmDwnldData = Arrays.copyOf(strData, strData.length);

        String strUrl = strData[Constants.SONG_URI];
        String strTitle = strData[Constants.SONG_TITILE];
        Constants.strDownloadSong_Duration = strData[Constants.SONG_DURATION];
        // These Constants fields are set before FrtmDownldSong is called, and that call is given
        // only the context.
        Constants.songUrlTofrtmDwnld = strUrl;
        avlbl_memory = CommonMethods.FreeMemory();
        // At 15 or below only the insufficient-space toast is shown.
        if (avlbl_memory > 15) {
            // When the song is neither saved nor being saved (no temp file), the download is
            // started and PaymentSuccess is set to 5.
            if (!CommonMethods.CheckSongFileExistInDownload(strUrl, strTitle, context) && !CommonMethods.CheckSongFileExistInDownload(strUrl, strUrl.substring(strUrl.lastIndexOf("/")) + "temp", context)) {
                CommonMethods.FrtmDownldSong(context);
                Constants.PaymentSuccess = 5;
                Toast.makeText(context, "Song is Downloading ", Toast.LENGTH_SHORT).show();
            } else {
                // The temp name is rebuilt here. For a URL ending in "/abc.mp3" it is
                // "/abc.mp3temp". Only an existing temp file produces a toast; a finished file
                // produces none.
                filename = strUrl.substring(strUrl.lastIndexOf("/"));
                filename = filename + "temp";
                if (CommonMethods.CheckSongFileExistInDownload(strUrl, filename, context)) {
                    Toast.makeText(context, "Please wait Song is Downloading ", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(context, "Sorry, there is insufficient space available on your mobile. Request to delete unwanted content or clear memory", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caller-button handler. It turns the DB's operator row for the track into names and opens a
     * dialog only when at least one name is left.
     */
    private void SetSelectedSongCRBT(View v){
        final String[] strTAG = (String[]) v.getTag();

        try {
            arrOperators1 =makeAlertDialog(CommonMethods.getCRBTListFromDb(context, strTAG[Constants.TRACK_ID]),strTAG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(arrOperators1!=null && arrOperators1.length>0) {
            alertDialog = new AlertDialog.Builder(MainActivity.cContext).create();
            // show() comes before setContentView because AlertDialog puts its own content in place
            // when it is first shown, which would replace a layout set earlier.
            alertDialog.show();
            alertDialog.setContentView(R.layout.dialog_caller_tone);

            dialog_title = (TextView)alertDialog.findViewById(R.id.dialogTitle);
            dialog_message = (TextView)alertDialog.findViewById(R.id.dialog_message);
            list_operator = (ListView)alertDialog.findViewById(R.id.list_operator);
              int length = strTAG[Constants.SONG_TITILE].length();

    // Keep at most the first 25 characters of the title

            length = length > 25? 25: length;
            // "..." is always added. A 30-character title shows its first 25 characters plus
            // "...", and a 10-character title shows all 10 plus "...".
            dialog_title.setText("Set "+'"'+strTAG[Constants.SONG_TITILE].substring(0, length)+"..."+'"'+" Song as your caller tune");
            dialog_message.setText(" Select your operator: Click below now");
            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.dialog_caller_adapter, R.id.txtOperator_Title, arrOperators1);
            list_operator.setAdapter(adapter);

            list_operator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> listview, View itemView, int positions, long id) {
                    operatorName = (String)listview.getItemAtPosition(positions);
                    // Row arrays of length 7 pass their YOUTTUBE_URI column as the track id; all
                    // other rows pass TRACK_ID.
                    if (strTAG.length == 7) {
                        makecallCRBT(strTAG[Constants.YOUTTUBE_URI], positions, strTAG[Constants.SONG_TITILE], operatorName);
                    } else {
                        makecallCRBT(strTAG[Constants.TRACK_ID], positions, strTAG[Constants.SONG_TITILE], operatorName);
                    }

                }
            });
        }
    }

    /**
     * Removes the row from favourites if it is there, then reloads favourites from the DB. A
     * non-null result rebuilds the favourites adapter. A null result empties the queue and the
     * list and shows the empty-favourites notice. The toast appears whether or not the song was
     * present.
     */
    private void RemoveSelectedSongFromFav(View v){
        try {

            String[] strData = (String[]) v.getTag();

            if (CommonMethods.CheckSongExistsinFavourite(strData)) {
                CommonMethods.CheckSongExistsinFavouriteAndRemove(strData);
            }
            Toast.makeText(context, "Removed Song", Toast.LENGTH_SHORT).show();
            String[][] data = CommonMethods.getFavouritSongsFromDB(context);
            if (data != null) {
                CommonMethods.CallFavoriteSongListAdapter(context, data);
                HomeFragment.album_details_layout.setVisibility(View.VISIBLE);
                HomeFragment.ll_AlertOf_fav_Songs.setVisibility(View.GONE);
            } else {
                Constants.Favourite_queue.clear();
                HomeFragment.lv_SongList.setAdapter(null);
                HomeFragment.album_details_layout.setVisibility(View.GONE);
                HomeFragment.ll_AlertOf_fav_Songs.setVisibility(View.VISIBLE);
            }
            // The tapped view is removed from the favourites list and both views are redrawn, then
            // this adapter is told its data changed.
            CommonMethods.RemoveViewfromFQList(v);
            v.invalidate();
            HomeFragment.lv_SongList.invalidate();
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the duration label, selects the song in the player queue by URI, sets the background
     * image and starts playback. The label is found from v's root view, so v must be in the same
     * window as the player.
     */
    private static void PlaySongFromMenu(View v) {
        String[] strData = (String[]) v.getTag();

        duration = strData[Constants.SONG_DURATION];

        TextView songTotalDuration = (TextView) v.getRootView().findViewById(R.id.songTotalDurationLabel);
        try {
            // Fall back to a default duration if the stored one is not numeric
            Double.parseDouble(duration.replace(":", "."));
        } catch (Exception e) {
            duration = "4.00";
        }
        songTotalDuration.setText(duration.replace(".", ":"));


        // In the callers' not-current branch the row is appended to player_queue first, so this
        // lookup by URI can find it.
        GenericOnTouchListner.SetCurrentSong(GenericOnTouchListner.GetCurrentSongPostion(strData[Constants.SONG_URI]));

        CommonMethods.setBackgroundImage(v, strData[Constants.IMAGE_URI2], context);

        MainActivity.firePlayButtonTouch(strData[Constants.SONG_URI]);
    }


    /**
     * Returns null for null input. Otherwise it returns the operator names compacted by removeNull
     * and also stores them in arrOperators1. If a read throws, for example because row 0 has fewer
     * than 10 columns, the exception is printed and the 10-slot array is returned with its null
     * slots still in it.
     */
    public static String[] makeAlertDialog(String[][] dataOperators,String[]songTag) {

        if(dataOperators ==null) return null;

        arrOperators1 = new String[10];

        int pos = 0;
        try {
            // Only row 0 of dataOperators is read, columns 0 to 9. A cell that is neither
            // null nor the text "null" adds that column's operator name at the next free slot,
            // keeping column order. For example, values in columns 1 and 4 give {"Vodafone",
            // "Docomo"}.
            for (int i = 0; i < 1; i++) {
                {
                    for (int j = 0; j < arrOperators1.length; j++) {
                        if (dataOperators[i][j] != null) {

                            if (dataOperators[i][j] != null && !dataOperators[i][j].equalsIgnoreCase("null")) {

                                if(j==Constants.crbt_AIRTEL)
                                    arrOperators1[pos] = "Airtel";
                                if(j==Constants.crbt_VODAFONE)
                                    arrOperators1[pos] = "Vodafone";
                                if(j==Constants.crbt_IDEA)
                                    arrOperators1[pos] = "IDEA";
                                if(j==Constants.crbt_AIRCEL)
                                    arrOperators1[pos] = "Aircel";
                                if(j==Constants.crbt_Docomo)
                                    arrOperators1[pos] = "Docomo";
                                if(j==Constants.crbt_Reliance)
                                    arrOperators1[pos] = "Reliance";
                                if(j==Constants.crbt_BSNL)
                                    arrOperators1[pos] = "BSNL";
                                if(j==Constants.crbt_MTS)
                                    arrOperators1[pos] = "MTS";
                                if(j==Constants.crbt_MTNL)
                                    arrOperators1[pos] = "MTNL";
                                if(j==Constants.crbt_Uninor)
                                    arrOperators1[pos] = "Uninor";

                                // A column that matches none of the crbt constants still advances
                                // pos, leaving a null slot that removeNull later drops.
                                pos++;
                            }
                        }
                    }
                }
            }
        arrOperators1 = removeNull(arrOperators1);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return arrOperators1;
    }

    /**
     * Keeps the non-null entries in their order. For example {"A", null, "B"} gives {"A", "B"},
     * and an array of only nulls gives an empty array.
     */
    public static String[] removeNull(String[] box) {
        List<String> list = new ArrayList<String>();
        for (String s : box) {
            if (s != null) {
                list.add(s);
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Looks up the number for this track and operator; when the lookup returns null nothing more
     * happens and any open dialog stays.
     */
    public static void makecallCRBT(String trackId, final int position, String title, String operatorName) {
        String url = CommonMethods.getCRBTSingleDb(context, trackId, operatorName);
        if (url != null)
            CallToSetCRBT(url, operatorName, title);
    }

    /**
     * Dials "tel:" plus the looked-up number with ACTION_CALL. Without CALL_PHONE granted it
     * returns before starting the call, so the dialog is not dismissed and nothing is reported.
     */
    private static void CallToSetCRBT(String url, String operatorname, String title) {

        if (url != null) {
            asyncLoading.setVisibility(View.GONE);
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + url));

            if (ActivityCompat.checkSelfPermission(MainActivity.cContext, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            MainActivity.cContext.startActivity(callIntent);
            alertDialog.dismiss();
            CommonMethods.callFlurryAgentForUserPath(context, "CRBT", title + "::" + operatorname, "CRBT_CALL_INITIATED");

            // The same report is sent either way; only the third argument changes, 1 with a
            // network and 0 without.
            if (Utilities.isNetworkAvailable(context)) {
                CommonMethods.UpdateCRBTOnServer(2, title + "::" + operatorname, 1, MainActivity.cContext);
            } else {
                CommonMethods.UpdateCRBTOnServer(2, title + "::" + operatorname, 0, MainActivity.cContext);
            }
        }
    }

    /**
     * Opens a details dialog for the row. Its local alertDialog shadows the static one, so an open
     * operator dialog is not touched.
     */
    public static void showDetails(final String[] strData,View v) {
        String songDetailsTitle, songDetailsArtist, songDetailsDuration;

        final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.cContext,R.style.PauseDialog).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_details);

        TextView tv_songTitle = (TextView) alertDialog.findViewById(R.id.txt_get_song_name);
        TextView tv_songArtist = (TextView) alertDialog.findViewById(R.id.txt_get_artist);
        TextView tv_songDuration = (TextView) alertDialog.findViewById(R.id.txt_get_duration);

        final Button btn_ok = (Button) alertDialog.findViewById(R.id.btn_ok);

        songDetailsTitle = strData[Constants.SONG_TITILE];
        // The title is logged under the tag "@TITLE"; Log.i throws on a null message, so the title
        // column must be set.
        Log.i("@TITLE", songDetailsTitle);
        songDetailsArtist = strData[Constants.ARTIST_NAME];
        songDetailsDuration = strData[Constants.SONG_DURATION];

        tv_songTitle.setText(songDetailsTitle);
        tv_songArtist.setText(songDetailsArtist);
        tv_songDuration.setText(songDetailsDuration);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Caller-tune item of the options popup. If Constants.strOperatorName already holds an
     * operator other than "Failed", it shows the row's progress bar and looks up the number
     * directly. Otherwise it shows an operator dialog like SetSelectedSongCRBT's, worded for a
     * ring back tone.
     */
    public static void MackCall(View v){
        int simState = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
        // Every SIM state other than absent, including unknown, goes
        // on to the operator lookup.
        if (simState != TelephonyManager.SIM_STATE_ABSENT) {

            final String[] strTAG = (String[]) v.getTag();

            try {
                arrOperators1 =makeAlertDialog(CommonMethods.getCRBTListFromDb(context, strTAG[Constants.TRACK_ID]),strTAG);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (arrOperators1 != null && arrOperators1.length > 0) {
                // The dialog is created in both branches so CallToSetCRBT always has one to
                // dismiss; in the direct branch it is never shown.
                alertDialog = new AlertDialog.Builder(MainActivity.cContext).create();

                if (Constants.strOperatorName != null && !Constants.strOperatorName.equalsIgnoreCase("Failed")) {
                    asyncLoading.setVisibility(View.VISIBLE);
                    // The direct path always passes TRACK_ID, whatever the row's length.
                    makecallCRBT(strTAG[Constants.TRACK_ID], 1, strTAG[Constants.SONG_TITILE], Constants.strOperatorName);
                } else {
                    alertDialog.show();
                    alertDialog.setContentView(R.layout.dialog_caller_tone);

                    dialog_title = (TextView) alertDialog.findViewById(R.id.dialogTitle);
                    dialog_message = (TextView) alertDialog.findViewById(R.id.dialog_message);
                    list_operator = (ListView) alertDialog.findViewById(R.id.list_operator);
                    int length = strTAG[Constants.SONG_TITILE].length();

                    // Keep at most the first 25 characters of the title

                    length = length > 25 ? 25 : length;
                    dialog_title.setText("Set " + '"' + strTAG[Constants.SONG_TITILE].substring(0, length) + "..." + '"' + " Song as your Ring Back Tone");
                    dialog_message.setText(" Select your Network");
                    ArrayAdapter adapter = new ArrayAdapter(context, R.layout.dialog_caller_adapter, R.id.txtOperator_Title, arrOperators1);
                    list_operator.setAdapter(adapter);

                    list_operator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> listview, View itemView, int positions, long id) {
                            operatorName = (String) listview.getItemAtPosition(positions);
                            if (strTAG.length == 7) {
                                makecallCRBT(strTAG[Constants.YOUTTUBE_URI], positions, strTAG[Constants.SONG_TITILE], operatorName);
                            } else {
                                makecallCRBT(strTAG[Constants.TRACK_ID], positions, strTAG[Constants.SONG_TITILE], operatorName);
                            }

                        }
                    });
                }
            }
        }else{
            Toast.makeText(context, "SIM card Not Available", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Play item of the options popup; it follows the same steps as PlaySelectedSong. Here v is the
     * options container, so its grandparent must be the LinearLayout holding the row's title and
     * artist views.
     */
    public static void PlaySong(View v) {
        String[] arrData = (String[]) v.getTag();
        HomeFragment.setViewTransparent(HomeFragment.lv_SongList);

        LinearLayout parentLayout = (LinearLayout) v.getParent().getParent();
        TextView ll_txtTag_tittle = (TextView) parentLayout.findViewById(R.id.txtPrimary_SongTitle);
        TextView ll_txtTag_artist = (TextView) parentLayout.findViewById(R.id.txtSecondary_SongArtist);

        parentLayout.setBackgroundResource(R.drawable.set_white_border);

        ll_txtTag_tittle.setTextColor(Color.parseColor("#ffffff"));
        ll_txtTag_artist.setTextColor(Color.parseColor("#ffffff"));

        if (Constants.strCurrentSong_URL.equalsIgnoreCase(arrData[Constants.SONG_URI].toString())) {
            Toast.makeText(context, "Song is playing currently", Toast.LENGTH_SHORT).show();


            if (GenericOnTouchListner.mediaPlayer != null) {
                if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
                    GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
                } else {

                    GenericOnTouchListner.playButtonClick(MainActivity.playButton);
                }
            } else {
                PlaySongFromMenu(v);
            }

        } else {

            if (!CommonMethods.CheckSongExistsinPlayerQueue(arrData)) {
                Constants.player_queue.add(arrData);
            }
            PlaySongFromMenu(v);
        }

    }

    /**
     * Favourite item of the options popup. Unlike SetSelectedSongFav, it refreshes the favourites
     * adapter from HomeFragment.data rather than rebuilding the song list.
     */
    public static void FavouriteSong(View v) {
        try {
            String[] arrData = (String[]) v.getTag();
            if (CommonMethods.CheckSongExistsinFavourite(arrData)) {
                Toast.makeText(context, "Song is already added in Favourite", Toast.LENGTH_SHORT).show();
            } else {
                Constants.Favourite_queue.add(arrData);
                Toast.makeText(context, "Song  added in Favourite", Toast.LENGTH_SHORT).show();
                CommonMethods.CallFavoriteSongListAdapter(context, HomeFragment.data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

        @Override
    public int getItemViewType(int position) {
        return position;
    }

}
