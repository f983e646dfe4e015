/*
 * Drives the menu-side activities under Robolectric and checks which activity each click starts,
 * which extras it carries and what it writes to the shared preferences. The helpers prefs, click
 * and target are static so that ProgressTest can import them. Every test reads the same
 * preferences file the activities write, so a value set in one step is seen by the next activity
 * built. music installs global MediaPlayer hooks and must be called before the activity that
 * creates the player is built. The ad tests wait on real timers, so they sleep and poll rather
 * than idle the looper.
 */
package com.lorrorel.game.devil2mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import com.lorrorel.game.devil2mis.model.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The menu, the story and help pages, the scene choice, the sound option and the ad splash. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	/**
	 * Opens the preferences file the activities store playMode, isSound and the ad counters in;
	 * mode 0 is Context.MODE_PRIVATE.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.ningo.game.action.stick", 0);
	}

	/** Clicks the view and returns the intent it started, or null. */
	static Intent click(Activity a, int id) {
		// The click runs synchronously, so any startActivity it makes is already queued on the
		// shadow when the next line reads it.
		a.findViewById(id).performClick();
		// getNextStartedActivity also removes the intent from the queue, so a second call for the
		// same click returns null.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Throws if the intent has no component, such as a chooser; callers check those by action
	 * instead.
	 */
	static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/** Job 2: each menu button opens its screen, Exit opens the ad splash and ends the menu, Back is swallowed. */
	@Test
	public void menuOpensItsScreens() {
		MenuActivity m = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Intent i = click(m, R.id.btn_play);
		assertEquals(TipsActivity.class.getName(), target(i));
		assertFalse(i.getBooleanExtra("showHelp", false));
		assertTrue(click(m, R.id.btn_help).getBooleanExtra("showHelp", false));
		assertEquals(Prefs.class.getName(), target(click(m, R.id.btn_options)));
		i = click(m, R.id.btn_more);
		assertEquals(AdWebMoreGame.class.getName(), target(i));
		// The More page gets its URL as an extra, which ends with the app's own package as the p
		// parameter.
		assertTrue(i.getStringExtra("gamead.webview.url").endsWith("?p=" + m.getPackageName()));
		i = click(m, R.id.btn_share);
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		assertEquals(Intent.ACTION_SEND, i.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
		// Both the down and the up event are sent, since an activity may react to either; the menu
		// must still not finish after them.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(m.isFinishing());
		assertEquals(AdSplash.class.getName(), target(click(m, R.id.btn_exit)));
		assertTrue(m.isFinishing());
	}

	/** Records each MediaPlayer created from now on, as a one-minute track. */
	static List<ShadowMediaPlayer> music() {
		// Both hooks are static on the shadow, so they apply to every MediaPlayer created after
		// this call, across activities.
		List<ShadowMediaPlayer> music = new ArrayList<>();
		// Gives every source a 60000 ms length and no preparation delay, so a player reaches
		// playing state without waiting.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> music.add(s));
		return music;
	}

	/** Job 3: Next and Prev step through the pages; Classic and Advanced store playMode and open the level choice; the music pauses and resumes with the screen. */
	@Test
	public void tipsPagesAndModes() {
		// The tips screen opens on page 0, where Prev and the image are both hidden.
		TipsActivity t = Robolectric.buildActivity(TipsActivity.class).setup().get();
		View prev = t.findViewById(R.id.btn_prev), next = t.findViewById(R.id.btn_next), img = t.findViewById(R.id.image_tips);
		assertEquals(View.GONE, prev.getVisibility());
		// Each Next click moves one page; the drawable is checked by the resource it was created
		// from, since drawables can't be compared directly.
		for (int page : new int[] {R.drawable.tips_desc_1, R.drawable.tips_desc_2, R.drawable.tips_desc_3}) {
			next.performClick();
			assertEquals(page, shadowOf(img.getBackground()).getCreatedFromResId());
		}
		// On page 3 Next hides, so the pages run 0 to 3 only.
		assertEquals(View.GONE, next.getVisibility());
		prev.performClick();
		assertEquals(R.drawable.tips_desc_2, shadowOf(img.getBackground()).getCreatedFromResId());
		// Two Prev clicks from page 2 go back to page 0, which hides the image again.
		prev.performClick();
		prev.performClick();
		assertEquals(View.GONE, prev.getVisibility());
		assertEquals(View.GONE, img.getVisibility());
		assertEquals(LevelChooseActivity.class.getName(), target(click(t, R.id.btn_classic)));
		assertEquals(0, prefs().getInt("playMode", -1));
		assertTrue(t.isFinishing());

		// With showHelp set, the screen starts on page 1 instead of page 0.
		t = Robolectric.buildActivity(TipsActivity.class, new Intent().putExtra("showHelp", true)).setup().get();
		assertEquals(R.drawable.tips_desc_1, shadowOf(t.findViewById(R.id.image_tips).getBackground()).getCreatedFromResId());
		assertEquals(LevelChooseActivity.class.getName(), target(click(t, R.id.btn_advanced)));
		assertEquals(1, prefs().getInt("playMode", -1));

		// Hooks installed here catch only the player the next TipsActivity creates, so index 0 is
		// its track.
		List<ShadowMediaPlayer> music = music();
		ActivityController<TipsActivity> tips = Robolectric.buildActivity(TipsActivity.class).setup();
		ShadowMediaPlayer track = music.get(0);
		assertTrue(track.isReallyPlaying());
		tips.pause();
		assertFalse(track.isReallyPlaying());
		tips.resume();
		assertTrue(track.isReallyPlaying());
		// A full teardown releases the player, which puts it in END rather than just paused.
		tips.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, track.getState());
	}

	/** Job 4: a scene button opens the level choice with its sceneIndex. */
	@Test
	public void sceneOpensLevelChoice() {
		SceneChooseActivity s = Robolectric.buildActivity(SceneChooseActivity.class).setup().get();
		Intent i = click(s, R.id.btn_scene2);
		assertEquals(LevelChooseActivity.class.getName(), target(i));
		assertEquals(2, i.getIntExtra("sceneIndex", 0));
		assertTrue(s.isFinishing());
	}

	/** Job 11: with sound off no click sound plays and the menu music stops; with it on both play. */
	@Test
	public void soundOption() throws ReflectiveOperationException {
		List<ShadowMediaPlayer> music = music();
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		ShadowMediaPlayer track = music.get(0);
		assertEquals(R.raw.m_menu, track.getSourceResId());
		assertTrue(track.isReallyPlaying());
		// The SoundPool lives in a private static field of AdManager, so it is read by reflection
		// with a null receiver.
		Field f = AdManager.class.getDeclaredField("pool");
		f.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) f.get(null));
		click(menu.get(), R.id.btn_play);
		assertTrue(pool.wasResourcePlayed(R.raw.snd_1));

		Prefs p = Robolectric.buildActivity(Prefs.class).setup().get();
		// The menu is paused first because the options screen would be in front of it; resuming is
		// what makes it read the new sound setting.
		menu.pause();
		p.findViewById(R.id.options_sounds_checkbox).performClick();
		menu.resume();
		// With sound off the menu releases its player on resume, not just pauses it.
		assertEquals(ShadowMediaPlayer.State.END, track.getState());
		pool.clearPlayed();
		click(menu.get(), R.id.btn_play);
		assertFalse(pool.wasResourcePlayed(R.raw.snd_1));

		// Turning sound back on makes the menu create a new player, so the last recorded one is
		// checked, not track.
		menu.pause();
		p.findViewById(R.id.options_sounds_checkbox).performClick();
		menu.resume();
		assertTrue(music.get(music.size() - 1).isReallyPlaying());
		pool.clearPlayed();
		click(menu.get(), R.id.btn_play);
		assertTrue(pool.wasResourcePlayed(R.raw.snd_1));
	}

	static GameoverActivity gameover() {
		// Builds a game-over screen for scene 1, level 2 with a fixed gameStatus; every call goes
		// through the ad counter once.
		Intent i = new Intent().putExtra("gameStatus", 4).putExtra("sceneIndex", 1).putExtra("levelIndex", 2);
		return Robolectric.buildActivity(GameoverActivity.class, i).setup().get();
	}

	/** Job 10: an ad due on the game-over screen opens the ad splash once; Close ends it. */
	@Test
	public void adSplashOpensAndCloses() throws InterruptedException {
		// Counter 2 makes this game over the one where the ad is due; the counter then resets to
		// 0.
		prefs().edit().putInt("gamead_notshow_counter", 2).commit();
		GameoverActivity g = gameover();
		assertEquals(0, prefs().getInt("gamead_notshow_counter", -1));
		Intent i = null;
		// The ad splash is started from a timer thread, so the test polls up to 250 times 20 ms,
		// about 5 s, for it.
		for (int t = 0; i == null && t < 250; t++) {
			Thread.sleep(20);
			i = shadowOf(g).getNextStartedActivity();
		}
		assertEquals(AdSplash.class.getName(), target(i));
		// After a further 400 ms no second splash may appear, showing the timer fires only once.
		Thread.sleep(400);
		assertNull(shadowOf(g).getNextStartedActivity());
		AdSplash s = Robolectric.buildActivity(AdSplash.class, i).setup().get();
		s.findViewById(R.id.btn_close).performClick();
		assertTrue(s.isFinishing());
	}

	/** The ad counter: due on the third game over, and at once for a player with two plays and no counter. */
	@Test
	public void adCounterBoundaries() {
		// Each row is {stored counter or -1 for none, playCounter, counter expected after the game
		// over}; e.g. {-1, 2, 0}: no counter and two plays makes the ad due at once and resets the
		// counter to 0.
		for (int[] c : new int[][] {{1, 0, 2}, {-1, 1, 1}, {-1, 2, 0}}) {
			SharedPreferences.Editor e = prefs().edit().putInt("playCounter", c[1]);
			(c[0] < 0 ? e.remove("gamead_notshow_counter") : e.putInt("gamead_notshow_counter", c[0])).commit();
			GameoverActivity g = gameover();
			// TimerTask.cancel returns true only for a task still scheduled to run, so it is true
			// exactly when the ad was due.
			assertEquals(c[2] == 0, g.timerTask.cancel());
			// Cancelling the timer stops its thread so a splash can't start after the row is done.
			g.timer.cancel();
			assertEquals(c[2], prefs().getInt("gamead_notshow_counter", -1));
		}
	}
}
