/*
 * Handles the options screen's back button. It plays click sound 1 through AdManager, then
 * finishes the Prefs activity, which returns to whatever activity started it.
 */
package com.lorrorel.game.devil2mis;

import android.view.View;

import com.lorrorel.game.devil2mis.model.AdManager;

final class BackClickListener implements View.OnClickListener {

    final Prefs prefs;

    BackClickListener(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onClick(View view){
        AdManager.playSound(1);
        prefs.finish();
    }

}
