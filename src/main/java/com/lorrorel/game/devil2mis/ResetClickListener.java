/*
 * Handles the reset button. It plays sound 1, then shows a warning dialog whose Yes button runs
 * ResetConfirmListener and whose neutral Cancel button runs ResetCancelListener. Nothing is erased
 * until Yes is pressed.
 */
package com.lorrorel.game.devil2mis;

import android.app.AlertDialog;
import android.view.View;

import com.lorrorel.game.devil2mis.model.AdManager;

final class ResetClickListener implements View.OnClickListener {

    final Prefs prefs;

    ResetClickListener(Prefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void onClick(View view){
        AdManager.playSound(1);
        new AlertDialog.Builder(prefs).setMessage("Are you sure to reset game data?").setTitle("Warning").setIcon(R.drawable.icon).setPositiveButton("Yes", new ResetConfirmListener(prefs)).setNeutralButton("Cancel", new ResetCancelListener(prefs)).create().show();
    }

}
