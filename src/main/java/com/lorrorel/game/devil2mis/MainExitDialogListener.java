/*
 * Handles the exit-confirm button. It dismisses the dialog first, then sets the MainActivity's
 * game view to state 4.
 */
package com.lorrorel.game.devil2mis;

import android.content.DialogInterface;

final class MainExitDialogListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    MainExitDialogListener(MainActivity activity) {
        mainActivity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mainActivity.gameView.setState(4);
    }

}
