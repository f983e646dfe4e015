/*
 * Configures Foe with a four-cell flying loop and a six-cell hit animation, and adds the appearing
 * phase and the diving flag for GameModel to read.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * A small flying dragon in 100 x 82 cells. States: 3 appearing in place (only for the ones that
 * appear on screen; swoops and shots pass it), 1 flying, 2 hit (130 x 95 cells, centred), 0
 * spent. GameModel moves it; update animates it, turns 3 into 1 and ends state 2 at 0.
 */
public final class Enemy extends Foe {
    private static final int APPEAR_TICKS = 15;
    private final boolean diving;

    /** x and y are the top-left. A diving enemy sinks 5 px a tick instead of drifting. */
    public Enemy(int x, int y, boolean diving, boolean appearing) {
        // When hit, the box grows to 130 x 95, moving 15 px left and 6 px up, and its six cells
        // last 12 ticks.
        super(x, y, 100, 82, 4, 2, 130, 95, 6, 6);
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
    public void update() {
        super.update();
        // Appearing lasts 15 ticks, counted by Foe's update before this check.
        if (actionMode == 3 && ticks >= APPEAR_TICKS) {
            setState(1);
        }
    }
}
