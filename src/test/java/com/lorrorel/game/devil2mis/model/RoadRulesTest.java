/*
 * Checks the road that GameModel builds in its obstacle list, the player's footing on it and one
 * sound rule. chunks watches the list's last piece and, each time a tick appends a chunk, measures
 * the gap from the previous piece, takes off a leading tower and hands the rest to check with the
 * level's segment range. fallingIntoAGap plays a one-life game to the end through
 * PickupRulesTest's foe-free tick. StreamPool is a Robolectric shadow installed only for
 * landingSoundPlaysOn, and its static collections are never cleared.
 */
package com.lorrorel.game.devil2mis.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The road: chunks of pieces with gaps, the surface the player runs on, and falling into a gap. */
@RunWith(RobolectricTestRunner.class)
public class RoadRulesTest {

	/** Chunks: a flat start run, then start piece, segments and end piece joined at one height, 160 or 220 px apart, towers centred in the gap only where the level has them, blocks never on end segments or side by side. */
	@Test
	public void roadComesInChunks() {
		// Level 1: a flat start of 25 to 28 segments, chunks of 14 to 19, no towers; level 3: 10
		// to 13 and 10 to 19 with towers; level 5: 10 to 13 and 9 to 12, or a single segment.
		chunks(1, 25, 14, 6, false);
		chunks(3, 10, 10, 5, true);
		chunks(5, 10, 9, 4, true);
	}

	private static void chunks(int level, int flat, int base, int range, boolean towers) {
		GameModel m = PickupRulesTest.start(level);
		LinkedList<Obstacle> road = m.getObstacles();
		m.updateFrame();
		// The first tick lays the flat start from x 0 at top 185, with no start piece (start 0)
		// and a cut of 0.
		check(road, 0, 185, flat, 4, 0, 0);
		int n = 0;
		for (int t = 0; t < 3000 && m.state == 1; t++) {
			Obstacle last = road.getLast();
			m.updateFrame();
			// A tick that appended nothing leaves the same last piece, so no chunk is checked.
			if (road.getLast() == last)
				continue;
			List<Obstacle> chunk = new ArrayList<>(road.subList(road.indexOf(last) + 1, road.size()));
			// When a tower (type 4) leads a chunk it stands inside the gap, so the gap is measured
			// to the piece after it.
			int gap = chunk.get(chunk.size() > 1 && chunk.get(0).getType() == 4 ? 1 : 0).getLeft() - last.getRight();
			assertTrue(gap == 160 || gap == 220);
			if (chunk.get(0).getType() == 4) {
				Obstacle tower = chunk.remove(0);
				assertTrue(towers);
				// The tower is 80 wide and centred: a 160 gap puts its left 40 past the previous
				// piece, a 220 gap 70 past it.
				assertEquals(last.getRight() + (gap - 80) / 2, tower.getLeft());
			}
			int top = chunk.get(0).getTop();
			// Below level 4 the top steps from the last one: 180 may give 180 or 185, 185 gives
			// 180, 185 or 205, any other gives 185 or 235; from level 4 any of 140, 160, 235, 260.
			List<Integer> tops = level < 4 ? Arrays.asList(last.getTop() == 180 ? new Integer[] {180, 185} : last.getTop() == 185 ? new Integer[] {180, 185, 205} : new Integer[] {185, 235}) : Arrays.asList(140, 160, 235, 260);
			assertTrue(tops.contains(top));
			// start 1 expects a start piece; the cut of 1 lets a level 4 and up chunk hold one
			// segment, while below that the cut equals base and adds nothing.
			check(chunk, chunk.get(0).getLeft(), top, base, range, level >= 4 ? 1 : base, 1);
			assertTrue(chunk.get(0).getId() != last.getId());
			n++;
		}
		assertTrue(n >= 3);
	}

	/** One chunk (the flat run has no start piece): pieces of one id and top, end to end; base..base+range-1 segments (or cut); blocks apart. */
	private static void check(List<Obstacle> chunk, int left, int top, int base, int range, int cut, int start) {
		// One end piece and start start pieces are not segments: a chunk of 12 with start 1 has
		// 10.
		int segments = chunk.size() - 1 - start;
		assertTrue(segments >= base && segments < base + range || segments == cut);
		boolean block = false;
		for (int i = 0; i < chunk.size(); i++) {
			Obstacle o = chunk.get(i);
			// Types run 1 for the start piece, 2 for segments and 3 for the last piece; segments
			// are 250 wide and the others 90.
			assertEquals(i < start ? 1 : i == chunk.size() - 1 ? 3 : 2, o.getType());
			assertEquals(o.getType() == 2 ? 250 : 90, o.getWidth());
			assertEquals(left, o.getLeft());
			assertEquals(top, o.getTop());
			assertEquals(chunk.get(0).getId(), o.getId());
			// A block needs i above start and below size minus 2, so it never sits on the start
			// piece, the first or last segment of a chunk with a start piece, or the end piece,
			// nor right after another block.
			assertTrue(!o.hasBlock() || i > start && i < chunk.size() - 2 && !block);
			block = o.hasBlock();
			left = o.getRight();
		}
	}

	/** A running player stands on the surface; off the road it falls, below it a life is lost (revived at the spawn with five free darts), and with none left the run ends: state 6 for 600 ticks, then 4. */
	@Test
	public void fallingIntoAGap() {
		GameModel m = PickupRulesTest.start(2);
		m.restoreState(1, 6, 0, 0, 0, 0, 0, 0);
		boolean fell = false;
		int ammo = 0;
		// ammo is read before each tick, so after the loop it holds the count from the tick before
		// the life was lost.
		for (int t = 0; m.player.getReserveCount() == 1; t++) {
			assertTrue(t < 1000);
			ammo = m.getWeapon().ammo;
			if (m.player.getState() == 1)
				assertTrue(standing(m));
			fell |= m.player.getState() == 4;
			PickupRulesTest.tick(m, 1);
		}
		assertTrue(fell);
		// Revived: state 3, health 6, top at y -80, five swoop points, and the earlier ammo kept.
		assertEquals(3, m.player.getState());
		assertEquals(6, m.player.getHealth());
		assertEquals(-80, m.player.getY());
		assertEquals(5, m.getWeapon().getSwoopPoints().size());
		assertEquals(ammo, m.getWeapon().ammo);
		for (int t = 0; m.state == 1; t++) {
			assertTrue(t < 1000);
			PickupRulesTest.tick(m, 1);
		}
		assertEquals(6, m.state);
		assertEquals(0, m.handleTouch(300, 200));
		// State 6 was set on the last tick of the loop above; 598 more ticks keep it and the 599th
		// gives 4.
		PickupRulesTest.tick(m, 598);
		assertEquals(6, m.state);
		PickupRulesTest.tick(m, 1);
		assertEquals(4, m.state);
		// A continue tap in state 4 returns 0 and changes nothing.
		assertEquals(0, m.handleTouch(514, 270));
		assertEquals(4, m.state);
	}

	/**
	 * Standing means the bottom exactly on a piece's top with x within 7 px of that piece's span;
	 * towers (type 4) do not count.
	 */
	private static boolean standing(GameModel m) {
		for (Obstacle o : (LinkedList<Obstacle>) m.getObstacles())
			if (o.getType() != 4 && m.player.getX() >= o.getLeft() - 7 && m.player.getX() <= o.getRight() + 7 && m.player.getBottom() == o.getTop())
				return true;
		return false;
	}

	/** Robolectric's sound pool with a stream id per play, and the streams stopped. */
	@Implements(SoundPool.class)
	public static class StreamPool extends ShadowSoundPool {
		/**
		 * Stream id to sound id; ids run 1, 2, 3 in play order and, the map being static and never
		 * cleared, are not reused within one class loading.
		 */
		static final Map<Integer, Integer> sounds = new HashMap<>();
		static final Set<Integer> stopped = new HashSet<>();

		@Implementation
		protected int _play(int sound, float left, float right, int priority, int loop, float rate) {
			// The super call keeps Robolectric's own record of the play before the stream id is
			// taken.
			super._play(sound, left, right, priority, loop, rate);
			sounds.put(sounds.size() + 1, sound);
			return sounds.size();
		}

		@Implementation
		protected void stop(int stream) {
			// Only records the stream; nothing is passed to the shadowed pool.
			stopped.add(stream);
		}
	}

	/** Landing stops the sounds that were playing, but not the landing sound (15) that it starts. */
	@Test
	@Config(shadows = StreamPool.class)
	public void landingSoundPlaysOn() throws ReflectiveOperationException {
		// Release then init gives AdManager a fresh set-up with sound on before the game is made.
		AdManager.release();
		AdManager.init(RuntimeEnvironment.getApplication());
		AdManager.setSoundEnabled(true);
		// The private static samples array is read by reflection; entry 15 is the sound id that
		// landing plays.
		Field f = AdManager.class.getDeclaredField("samples");
		f.setAccessible(true);
		int landing = ((int[]) f.get(null))[15];
		GameModel m = PickupRulesTest.start(2);
		// A sound started before landing; the test expects it as stream 1 and expects landing to
		// stop it.
		AdManager.playSound(1);
		PickupRulesTest.land(m);
		AdManager.release();
		assertTrue(StreamPool.stopped.contains(1));
		assertTrue(StreamPool.sounds.containsValue(landing));
		// No stream that played the landing sound may be among the stopped ones.
		for (Map.Entry<Integer, Integer> e : StreamPool.sounds.entrySet())
			assertFalse(e.getValue() == landing && StreamPool.stopped.contains(e.getKey()));
	}
}
