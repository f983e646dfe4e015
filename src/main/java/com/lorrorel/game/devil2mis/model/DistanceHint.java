/*
 * setMeter puts the hint back above the screen and arms its 75-tick timer; update slides it down
 * until it rests at y 60.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * The distance marker. setMeter records each thousand meters reached and shows a 160 x 46 hint
 * that drops in from above the screen, stays, and hides again.
 */
public final class DistanceHint extends GameObject {
    private static final int STOP_Y = 60;
    private int meter;

    public DistanceHint() {
        super(204, -46, 160, 46);
    }

    public int getMeter() {
        return this.meter;
    }

    /**
     * Calling this while the hint is shown restarts the drop from -46.
     */
    public void setMeter(int meter) {
        this.meter = meter;
        setY(-46);
        this.timer = 75;
    }

    public boolean isVisible() {
        return this.timer > 0;
    }

    @Override
    public void update() {
        super.update();
        // Falls 8 px per tick with a shorter last step: from -46 it takes 13 steps of 8 and one of
        // 2 to reach 60.
        moveY(Math.min(8, STOP_Y - getY()));
    }
}
