/*
 * A two-second countdown for the splash screen. Its once-a-second ticks do nothing. When it
 * finishes, it starts MenuActivity, fades between the screens and finishes the splash.
 */
package com.lorrorel.game.devil2mis;

import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;

@SuppressWarnings("deprecation")
final class SplashTimer extends CountDownTimer {

    final SplashActivity splashActivity;

    SplashTimer(SplashActivity splash) {
        super(2000L, 1000L);
        splashActivity = splash;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish(){
        Intent intent = new Intent();
        intent.setClass(splashActivity, MenuActivity.class);
        splashActivity.startActivity(intent);
        // Build.VERSION.SDK holds the API level as a string, so it is parsed before the
        // comparison. The fade is applied only from Eclair on, where overridePendingTransition
        // exists.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
            splashActivity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        splashActivity.finish();
    }

}
