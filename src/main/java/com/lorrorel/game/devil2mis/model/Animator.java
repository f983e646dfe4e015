/*
 * Each play call moves scrollY one step toward that call's target. The camera only moves on the
 * ticks where one of them is called.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * The camera's vertical scroll, stepped once per tick by the player's movement state: it rises
 * with a jump and eases back to the road while falling or running. The renderer shifts the world
 * up by getScrollY(), so a negative value shows more of the sky.
 */
public final class Animator {
    private int scrollY;

    public void playJump() {
        step(-30, 2);
    }

    public void playFall() {
        step(0, 1);
    }

    public void playRun() {
        step(0, 3);
    }

    public int getScrollY() {
        return this.scrollY;
    }

    /**
     * Moves by speed without passing target. Example: from 0, playJump gives -2, -4 and so on,
     * reaching -30 after 15 ticks; from -30, playRun gives -27, then -24, and reaches 0 in 10
     * ticks.
     */
    private void step(int target, int speed) {
        if (this.scrollY < target) {
            this.scrollY = Math.min(this.scrollY + speed, target);
        } else {
            this.scrollY = Math.max(this.scrollY - speed, target);
        }
    }
}
