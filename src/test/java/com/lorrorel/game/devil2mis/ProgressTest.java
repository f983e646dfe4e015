/*
 * Checks how the level choice screen turns saved per-level keys into locks, buttons and result
 * icons, and how the options screen stores its boxes and resets progress. Keys for scene 1 come
 * from KeyBuilder through key, and widgets and drawables are looked up by name because the 15
 * level blocks differ only by number. Each test writes the preferences first and then builds a
 * fresh activity, since the screens read them when they start. answer drives the reset dialog and
 * then idles the main looper so the chosen action has run before the checks.
 */
package com.lorrorel.game.devil2mis;

import static com.lorrorel.game.devil2mis.MenuScreensTest.click;
import static com.lorrorel.game.devil2mis.MenuScreensTest.prefs;
import static com.lorrorel.game.devil2mis.MenuScreensTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.lorrorel.game.devil2mis.model.KeyBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saved progress: the level choice that reads it and the options that store and reset it. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	/**
	 * Builds the key for a level of scene 1; the format is whatever KeyBuilder produces.
	 */
	static String key(int level, String suffix) {
		return KeyBuilder.build(1, level, suffix);
	}

	static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	/**
	 * Returns the drawable resource the named view's background was created from, so a drawable
	 * can be compared by resource id.
	 */
	static int bg(Activity a, String name) {
		return shadowOf(a.findViewById(id(a, name)).getBackground()).getCreatedFromResId();
	}

	static int res(Activity a, String name) {
		return a.getResources().getIdentifier(name, "drawable", a.getPackageName());
	}

	static LevelChooseActivity open() {
		return Robolectric.buildActivity(LevelChooseActivity.class).setup().get();
	}

	/** Job 5: progress opens levels and shows icons; a locked level does not start, an open one does; speed-up opens the options. */
	@Test
	public void levelChoice() {
		// Level 2 is open with only its kill result done; level 3 is left locked, and opening
		// level 4 makes the speed-up button active.
		prefs().edit().putBoolean(key(2, "level_unlock"), true).putBoolean(key(4, "level_unlock"), true)
				.putBoolean(key(2, "end_isKillOk"), true).commit();
		LevelChooseActivity a = open();
		assertEquals(R.drawable.lv_btn_2, bg(a, "btn_level_choose2"));
		assertEquals(R.drawable.level_icon1_ok, bg(a, "img_l2_icon1"));
		assertEquals(R.drawable.level_icon2_fail, bg(a, "img_l2_icon2"));
		assertEquals(R.drawable.lv_btn_lock, bg(a, "btn_level_choose3"));
		assertEquals(View.GONE, a.findViewById(R.id.img_l3_icon1).getVisibility());
		// A locked level starts nothing and leaves the screen open.
		assertNull(click(a, R.id.btn_level_choose3));
		assertFalse(a.isFinishing());
		assertEquals(Prefs.class.getName(), target(click(a, R.id.img_speedup)));
		Intent i = click(a, R.id.btn_level_choose2);
		assertEquals(MainActivity.class.getName(), target(i));
		assertEquals(2, i.getIntExtra("levelIndex", 0));
		assertEquals(1, i.getIntExtra("sceneIndex", 0));
		assertTrue(a.isFinishing());
	}

	/** Each of the 15 level blocks reads its own keys, locked or open; level 1 is always open; speed-up gray or hidden. */
	@Test
	public void eachLevelReadsItsOwnKeys() {
		for (int pass = 0; pass < 3; pass++) {
			SharedPreferences.Editor e = prefs().edit();
			// Level n is stored locked when (n + pass) % 3 == 0, so each pass locks a different
			// third; e.g. pass 0 locks 3, 6, 9, 12, 15, pass 1 locks 2, 5, 8, 11, 14. Level 1 is
			// stored locked every time yet must still show open.
			for (int n = 1; n <= 15; n++)
				e.putBoolean(key(n, "level_unlock"), n != 1 && (n + pass) % 3 != 0).putBoolean(key(n, "end_isKillOk"), n % 2 == 0)
						.putBoolean(key(n, "end_isHurtOk"), n % 4 < 2).putBoolean(key(n, "end_isHighScoreOk"), n > 7);
			e.commit();
			LevelChooseActivity a = open();
			for (int n = 1; n <= 15; n++) {
				boolean open = n == 1 || (n + pass) % 3 != 0;
				String icon = "img_l" + n + "_icon";
				assertEquals("level " + n, res(a, open ? "lv_btn_" + n : "lv_btn_lock"), bg(a, "btn_level_choose" + n));
				if (open) {
					assertEquals(res(a, n % 2 == 0 ? "level_icon1_ok" : "level_icon1_fail"), bg(a, icon + 1));
					assertEquals(res(a, n % 4 < 2 ? "level_icon2_ok" : "level_icon2_fail"), bg(a, icon + 2));
					assertEquals(res(a, n > 7 ? "level_icon3_ok" : "level_icon3_fail"), bg(a, icon + 3));
				} else
					for (int k = 1; k <= 3; k++)
						assertEquals(View.GONE, a.findViewById(id(a, icon + k)).getVisibility());
				Intent i = click(a, id(a, "btn_level_choose" + n));
				// -1 stands for no started intent, so a locked level must give -1 and an open one
				// its own number.
				assertEquals("level " + n, open ? n : -1, i == null ? -1 : i.getIntExtra("levelIndex", 0));
			}
		}

		// With level 4 open and isFast at 2 the speed-up button is hidden; with level 4 locked it
		// shows gray and does nothing.
		prefs().edit().putInt("isFast", 2).putBoolean(key(4, "level_unlock"), true).commit();
		assertEquals(View.GONE, open().findViewById(R.id.img_speedup).getVisibility());
		prefs().edit().putBoolean(key(4, "level_unlock"), false).commit();
		LevelChooseActivity a = open();
		assertEquals(R.drawable.level_btn_highspeed_gray, bg(a, "img_speedup"));
		assertNull(click(a, R.id.img_speedup));
	}

	static void answer(Prefs p, int button) {
		p.findViewById(R.id.btn_reset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling runs what the dialog button posted, so the reset has finished before the checks
		// read the preferences.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Job 6: the boxes store their values; Reset locks levels 2-15 again only once confirmed. */
	@Test
	public void optionsStoreAndReset() {
		// Everything is stored open and done first, so the reset has something to undo and level 4
		// is open for the fast box.
		SharedPreferences.Editor e = prefs().edit();
		for (int n = 1; n <= 15; n++)
			e.putBoolean(key(n, "level_unlock"), true).putBoolean(key(n, "end_isKillOk"), true)
					.putBoolean(key(n, "end_isHurtOk"), true).putBoolean(key(n, "end_isHighScoreOk"), true);
		e.commit();
		Prefs p = Robolectric.buildActivity(Prefs.class).setup().get();
		p.findViewById(R.id.options_vibrate_checkbox).performClick();
		p.findViewById(R.id.options_sounds_checkbox).performClick();
		p.findViewById(R.id.options_fast_checkbox).performClick();
		SharedPreferences s = prefs();
		assertFalse(s.getBoolean("isVibrate", true));
		assertFalse(s.getBoolean("isSound", true));
		// The fast box stores an int: 2 when set and, after reset, 1.
		assertEquals(2, s.getInt("isFast", 1));
		p.findViewById(R.id.options_sounds_checkbox).performClick();
		assertTrue(s.getBoolean("isSound", false));

		// The neutral button declines the reset, so level 15 stays open.
		answer(p, AlertDialog.BUTTON_NEUTRAL);
		assertTrue(s.getBoolean(key(15, "level_unlock"), false));
		answer(p, AlertDialog.BUTTON_POSITIVE);
		for (int n = 1; n <= 15; n++) {
			// After a confirmed reset only level 1 stays open and every result key is false.
			assertEquals("level " + n, n == 1, s.getBoolean(key(n, "level_unlock"), true));
			assertFalse(s.getBoolean(key(n, "end_isKillOk"), true) || s.getBoolean(key(n, "end_isHurtOk"), true)
					|| s.getBoolean(key(n, "end_isHighScoreOk"), true));
		}
		assertEquals(1, s.getInt("isFast", 2));
		// The reset leaves the vibrate setting as it was.
		assertFalse(s.getBoolean("isVibrate", true));
	}

	/** The boxes show the stored values without writing; the fast box is hidden until level 4 is open. */
	@Test
	public void boxesShowStoredValues() {
		prefs().edit().putBoolean("isVibrate", false).putInt("isFast", 2).commit();
		Prefs p = Robolectric.buildActivity(Prefs.class).setup().get();
		assertFalse(((CheckBox) p.findViewById(R.id.options_vibrate_checkbox)).isChecked());
		assertTrue(((CheckBox) p.findViewById(R.id.options_sounds_checkbox)).isChecked());
		assertEquals(View.GONE, p.findViewById(R.id.options_fast_checkbox).getVisibility());
		// Showing the boxes reads the stored values without writing any; an absent isSound shows
		// as checked.
		assertFalse(prefs().contains("isSound"));

		prefs().edit().putBoolean(key(4, "level_unlock"), true).commit();
		p = Robolectric.buildActivity(Prefs.class).setup().get();
		assertTrue(((CheckBox) p.findViewById(R.id.options_fast_checkbox)).isChecked());
	}
}
