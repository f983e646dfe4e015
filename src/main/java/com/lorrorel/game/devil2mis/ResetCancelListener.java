/*
 * Handles the reset dialog's cancel button. It only dismisses the dialog, so saved progress stays
 * as it was.
 */
package com.lorrorel.game.devil2mis;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnClickListener {

    final Prefs prefs;

    ResetCancelListener(Prefs prefs) {
        this.prefs = prefs;
    }

    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
