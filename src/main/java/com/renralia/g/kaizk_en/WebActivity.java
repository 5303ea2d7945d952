/*
 * Builds a WebView as the activity's whole content and loads the address GameDataMan holds,
 * reading it once, at creation.
 */
package com.renralia.g.kaizk_en;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of GameDataMan.getUrlData() (help, how to play, terms).
 */
public class WebActivity extends Activity {

	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// A plain WebViewClient keeps followed links inside this view instead of passing them to
		// another browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(AppKoiGame.getGameDataMan().getUrlData());
	}
}
