/*
 * Makes a full-screen WebView the whole content view and loads the address that the starting
 * intent carries.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The "more games" page: shows the URL of the extra "gamead.webview.url" in a WebView.
 */
public class AdWebMoreGame extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // With no such extra, getStringExtra returns null, and that null goes to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("gamead.webview.url"));
    }

}
