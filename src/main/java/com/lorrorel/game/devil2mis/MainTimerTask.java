/*
 * A one-shot timer task that starts MainActivity's music and then cancels the activity's timer. It
 * runs on the Timer's background thread.
 */
package com.lorrorel.game.devil2mis;

import java.util.TimerTask;

final class MainTimerTask extends TimerTask {

    final MainActivity activity;

    MainTimerTask(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.playMusic();
        activity.timer.cancel();
    }

}
