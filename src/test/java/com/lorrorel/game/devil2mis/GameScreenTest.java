/*
 * Drives real levels end to end under Robolectric with native graphics. Each test starts
 * MainActivity with scene and level extras and hands its GameView a fixed 569 x 320 surface so the
 * render thread draws. The tests then steer play with taps, Back keys and direct edits to the
 * GameModel. frames counts lockCanvas calls so waitFrames can wait for real draws, and
 * SharedPreferences carry counters and results between levels and the game-over screen.
 */
package com.lorrorel.game.devil2mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrorel.game.devil2mis.model.GameModel;
import com.lorrorel.game.devil2mis.model.Spark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The game screen: a level through MainActivity, its render thread and the game-over screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {
	private final AtomicInteger frames = new AtomicInteger();
	/**
	 * Counting lockCanvas calls gives a frame clock that advances only when the render thread
	 * actually draws.
	 */
	private final TestSurface surface = new TestSurface(569, 320) {
		@Override
		public Canvas lockCanvas(Rect dirty) {
			frames.incrementAndGet();
			return super.lockCanvas(dirty);
		}
	};

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);
	}

	private MainActivity start(Intent intent) {
		// commit, unlike apply, writes the value before the activity is built.
		prefs().edit().putBoolean("isSound", false).commit();
		MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Gives the view its 569 x 320 size, which the tap coordinates in the tests assume.
		a.gameView.surfaceChanged(surface, 0, 569, 320);
		return a;
	}

	private static Intent level(int level) {
		return new Intent().putExtra("sceneIndex", 1).putExtra("levelIndex", level);
	}

	private static void waitFor(BooleanSupplier done) {
		// Polls for up to 10 s, failing with "timed out"; idling the main looper on each round
		// lets posted UI work run while the render thread keeps its own pace.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		}
	}

	private void waitFrames(int n) {
		// The target is counted from the current frame total, so n more draws must happen from now
		// on.
		int f = frames.get() + n;
		waitFor(() -> frames.get() >= f);
	}

	private static void tap(MainActivity a, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point, 50 ms apart, make one tap.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void back(MainActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static long renderThreads(GameView v) {
		// Counts live render threads tied to this view.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof GameRenderThread && ((GameRenderThread) t).gameView == v).count();
	}

	private static int pauseBanner(MainActivity a) {
		// The pause banner is the first child of the pause ad layout.
		return ((ViewGroup) a.findViewById(R.id.ad_layout_pause)).getChildAt(0).getVisibility();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Job 7: a started level runs and draws without error, and answers pause, resume, jump and attack. */
	@Test
	public void levelRunsAndAnswersButtons() {
		MainActivity a = start(level(1));
		GameModel m = a.gameView.session;
		// A second surfaceChanged must still leave exactly one render thread.
		a.gameView.surfaceChanged(surface, 0, 569, 320);
		assertEquals(1, renderThreads(a.gameView));
		waitFrames(3);
		// Before Start the level does not advance, even across drawn frames.
		assertEquals(0, m.getMeters());
		a.findViewById(R.id.btn_start).performClick();
		assertEquals(1, m.state);
		assertEquals(View.GONE, a.findViewById(R.id.mission_layout).getVisibility());
		// Waits until the player runs (state 1) and has covered more than 20 meters.
		waitFor(() -> m.player.getState() == 1 && m.getMeters() > 20);

		// A tap in the top-right corner pauses: state 2, and the banner shows.
		tap(a, 546, 20);
		assertEquals(2, m.state);
		assertEquals(View.VISIBLE, pauseBanner(a));
		waitFrames(2);
		// Meters are read after two frames, so any tick already in progress has finished, and must
		// then stay the same over three more frames.
		int d = m.getMeters();
		waitFrames(3);
		assertEquals(d, m.getMeters());
		// A tap in the middle of the screen resumes play.
		tap(a, 284, 160);
		assertEquals(1, m.state);
		assertEquals(View.GONE, pauseBanner(a));
		waitFor(() -> m.getMeters() > d + 3);
		a.gameView.surfaceDestroyed(surface);
		// No render-loop error may have been logged while the level ran.
		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			assertFalse(log.msg + ": " + log.throwable, log.msg.equals("Error at 'run' method"));

		// A tap at bottom left jumps (player state 2), and one at bottom right raises the sword
		// beam (beam state 1).
		tap(a, 40, 280);
		assertEquals(2, m.player.getState());
		tap(a, 524, 280);
		assertEquals(1, m.getWeapon().getBeamState());
	}

	/** Job 8: Back is ignored before start; during play it pauses and asks, Cancel keeps the pause, Yes ends as a loss. */
	@Test
	public void backPausesAndYesLoses() {
		MainActivity a = start(level(1));
		GameModel m = a.gameView.session;
		// Back before Start shows no dialog.
		back(a);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		a.findViewById(R.id.btn_start).performClick();
		back(a);
		assertEquals(2, m.state);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The neutral button acts as Cancel: the dialog closes, the game stays paused and the
		// activity stays open.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(2, m.state);
		assertFalse(a.isFinishing());

		tap(a, 284, 160);
		assertEquals(1, m.state);
		back(a);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Yes ends the game as a loss: state 4, and GameoverActivity receives gameStatus 4 and
		// level 1.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
		a.gameView.surfaceDestroyed(surface);
		assertEquals(4, m.state);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GameoverActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("gameStatus", 0));
		assertEquals(1, next.getIntExtra("levelIndex", 0));
		// Level 2's unlock key, built in KeyBuilder's pattern, stays unset after a loss.
		assertFalse(prefs().contains("s1_l2_level_unlock"));
	}

	private static String counters(GameModel m) {
		// Joins eight counters into one string so the carried values can be compared in a single
		// assert.
		return m.player.getReserveCount() + " " + m.player.getHealth() + " " + m.getEscapedCount() + " " + m.getWeapon().ammo
				+ " " + m.getCoinReserve() + " " + m.getGemReserve() + " " + m.getCoinProgress() + " " + m.getGemProgress();
	}

	/** Job 9: a won level saves results and counters, shows them, Next carries them on, Menu asks to rate by its counter. */
	@Test
	public void levelCompleteSavesAndGoesOn() {
		SharedPreferences p = prefs();
		// Level 1's saved end counters are what level 2 starts from, in counters' order: lives 3,
		// health 4, escaped 1, ammo 7, coin and gem reserve 2 and 1, coin and gem progress 3 and
		// 2.
		p.edit().putInt("s1_l1_end_lifeCounter", 3).putInt("s1_l1_end_bloodCounter", 4).putInt("s1_l1_end_killBossRewardCounter", 1)
				.putInt("s1_l1_end_weaponDarts", 7).putInt("s1_l1_end_weaponDragon", 2).putInt("s1_l1_end_weaponwave", 1)
				.putInt("s1_l1_end_redballs", 3).putInt("s1_l1_end_blueballs", 2).putInt("gamead_notshow_counter", 0).commit();
		MainActivity a = start(level(2));
		GameModel m = a.gameView.session;
		// From here on the model is stepped by direct updateFrame calls.
		a.gameView.surfaceDestroyed(surface);
		assertEquals("3 4 1 7 2 1 3 2", counters(m));
		a.findViewById(R.id.btn_start).performClick();
		Point c = m.player.getCenter();
		// A coin dart (kind 1, mode 2) with speed 0, placed on the player's centre so it is caught
		// within a few updates.
		m.darts.add(new Spark(1, c.x, c.y, 2, false, c.x, c.y, 0));
		// Stops as soon as the score moves, after at most 10 updates; the caught dart adds exactly
		// 1.
		for (int i = 0; i < 10 && m.getScore() == 0; i++)
			m.updateFrame();
		assertEquals(1, m.getScore());
		// Every spawned monster killed and no hit taken, then state 5 marks the level won, and
		// surfaceChanged runs the view again so the win is processed.
		m.getStats().kills = m.getStats().spawned = 50;
		m.getStats().wasHit = false;
		m.state = 5;
		a.gameView.surfaceChanged(surface, 0, 569, 320);
		waitFor(a::isFinishing);
		a.gameView.surfaceDestroyed(surface);
		// Score 1 is saved as both current and high score, along with the high score, kill and
		// hurt flags and the unlock of level 3.
		assertEquals(1, p.getInt("s1_l2_end_CurScore", 0));
		assertEquals(1, p.getInt("s1_l2_end_HighScore", 0));
		assertTrue(p.getBoolean("s1_l2_end_isHighScoreOk", false) && p.getBoolean("s1_l2_end_isKillOk", false)
				&& p.getBoolean("s1_l2_end_isHurtOk", false) && p.getBoolean("s1_l3_level_unlock", false));
		Intent over = shadowOf(a).getNextStartedActivity();
		assertEquals(5, over.getIntExtra("gameStatus", 0));

		GameoverActivity g = Robolectric.buildActivity(GameoverActivity.class, over).setup().get();
		// The game-over screen shows a saved score of 1 as " 100 ", padded with spaces.
		assertEquals(" 100 ", text(g, R.id.tv_score));
		assertEquals(" 100   ", text(g, R.id.tv_highscore));
		assertEquals(R.drawable.gaover_kill, shadowOf(g.findViewById(R.id.img_kill).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.gaover_star, shadowOf(g.findViewById(R.id.img_star).getBackground()).getCreatedFromResId());
		// With gamead_notshow_counter at 0, Menu opens the rate dialog and starts no activity.
		g.findViewById(R.id.btn_menu).performClick();
		assertTrue(g.rateDialog.isShowing());
		assertNull(shadowOf(g).getNextStartedActivity());
		g.rateDialog.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(g.rateDialog.isShowing());
		g.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(g).getNextStartedActivity();
		// Next starts level 3, and the counters carry on; only coin progress has risen, from 3 to
		// 4, after the caught coin dart.
		assertEquals(3, next.getIntExtra("levelIndex", 0));
		MainActivity a3 = start(next);
		a3.gameView.surfaceDestroyed(surface);
		assertEquals("3 4 1 7 2 1 4 2", counters(a3.gameView.session));

		g = Robolectric.buildActivity(GameoverActivity.class, over).setup().get();
		// A fresh screen built from the same intent now opens no rate dialog, and Menu goes
		// straight to level choice.
		g.findViewById(R.id.btn_menu).performClick();
		assertNull(g.rateDialog);
		assertEquals(LevelChooseActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
	}
}
