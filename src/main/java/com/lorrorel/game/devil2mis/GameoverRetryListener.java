/*
 * Handles the rate dialog's other button. It calls GameoverActivity.openMarket and then markRated,
 * and dismisses rateDialog last.
 */
package com.lorrorel.game.devil2mis;

import android.view.View;

final class GameoverRetryListener implements View.OnClickListener {

    final GameoverActivity activity;

    GameoverRetryListener(GameoverActivity gameoverActivity) {
        activity = gameoverActivity;
    }

    @Override
    public void onClick(View view){
        GameoverActivity.openMarket(activity);
        GameoverActivity.markRated(activity);
        activity.rateDialog.dismiss();
    }

}
