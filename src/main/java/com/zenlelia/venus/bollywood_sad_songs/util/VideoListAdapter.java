/*
 * Renders one song row per inner array of a 2D string array, each inner array holding one song's
 * fields at the Constants indexes SONG_URI, YOUTTUBE_URI, SONG_TITILE, PROMOTIONAL_TITLE,
 * ARTIST_NAME and IMAGE_URI. getView inflates a new row, finds its views into static fields that
 * end up pointing at the last row built, and colors it from the global flags Constants.bSongButton
 * and Constants.bAboutButton and the playing URL Constants.strCurrentSongYoutube_URL. It then
 * shows the video button only for a usable YouTube value, picks the title text, and loads the
 * thumbnail with Picasso.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.R;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private String strListTitle;
    private int iPosition = 0;
    private LayoutInflater inflater;
    Button setAs;
    public String strURL ;
    public RelativeLayout showThumbnail;


    public static LinearLayout ll_btn_video_container, ll_btn_textConatai;
    public static ImageView btn_video, imv_SongThumb;
    public static TextView tv_SongTitle, tv_SongArtist;
    public static String strVideoId;
    public static ProgressBar asyncLoading;


    private String[][] mtitle;


    public VideoListAdapter( Context c,  String[][] title , String strListTitle, int iPosition) {
        context = c;
        // Arrays.copyOf copies only the outer array, so replacing a row in the caller's array does
        // not affect this adapter, but editing a shared inner song array does.
        mtitle = Arrays.copyOf(title, title.length);
        this.strListTitle = strListTitle;
        this.iPosition = iPosition;
    }

    @Override
    public int getCount() {

        return mtitle.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // create a new song row view for each item referenced by the Adapter
    @SuppressWarnings("unused")
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View rowView = inflater.inflate(
                R.layout.videoview_main, parent, false);

        tv_SongTitle = (TextView) rowView.findViewById(R.id.txtPrimary_SongTitle);
        tv_SongArtist = (TextView) rowView.findViewById(R.id.txtSecondary_SongArtist);
        imv_SongThumb = (ImageView) rowView.findViewById(R.id.item_thunbnail);
        asyncLoading = (ProgressBar) rowView.findViewById(R.id.asyncLoadingPB);
        btn_video = (ImageView) rowView.findViewById(R.id.btn_video);
        ll_btn_textConatai = (LinearLayout) rowView.findViewById(R.id.mainLayout);
        ll_btn_video_container = (LinearLayout) rowView.findViewById(R.id.btn_video_container);
        showThumbnail = (RelativeLayout) rowView.findViewById(R.id.asyncLoadingProgress1);

        // Overwritten for every row, so this field holds the SONG_URI of the row built last.
        strURL = mtitle[position][Constants.SONG_URI];


        // Normal colors and the playing-row highlight are applied only when neither the song flag
        // nor the about flag is set.
        if(!Constants.bSongButton && !Constants.bAboutButton){

            tv_SongTitle.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));
            tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
            tv_SongArtist.setTextColor(ContextCompat.getColor(context, R.color.normal_text_color));

            // A null or empty current URL skips the highlight check entirely.
            if(Constants.strCurrentSongYoutube_URL != null && !Constants.strCurrentSongYoutube_URL.equalsIgnoreCase("")) {

                // highlight the row of the currently playing video
                if(Constants.strCurrentSongYoutube_URL.equalsIgnoreCase(mtitle[position][Constants.YOUTTUBE_URI])){

                    ll_btn_textConatai.setBackgroundResource(R.drawable.set_white_border);
                    tv_SongTitle.setTextColor(ContextCompat.getColor(context, R.color.press_text_color));
                    tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                    tv_SongArtist.setTextColor(ContextCompat.getColor(context, R.color.press_text_color));
                }
            }

        }


        // The video container is shown only when the YouTube value is non-null, is not the literal
        // text "null", has no space, is longer than one character and song mode is off; for
        // example "ab12" shows it, while "x" or "null" leave the layout's default visibility.
        if(mtitle[position][Constants.YOUTTUBE_URI] != null && !mtitle[position][Constants.YOUTTUBE_URI].equalsIgnoreCase("null")
                && !mtitle[position][Constants.YOUTTUBE_URI].contains(" ") && mtitle[position][Constants.YOUTTUBE_URI].length() > 1
        && !Constants.bSongButton)
            ll_btn_video_container.setVisibility(View.VISIBLE);

        // The whole song array is attached as the tag, so whatever reads it later can reach every
        // field of this song.
        ll_btn_video_container.setTag(mtitle[position]);

        tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
        tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);



        // A promotional title that is non-null and neither "null" nor empty replaces the song
        // title unless song mode is on; a null one falls back to the song title, and "null" or ""
        // leaves the title set above unchanged.
        try {
            if (mtitle[position][Constants.PROMOTIONAL_TITLE] != null) {
                if (!mtitle[position][Constants.PROMOTIONAL_TITLE].equalsIgnoreCase("null") && !mtitle[position][Constants.PROMOTIONAL_TITLE]
                        .equalsIgnoreCase("")) {

                    if(!Constants.bSongButton)
                        tv_SongTitle.setText(mtitle[position][Constants.PROMOTIONAL_TITLE]);
                    else
                        tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
                }
            } else {
                tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
            }
        } catch (Exception e) {
            // Any failure while choosing the title falls back to the plain song title.
            tv_SongTitle.setText(mtitle[position][Constants.SONG_TITILE]);
            e.printStackTrace();
        }

        tv_SongArtist.setText(mtitle[position][Constants.ARTIST_NAME]);


        if(position < mtitle.length){
            // A whitespace-only value such as "  " trims to length 0 and is turned into null
            // below.
            String strIMage_uri = mtitle[position][Constants.IMAGE_URI];
            // Picasso refuses an empty path; a null one shows the placeholder.
            if (strIMage_uri != null && strIMage_uri.trim().length() == 0)
                strIMage_uri = null;

            // The static imv_SongThumb is read at this call, so Picasso targets this row's
            // ImageView even though later rows reassign the field.
            Picasso.with(context)
                    .load(strIMage_uri)
                    .placeholder(R.drawable.inlay_image)
                    .into(imv_SongThumb);

        }

        return rowView;
    }
}
