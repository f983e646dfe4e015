/*
 * Sets the splash layout and starts a SplashTimer bound to this activity; the timer, not this
 * class, moves on to the menu.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher: shows the splash, and SplashTimer opens the menu after about two seconds.
 */
public class SplashActivity extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new SplashTimer(this).start();
    }

}
