/*
 * Sweeps the bomb line across the screen: activate puts its left edge at -240, half its width off
 * screen, and update moves it 24 px per tick until the left edge reaches Screen.width, which takes
 * 34 updates on a 569 px screen.
 */
package com.lorrorel.game.devil2mis.model;

import com.engine.core.Screen;
import com.game.engine.GameObject;

/**
 * The bomb: a 480 x 180 power line that sweeps right across the screen at y 70, hitting what it
 * touches on each tick, and ends once its left edge passes the screen. Its 3 frames loop.
 */
public final class Skill extends GameObject {
    private static final int SPEED = 24;

    public Skill() {
        super(0, 70, 480, 180);
    }

    public void activate() {
        setX(-240);
        this.actionMode = 1;
        this.actionFrame = 1;
    }

    @Override
    public void update() {
        moveX(SPEED);
        if (getLeft() >= Screen.width) {
            this.actionMode = 0;
        }
    }

    @Override
    public void advanceFrame() {
        // Frames step only when advanceFrame is called, not in update.
        this.actionFrame = this.actionFrame % 3 + 1;
    }

    public boolean hits(GameObject other) {
        return collidesWith(other);
    }
}
