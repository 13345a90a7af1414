/*
 * Sets up the app process at startup: it gives the Firebase client its Android context and
 * registers a lifecycle observer for every activity. The observer logs each activity transition by
 * local class name. When MainActivity is destroyed, it cancels the notification with id 1000000.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.firebase.client.Firebase;

public class MyApplication extends Application
{
    @Override
    public void onCreate() 
    {
        super.onCreate();
         // Runs in Application.onCreate, so Firebase has its context before any activity is
         // created.
         Firebase.setAndroidContext(getApplicationContext());
         registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }
 
    
    @Override
    public void onTerminate() 
    {
        super.onTerminate();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
            super.onConfigurationChanged(newConfig);
    }
    /**
     * Static and holding no state but strActivityName, which only carries the destroyed activity's
     * name within one call.
     */
    private static final class MyActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        String strActivityName;
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Log.e("","onActivityCreated:"+activity.getLocalClassName());

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.e("","onActivityDestroyed:"+activity.getLocalClassName());
            System.out.println("Activity Name "+activity.getLocalClassName());
            // getLocalClassName drops the app package prefix, so the match below is on the bare
            // name MainActivity, ignoring case.
            strActivityName=activity.getLocalClassName();
            if(strActivityName.equalsIgnoreCase("MainActivity")){
                try{
                   NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                   // Cancels only the notification posted under id 1000000; failures are printed
                   // and swallowed, so activity teardown carries on.
                   mNotificationManager.cancel(1000000);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.e("","onActivityPaused:"+activity.getLocalClassName());

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.e("","onActivityResumed:"+activity.getLocalClassName());

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Log.e("","onActivitySaveInstanceState:"+activity.getLocalClassName());

        }

        @Override
        public void onActivityStarted(Activity activity) {
            Log.e("","onActivityStarted:"+activity.getLocalClassName());

        }

        @Override
        public void onActivityStopped(Activity activity) {
            Log.e("","onActivityStopped:"+activity.getLocalClassName());

        }
    }
     
}
