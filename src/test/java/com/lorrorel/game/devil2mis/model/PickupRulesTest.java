/*
 * Checks the falling pickup that GameModel keeps in its Indicator: which item types each level
 * drops, that only one falls at a time, and what taking each type gives. drops forces an offer
 * every tick by clearing the indicator and setting its cooldown to 1, and counts a drop when
 * getDropCount rises. tick empties every foe list before each updateFrame so only the pickup and
 * road rules act; land and take build on it to put the player on the road and drop an item onto
 * it. start, tick and land are package-visible and reused by RoadRulesTest.
 */
package com.lorrorel.game.devil2mis.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The falling pickup: what each level drops and what taking one gives. */
@RunWith(RobolectricTestRunner.class)
public class PickupRulesTest {

	/** Drop odds per level: level 1's first drop is 3 and fifth 2; ramming only when on, from its drop index; locked gems never. */
	@Test
	public void dropsFollowTheLevelRules() {
		// Five fresh games per level, so the fixed positions (first 3 and fifth 2 on level 1,
		// fifth 5 on level 3) must hold in every one.
		for (int run = 0; run < 5; run++) {
			List<Integer> l1 = drops(1, 40);
			assertEquals(3, (int) l1.get(0));
			assertEquals(2, (int) l1.get(4));
			assertFalse(l1.contains(5) || l1.contains(7));
			List<Integer> l3 = drops(3, 40);
			assertFalse(l3.subList(0, 4).contains(5));
			assertEquals(5, (int) l3.get(4));
			assertFalse(l3.contains(7));
			List<Integer> l2 = drops(2, 40);
			assertFalse(l2.contains(5) || l2.contains(7));
		}
		// 300 drops give types 5 and 7 many chances to show on levels 4 and 5.
		List<Integer> l4 = drops(4, 300);
		assertTrue(l4.contains(5) && !l4.contains(7));
		assertTrue(drops(5, 300).contains(7));
	}

	/** Offers the pickup every tick once its cooldown is up; returns the types of the first n items spawned. */
	private static List<Integer> drops(int level, int n) {
		GameModel m = start(level);
		Indicator p = m.getProjectile();
		List<Integer> types = new ArrayList<>();
		// The 10 n tick cap ends a level that stops dropping, and then the size check below fails
		// instead of the loop running on.
		for (int t = 0; types.size() < n && t < 10 * n; t++) {
			p.clear();
			p.cooldown = 1;
			int count = p.getDropCount();
			m.updateFrame();
			if (p.getDropCount() > count)
				types.add(p.type);
			// A rise in the drop count and a non-zero type must come together; since the item was
			// cleared just before the tick, a type left from an earlier drop cannot pass.
			assertEquals(p.getDropCount() > count, p.type != 0);
		}
		assertEquals(n, types.size());
		return types;
	}

	/** One item at a time: no new offer while one falls, and the cooldown runs again after it goes. */
	@Test
	public void oneItemAtATime() {
		GameModel m = start(2);
		Indicator p = m.getProjectile();
		int gone = -1;
		// gone is the tick on which a falling item last vanished; a new drop must come while none
		// falls and more than 100 ticks after that.
		for (int t = 0; t < 2000; t++) {
			int count = p.getDropCount();
			boolean falling = p.type != 0;
			m.updateFrame();
			if (p.getDropCount() > count) {
				assertFalse(falling);
				assertTrue(gone < 0 || t - gone > 100);
			}
			if (falling && p.type == 0)
				gone = t;
		}
		assertTrue(p.getDropCount() >= 3);
	}

	/** Taking an item: 1 heals 2, 2 and 3 stock 30 and 60 darts, 6 and 7 add six coins or gems (a full bar banks a reserve, or stays full on a level goal), 5 rams at speed 14 and then slows back. */
	@Test
	public void takingAnItem() {
		GameModel m = start(2);
		// Health 2 and coin progress 28 make each gain visible: health 2 becomes 4, and 28 plus
		// six coins banks one reserve with the bar back at 0, not at the overflow.
		m.restoreState(0, 2, 0, 0, 0, 0, 28, 0);
		land(m);
		take(m, 1);
		assertEquals(4, m.player.getHealth());
		take(m, 2);
		assertEquals(30, m.getWeapon().ammo);
		take(m, 3);
		assertEquals(60, m.getWeapon().ammo);
		int score = m.getScore();
		take(m, 6);
		assertEquals(1, m.getCoinReserve());
		assertEquals(0, m.getCoinProgress());
		take(m, 7);
		assertEquals(6, m.getGemProgress());
		assertEquals(score + 12, m.getScore());
		// Five items taken, and the count of 12 equals the six coins plus six gems.
		assertEquals(12, m.getStats().itemsCollected);

		GameModel g = start(1);
		// On level 1, 18 plus six coins stops at 20 instead of 24, and no reserve is banked.
		g.restoreState(0, 6, 0, 0, 0, 0, 18, 0);
		land(g);
		take(g, 6);
		assertEquals(20, g.getCoinProgress());
		assertEquals(0, g.getCoinReserve());

		take(m, 5);
		assertEquals(5, m.player.getState());
		int meters = m.getMeters();
		tick(m, 10);
		// In state 5, 10 ticks cover 14 meters; once it ends, within 400 ticks, 10 ticks cover 10.
		assertEquals(14, m.getMeters() - meters);
		for (int t = 0; t < 400 && m.player.getState() == 5; t++)
			tick(m, 1);
		assertTrue(m.player.getState() != 5);
		meters = m.getMeters();
		tick(m, 10);
		assertEquals(10, m.getMeters() - meters);
	}

	static GameModel start(int level) {
		return CombatRulesTest.start(0, false, level, 99, 6, 0, 0, 0, 0);
	}

	/** Ticks with no foes about, so that only the rule under test acts. */
	static void tick(GameModel m, int n) {
		// The foe lists are cleared before every frame, not once, because updateFrame may spawn
		// new ones.
		for (int i = 0; i < n; i++) {
			m.getEnemies().clear();
			m.getVehicles().clear();
			m.getTokens().clear();
			m.getFlares().clear();
			m.getMines().clear();
			m.updateFrame();
		}
	}

	static void land(GameModel m) {
		// Up to 100 foe-free ticks for the player to reach state 1, the running state the take
		// checks rely on.
		for (int t = 0; t < 100 && m.player.getState() != 1; t++)
			tick(m, 1);
		assertEquals(1, m.player.getState());
	}

	/** Drops the item onto the running player. */
	private static void take(GameModel m, int type) {
		// The item appears 20 px right of and below the player's x and y; type 0 after one tick
		// shows it was taken at once.
		m.getProjectile().spawn(type, m.player.getX() + 20, m.player.getY() + 20);
		tick(m, 1);
		assertEquals(0, m.getProjectile().type);
	}
}
