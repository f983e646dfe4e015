/*
 * setLevel fixes the delays and caps, and update only counts the four timers upward. Comparing the
 * timers with the delays and resetting them is left to the caller.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * The dragon. GameModel reads its timers to fire missiles, flyers and traps and to summon
 * enemies; update advances them by one per tick while the dragon hovers or attacks. A delay of
 * NEVER keeps that attack off. Level -1 only summons, 0 adds single missiles, 2 missile bursts
 * and flyers, and 3 and up traps, with shorter delays as the level rises.
 */
public class DragonBoss extends Boss {
    /**
     * A tick count will not reach Integer.MAX_VALUE in play, so a timer compared with it always
     * stays below.
     */
    private static final int NEVER = Integer.MAX_VALUE;

    public int missileTimer;
    public int missileDelay;
    public int missileCount;
    public int missileMax;
    public int flyerTimer;
    public int flyerDelay;
    public int summonCount;
    public int summonTimer;
    public int summonDelay;
    public int trapTimer;
    public int trapDelay;
    public int trapCount;
    public int trapMax;

    @Override
    public void setLevel(int level) {
        // Example at level 2: 5 summons every 390 ticks, missiles every 100 in bursts of 2, flyers
        // every 240, and no traps. At level -1: 3 summons every 480 and nothing else.
        summonCount = 3 + Math.max(level, 0);
        summonDelay = 450 - 30 * level;
        missileDelay = level < 0 ? NEVER : 120 - 10 * level;
        missileMax = Math.max(level, 1);
        flyerDelay = level < 2 ? NEVER : 300 - 30 * level;
        trapDelay = level < 3 ? NEVER : 240 - 20 * level;
        // Level 3 allows 2 traps, and each level above adds one.
        trapMax = level - 1;
    }

    @Override
    public int getKind() {
        return 1;
    }

    /** GameModel zeroes the missile and flyer timers and summons on a wave's first create. */
    @Override
    protected void startWave() {
        missileCount = 0;
        summonTimer = 0;
        trapTimer = 0;
        trapCount = 0;
    }

    @Override
    public void update() {
        super.update();
        int state = getState();
        // These are the same three states in which Boss takes hits; the timers hold still while
        // the dragon is entering, escaping or away.
        if (state == 1 || state == 2 || state == 5) {
            missileTimer++;
            flyerTimer++;
            summonTimer++;
            trapTimer++;
        }
    }
}
