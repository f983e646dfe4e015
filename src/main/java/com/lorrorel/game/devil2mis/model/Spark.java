/*
 * Drives a collectable dart through its life. The constructor aims a starting velocity, moveToward
 * steers the dart or, once attract is called, pins it to the given point, and setActionMode(2)
 * grows its box for the sparkle. update only animates: live cells loop one per three ticks, and
 * the taken sparkle plays five cells and then sets state 0.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A dart to collect, in 25 x 50 cells; kind 1 is a coin, 2 a gem. Mode 1 darts scroll with the
 * road and float to a height (GameModel moves them); mode 2 darts are tossed up at speed and then
 * home in on the player through moveToward. States: 1 live, 2 taken (75 x 75 sparkle cells,
 * centred), 0 spent; update ends state 2 at 0.
 */
public final class Spark extends GameObject {
    private static final int LIVE_CELLS = 6;
    private static final int TAKEN_CELLS = 5;
    private static final int MAX_SPEED = 12;
    private final int kind;
    private final int mode;
    private final boolean high;
    private boolean floating;
    private boolean attracted;
    private int speedX;
    private int speedY;
    private int ticks;

    /** speed (negative: upwards) starts a mode 2 dart up and sideways towards targetX. */
    public Spark(int kind, int left, int top, int mode, boolean high, int targetX, int targetY, int speed) {
        super(left, top, 25, 50);
        this.kind = kind;
        this.mode = mode;
        this.high = high;
        floating = mode == 1;
        // Takes the size of speed and the sign of the target's side: speed -8 with the target to
        // the left gives speedX -8 and speedY -8.
        speedX = Integer.signum(targetX - getCenterX()) * Math.abs(speed);
        speedY = speed;
        setState(1);
    }

    public int getKind() {
        return kind;
    }

    public int getMode() {
        return mode;
    }

    public boolean isFloating() {
        return floating;
    }

    /** A high dart floats at y 76-105, others at 126-145. */
    public boolean isHigh() {
        return high;
    }

    public void stopFloating() {
        floating = false;
    }

    /** Turns a quarter of the way per tick towards MAX_SPEED at x, y; an attracted dart sits on it. */
    public void moveToward(int x, int y) {
        int dx = x - getCenterX();
        int dy = y - getCenterY();
        if (attracted) {
            moveX(dx);
            moveY(dy);
            return;
        }
        // At least 1, so a dart sitting on its target divides by 1, not 0.
        double d = Math.max(1.0, Math.hypot(dx, dy));
        // Each call closes a quarter of the gap to the wanted velocity: with speedX 0, dx 30 and
        // dy 40 (d 50) the wanted x speed is 7.2, cast to 7, so 7 / 4 = 1 is added.
        speedX += (int) (dx * MAX_SPEED / d - speedX) / 4;
        speedY += (int) (dy * MAX_SPEED / d - speedY) / 4;
        moveX(speedX);
        moveY(speedY);
    }

    /** The player caught it: it counts as touching from now on and follows moveToward's point. */
    public void attract() {
        attracted = true;
    }

    public boolean touches(PlayerCharacter player) {
        // Once attracted, it counts as touching without any box check.
        return attracted || collidesWith(player);
    }

    @Override
    public void setActionMode(int mode) {
        // Only the first switch to state 2 grows the box: the shifts of 25 and 12 keep the 25 x 50
        // box's centre, to within half a pixel, as it becomes 75 x 75.
        if (mode == 2 && actionMode != 2) {
            boxOffsetX -= 25;
            boxOffsetY -= 12;
            boxWidth = 75;
            boxHeight = 75;
        }
        actionMode = mode;
        // State 0 shows no cell; any other state restarts at cell 1.
        actionFrame = mode == 0 ? 0 : 1;
        ticks = 0;
    }

    @Override
    public void update() {
        // Live cells cycle 1 to 6, one per three ticks; taken cells run 1 to 5, and at tick 15 n
        // reaches 5 and the dart ends.
        int n = ++ticks / 3;
        if (actionMode != 2) {
            actionFrame = n % LIVE_CELLS + 1;
        } else if (n < TAKEN_CELLS) {
            actionFrame = n + 1;
        } else {
            setState(0);
        }
    }
}
