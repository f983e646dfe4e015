/*
 * Builds a banner AdView for the ad unit id from App.getAdUnitId, puts it in the ad_layout
 * container of the ad_splash layout and requests an ad, then hands the close button's clicks to
 * AdSplashClickListener.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Ad splash, opened by the menu's exit button and by the game-over ad timer. It shows a banner
 * until the close button finishes it.
 */
public class AdSplash extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_splash);

        AdView adView = new AdView(this, AdSize.a, App.getAdUnitId());
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout);
        adLayout.addView(adView);
        // A plain AdRequest with no targeting set, sent once the view is in the layout.
        adView.loadAd(new AdRequest());

        Button close = (Button)findViewById(R.id.btn_close);
        close.setOnClickListener(new AdSplashClickListener(this));
    }

}
