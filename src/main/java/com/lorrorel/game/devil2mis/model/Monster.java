/*
 * Builds a road monster on Foe and adds only what differs: fixed traits, a walking direction,
 * ground placement and the rule for leaving the entering state. update runs Foe's animation first,
 * then switches an entry-mode-1 monster to running once it has waited ENTER_TICKS.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * A road monster in 75 px cells. States: 4 entering, 1 running, 2 falling off the road, 3 dead
 * (85 x 89 cells, same centre x and bottom), 0 spent. Entry modes: 0 runs in from the right in
 * state 1; 1 appears on the road and runs after ENTER_TICKS; 2 and 3 drop in and run once
 * GameModel lands them. Direction 1 is left, 2 right. GameModel moves it; update animates it and
 * ends state 3 at 0.
 */
public final class Monster extends Foe {
    private static final int FALL_CELLS = 4;
    private static final int ENTER_TICKS = 16;
    private final boolean fast;
    private final boolean canTurn;
    private final int entryMode;
    /**
     * Starts at 1, so a new monster walks left.
     */
    private int direction = 1;

    /** x and y are the top-left. */
    public Monster(int x, int y, boolean fast, boolean entering, boolean canTurn, int entryMode) {
        super(x, y, 75, 75, 6, 3, 85, 89, 14, 8);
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
        // boxOffsetY is the top, so subtracting the height puts the bottom on y: with height 75
        // and road y 200 the top is 125.
        boxOffsetY = y - boxHeight;
    }

    /** Alive: a dead monster is no target any more. */
    @Override
    public boolean isActive() {
        return actionMode != 0 && actionMode != 3;
    }

    @Override
    int runCells() {
        // && binds tighter than ||, so falling off the road, or dropping in under entry mode 3,
        // uses the four fall cells instead of Foe's run cells.
        return actionMode == 2 || actionMode == 4 && entryMode == 3 ? FALL_CELLS : super.runCells();
    }

    @Override
    public void update() {
        super.update();
        // ticks comes from Foe; only entry mode 1 leaves state 4 here, after 16 ticks, and the
        // other modes are left to GameModel.
        if (actionMode == 4 && entryMode == 1 && ticks >= ENTER_TICKS) {
            setState(1);
        }
    }
}
