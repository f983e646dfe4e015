/*
 * Plays a boss hit splash whose cell advances every second update, from 1 to 5, until the tenth
 * update makes n reach CELLS and setState(0) ends it.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A boss hit splash in 58 x 70 cells, centred on the hit point. State 1 while its cells play,
 * then 0.
 */
public final class GameAssets extends GameObject {
    private static final int CELLS = 5;
    private int ticks;

    public GameAssets(int x, int y) {
        // Subtracting half of 58 x 70 centres the box on x, y.
        super(x - 29, y - 35, 58, 70);
        actionMode = 1;
        actionFrame = 1;
    }

    @Override
    public void update() {
        int n = ++ticks / 2;
        if (n < CELLS) {
            actionFrame = n + 1;
        } else {
            setState(0);
        }
    }
}
