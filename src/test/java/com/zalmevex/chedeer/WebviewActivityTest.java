/*
 * Opens WebviewActivity the way the app does, through GoTo.Web from a running screen. It then
 * checks that the page title shows the given text and that the web view loaded the given url.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zalmevex.SpeedParts.R;

import CustomClass.GoTo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
	@Test
	public void PageLoadsTheUrlUnderItsTitle() throws Exception {
		AppHost.StartService("", "");
		// Serves as the screen GoTo.Web starts from; the intent it produces is then built into
		// WebviewActivity.
		CallUpActivity from = Robolectric.buildActivity(CallUpActivity.class).setup().get();
		GoTo.Web(from, "http://www.speedparts.example/help", "帮助");
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, AppHost.NextStarted()).setup().get();
		assertEquals("帮助", page.m_Title.getText().toString());
		assertEquals("http://www.speedparts.example/help", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
