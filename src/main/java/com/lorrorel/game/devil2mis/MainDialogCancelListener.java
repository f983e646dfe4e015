/*
 * Handles a dialog button by only dismissing the dialog. The game state is left as it was.
 */
package com.lorrorel.game.devil2mis;

import android.content.DialogInterface;

final class MainDialogCancelListener implements DialogInterface.OnClickListener {

    final MainActivity mainActivity;

    MainDialogCancelListener(MainActivity activity){
        mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

}
