/*
 * Holds the single falling pickup that is reused for every drop: spawn sets its item and position,
 * counts the drop and re-arms the cooldown, and clear empties it and re-arms the cooldown too.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * The falling pickup, a 30 x 30 box. type is the item (0 = none), also the 1-based cell of the
 * food sheet. GameModel lowers cooldown every tick and offers a new item once it is up and type
 * is 0; clear and spawn both re-arm it.
 */
public final class Indicator extends GameObject {
    /** Ticks between one item leaving (or a roll of nothing) and the next offer. */
    private static final int DELAY = 200;
    public int cooldown = DELAY;
    public int type;
    private int dropCount;

    public Indicator() {
        super(0, 0, 30, 30);
    }

    /** Items spawned so far. */
    public int getDropCount() {
        return this.dropCount;
    }

    public void clear() {
        this.type = 0;
        this.cooldown = DELAY;
    }

    public void spawn(int type, int x, int y) {
        this.type = type;
        setX(x);
        setY(y);
        // Counted before the cooldown resets, so the first spawn makes the count 1.
        this.dropCount++;
        this.cooldown = DELAY;
    }
}
