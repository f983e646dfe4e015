/*
 * Holds two static hooks: the fixed banner ad unit id and an empty callback for the menu's end.
 */
package com.lorrorel.game.devil2mis;

import android.app.Application;

/**
 * The application: it names the banner ad unit and is told when the menu, the root screen, ends.
 */
public class App extends Application {

    /**
     * AdSplash passes this id to every AdView it builds.
     */
    public static String getAdUnitId() {
        return "devil2mis-banner";
    }

    /**
     * Called from MenuActivity.finish, right after AdManager.release. The sound manager is the only
     * service the app runs app-wide and the ad stand-ins hold nothing, so nothing is left to stop.
     */
    public static void onMenuFinish() {
    }

}
