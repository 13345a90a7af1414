/*
 * Shows the app's start menu: song, video and wallpaper buttons, an options popup built from JSON
 * saved in shared preferences, and an exit dialog on back. onCreate wires the views, reads the
 * menu JSON, configures ads and registers a connectivity receiver when offline. A launch that
 * carries notification extras goes straight to MainActivity. The song and wallpaper buttons show a
 * blocking progress dialog and, after 5000 ms, start the next screen only if onPause has not set
 * isPause. The static context is shared with the popup, the exit flow and the launch code, which
 * clear it when this activity finishes.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.venus.bollywood_sad_songs.util.AudioPlayerBroadcastReceiver;
import com.zenlelia.venus.bollywood_sad_songs.util.NotificationHelper;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *
 * This class show splash screen and make button element configurations for splash screen.
 *
 */
public class SplashActivity extends Activity implements View.OnClickListener {
    /**
     * check whether ad should displayed while exit / finish application ?
     */
    public boolean bExitAdShown = false;
    /**
     * Set by onPause and cleared by onResume; the delayed launches in onClick read it and skip
     * starting the next screen while the activity is paused.
     */
    static public boolean isPause = false;
    static public boolean isOnResume = false;
    /**
     * Set to true by the exit dialog's Yes path, just before the other screens are finished.
     */
    static public boolean appExited = false;
    /**
     * Shared between ShowProgresDialog and the delayed runnables in onClick, which dismiss it when
     * the 5000 ms delay ends.
     */
    public static ProgressDialog progressDialog;
    public static boolean isViewOn = false;
    /**
     * Constructor parameter types that MenuColorFix looks up by reflection, matching the (Context,
     * AttributeSet) constructor that layout inflation uses for views.
     */
    static final Class<?>[] constructorSignature = new Class[]{Context.class, AttributeSet.class};
    /**
     * The exit dialog's Yes path casts this to Activity in order to finish it.
     */
    public static Context context;
    public static NotificationHelper mNotificationHelper;
    CommonMethods cm;
    LinearLayout llbtn1, llbtn2;
    ImageView option_but;
    /**
     * Menu JSON read once from the shared preferences key SERVERURL; it is null when nothing has
     * been saved.
     */
    String strMenuData;
    /**
     * Parsed again each time the popup opens; menu item ids are indexes into this array, so the
     * click handler reads entries back by item id.
     */
    JSONArray jsonArray;
    ImageView song_btn, video, wall, about_btn;
    ImageView wall_btn, video_btn;
    JSONObject jsonObject = null;
    BroadcastReceiver mReceiver;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash1);
        Constants.bOffline = false;
        Constants.bAppPause = false;

        song_btn = (ImageView) findViewById(R.id.song);
        llbtn1 = (LinearLayout) findViewById(R.id.llbtn1);
        llbtn2 = (LinearLayout) findViewById(R.id.llbtn2);
        option_but = (ImageView) findViewById(R.id.options_btn);
        video = (ImageView) findViewById(R.id.video);
        wall = (ImageView) findViewById(R.id.wall);
        SharedPreferences sp = getSharedPreferences("MY_SHARED_PREF", Activity.MODE_PRIVATE);
        strMenuData = sp.getString("SERVERURL", null);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Must run after the views are looked up, since it attaches this activity as click
        // listener to them.
        showButtons();
        Constants.bVideoButton = false;
        Constants.bSongButton = false;
        option_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LayoutInflater inflater = getLayoutInflater();
                PopupMenu popup = new PopupMenu(context, option_but);
                //Inflating the Popup using xml file
                popup.getMenuInflater()
                        .inflate(R.menu.main, popup.getMenu());

                // The four items from the XML menu are hidden, so only the entries added from the
                // JSON below appear.
                popup.getMenu().getItem(0).setVisible(false);
                popup.getMenu().getItem(1).setVisible(false);
                popup.getMenu().getItem(2).setVisible(false);
                popup.getMenu().getItem(3).setVisible(false);

                // strMenuData is read once in onCreate. When it is null, every item is hidden and the
                // popup shows nothing.
                if (strMenuData != null) {
                    try {
                        // Each qualifying entry is added with its array index as item id and
                        // index+1 as order. Example: for [{About,u1},{More Apps,u2},{Privacy,u3}],
                        // ids 0 and 2 are added and More Apps is skipped by its title. A
                        // JSONException from a missing key ends the loop, so later entries are not
                        // added.
                        jsonArray = new JSONArray(strMenuData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            String sname = jsonObject.getString("title");
                            String surl = jsonObject.getString("url");
                            if (surl != null && !surl.equals("") && !sname.startsWith("More"))
                                popup.getMenu().add(0, i, i + 1, sname);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // LayoutInflater rejects a second factory, so MenuColorFix is installed on the
                // first popup opening and kept for later ones.
                if (inflater.getFactory() == null)
                    inflater.setFactory(new MenuColorFix());

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // When offline, a tap only shows a toast, and the item is still consumed
                        // by returning true.
                        if (!Utilities.isNetworkAvailable(context)) {
                            Toast.makeText(context, "You are not Online Please check your Network connection.", Toast.LENGTH_LONG).show();
                        } else {
                            int itemid = item.getItemId();
                            try {
                                // The item id is the JSON index given when the item was added, so
                                // the title and url come from the same entry.
                                jsonObject = jsonArray.getJSONObject(itemid);
                                String sname = jsonObject.getString("title");
                                String surl = jsonObject.getString("url");

                                Intent intent = new Intent(SplashActivity.this, PrivacyPolicy.class);
                                intent.putExtra("MENUNAME", sname);
                                intent.putExtra("MENUURL", surl);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        return true;
                    }
                });

                popup.show();//showing popup menu

            }
        });
        // Builds the cache path under the Android/data/<package> folder of external storage.
        Constants.ApplicationCachePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every StrictMode thread check, so disk and network calls on the main
            // thread are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        cm = new CommonMethods();


        // The static context is set before ConfigureAd and the network check use it. The popup and
        // exit dialog also read it, and launchHomeActivity and the wall launch set it back to
        // null.
        context = this;

        cm.ConfigureAd(context);

        try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // When offline, listen for connectivity changes
            if (!Utilities.isNetworkAvailable(context)) {
                // bOffline was cleared at the top of onCreate, so it becomes true only when this
                // check finds no network.
                Constants.bOffline = true;
                IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                mReceiver = new AudioPlayerBroadcastReceiver();
                context.registerReceiver(mReceiver, filter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opened from a notification while the app was closed: upgrade, or the song or album
        if (getIntent().hasExtra("upgrade"))
            CommonMethods.UpdateApp(getString(R.string.server_url) + Constants.apkName, this);
        else if (getIntent().hasExtra("fromNotification") || getIntent().hasExtra("fromAlbumNotification") || getIntent().hasExtra("from1"))
            launchHomeActivity("song");
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The connectivity receiver registered while offline goes with this activity.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Clearing isPause lets a delayed launch from onClick proceed if it fires after the
        // activity returns to the foreground.
        isOnResume = true;
        isPause = false;
        super.onResume();
        Constants.bAppPause = false;
    }


    @Override
    public void onPause() {
        super.onPause();
        // A delayed song or wallpaper launch that fires while paused only dismisses the progress
        // dialog and leaves this screen in place.
        Constants.bAppPause = true;
        isPause = true;
        isOnResume = false;
    }

    public void showButtons() {
        /****Assigned Click Handlers****/
        song_btn.setOnClickListener(this);
        llbtn1.setOnClickListener(this);
        llbtn2.setOnClickListener(this);
        video.setOnClickListener(this);
        wall.setOnClickListener(this);

    }

    /**
     * Copies every extra of the launching intent, such as the notification flags, onto the
     * MainActivity intent and adds btnName. The static context is cleared before finish so it no
     * longer refers to this activity.
     */
    public void launchHomeActivity(String btnName) {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("btnName", btnName);
        startActivity(intent);
        context = null;
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always asks through openAlert.
        openAlert();
    }

    public void openAlert() {
        //custom Dialog
        final AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
        // AlertDialog sets up its own layout when first shown, so the custom layout is set after
        // show() and the two buttons are looked up in it.
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_with_title_text_twobtns);

        Button alertDialogButtonYes = (Button) alertDialog.findViewById(R.id.positiveButton);
        Button alertDialogButtonNo = (Button) alertDialog.findViewById(R.id.negativeButton);

        alertDialogButtonNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Choosing No only closes the dialog and clears the exit-ad flag.
                bExitAdShown = false;
            }
        });
        alertDialogButtonYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isViewOn = false;
                // The shutdown runs on a new thread. It stops and releases the shared media
                // player, clears MainActivity's notification, finishes MainActivity and nulls its
                // context, then switches to the UI thread for the last step. Any exception is
                // printed, and the rest of the sequence is skipped.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            if (GenericOnTouchListner.mediaPlayer != null) {
                                GenericOnTouchListner.mediaPlayer.stop();
                                GenericOnTouchListner.mediaPlayer.release();
                                GenericOnTouchListner.mediaPlayer = null;
                            }
                            alertDialog.dismiss();
                            if (MainActivity.mNotificationHelper != null)
                                MainActivity.mNotificationHelper.clearNotification();

                            appExited = true;
                            if (MainActivity.cContext != null) {
                                ((Activity) MainActivity.cContext).finish();
                            }
                            MainActivity.cContext = null;

                            ((Activity) SplashActivity.context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // When online with a loaded interstitial, the ad is shown and
                                    // neither this screen nor MainSplash is finished here. In
                                    // every other case both are finished and their static contexts
                                    // are set to null.
                                    if (Utilities.isNetworkAvailable(SplashActivity.this)) {
                                        if (CommonMethods.interstitial != null && CommonMethods.interstitial.isLoaded()) {
                                            CommonMethods.interstitial.show();
                                        } else {
                                            try {
                                                ((Activity) SplashActivity.context).finish();
                                                ((Activity) MainSplash.context).finish();
                                                MainSplash.context = null;
                                                SplashActivity.context = null;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        try {
                                            ((Activity) SplashActivity.context).finish();
                                            ((Activity) MainSplash.context).finish();
                                            MainSplash.context = null;
                                            SplashActivity.context = null;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }


                                }

                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        });
    }


    private void ShowProgresDialog() {
        // The dialog is indeterminate and can't be cancelled, even by touching outside, so the
        // user waits out the 5000 ms delay in onClick.
        progressDialog = ProgressDialog.show(SplashActivity.this, null, "Please wait...", true, false);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
            case R.id.song:

                // Being offline only shows a toast; the song launch still goes ahead.
                if (!Utilities.isNetworkAvailable(context))
                    Toast.makeText(context, "You are offline...", Toast.LENGTH_LONG).show();

                // Resets the attempt counter and marks the song button as the one chosen.
                Constants.iNumberOfAttempts = 0;
                Constants.bSongButton = true;
                Constants.bVideoButton = false;
                overridePendingTransition(0, 0);

                ShowProgresDialog();
                // After 5000 ms the dialog is dismissed. MainActivity is started with btnName
                // "song" only if isPause is false at that moment.
                final Handler handler0 = new Handler();
                handler0.postDelayed(new Runnable() {
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (!isPause) {
                            launchHomeActivity("song");
                        }

                    }
                }, 5000);

                break;
            case R.id.video:

                // The video screen opens at once, with no dialog or delay, and this activity
                // finishes.
                startActivity(new Intent(SplashActivity.this, VideoActivity.class));
                finish();
                break;
            case R.id.wall:

                Constants.bSongButton = false;
                Constants.bWallButton = true;
                Constants.bVideoButton = false;
                Constants.bAboutButton = false;
                // Without wallpaper data only a toast appears, and no progress dialog or delay is
                // started.
                if (Constants.WallpaperData == null) {

                    Toast.makeText(SplashActivity.this, "Wallpaper data not available", Toast.LENGTH_SHORT).show();
                } else {
                    ShowProgresDialog();
                    // The interstitial is requested before the 5000 ms wait begins.
                    if (cm != null)
                        cm.Displayinterstitial(context);

                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            if (progressDialog != null)
                                progressDialog.dismiss();
                            if (!isPause) {
                                Intent wall_gallery = new Intent(SplashActivity.this, Wallpaper_Gallery.class);
                                startActivity(wall_gallery);
                                // context is cleared only when this activity goes; a skipped
                                // launch leaves the menu open, and its popup and exit read it.
                                context = null;
                                finish();
                            }

                        }
                    }, 5000);
                }

                break;

        }
    }

    /**
     * Flattens the tree depth first into leaf views only; nested ViewGroups are walked but never
     * added themselves. Example: a layout holding a TextView and a FrameLayout with an ImageView
     * returns [TextView, ImageView]. An empty group returns an empty list.
     */
    public List<View> getAllChildren(ViewGroup v) {
        List<View> viewArrayList = new ArrayList<View>();

        for (int i = 0; i < v.getChildCount(); i++) {
            View child = v.getChildAt(i);
            if (child instanceof ViewGroup) {
                viewArrayList.addAll(getAllChildren((ViewGroup) child));
            } else {
                viewArrayList.add(child);
            }
        }
        return viewArrayList;
    }

    /**
     * Inflater factory that restyles popup menu rows. For ListMenuItemView it builds the view
     * itself by reflection and, in a posted runnable, sets the popup background and makes every
     * TextView inside white at size 15. Returning null for any other name, or when reflection
     * fails, leaves those views to the inflater's default creation.
     */
    class MenuColorFix implements LayoutInflater.Factory {
        public View onCreateView(String name, Context context, AttributeSet attrs) {

            // We are only interested in classes derived from ViewGroup, since
            // those are the ones
            // that contain the menu items.
            if (name.equalsIgnoreCase("com.android.internal.view.menu.ListMenuItemView")) {
                try {
                    @SuppressWarnings("unchecked")
                    final ViewGroup view = context.getClassLoader()
                            .loadClass(name).asSubclass(ViewGroup.class)
                            .getConstructor(constructorSignature)
                            .newInstance(context, attrs);
                    // The restyle is posted rather than done now because the row's children are
                    // inflated after the factory returns the view; getAllChildren finds them only
                    // once inflation has finished.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {

                        public void run() {
                            try {
                                view.setBackgroundColor(getResources()
                                        .getColor(R.color.popup_bg));
                                List<View> popItems = getAllChildren(view);
                                for (View item : popItems)
                                    if (item instanceof TextView) {
                                        ((TextView) item)
                                                .setTextColor(Color.WHITE);
                                        ((TextView) item).setTextSize(15);
                                    }
                            } catch (Exception e) {
                            }
                        }
                    });
                    return view;
                } catch (Exception e) {
                }
            }
            return null;
        }
    }


}
