package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A boss magic ball in 50 px cells. States: 1 falling, 2 rolling on the road, 3 falling off it,
 * 4 destroyed (80 px cells, centred), 0 spent. GameModel moves it and switches 1-3; update
 * animates it and ends state 4 at 0. It takes two swoop hits.
 */
public final class Flyer extends GameObject {
    private static final int RUN_CELLS = 4;
    private static final int DEAD_CELLS = 6;
    private int hits = 2;
    private int ticks;

    /** x and y are the top-left. */
    public Flyer(int x, int y) {
        super(x, y, 50, 50);
        setState(1);
    }

    /** Sets the ball on the road surface y. */
    public void setGroundY(int y) {
        boxOffsetY = y - boxHeight;
    }

    /** A swoop hit; the second one destroys the ball (state 4). */
    public void takeHit() {
        if (--hits <= 0) {
            setState(4);
        }
    }

    @Override
    public void setActionMode(int mode) {
        if (mode == 4 && actionMode != 4) {
            boxOffsetX -= 15;
            boxOffsetY -= 15;
            boxWidth = 80;
            boxHeight = 80;
        }
        actionMode = mode;
        actionFrame = mode == 0 ? 0 : 1;
        ticks = 0;
    }

    @Override
    public void update() {
        int n = ++ticks / 2;
        if (actionMode != 4) {
            actionFrame = n % RUN_CELLS + 1;
        } else if (n < DEAD_CELLS) {
            actionFrame = n + 1;
        } else {
            setState(0);
        }
    }
}
