package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A road monster in 75 px cells. States: 4 entering, 1 running, 2 falling off the road, 3 dead
 * (85 x 89 cells, same centre x and bottom), 0 spent. Entry modes: 0 runs in from the right in
 * state 1; 1 appears on the road and runs after ENTER_TICKS; 2 and 3 drop in and run once
 * GameModel lands them. Direction 1 is left, 2 right. GameModel moves it; update animates it and
 * ends state 3 at 0.
 */
public final class Monster extends GameObject {
    private static final int RUN_CELLS = 6;
    private static final int FALL_CELLS = 4;
    private static final int DEAD_CELLS = 8;
    private static final int ENTER_TICKS = 16;
    private final boolean fast;
    private final boolean canTurn;
    private final int entryMode;
    private int direction = 1;
    private int ticks;

    /** x and y are the top-left. */
    public Monster(int x, int y, boolean fast, boolean entering, boolean canTurn, int entryMode) {
        super(x, y, 75, 75);
        this.fast = fast;
        this.canTurn = canTurn;
        this.entryMode = entryMode;
        setState(entering ? 4 : 1);
    }

    public boolean isFast() {
        return fast;
    }

    /** Whether it turns round at the ends of the road. */
    public boolean canTurn() {
        return canTurn;
    }

    public int getEntryMode() {
        return entryMode;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /** Stands the monster on the road surface y. */
    public void setGroundY(int y) {
        boxOffsetY = y - boxHeight;
    }

    /** Alive: a dead monster is no target any more. */
    @Override
    public boolean isActive() {
        return actionMode != 0 && actionMode != 3;
    }

    @Override
    public void setActionMode(int mode) {
        if (mode == 3 && actionMode != 3) {
            boxOffsetX -= 5;
            boxOffsetY -= 14;
            boxWidth = 85;
            boxHeight = 89;
        }
        actionMode = mode;
        actionFrame = mode == 0 ? 0 : 1;
        ticks = 0;
    }

    @Override
    public void update() {
        int n = ++ticks / 2;
        if (actionMode == 3) {
            if (n < DEAD_CELLS) {
                actionFrame = n + 1;
            } else {
                setState(0);
            }
        } else if (actionMode == 4 && entryMode == 1 && ticks >= ENTER_TICKS) {
            setState(1);
        } else if (actionMode != 0) {
            actionFrame = n % (actionMode == 2 ? FALL_CELLS : RUN_CELLS) + 1;
        }
    }
}
