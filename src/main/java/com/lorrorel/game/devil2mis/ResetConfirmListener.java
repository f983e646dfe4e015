/*
 * Erases saved progress for levels 1 to 15 and turns the fast option off, after dismissing the
 * confirm dialog.
 */
package com.lorrorel.game.devil2mis;

import android.content.DialogInterface;

import com.lorrorel.game.devil2mis.model.KeyBuilder;

final class ResetConfirmListener implements DialogInterface.OnClickListener {

    final Prefs prefs;

    ResetConfirmListener(Prefs prefs) {
        this.prefs = prefs;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // For each level, the unlock flag becomes true only for level 1, and all three
        // end-of-level flags become false. For example, level 1 ends up unlocked with all flags
        // false, while level 2 ends up locked.
        for(int level = 1; level <= 15; level++){

            String levelUnlockKey = KeyBuilder.build(1, level, "level_unlock");
            boolean isUnlocked = level == 1;
            // Each put is committed on its own, which gives 60 synchronous writes (4 keys times 15
            // levels) plus the final isFast write.
            prefs.preferences.edit().putBoolean(levelUnlockKey, isUnlocked).commit();

            String killOkKey = KeyBuilder.build(1, level, "end_isKillOk");
            prefs.preferences.edit().putBoolean(killOkKey, false).commit();

            String isHurtOkKey = KeyBuilder.build(1, level, "end_isHurtOk");
            prefs.preferences.edit().putBoolean(isHurtOkKey, false).commit();

            String highScoreKey = KeyBuilder.build(1, level, "end_isHighScoreOk");
            prefs.preferences.edit().putBoolean(highScoreKey, false).commit();
        }

        // Writing 1 matches the value Prefs reads as unchecked. Level 4 is locked again, so the
        // fast checkbox is hidden the next time Prefs is created.
        prefs.preferences.edit().putInt("isFast", 1).commit();

    }

}
