package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A small flying dragon in 100 x 82 cells. States: 3 appearing in place (only for the ones that
 * appear on screen; swoops and shots pass it), 1 flying, 2 hit (130 x 95 cells, centred), 0
 * spent. GameModel moves it; update animates it, turns 3 into 1 and ends state 2 at 0.
 */
public final class Enemy extends GameObject {
    private static final int RUN_CELLS = 4;
    private static final int KILL_CELLS = 6;
    private static final int APPEAR_TICKS = 15;
    private final boolean diving;
    private int ticks;

    /** x and y are the top-left. A diving enemy sinks 5 px a tick instead of drifting. */
    public Enemy(int x, int y, boolean diving, boolean appearing) {
        super(x, y, 100, 82);
        this.diving = diving;
        setState(appearing ? 3 : 1);
    }

    public boolean isDiving() {
        return diving;
    }

    /** Alive: flying or appearing. A hit enemy is no target any more. */
    @Override
    public boolean isActive() {
        return actionMode == 1 || actionMode == 3;
    }

    @Override
    public void setActionMode(int mode) {
        if (mode == 2 && actionMode != 2) {
            boxOffsetX -= 15;
            boxOffsetY -= 6;
            boxWidth = 130;
            boxHeight = 95;
        }
        actionMode = mode;
        actionFrame = mode == 0 ? 0 : 1;
        ticks = 0;
    }

    @Override
    public void update() {
        int n = ++ticks / 2;
        if (actionMode == 2) {
            if (n < KILL_CELLS) {
                actionFrame = n + 1;
            } else {
                setState(0);
            }
        } else if (actionMode == 3 && ticks >= APPEAR_TICKS) {
            setState(1);
        } else if (actionMode != 0) {
            actionFrame = n % RUN_CELLS + 1;
        }
    }
}
