/*
 * Saves the options screen's fast checkbox as an int under "isFast": 2 when checked and 1 when
 * cleared. It plays sound 1 before writing.
 */
package com.lorrorel.game.devil2mis;

import android.widget.CompoundButton;

import com.lorrorel.game.devil2mis.model.AdManager;

final class FastCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Prefs prefs ;

    FastCheckListener(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AdManager.playSound(1);
        if(isChecked){
            // commit writes synchronously, so the value is stored before the handler returns.
            // Prefs shows the box as checked only when the stored value is 2.
            prefs.preferences.edit().putInt("isFast", 2).commit();
        }else{
            prefs.preferences.edit().putInt("isFast", 1).commit();
        }
    }

}
