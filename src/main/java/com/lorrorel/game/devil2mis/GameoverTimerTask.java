/*
 * A one-shot timer task. When it fires, it calls GameoverActivity.showAdSplash and then cancels
 * the activity's timer so nothing else runs on it; it runs on the Timer's background thread.
 */
package com.lorrorel.game.devil2mis;

import java.util.TimerTask;

final class GameoverTimerTask extends TimerTask {

    final GameoverActivity activity;

    GameoverTimerTask(GameoverActivity gameoverActivity) {
        super();
        activity = gameoverActivity;
    }

    @Override
    public void run(){
        GameoverActivity.showAdSplash(activity);
        activity.timer.cancel();
    }

}
