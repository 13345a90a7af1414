/*
 * Shows the wallpaper files found under Constants.ApplicationCachePath plus "/wallpaper/" as rows
 * of two thumbnails: row r displays filename entries 2r and 2r+1. getView reuses rows through a
 * ViewHolder stored as the row's tag, then getArt1 loads each file through
 * CommonMethods.setWallpaperImagView, tags the view with its file index and attaches a
 * Wallpaper_Gallery touch listener. getArt1 reads the holder field that getView has just set, so
 * it depends on being called right after getView assigns it.
 */
package com.zenlelia.venus.bollywood_sad_songs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.venus.bollywood_sad_songs.CommonMethods;
import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.R;
import com.zenlelia.venus.bollywood_sad_songs.Wallpaper_Gallery;

import java.util.ArrayList;

public class WallAdt extends BaseAdapter {
    private Context mContext;
    private String[] filepath, filename;
    private BitmapDrawable[] mDrawables;

    private static LayoutInflater inflater;
    private LayoutInflater albumInf;
    private TextView albumTitle1, albumTitle2;

    private ArrayList<Integer> albums;
    public static ImageView imageView;
    public static int position;

    public static class ViewHolder {
        ImageView albumart1, albumart2;
        LinearLayout imageLL;
    }

    public LinearLayout imageLL;
    BitmapFactory.Options option = null;
    Bitmap bmp = null;
    ViewHolder holder = null;
    private static ImageView albumart1,albumart2,albumart3;
    int j = 0;
    String strUrl;
    int i = 0;

    public WallAdt(Context c, String[] filepathArr, String[] filenameArr) {
        mContext = c;
        filepath = filepathArr;
        filename = filenameArr;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Two files per row, rounded up: 5 paths give ceil(2.5) = 3 rows, the last holding one
        // image.
        int count = (int) Math.ceil(filepath.length / 2.0);
        return count;
    }

    public Object getItem(int position) {

        // Indexes filename by the row position it is given, not by a file index.
        return filename[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The first use inflates the albumview layout and caches its container and two image
        // views; recycled rows get them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.albumview, null, false);
            holder.imageLL = (LinearLayout) convertView.findViewById(R.id.imageLL);
            holder.albumart1 = (ImageView) convertView.findViewById(R.id.item_thunbnail1);
            holder.albumart2 = (ImageView) convertView.findViewById(R.id.item_thunbnail2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        albumart3 = (ImageView) convertView.findViewById(R.id.item_thunbnail3);

        // each row shows two wallpapers
        position = position * 2;

        // The local position now holds the first file index of the row, e.g. row 2 becomes file 4,
        // and file 5 goes to the second slot.
        getArt1(position, holder.albumart1);

        // With an odd file count the second index of the last row equals filename.length and takes
        // the hiding branch in getArt1.
        getArt1((position + 1), holder.albumart2);

        return convertView;
    }
    private void getArt1(int position, ImageView imageView) {

        // An index past the end of filename hides holder.imageLL instead of loading anything.
        if (position < filename.length){

            strUrl = Constants.ApplicationCachePath + "/wallpaper/" + filename[position];

            // Made visible again because a recycled row may have been hidden for an earlier
            // position.
            holder.imageLL.setVisibility(View.VISIBLE);

            // files still being downloaded are skipped
            if(filename[position].contains(".jpgtemp") || filename[position].contains(".jpegtemp"))
                return;

            try {
                CommonMethods.setWallpaperImagView(imageView, strUrl);

                // The tag holds the file index as text, e.g. "5" for the sixth file.
                imageView.setTag("" + position);
                imageView.setOnTouchListener(new Wallpaper_Gallery());

            } catch (Exception e) {
                // A failure loading one image is only printed, and the row is still returned.
                e.printStackTrace();
            }
        }
        else
            holder.imageLL.setVisibility(View.GONE);
    }
}
