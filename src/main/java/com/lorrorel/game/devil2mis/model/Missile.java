/*
 * Sets up a boss fireball by passing its cell sizes and counts to Foe and starting it in state 1;
 * it overrides nothing, so all of its behaviour comes from Foe.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * A boss fireball in 50 px cells. States: 1 flying, 2 split or deflected, 3 exploding (120 px
 * cells, centred on the fireball), 0 spent. GameModel moves it; update animates it and ends the
 * explosion at 0.
 */
public final class Missile extends Foe {
    /** x and y are the top-left. */
    public Missile(int x, int y) {
        super(x, y, 50, 50, 4, 3, 120, 120, 35, 6);
        setState(1);
    }
}
