/*
 * Shows a web page inside a WebView under a custom title bar. The page URL comes from the MENUURL
 * intent extra and the title from MENUNAME. The external-link icon opens the same URL in a
 * browser, and the home icon closes this screen.
 */
package com.zenlelia.venus.bollywood_sad_songs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class PrivacyPolicy extends Activity {
	WebView webView;
	Context mContext;
	String title;
	String url;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView. The title layout is then
		// set through setFeatureInt after the content view exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_open_web_view);
		webView = (WebView) findViewById(R.id.webview1);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.action_bar_title);
		TextView tview = (TextView) findViewById(R.id.title);
		ImageView options = (ImageView) findViewById(R.id.options_btn);
		ImageView home = (ImageView) findViewById(R.id.homeicon);
		ImageView search = (ImageView) findViewById(R.id.searchIcon);
		
		search.setVisibility(View.GONE);
		
		options.setVisibility(View.GONE);
		// Hides a view owned by MainActivity, when MainActivity has created it.
		if (MainActivity.customgift != null)
			MainActivity.customgift.setVisibility(View.GONE);

		ImageView external = (ImageView) findViewById(R.id.external_link);
		external.setVisibility(View.VISIBLE);
		
		home.setImageResource(R.drawable.home_normal);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		webView.getSettings().setDomStorageEnabled(true);
		// The cap is 20 * 1024 * 1024 = 20,971,520 bytes.
		webView.getSettings().setAppCacheMaxSize(20 * 1024 * 1024);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.requestFocusFromTouch();
		// If either extra is absent, its field stays null. A null title leaves the title view
		// without text.
		if (getIntent() != null) {
			url = getIntent().getStringExtra("MENUURL");
			title = getIntent().getStringExtra("MENUNAME");
		}
		tview.setText(title);
		external.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				
				// Opens the menu entry's page in the browser.
				if (url != null) {
					
					Intent i = new Intent(
							android.content.Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(i);
				}

			}
		});
		
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Finishing returns the user to whichever activity is below this one on the back
				// stack.
				PrivacyPolicy.this.finish();
			}
		});

		// A missing MENUURL extra leaves the WebView empty.
		if (url != null) {
			
			webView.loadUrl(url);
		}
		
	}

}
