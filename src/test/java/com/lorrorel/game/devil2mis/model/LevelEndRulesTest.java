/*
 * Drives a GameModel tick by tick through CombatRulesTest's start, run and until helpers and
 * checks how a run ends and which id handleTouch returns for a point. completionAndLoss plays
 * three separate models: a level 1 win held back goal by goal, a level 3 run sampled on each boss
 * wave's finishing tick, and a one-life run lost to a foe kept on the player. hudHitBoxes probes
 * fresh models through touch and compares them with one shared model whose start values differ.
 */
package com.lorrorel.game.devil2mis.model;

import static com.lorrorel.game.devil2mis.model.CombatRulesTest.run;
import static com.lorrorel.game.devil2mis.model.CombatRulesTest.start;
import static com.lorrorel.game.devil2mis.model.CombatRulesTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a run ends, and which HUD button a touch reaches, in GameModel as GameView drives it. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndRulesTest {

	/** Ticks with a foe kept on the player. */
	private static void chased(GameModel m, int ticks) {
		for (int i = 0; i < ticks; i++) {
			// An emptied foe list is refilled with one enemy at the player's own position before
			// every tick, so a foe is on the player each tick until the run ends.
			if (m.getEnemies().isEmpty())
				m.getEnemies().add(new Enemy(m.player.getX(), m.player.getY(), false, false));
			m.updateFrame();
		}
	}

	/** Level end: every goal of the level must be met (level 1: meters, kills, coins; level 3: two boss waves, with darts only below the limit; level 2 never), then state 7 and, on the continue tap once shown, 5; the last life lost gives state 6 and then 4. */
	@Test
	public void completionAndLoss() {
		GameModel win = start(0, false, 1, 99, 6, 0, 0, 0, 19);
		RoundStats s = win.getStats();
		s.kills = 10;
		// Meters and kills are met here, but the run still stays in state 1, so a goal other than
		// these two is still short.
		until(win, () -> win.getMeters() >= 2100, 2200);
		assertEquals(1, win.state);
		// The seventh restoreState value is the coin progress (PickupRulesTest reads it back
		// through getCoinProgress); 20 meets coins, and kills held at 9 show the kill goal alone
		// still blocks the end.
		win.restoreState(99, 6, 0, 0, 0, 0, 20, 0);
		s.kills = 9;
		run(win, 200);
		assertEquals(1, win.state);
		s.kills = 10;
		until(win, () -> win.state == 7, 600);
		// Right after state 7 both the continue point and the pause corner (546, 22), which gives
		// 3 in play, return 0; only after 230 more ticks does the continue tap move to state 5.
		assertEquals(0, win.handleTouch(514, 270));
		assertEquals(0, win.handleTouch(546, 22));
		assertEquals(7, win.state);
		run(win, 230);
		win.handleTouch(514, 270);
		assertEquals(5, win.state);

		GameModel m3 = start(0, true, 3, 99, 6, 0, 0, 0, 0);
		RoundStats s3 = m3.getStats();
		int[] darts = new int[3];
		// The darts list is cleared before every tick, so its size after the tick that raises
		// bossesDone counts only the darts made on that tick; darts[n] keeps it for wave n.
		for (int i = 0; i < 4000 && m3.state == 1; i++) {
			m3.darts.clear();
			int done = s3.bossesDone;
			run(m3, 1);
			if (s3.bossesDone > done)
				darts[s3.bossesDone] = m3.darts.size();
		}
		assertEquals(7, m3.state);
		assertEquals(2, s3.bossesDone);
		assertTrue(m3.getMeters() > 2700);
		assertTrue(darts[1] >= 6 && darts[1] <= 13);
		assertEquals(0, darts[2]);
		// Level 2 never completes: isComplete is false even with every count far above any goal.
		assertFalse(start(0, false, 2, 2, 6, 0, 0, 0, 0).getLevelData().isComplete(99999, 999, 99, 99, 99, 999));

		GameModel lost = start(1, false, 1, 1, 1, 7, 0, 0, 0);
		Weapon w = lost.getWeapon();
		until(lost, () -> lost.player.getState() == 1, 40);
		// Losing the last reserve does not end the run: the state stays 1, with five swoop points
		// and the 7 ammo left as they were.
		for (int i = 0; i < 300 && lost.player.getReserveCount() > 0; i++)
			chased(lost, 1);
		assertEquals(1, lost.state);
		assertEquals(5, w.getSwoopPoints().size());
		assertEquals(7, w.ammo);
		for (int i = 0; i < 1000 && lost.state == 1; i++)
			chased(lost, 1);
		assertEquals(6, lost.state);
		assertEquals(0, lost.handleTouch(546, 22));
		run(lost, 600);
		assertEquals(4, lost.state);
	}

	/**
	 * A fresh model per probe, so one touch never changes the next; its sixth to eighth start
	 * values are 9, 1, 1 where m has 0, 0, 0.
	 */
	private static int touch(int mode, int x, int y) {
		return start(mode, false, 1, 2, 6, 9, 1, 1, 0).handleTouch(x, y);
	}

	/** HUD: each button's own box reaches it; the hit areas reach past the boxes (pause with no right or top bound) in handleTouch's order; bomb, hammer and dart areas need their stock. */
	@Test
	public void hudHitBoxes() {
		GameModel m = start(1, false, 1, 2, 6, 0, 0, 0, 0);
		BossStatus hud = m.getHud();
		for (int id : new int[] {1, 2, 3, 5, 6, 8})
			assertEquals(id, touch(1, (hud.getLeft(id) + hud.getRight(id)) / 2, (hud.getTop(id) + hud.getBottom(id)) / 2));
		// Each row is x, y and the expected id, mostly one pixel either side of an edge: (0, 55)
		// gives 5 but (30, 54) gives 0, (65, 180) gives 6 but (30, 181) gives 1, and (399, 230)
		// gives 8 but (398, 300) gives 2.
		int[][] probes = {{568, 0, 3}, {469, 100, 3}, {468, 60, 0}, {500, 101, 0}, {0, 55, 5}, {65, 120, 5}, {66, 90, 0},
				{30, 54, 0}, {65, 180, 6}, {30, 181, 1}, {220, 150, 1}, {221, 300, 0}, {100, 149, 0}, {399, 230, 8},
				{499, 320, 8}, {398, 300, 2}, {500, 300, 2}, {394, 150, 2}, {393, 200, 0}, {568, 149, 0}};
		for (int[] p : probes)
			assertEquals(p[0] + "," + p[1], p[2], touch(1, p[0], p[1]));
		assertEquals(2, touch(0, 439, 290));
		// On m, with zeros in those start values, (30, 90) reaches nothing while (30, 160) and
		// (439, 290) still give 1 and 2.
		assertEquals(0, m.handleTouch(30, 90));
		assertEquals(1, m.handleTouch(30, 160));
		assertEquals(2, m.handleTouch(439, 290));
		// The long press edge lies between x 373 and 374: the first does not start charging, the
		// second does.
		m.handleLongPress(373, 200);
		assertFalse(hud.isCharging());
		m.handleLongPress(374, 130);
		assertTrue(hud.isCharging());
	}
}
