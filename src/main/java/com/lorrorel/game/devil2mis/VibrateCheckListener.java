/*
 * Saves the vibrate checkbox state to "isVibrate" with a synchronous commit, after playing sound
 * 1. MenuActivity reads this key in onResume and passes it to AdManager.setVibrateEnabled.
 */
package com.lorrorel.game.devil2mis;

import android.widget.CompoundButton;

import com.lorrorel.game.devil2mis.model.AdManager;

final class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Prefs prefs ;

    VibrateCheckListener(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AdManager.playSound(1);
        if(isChecked){
            prefs.preferences.edit().putBoolean("isVibrate", true).commit();
        }else{
            prefs.preferences.edit().putBoolean("isVibrate", false).commit();
        }
    }

}
