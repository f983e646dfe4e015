package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A boss fireball in 50 px cells. States: 1 flying, 2 split or deflected, 3 exploding (120 px
 * cells, centred on the fireball), 0 spent. GameModel moves it; update animates it and ends the
 * explosion at 0.
 */
public final class Missile extends GameObject {
    private static final int RUN_CELLS = 4;
    private static final int DEAD_CELLS = 6;
    private int ticks;

    /** x and y are the top-left. */
    public Missile(int x, int y) {
        super(x, y, 50, 50);
        setState(1);
    }

    @Override
    public void setActionMode(int mode) {
        if (mode == 3 && actionMode != 3) {
            boxOffsetX -= 35;
            boxOffsetY -= 35;
            boxWidth = 120;
            boxHeight = 120;
        }
        actionMode = mode;
        actionFrame = mode == 0 ? 0 : 1;
        ticks = 0;
    }

    @Override
    public void update() {
        int n = ++ticks / 2;
        if (actionMode != 3) {
            actionFrame = n % RUN_CELLS + 1;
        } else if (n < DEAD_CELLS) {
            actionFrame = n + 1;
        } else {
            setState(0);
        }
    }
}
