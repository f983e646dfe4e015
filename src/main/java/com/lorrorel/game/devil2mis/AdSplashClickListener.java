/*
 * Handles clicks on the ad splash screen. It reports the splash as closed to AdPolicy, then
 * finishes the AdSplash activity.
 */
package com.lorrorel.game.devil2mis;

import android.view.View;

import com.ads.policy.AdPolicy;

final class AdSplashClickListener implements View.OnClickListener {

    final AdSplash splash;

    AdSplashClickListener(AdSplash adSplash) {
        splash = adSplash;
    }

    @Override
    public void onClick(View view){
        AdPolicy.onSplashClosed();
        splash.finish();
    }
}
