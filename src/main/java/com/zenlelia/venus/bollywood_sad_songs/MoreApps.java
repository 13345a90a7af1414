/*
 * Shows a screen promoting four other apps, plus a button that searches the store for the
 * publisher's apps. onCreate does all the setup: it installs a process-wide crash handler, builds
 * a custom title bar, starts one bounce animation on the four images and wires a click listener to
 * each view. Each image listener checks the network through Utilities.isNetworkAvailable. When
 * online, it tries the store app's market: link first and falls back to a web link if no activity
 * can handle it; when offline, it shows a toast.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlelia.venus.bollywood_sad_songs.util.UnCaughtException;
import com.zenlelia.venus.bollywood_sad_songs.util.Utilities;

/**
 * Holds the four promo images as fields so the anonymous listeners can reach them; the button
 * field is declared further down the class.
 */
public class MoreApps extends Activity
{
	ImageView shahrukh_khan;
	ImageView navratri_superhits;
	ImageView deepawali;
	ImageView nadeem_shravan;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Replaces the default handler for every thread in the process, not just this activity, so
		// it stays in force after this screen closes.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		// requestWindowFeature throws if it is called after content is set, so it comes before
		// setContentView, while setFeatureInt applies the title layout only afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		 
		 setContentView(R.layout.more_apps);
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.action_bar_title);
		 
		 TextView title=(TextView)findViewById(R.id.title);
		 ImageView menuImg=(ImageView)findViewById(R.id.homeicon);
		 final ImageView optionsImg=(ImageView)findViewById(R.id.options_btn);
		 moreappbtn=(Button)findViewById(R.id.moreappbtn);
		 ImageView giftImg=(ImageView)findViewById(R.id.gift_image);
		 // The shared title bar layout carries gift and options icons that this screen hides, and
		 // its home icon is reused as a back button.
		 giftImg.setVisibility(View.GONE);
		 optionsImg.setVisibility(View.GONE);
		 menuImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		 title.setText("Aurora More apps");
		 // One Animation object drives all four images, so they bounce in step.
		 Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce_animation);
		 shahrukh_khan = (ImageView) findViewById(R.id.shahrukhkhan);
		 navratri_superhits = (ImageView) findViewById(R.id.Navratri);
		 deepawali=(ImageView)findViewById(R.id.deepawali);
		 nadeem_shravan=(ImageView)findViewById(R.id.nadeemshravan);
		 shahrukh_khan.startAnimation(animation);
		 deepawali.startAnimation(animation);
		 navratri_superhits.startAnimation(animation);
		 nadeem_shravan.startAnimation(animation);
		 // Opens the web search straight away, without the network check that the image listeners
		 // make.
		 moreappbtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/search?q=com.zenlelia.venus&hl=en"));
					startActivity(intent);
				}
			});
		 shahrukh_khan.setOnClickListener(new View.OnClickListener() 
		 {
				
				@Override
				public void onClick(View v) 
				{
					
					// Offline taps only show a toast; online, the market: scheme is tried first
					// because it opens the store app directly.
					if(Utilities.isNetworkAvailable(MoreApps.this))
					{
						 try {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlelia.venus.shahrukhan_hits")));
						    } catch (ActivityNotFoundException anfe) {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/Jqarsj")));
						    }
					}
					else
					{
						Toast.makeText(MoreApps.this, "Please Turn On Your Network Connection", Toast.LENGTH_SHORT).show();
					}
				}
			});
		 navratri_superhits.setOnClickListener(new View.OnClickListener() 
		 {
				
				@Override
				public void onClick(View v) 
				{
					if(Utilities.isNetworkAvailable(MoreApps.this))
					{
						 try {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlelia.venus.navratri_super_hits")));
						    } catch (ActivityNotFoundException anfe) {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/wMFMEj")));
						    }
					}
					else
					{
						Toast.makeText(MoreApps.this, "Please Turn On Your Network Connection", Toast.LENGTH_SHORT).show();
					}
				}
			});
		 deepawali.setOnClickListener(new View.OnClickListener() 
		 {
				
				@Override
				public void onClick(View v) 
				{
					
					if(Utilities.isNetworkAvailable(MoreApps.this))
					{
						 try {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlelia.venus.deepawali_songs")));
						    } catch (ActivityNotFoundException anfe) {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/XJT38j")));
						    }
					}
					else
					{
						Toast.makeText(MoreApps.this, "Please Turn On Your Network Connection", Toast.LENGTH_SHORT).show();
					}
				}
			});
		 nadeem_shravan.setOnClickListener(new View.OnClickListener() 
		 {
				
				@Override
				public void onClick(View v) 
				{
					if(Utilities.isNetworkAvailable(MoreApps.this))
					{
						try {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenlelia.venus.nadeem_shravan_melody_kings")));
						    } catch (ActivityNotFoundException anfe) {
						        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://goo.gl/JALCcu")));
						    }
					}
					else
					{
						Toast.makeText(MoreApps.this, "Please Turn On Your Network Connection", Toast.LENGTH_SHORT).show();
					}
				}
			});
	}

	
	Button moreappbtn;
	
	@Override
	public void onBackPressed() 
	{	
		super.onBackPressed();
		finish();
	}
}
