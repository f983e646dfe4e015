/*
 * Uses timer and actionFrame as a two-phase cycle: frame 0 means waiting, and frame 1 or 2 means
 * shown.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

import java.util.Random;

/**
 * A 55 x 55 light that blinks in the sky on its own: after a random wait it shows at a random
 * place for 24 ticks, alternating frames 1 and 2, then hides (frame 0) until the next wait ends.
 */
public final class Crosshair extends GameObject {
    private final Random random = new Random();

    public Crosshair() {
        super(0, 0, 55, 55);
        // Starts hidden with a 60-tick wait, so the first light comes after it.
        this.timer = 60;
    }

    @Override
    public void update() {
        super.update();
        if (this.timer > 0) {
            if (this.actionFrame != 0) {
                // The frame flips every 3 counts of timer; the check keeps a waiting light hidden.
                this.actionFrame = this.timer / 3 % 2 + 1;
            }
        } else if (this.actionFrame == 0) {
            // x runs from 0 to 513, which keeps the 55 px box within 569; y runs from 10 to 99.
            setX(this.random.nextInt(569 - 55));
            setY(this.random.nextInt(90) + 10);
            this.actionFrame = 1;
            this.timer = 24;
        } else {
            this.actionFrame = 0;
            // Hidden for 60 to 149 ticks.
            this.timer = this.random.nextInt(90) + 60;
        }
    }
}
