/*
 * Binds the list titles from Constants.astrListTitle into a horizontal list and handles taps on
 * them. getView inflates a title view per position, tags it with its index and whitens the one
 * matching Constants.strCurrentListSelectedItem. onClick loads the tapped list's songs from the
 * database and appends new ones to the shared player queue. It then records the selection through
 * setTextColor and refreshes the song list.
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
import com.zenlelia.venus.bollywood_sad_songs.HomeFragment;
import com.zenlelia.venus.bollywood_sad_songs.MainActivity;
import com.zenlelia.venus.bollywood_sad_songs.R;

/*
	Adapter for the horizontal list of program titles.
 */

public class GHoriListViewAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    Context context;

    /**
     * tv_ProgTitleL holds the view from the latest getView or setTextColor call and is shared by
     * every adapter instance.
     */
    public static  TextView tv_ProgTitleL, tv_ProgTitleM, tv_ProgTitleR;
    public static  LinearLayout ll_txt_progList_container;
    /**
     * Only strNameR gets an initial value; the other two start null.
     */
    public static String strNameL, strNameM, strNameR = "Top songs";

    public static int iCount = 0;
    public Animation animBlink;

    public GHoriListViewAdapter(Context c) {
        context = c;

    }

    @Override
    public int getCount() {
        return Constants.astrListTitle.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call, since convertView is not reused, and the
        // animation is reloaded each time too.
        convertView = inflater.inflate(R.layout.adapter_ghorlist, parent, false);
        tv_ProgTitleL = (TextView) convertView.findViewById(R.id.listNameL);

        animBlink = AnimationUtils.loadAnimation(MainActivity.cContext, R.anim.righttoleft);
        strNameL = Constants.astrListTitle[position][Constants.LIST_TITLE];

        tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(), Typeface.BOLD);
        tv_ProgTitleL.setText(strNameL);
        // A null title leaves the view in the row but hidden.
        if(strNameL == null)
        {
            tv_ProgTitleL.setVisibility(View.GONE);
        }

        tv_ProgTitleL.setOnClickListener(this);
        // The tag carries the position that onClick reads back.
        tv_ProgTitleL.setTag(position);

        // Set selected Txt color
        tv_ProgTitleL.setTextColor(Color.BLACK);
        // Black is set first because a title stops being white only when getView rebinds it. The
        // match ignores case.
        if (Constants.strCurrentListSelectedItem != null && Constants.strCurrentListSelectedItem.equalsIgnoreCase(strNameL)) {
            tv_ProgTitleL.setTextColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        strNameL = ((TextView) v).getText().toString();
        // The tapped list becomes the song screen's list: its header, and where the arrows go on from.
        HomeFragment.iPosition = (Integer) v.getTag();
        ((TextView) v.getRootView().findViewById(R.id.tv_listTitle)).setText(strNameL);

        // Songs already in Constants.player_queue are skipped, so repeated taps add no duplicates.
        // A null result adds nothing but is still passed to the song list adapter.
        String[][] astrTemp = CommonMethods.getProgramSongListFromDatabase(strNameL, context);
        if(astrTemp != null) {
            for (int i = 0; i < astrTemp.length; i++) {
                if (!CommonMethods.CheckSongExistsinPlayerQueue(astrTemp[i]))
                    Constants.player_queue.add(astrTemp[i]);
            }
        }
            setTextColor(v, strNameL);

            HomeFragment.lv_SongList.startAnimation(animBlink);
            CommonMethods.CallSongListAdapter(MainActivity.cContext, astrTemp);
    }

    // Setting Selected Txt Color
    public static void setTextColor(View v, String strListName) {
        // Recording the name first makes later getView calls keep this title white. findViewById
        // on the tapped TextView returns that view itself when its id matches.
        Constants.strCurrentListSelectedItem = strListName;
        tv_ProgTitleL = (TextView) v.findViewById(R.id.listNameL);
        tv_ProgTitleL.setTextColor(Color.parseColor("#ffffff"));
        tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(), Typeface.BOLD);
    }
}
