/*
 * Handles the broadcast sent when the program list download completes. A "failed" response shows a
 * toast. Any other response is parsed as JSON, its status.status_code is logged, and the known
 * list keys are checked.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramListBroadcastReceiver extends BroadcastReceiver {
	Context publicContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null action1 or returnResponse extra throws NullPointerException at the
		// equalsIgnoreCase calls.
		publicContext = context;
		String action = intent.getStringExtra("action1");
		String ret = intent.getStringExtra("returnResponse");
		if(action.equalsIgnoreCase("com.sonymusic.sonyjive.ProgramListDownloadComplete"))
		{
			if (ret.equalsIgnoreCase("failed")) {
				Toast.makeText(context, "Error getting main lists", Toast.LENGTH_LONG).show();
				return;
			}
			JSONObject result = null;
			String Status="";
			try {
				result = new JSONObject(ret);
				JSONObject stObj = result.getJSONObject("status");
				// optInt gives 0 when the code is missing, so Status becomes "0". If parsing
				// throws, Status stays empty.
				Status=stObj.optInt("status_code")+"";
			} 
			catch (Exception e) {
			}
			// Logs at error level even for successful codes.
			Log.e("PLBR",Status);
			
			// Entered for status 200, or for any parsed response lacking albums_tracks.
			if(Status.equalsIgnoreCase("200") || (result != null && result.isNull("albums_tracks")))
			{
				// Only walks the expected lists; the parsed items are not used.
				try {
					// The "Featured Playlists" test searches the whole serialized JSON, not just
					// the programmed_lists key. For example, {"albums_list":[]} parses, but it has
					// no status object, so Status stays empty. albums_tracks is also null, so the
					// block above is still entered.
					if (!result.isNull("programmed_lists") && result.toString().contains("Featured Playlists")) {
						result.getJSONArray("programmed_lists");
					} else if (!result.isNull("programmed_lists")){
						JSONArray programmed_lists = result
								.getJSONArray("programmed_lists");
						for (int i = 0; i < programmed_lists.length(); i++) {
							programmed_lists.getJSONObject(i);
						}
					}
					if (!result.isNull("albums_list")) {
						JSONArray albums_list = result
								.getJSONArray("albums_list");
						for (int i = 0; i < albums_list.length(); i++) {
							albums_list.getJSONObject(i);
						}
					}
					if (!result.isNull("albums_details")) {
						JSONObject albumDetails = result.getJSONObject("albums_details");
						albumDetails.getInt("id");
					}
					if (!result.isNull("artists")) {
						JSONArray artists = result.getJSONArray("artists");
						for (int i = 0; i < artists.length(); i++) {
							artists.getJSONObject(i);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
	}
}
