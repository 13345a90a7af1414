/*
 * Turns stored notification rows into system notifications, one per row, on a background thread
 * started from each start command. Each row is read through the `Constants.NOTI_*` columns and its
 * song details are looked up. It gets a broadcast `PendingIntent` whose action depends on the
 * row's type and title, and a custom `RemoteViews` layout with an image fetched from
 * `Constants.strBaseUrl` when one can be found. After the last row the service stops itself. The
 * rows share the `MY_NOTIFICATION_ID` and `notificationManager` fields, which are overwritten for
 * each row. A bound client can reach the running instance through the binder and append to
 * `downloadList`.
 */
package com.zenlelia.venus.bollywood_sad_songs.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlelia.venus.bollywood_sad_songs.CommonMethods;
import com.zenlelia.venus.bollywood_sad_songs.Constants;
import com.zenlelia.venus.bollywood_sad_songs.MainSplash;
import com.zenlelia.venus.bollywood_sad_songs.R;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class NotifyService extends Service {
    
	static final String STOP_SERVICE = "";
    /**
     * Static, so it is filled from `Utilities.getIMEINumber` on the first start command in a
     * process and reused by later starts.
     */
    public static String IMEI;
    static final int RQS_STOP_SERVICE = 1;
    /**
     * Holds the arrays passed to `addToDownloadList` as given, in call order.
     */
    public ArrayList<String[]> downloadList = new ArrayList<String[]>();
    /**
     * One binder per service instance; every bind gets this same object.
     */
    private final IBinder mBinder = new NotifyServiceBinder();
    /**
     * Reassigned for each row from the parsed `NOTI_ID`. It serves as both the notification id and
     * the `PendingIntent` request code, so a row that repeats an earlier id replaces that
     * notification.
     */
    private int MY_NOTIFICATION_ID=1; 
    static final String ACTION = "NotifyServiceAction";
    private NotificationManager notificationManager;
    
    /**
     * No duplicate check: the same array added twice appears twice.
     */
    public void addToDownloadList(String[] item) {
        downloadList.add(item);
    }
    
    /**
     * Returns the outer service so a client bound in the same process can call its public methods
     * directly.
     */
    public class NotifyServiceBinder extends Binder {
        public NotifyService getService() {
            return NotifyService.this;
        }
    }
    
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    /**
     * Does the work on a new thread and returns at once; the thread calls `stopSelf` when it is
     * done.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	
    	Log.e("Notify Service1","Notify Service1");
        
        if(IMEI==null){
            IMEI = Utilities.getIMEINumber(getApplicationContext());
        }

    	
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Each row is a `String[]` read by the `Constants.NOTI_*` indexes.
                final String[][] notiData = MainSplash.getNotifications(getApplicationContext());
                // Parallel to `notiData`: slot `i` holds the song looked up for row `i`, or
                // whatever the lookup returns when nothing matches.
                String[][] songDetails = new String[notiData.length][];
                Log.e("In boot completed", "In boot completed");
                
                if(notiData!=null && notiData.length>0){
                    for(int i=0;i<notiData.length;i++){
                        songDetails[i] = new CommonMethods().getSongFromTackId(getApplicationContext(), notiData[i][Constants.NOTI_ITEM_ID]);
                        
                        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                        String Description = notiData[i][Constants.NOTI_DESCRIPTION];
                        String strNotiImg = notiData[i][Constants.NOTI_IMG];
                        try{
                            // A non-numeric id, such as "abc", throws here and the row is skipped
                            // with no notification.
                            MY_NOTIFICATION_ID = Integer.parseInt(notiData[i][Constants.NOTI_ID]);
                        }catch(Exception e){
                            e.printStackTrace();
                            continue;
                        }
                        
                        // If no branch below sets an action, for example when offline or for a
                        // "system" row not titled "Upgrade", the broadcast goes out with no
                        // action, and `AudioPlayerBroadcastReceiver` returns early on that.
                        Intent intent = new Intent();
                        // A song notification needs network, type "song", a title other than
                        // "Upgrade" and resolved song details; the details travel as a string
                        // array under "noti_songDetails".
                        if(Utilities.isNetworkAvailable(getBaseContext()) && notiData[i][Constants.NOTI_ITEM_TYPE].equalsIgnoreCase("song") && !notiData[i][Constants.NOTI_TITLE].equalsIgnoreCase("Upgrade") && songDetails[i]!=null){
                            intent.setAction("com.zenlelia.venus.bollywood_sad_songs.ACTION_PLAY_NOTIFICATION");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("noti_songDetails", songDetails[i]); 
                            intent.putExtras(bundle);
                            intent.putExtra("noti_songTitle", notiData[i][Constants.NOTI_TITLE]);
                        }else if(Utilities.isNetworkAvailable(getBaseContext()) && notiData[i][Constants.NOTI_ITEM_TYPE].equalsIgnoreCase("system")){
                            if(notiData[i][Constants.NOTI_TITLE].equalsIgnoreCase("Upgrade")){
                                intent.setAction("com.zenlelia.venus.bollywood_sad_songs.ACTION_UPGRADE");
                            }
                        }else if(Utilities.isNetworkAvailable(getBaseContext()) && notiData[i][Constants.NOTI_ITEM_TYPE].equalsIgnoreCase("album")){
                            intent.setAction("com.zenlelia.venus.bollywood_sad_songs.ACTION_OPEN_ALBUM");
                            intent.putExtra("noti_item_id", notiData[i][Constants.NOTI_ITEM_ID]);
                            intent.putExtra("noti_id", notiData[i][Constants.NOTI_ID]);
                        }
                        
                        
                        // `FLAG_UPDATE_CURRENT` keeps an existing `PendingIntent` with this
                        // request code and replaces its extras with this intent's.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), MY_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification notification = new Notification(R.drawable.noti_icon, Description, System.currentTimeMillis());
                        
                        RemoteViews contentView1 = new RemoteViews(getPackageName(), R.layout.custom_notification);
                        RemoteViews contView2 = new RemoteViews(getPackageName(), R.layout.custom_notification1);
                        
                        String strImageName=null;
                        // Null, empty, the literal "null" and a bare "resources/" (any case) all
                        // count as no notification image.
                        if(notiData[i][Constants.NOTI_IMG]==null || notiData[i][Constants.NOTI_IMG].equalsIgnoreCase("") || notiData[i][Constants.NOTI_IMG].equalsIgnoreCase("null") || notiData[i][Constants.NOTI_IMG].equalsIgnoreCase("resources/"))    
                        {
                            // No notification image: show the default icon or the song's image
                            contView2.setTextViewText(R.id.notification_text1, Description);
                            // Small-image layout: shows the icon view, hides the large image view,
                            // and starts with the app's notification icon.
                            contView2.setViewVisibility(R.id.notifiation_image1, View.VISIBLE);
                            contView2.setViewVisibility(R.id.image_notification1, View.GONE);
                            contView2.setViewVisibility(R.id.notification_text1, View.VISIBLE);
                            contView2.setImageViewResource(R.id.notifiation_image1, R.drawable.noti_icon);
                            // Falls back to the song's own image by taking its last path segment;
                            // for example "x/y/cover.jpg" gives "cover.jpg", fetched from
                            // `strBaseUrl`.
                            if(songDetails[i][Constants.IMAGE_URI]!=null && songDetails[i][Constants.IMAGE_URI].length()>0){
                                try{
                                strImageName = songDetails[i][Constants.IMAGE_URI];
                                strImageName = strImageName.substring(strImageName.lastIndexOf("/")+1);
                                
                                
                                String strImgUrl = Constants.strBaseUrl +strImageName;
                                URL url = new URL(strImgUrl);
                                URLConnection conn = url.openConnection();
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                BufferedInputStream bis = new BufferedInputStream(is);
                                Log.e("NotifyService", "Setting image.....");
                                Bitmap thumb = BitmapFactory.decodeStream(bis);
                                bis.close();
                                is.close();
                                contView2.setImageViewBitmap(R.id.notifiation_image1, thumb);
                                }catch(Exception e){
                                    Log.e("NotifyService", "Setting image exception.....");
                                    e.printStackTrace();
                                }
                            }
                            
                        }else{
                            
                            // Takes the second "/"-separated segment, so "resources/pic.png"
                            // becomes "pic.png".
                            strImageName = strNotiImg.split("/")[1];
                            String strImgUrl = Constants.strBaseUrl +strImageName;
                            
                            
                            try{
                                URL url = new URL(strImgUrl);
                                URLConnection conn = url.openConnection();
                                conn.connect();
                                InputStream is = conn.getInputStream();
                                BufferedInputStream bis = new BufferedInputStream(is);
                                Log.e("NotifyService", "Setting image.....");
                                Bitmap thumb = BitmapFactory.decodeStream(bis);
                                bis.close();
                                is.close();
                                contentView1.setImageViewBitmap(R.id.image_notification, thumb);
                                contView2.setImageViewBitmap(R.id.image_notification1, thumb);
                            }catch(Exception e){
                                Log.e("NotifyService", "Setting image exception.....");
                                e.printStackTrace();
                            }
                          
                            contentView1.setViewVisibility(R.id.image_notification, View.VISIBLE);
                            Log.e("NotifyService", "Setting image 1.....");
                            contView2.setTextViewText(R.id.notification_text1, Description);
                            // Large-image layout: hides the icon view and shows the downloaded
                            // image with the text.
                            contView2.setViewVisibility(R.id.notifiation_image1, View.GONE);
                            contView2.setViewVisibility(R.id.image_notification1, View.VISIBLE);
                            contView2.setViewVisibility(R.id.notification_text1, View.VISIBLE);
                            Log.e("NotifyService", "Setting image 2.....");
                        }
                        
                        notification.contentView = contView2;
                        notification.contentIntent = pendingIntent; 
                        
                        Log.e("NotifyService", "Setting image 3.....");
                        // Uses a strict greater-than, so the expanded view is set only from API 17
                        // up, not on API 16 itself.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            notification.bigContentView = contView2;
                        }
                        Log.e("NotifyService", "Setting image 4.....");
                        
                        // Tapping dismisses the notification, and it plays the default sound.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notificationManager.notify(MY_NOTIFICATION_ID, notification);
                        
                    }
                    
                }
                // Runs after the loop, including when there were no rows, so each start command
                // ends by stopping the service.
                stopSelf();
            }
        }).start();
        
        // Sticky: if the system kills the service it may restart it and call this again; the
        // intent argument is not read.
        return START_STICKY;
    }

    
}
