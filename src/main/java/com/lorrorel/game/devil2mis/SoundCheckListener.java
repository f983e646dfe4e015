/*
 * Saves the sound checkbox state to "isSound" with a synchronous commit, after playing sound 1.
 * MenuActivity re-reads this key in onResume, so the change applies when the user returns to the
 * menu.
 */
package com.lorrorel.game.devil2mis;

import android.widget.CompoundButton;

import com.lorrorel.game.devil2mis.model.AdManager;

final class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Prefs prefs ;

    SoundCheckListener(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AdManager.playSound(1);
        if(isChecked){
            prefs.preferences.edit().putBoolean("isSound", true).commit();
        }else{
            prefs.preferences.edit().putBoolean("isSound", false).commit();
        }
    }

}
