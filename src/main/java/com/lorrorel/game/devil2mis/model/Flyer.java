/*
 * A Foe with four rolling cells and a six-cell destroyed animation in 80 px cells, plus a hit
 * counter.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * A boss magic ball in 50 px cells. States: 1 falling, 2 rolling on the road, 3 falling off it,
 * 4 destroyed (80 px cells, centred), 0 spent. GameModel moves it and switches 1-3; update
 * animates it and ends state 4 at 0. It takes two swoop hits.
 */
public final class Flyer extends Foe {
    private int hits = 2;

    /** x and y are the top-left. */
    public Flyer(int x, int y) {
        super(x, y, 50, 50, 4, 4, 80, 80, 15, 6);
        setState(1);
    }

    /** Sets the ball on the road surface y. */
    public void setGroundY(int y) {
        // Moves the box so its bottom rests on y: with a 50 px box and y = 300, the top offset
        // becomes 250.
        boxOffsetY = y - boxHeight;
    }

    /** A swoop hit; the second one destroys the ball (state 4). */
    public void takeHit() {
        // The count drops before the check: the first hit leaves 1 and the second reaches 0.
        if (--hits <= 0) {
            setState(4);
        }
    }
}
