/*
 * Runs the hammer wave for a fixed time: activate starts state 1 with timer 40, and each update
 * runs GameObject's update, cycles the frames and turns the wave off once timer reads 0.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * The hammer: a 460 x 120 power wave that GameModel keeps at the player's x, centred on the
 * player, for 40 ticks. Its 3 frames loop.
 */
public final class Shield extends GameObject {
    private static final int DURATION = 40;

    public Shield() {
        super(0, 0, 460, 120);
    }

    public void activate() {
        this.actionMode = 1;
        this.actionFrame = 1;
        this.timer = DURATION;
    }

    @Override
    public void update() {
        super.update();
        // % 3 + 1 maps frame 1 to 2, 2 to 3 and 3 back to 1.
        this.actionFrame = this.actionFrame % 3 + 1;
        if (this.timer == 0) {
            this.actionMode = 0;
        }
    }

    public boolean hits(GameObject other) {
        return collidesWith(other);
    }
}
