/*
 * Drives a GameModel directly, with touches at screen points, updateFrame and the shared tick of
 * PickupRulesTest, and checks counts, reserves and states after each step. start sets a model up
 * as a run begins, run ticks it with the boss projectile held back, and until and shoot wrap those
 * into bounded waits. Foes are added straight to the enemy list at chosen x positions, so whether
 * they fall inside a skill's reach is decided by those numbers. The dart test reads the wall
 * clock, so one check applies only when the touches land within 30 ms.
 */
package com.lorrorel.game.devil2mis.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedList;
import java.util.function.BooleanSupplier;

/** The weapon, bomb, hammer and boss rules of GameModel, driven as GameView and the render thread drive it. */
@RunWith(RobolectricTestRunner.class)
public class CombatRulesTest {

	/** A run as GameView starts it: scene 1, then restoreState(reserves, health, 0, ammo, coins, gems, coin progress, 0), then state 1. */
	static GameModel start(int mode, boolean fast, int level, int reserves, int health, int ammo, int coins, int gems, int coinProgress) {
		// The third argument is the scene, fixed at 1; restoreState must come before state is set
		// to 1.
		GameModel m = new GameModel(mode, fast, 1, level);
		m.restoreState(reserves, health, 0, ammo, coins, gems, coinProgress, 0);
		m.state = 1;
		return m;
	}

	/** Ticks with no foes, boss shots or falling pickups, so that only the rule under test acts. */
	static void run(GameModel m, int ticks) {
		for (int i = 0; i < ticks; i++) {
			// Resetting the cooldown every tick keeps the boss projectile from firing during the
			// test.
			m.getProjectile().cooldown = 999;
			PickupRulesTest.tick(m, 1);
		}
	}

	/** Runs quiet ticks until done holds, failing after max of them. */
	static void until(GameModel m, BooleanSupplier done, int max) {
		// done is checked before each tick, so a condition already true costs no ticks; after max
		// ticks the final assertion fails.
		for (int i = 0; i < max && !done.getAsBoolean(); i++)
			run(m, 1);
		assertTrue(done.getAsBoolean());
	}

	/** Presses near the attack button, holds it for ticks, lets go, and runs until the shot is spent. */
	static void shoot(GameModel m, int hold) {
		// A long press at this point holds the attack; the hold length decides between a plain and
		// a charged shot.
		m.handleLongPress(524, 280);
		run(m, hold);
		m.releaseButtons();
		until(m, () -> m.getWeapon().getShots().isEmpty(), 80);
	}

	static int tossedDarts(GameModel m) {
		int n = 0;
		// The cast is unchecked; only entries with mode 2 are counted, the ones expected after a
		// scatter.
		for (Spark s : (LinkedList<Spark>) m.darts)
			n += s.getMode() == 2 ? 1 : 0;
		return n;
	}

	/** Weapon: a dart needs ammo and 30 ms since the last, kills one foe and is used up; without ammo the beam swings, once, and two kills scatter darts when it ends. */
	@Test
	public void dartsAndBeam() throws InterruptedException {
		GameModel m = start(1, false, 1, 2, 6, 2, 0, 0, 0);
		Weapon w = m.getWeapon();
		// Touches are only tested once the player reaches state 1.
		until(m, () -> m.player.getState() == 1, 40);
		long t0 = System.currentTimeMillis();
		// With ammo a touch at this point returns 8 and throws a dart.
		assertEquals(8, m.handleTouch(439, 290));
		assertEquals(8, m.handleTouch(439, 290));
		// The second dart is blocked only if it came within 30 ms of the first, which the test can
		// only check when the clock shows that it did.
		if (System.currentTimeMillis() - t0 < 30)
			assertEquals(1, w.ammo);
		Thread.sleep(31);
		// Throws a dart only if the second touch was blocked, so ammo ends at 0 either way.
		if (w.ammo > 0)
			assertEquals(8, m.handleTouch(439, 290));
		assertEquals(0, w.ammo);
		// Each dart in flight has one swoop point, so two darts give two.
		assertEquals(2, w.getSwoopPoints().size());
		Enemy last = new Enemy(490, 80, false, false);
		m.getEnemies().add(new Enemy(250, 80, false, false));
		m.getEnemies().add(new Enemy(370, 80, false, false));
		m.getEnemies().add(last);
		for (int i = 0; i < 20 && !w.getSwoopPoints().isEmpty(); i++)
			m.updateFrame();
		assertTrue(w.getSwoopPoints().isEmpty());
		assertEquals(2, m.getStats().kills);
		// Two darts kill two foes and are used up, leaving the third foe untouched in state 1.
		assertEquals(1, last.getState());

		m.getEnemies().clear();
		m.darts.clear();
		// With no ammo the touch returns 2 and starts the beam instead.
		assertEquals(2, m.handleTouch(439, 290));
		assertEquals(1, w.getBeamState());
		m.getEnemies().add(new Enemy(150, 100, false, false));
		m.getEnemies().add(new Enemy(180, 100, false, false));
		m.updateFrame();
		assertEquals(4, m.getStats().kills);
		// A second touch while the beam swings returns 2 again but does not restart it.
		assertEquals(2, m.handleTouch(524, 280));
		for (int i = 0; i < 7; i++)
			m.updateFrame();
		assertEquals(0, w.getBeamState());
		assertEquals(2, m.getStats().beamKills);
		// The frame after the beam ends clears beamKills and turns its two kills into two tossed
		// darts.
		m.updateFrame();
		assertEquals(0, m.getStats().beamKills);
		assertEquals(2, tossedDarts(m));
	}

	/** Bomb and hammer: each spends a coin or gem reserve only when it starts, not while running or ramming; the bomb reaches only foes on screen and scatters darts for its kills once over. */
	@Test
	public void bombAndHammer() {
		GameModel m = start(0, false, 1, 2, 6, 0, 2, 2, 0);
		Skill bomb = m.getBomb();
		// The touch at this point returns 5 and starts the bomb, spending one coin reserve.
		assertEquals(5, m.handleTouch(30, 90));
		assertEquals(1, m.getCoinReserve());
		// Foes at 560 and 570 straddle the bomb's reach: 560 is hit and 570 stays active.
		Enemy in = new Enemy(560, 100, false, true);
		Enemy out = new Enemy(570, 100, false, true);
		m.getEnemies().add(in);
		m.getEnemies().add(out);
		// Adds foes at 250, 330, 410 and 490, which with the one at 560 give the five kills
		// checked below.
		for (int x = 250; x < 500; x += 80)
			m.getEnemies().add(new Enemy(x, 100, false, true));
		m.updateFrame();
		// A second bomb touch while it runs returns 5 but spends nothing.
		assertEquals(5, m.handleTouch(30, 90));
		assertEquals(1, m.getCoinReserve());
		for (int i = 1; i < 15; i++)
			m.updateFrame();
		assertEquals(2, in.getState());
		assertTrue(out.isActive());
		assertEquals(5, m.getStats().kills);
		for (int i = 15; i < 34; i++)
			m.updateFrame();
		assertFalse(bomb.isActive());
		assertEquals(6, m.getStats().bombKills);
		// No darts appear until the frame after the bomb ends, which then clears bombKills and
		// tosses two.
		assertEquals(0, m.darts.size());
		m.updateFrame();
		assertEquals(0, m.getStats().bombKills);
		assertEquals(2, tossedDarts(m));

		m.getEnemies().add(new Enemy(300, 100, false, true));
		// The touch at this point returns 6 and starts the hammer; the repeat while ramming spends
		// no second gem.
		assertEquals(6, m.handleTouch(30, 145));
		assertEquals(6, m.handleTouch(30, 145));
		assertEquals(1, m.getGemReserve());
		m.updateFrame();
		assertEquals(7, m.getStats().kills);
		until(m, () -> !m.getHammer().isActive(), 60);
		// With the player in state 5 the hammer touch still returns 6 but neither starts it nor
		// spends a gem.
		m.player.setState(5);
		assertEquals(6, m.handleTouch(30, 145));
		assertFalse(m.getHammer().isActive());
		assertEquals(1, m.getGemReserve());
	}

	/** Boss: a plain shot (damage 2) takes 20 life and a charged one (4) 40; a pass's worth makes it escape, counted, and come back with the life left; life 0 defeats it (state 6) and wins the run: foes stop, health refills, state 5. */
	@Test
	public void bossLifeEscapeAndDefeat() {
		GameModel m = start(0, false, 1, 2, 6, 0, 0, 0, 0);
		Boss boss = m.getBoss();
		// Boss life of 100 drops 20 per plain shot; the other two values are kept as given.
		boss.configure(100, 60, 0);
		until(m, () -> boss.getState() == 1, 600);
		shoot(m, 0);
		assertEquals(80, boss.getLife());
		// Holding 30 ticks charges the shot, which takes 40 and also counts one escape without
		// ending the run.
		shoot(m, 30);
		assertEquals(40, boss.getLife());
		assertEquals(1, m.getEscapedCount());
		assertEquals(1, m.state);
		// The boss returns with its life kept at 40, not refilled.
		until(m, () -> boss.getState() == 1, 200);
		assertEquals(40, boss.getLife());

		// This run starts at health 3, so the win's refill to 6 can be seen.
		m = start(0, false, 1, 2, 3, 0, 0, 0, 0);
		Boss last = m.getBoss();
		// Life 20 falls to 0 from one plain shot, which defeats the boss.
		last.configure(20, 800, 0);
		until(m, () -> last.getState() == 1, 600);
		shoot(m, 0);
		assertEquals(6, last.getState());
		assertEquals(7, m.state);
		assertEquals(6, m.player.getState());
		int meters = m.getMeters();
		// After the win, 600 ticks leave meters unchanged while the model moves from state 7 to 5.
		run(m, 600);
		assertEquals(5, m.state);
		assertEquals(6, last.getState());
		assertEquals(meters, m.getMeters());
		assertEquals(6, m.player.getHealth());
	}
}
