/*
 * Moves one charged shot and plays its explosion. update moves a flying shot SPEED px per tick and
 * cycles the dart's cells every second tick. setActionMode(2) recentres a larger box and restarts
 * the tick count, so the explosion's cells also step every second tick. Going through enemies only
 * raises hitCount.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A charged shot flying right. Kind 1 is the power dart (50 x 50, 3 flying frames), kind 2 the
 * power sword (145 x 60). State 1 flies; state 2, set on a boss hit, stops it and swaps the box
 * for the explosion (170 x 190 or 200 x 200 around the same centre), whose 5 frames end in
 * state 0.
 */
public final class Shot extends GameObject {
    private static final int SPEED = 16;
    private final int kind;
    private int hitCount;
    private int ticks;

    public Shot(int kind, int x, int y) {
        super(x, y, kind == 1 ? 50 : 145, kind == 1 ? 50 : 60);
        this.kind = kind;
        this.actionMode = 1;
        this.actionFrame = 1;
    }

    public int getKind() {
        return this.kind;
    }

    /** Counts a vehicle or enemy the shot went through. */
    public void registerHit() {
        this.hitCount++;
    }

    public int getHitCount() {
        return this.hitCount;
    }

    @Override
    public void setActionMode(int mode) {
        if (mode == 2) {
            int width = this.kind == 1 ? 170 : 200;
            int height = this.kind == 1 ? 190 : 200;
            // The centre is read before the box changes, so the explosion keeps the shot's centre:
            // a dart centred at 100, 80 gets a 170 x 190 box from 15, -15.
            this.boxOffsetX = getCenterX() - width / 2;
            this.boxOffsetY = getCenterY() - height / 2;
            this.boxWidth = width;
            this.boxHeight = height;
            this.actionFrame = 1;
            this.ticks = 0;
        }
        this.actionMode = mode;
    }

    /** Frames step every second tick. */
    @Override
    public void update() {
        boolean step = ++this.ticks % 2 == 0;
        if (this.actionMode == 1) {
            moveX(SPEED);
            // The sword keeps cell 1 while it flies.
            if (step && this.kind == 1) {
                this.actionFrame = this.actionFrame % 3 + 1;
            }
        } else if (this.actionMode == 2 && step && ++this.actionFrame > 5) {
            this.actionMode = 0;
        }
    }
}
