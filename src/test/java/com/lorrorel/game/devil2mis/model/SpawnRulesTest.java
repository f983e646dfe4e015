/*
 * Plays three games each of levels 1, 3 and 6 and gathers, as sorted set strings, the vehicle
 * entry modes, enemy kinds and dart kinds that appear. Vehicles and enemies are checked on the
 * tick they are first seen, since an identity set marks each object once; the fall frame and
 * vehicle count checks run on every tick. The result joins the three sets with bars, so one string
 * compares all of a level's flags.
 */
package com.lorrorel.game.devil2mis.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeSet;

/** Spawning of vehicles, enemies and darts, as each level's flags allow. */
@RunWith(RobolectricTestRunner.class)
public class SpawnRulesTest {

	/** Vehicle entry modes, enemy kinds and dart kinds per level; at most 6 vehicles; road vehicles run and others enter, on a segment for modes 0 and 1; a falling or dropping vehicle stays within the 4 cells of its fall sheet. */
	@Test
	public void spawnsFollowTheLevelFlags() {
		// Read as entry modes, then enemy kinds, then dart kinds.
		assertEquals("[0, 1]|[2]|[1]", run(1));
		assertEquals("[0, 1, 2]|[1, 2]|[1]", run(3));
		assertEquals("[0, 1, 2, 3]|[1, 2, 3]|[1, 2]", run(6));
	}

	/** Plays three games of up to 4000 ticks in game mode 1, swooping every 5; returns the entry modes, enemy kinds (1 from above, 2 from the right, 3 appearing) and dart kinds seen. */
	private static String run(int level) {
		Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
		Set<Integer> modes = new TreeSet<>(), kinds = new TreeSet<>(), darts = new TreeSet<>();
		for (int g = 0; g < 3; g++) {
			// A model made directly and put in state 1 by hand, with restoreState giving it 99 and
			// health 6.
			GameModel m = new GameModel(1, false, 1, level);
			m.restoreState(99, 6, 0, 0, 0, 0, 0, 0);
			m.state = 1;
			for (int t = 0; t < 4000 && m.state == 1; t++) {
				// Presses (520, 280) every fifth tick and releases in the same tick, so the button
				// is never held.
				if (t % 5 == 0) {
					m.handleTouch(520, 280);
					m.releaseButtons();
				}
				m.updateFrame();
				assertTrue(m.getVehicles().size() <= 6);
				for (Monster v : (LinkedList<Monster>) m.getVehicles()) {
					if (v.getState() == 2 || v.getState() == 4 && v.getEntryMode() == 3)
						assertTrue(v.getFrame() <= 4);
					if (!seen.add(v))
						continue;
					modes.add(v.getEntryMode());
					// A new vehicle starts in state 1 in entry mode 0 and in state 4 otherwise;
					// only modes 0 and 1 may turn.
					assertEquals(v.getEntryMode() == 0 ? 1 : 4, v.getState());
					assertTrue(!v.canTurn() || v.getEntryMode() < 2);
					if (v.getEntryMode() < 2)
						assertTrue(onSegment(m, v.getBottom()));
				}
				for (Enemy e : (LinkedList<Enemy>) m.getEnemies()) {
					// seen.add runs before the x test, so an enemy first met at x 449 or less is
					// marked and never classified, even after it moves right.
					if (!seen.add(e) || e.getLeft() <= 449)
						continue;
					// Top -87 means kind 1, state 3 kind 3, anything else kind 2, which must enter
					// at x 579 with a top from 20 to 89.
					int kind = e.getTop() == -87 ? 1 : e.getState() == 3 ? 3 : 2;
					if (kind == 2)
						assertTrue(e.getLeft() == 579 && e.getTop() >= 20 && e.getTop() < 90);
					kinds.add(kind);
				}
				for (Spark s : (LinkedList<Spark>) m.darts)
					darts.add(s.getKind());
			}
		}
		return modes + "|" + kinds + "|" + darts;
	}

	/**
	 * A y counts only when it equals the top of a segment (type 2), not a start, end or tower
	 * piece.
	 */
	private static boolean onSegment(GameModel m, int y) {
		for (Obstacle o : (LinkedList<Obstacle>) m.getObstacles())
			if (o.getType() == 2 && o.getTop() == y)
				return true;
		return false;
	}
}
