/*
 * Shows a web page: the Title extra becomes the bar title and the Url extra is loaded.
 */
package com.zalmevex.chedeer;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmevex.SpeedParts.R;

/**
 * 网页
 */
public class WebviewActivity extends NewBaseActivity {
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		SetTitle(getIntent().getStringExtra("Title"));
		webview = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, links open inside this view instead of an external browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra("Url"));
	}
}
