/*
 * Checks how hits cost health, how a fatal hit uses a reserve, and how a win restores lost health,
 * by ticking a GameModel with foes or boss fireballs placed on the player. Models come from
 * PickupRulesTest's start, land and tick helpers, and hit rebuilds the foe and token lists every
 * tick so that exactly the wanted sources touch the player. Each check waits 20 ticks after the
 * previous hit, as the model only takes a new hit after that gap.
 */
package com.lorrorel.game.devil2mis.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hits, health and reserves. */
@RunWith(RobolectricTestRunner.class)
public class HealthRulesTest {

	/** Foes take 1, boss fire 2, only the first source counts, 20 ticks pass between hits, and a fatal hit costs a reserve and restores full health. */
	@Test
	public void hitsTakeHealth() {
		GameModel m = PickupRulesTest.start(2);
		// One reserve and full health of 6, so the later fatal hit uses the last reserve.
		m.restoreState(1, 6, 0, 0, 0, 0, 0, 0);
		PickupRulesTest.land(m);
		// 20 ticks pass first so the first hit is not blocked by an earlier one.
		PickupRulesTest.tick(m, 20);
		hit(m, true, false, 1);
		assertEquals(5, m.player.getHealth());
		assertTrue(m.getStats().wasHit);
		assertEquals(2, m.player.getSpeedMode());
		// 19 more ticks with the foe still on the player cost nothing, since a new hit counts only
		// 20 ticks after the last.
		hit(m, true, false, 19);
		assertEquals(5, m.player.getHealth());
		hit(m, true, false, 1);
		assertEquals(4, m.player.getHealth());
		PickupRulesTest.tick(m, 19);
		// A foe and a fireball together cost only 1, the foe's, as only the first source counts.
		hit(m, true, true, 1);
		assertEquals(3, m.player.getHealth());
		PickupRulesTest.tick(m, 19);
		// A fireball alone costs 2, taking health from 3 to 1.
		hit(m, false, true, 1);
		assertEquals(1, m.player.getHealth());
		PickupRulesTest.tick(m, 19);
		// A hit at health 1 is fatal, putting the player in state 7.
		hit(m, false, true, 1);
		assertEquals(7, m.player.getState());
		// Waits up to 100 ticks for the reserve to be spent; then health is back to 6 and the run
		// continues in state 1.
		for (int t = 0; m.player.getReserveCount() == 1; t++) {
			assertTrue(t < 100);
			PickupRulesTest.tick(m, 1);
		}
		assertEquals(6, m.player.getHealth());
		assertEquals(1, m.state);
	}

	/** Ticks n times with a foe and/or a boss fireball on the player. */
	private static void hit(GameModel m, boolean foe, boolean fire, int n) {
		for (int i = 0; i < n; i++) {
			// Both lists are cleared each tick so sources from the previous tick can't add hits.
			m.getEnemies().clear();
			m.getTokens().clear();
			if (foe)
				m.getEnemies().add(new Enemy(m.player.getX(), m.player.getY(), false, false));
			if (fire)
				m.getTokens().add(new Missile(m.player.getX(), m.player.getY()));
			m.updateFrame();
		}
	}

	/** A win with health lost starts recovery: health climbs back to full, one point per 10 ticks. */
	@Test
	public void winRecoversHealth() {
		// Fast mode, scene 1, level 1, with 99 reserves and coin progress 20.
		GameModel m = new GameModel(0, true, 1, 1);
		m.restoreState(99, 6, 0, 0, 0, 0, 20, 0);
		m.state = 1;
		m.getStats().kills = 10;
		// Health is held at 3 or less each tick until the run leaves state 1; 3000 ticks is the
		// limit.
		for (int t = 0; m.state == 1; t++) {
			assertTrue(t < 3000);
			if (m.player.getHealth() > 3)
				m.player.adjustHealth(3 - m.player.getHealth());
			PickupRulesTest.tick(m, 1);
		}
		assertEquals(7, m.state);
		int health = m.player.getHealth();
		assertTrue(health < 6);
		// At one point per 10 ticks, health 3 needs 20 ticks to reach 5 and 30 to reach 6; 10 * (5
		// - 3) + 5 = 25 lands between them, so health must read 5.
		PickupRulesTest.tick(m, 10 * (5 - health) + 5);
		assertEquals(5, m.player.getHealth());
		// Ten more ticks pass the next step and reach full health of 6.
		PickupRulesTest.tick(m, 10);
		assertEquals(6, m.player.getHealth());
	}
}
