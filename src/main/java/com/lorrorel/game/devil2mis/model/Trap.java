/*
 * Works out a blue ball's step once at construction and repeats it. The aim becomes integer x and
 * y steps of about SPEED px, steer applies them, and update runs Foe's animation and then ends a
 * ball that is wholly outside the screen.
 */
package com.lorrorel.game.devil2mis.model;

import com.engine.core.Screen;

/**
 * A boss blue ball in 45 px cells, flying 6 px per tick along the line to the point it was aimed
 * at and on past it. States: 1 flying, 2 pushed by a swoop (the next hit destroys it), 3 destroyed
 * (80 px cells, centred), 0 spent. update ends state 3, and a ball off the screen, at 0.
 */
public final class Trap extends Foe {
    private static final int SPEED = 6;
    private final int stepX;
    private final int stepY;

    /** x and y are the top-left, which flies towards targetX, targetY. */
    public Trap(int x, int y, int targetX, int targetY) {
        super(x, y, 45, 45, 4, 3, 80, 80, 17, 6);
        // The floor of 1 avoids dividing by zero when the target is the start point; both steps
        // are then 0 and the ball stays put.
        double d = Math.max(1.0, Math.hypot(targetX - x, targetY - y));
        // Rounded once, so the path stays straight: aiming 30 right and 40 down (d 50) gives steps
        // 4 and 5, about 6.4 px per tick.
        stepX = (int) Math.round((targetX - x) * SPEED / d);
        stepY = (int) Math.round((targetY - y) * SPEED / d);
        setState(1);
    }

    /** One step along the line; a destroyed ball stays where it burst. */
    public void steer() {
        if (actionMode != 3) {
            moveX(stepX);
            moveY(stepY);
        }
    }

    @Override
    public void update() {
        super.update();
        // Checks all four edges, so leaving by any side ends the ball; a destroyed ball is left to
        // Foe's animation.
        if (actionMode != 3 && (getRight() < 0 || getLeft() > Screen.width || getBottom() < 0 || getTop() > Screen.height)) {
            setState(0);
        }
    }
}
