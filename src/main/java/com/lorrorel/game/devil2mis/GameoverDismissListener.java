/*
 * Handles a click that only dismisses the GameoverActivity's rate dialog. It calls neither
 * openMarket nor markRated, unlike the retry listener.
 */
package com.lorrorel.game.devil2mis;

import android.view.View;

final class GameoverDismissListener implements View.OnClickListener {

    final GameoverActivity activity;

    GameoverDismissListener(GameoverActivity gameoverActivity) {
        activity = gameoverActivity;
    }

    @Override
    public void onClick(View view){
        activity.rateDialog.dismiss();
    }

}
