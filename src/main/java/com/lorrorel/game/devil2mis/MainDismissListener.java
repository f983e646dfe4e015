/*
 * Listens for dismissal of a MainActivity dialog. Its onDismiss takes no action, so closing the
 * dialog triggers nothing further.
 */
package com.lorrorel.game.devil2mis;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity mainActivity;

    MainDismissListener(MainActivity activity){
        mainActivity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
    }

}
