/*
 * Builds one row per list title in Constants.astrListTitleTemp, each a bold TextView that is black
 * normally and white when it matches Constants.strCurrentListSelectedItem. Tapping a title loads
 * that list's video data through CommonMethods.getVideoData, records the title as selected, and
 * then rebuilds the video list from Constants.VideoData. The static fields tv_ProgTitleL and
 * strNameL are overwritten by every getView and onClick call, so they only ever refer to the last
 * row built or tapped.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.CommonMethods;
import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.R;
import com.zenlelia.venus.bollywood_sad_songs.VideoActivity;

public class VideoGhorListAdapter  extends BaseAdapter implements View.OnClickListener {

    Context context;
    private  LayoutInflater inflater;
    public Animation animBlink;
    public static TextView tv_ProgTitleL, tv_ProgTitleR, tv_ProgTitleM;
    public static LinearLayout ll_txt_progList_container;
    public static String strNameL, strNameR = "Top songs", strNameM ;
    public static int iCount ;


    public VideoGhorListAdapter(Context c) {
        context = c;
    }

    @Override
    public int getCount() {

        // The row count is the number of title entries, and each entry is an array whose
        // Constants.LIST_TITLE slot holds the shown name.
        return  Constants.astrListTitleTemp.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the title string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // create a new list title view for each item referenced by the Adapter
    @SuppressWarnings("unused")
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so no row carries over
        // the color or visibility of an earlier title.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(
                R.layout.adapter_ghorlist, parent, false);

        tv_ProgTitleL = (TextView) rowView.findViewById(R.id.listNameL);



        animBlink = AnimationUtils.loadAnimation(VideoActivity.cContext, R.anim.righttoleft);


        strNameL = Constants.astrListTitleTemp[position][Constants.LIST_TITLE];


        tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(), Typeface.BOLD);
        tv_ProgTitleL.setText(strNameL);

        // A null title hides the row's text view instead of showing empty text.
        if(strNameL == null)
            tv_ProgTitleL.setVisibility(View.GONE);


        // The adapter itself handles clicks for every title view.
        tv_ProgTitleL.setOnClickListener(this);

        tv_ProgTitleL.setTextColor(Color.BLACK);

        // the currently selected list title is shown in white
        if(Constants.strCurrentListSelectedItem != null){
            // The match ignores case, so a stored "top songs" highlights a row titled "Top Songs".
            if(Constants.strCurrentListSelectedItem.equalsIgnoreCase(strNameL))
                tv_ProgTitleL.setTextColor(Color.parseColor("#ffffff"));
        }

        return rowView;
    }

    @Override
    public void onClick(View v) {

        // The list name is read back from the tapped view's text rather than from the position.
        strNameL =((TextView) v).getText().toString();
        CommonMethods.getVideoData(strNameL, VideoActivity.cContext);
       setTextColor(v,strNameL);



        // This runs after getVideoData so the video list is rebuilt from the data fetched for the
        // tapped title.
        CommonMethods.CallVideoListAdapter(VideoActivity.cContext, Constants.VideoData);


    }


    /**
     * Storing the selection makes later getView calls draw this title in white; only the given
     * view is recolored now, and other rows keep their colors until they are redrawn.
     */
    public static void setTextColor(View v, String selectedTxt){
        Constants.strCurrentListSelectedItem = selectedTxt;
        tv_ProgTitleL = (TextView) v.findViewById(R.id.listNameL);
        tv_ProgTitleL.setTextColor(Color.parseColor("#ffffff"));
        tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(), Typeface.BOLD);

    }
}
