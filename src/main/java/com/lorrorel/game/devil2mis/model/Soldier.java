/*
 * Slides one combo panel in and counts down its life: it starts 170 px past the left edge, moves
 * right at most 19 px per update until x reaches STOP_X, and isDone reports the timer at 0.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * One combo panel: the combo count (getValue), the tier cell 1-4 (getFrame, 0 = no tier) and the
 * bonus darts 2, 5, 8 or 12 (getTier). It slides in from the left, stays, and ends when its
 * timer runs out.
 */
public final class Soldier extends GameObject {
    private static final int STOP_X = 20;
    private final int value;
    private final int tier;

    public Soldier(int value, int frame, int tier) {
        super(-170, 95, 170, 70);
        this.value = value;
        this.actionFrame = frame;
        this.tier = tier;
        this.timer = 75;
    }

    public int getValue() {
        return this.value;
    }

    public int getTier() {
        return this.tier;
    }

    @Override
    public void update() {
        super.update();
        // From -170 it moves 19 px per update: after 9 updates x is 1, the tenth takes it to 20,
        // and later steps are 0.
        moveX(Math.min(19, STOP_X - getX()));
    }

    boolean isDone() {
        return this.timer == 0;
    }
}
