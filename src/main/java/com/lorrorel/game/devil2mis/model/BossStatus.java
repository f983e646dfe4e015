/*
 * Keeps all HUD state as plain counters and flags. Event methods set a timer, update() counts each
 * timer down once per tick, and the getters turn the remaining ticks into cells, alphas and
 * positions for drawing. The three TouchAreas are also updated from update(), so the hints, the
 * continue tap and every effect advance only while update runs each tick.
 */
package com.lorrorel.game.devil2mis.model;

import android.graphics.Point;

import com.engine.core.TouchArea;

/**
 * The HUD: button layout and pressed frames, the attack charge, the screen effects (shake, dim,
 * hurt flash, pickup flash, goal burst), the end overlay with its continue tap, and the touch
 * hints. Button ids: 1 jump, 2 attack/charge, 3 pause, 5 bomb, 6 hammer, 7 continue, 8 dart.
 * update() advances every timer by one tick.
 */
public final class BossStatus {
    /** numbers_small cells of the meter, drawn in the hint frame. */
    public static final int digitWidth = 10;
    public static final int digitHeight = 14;
    /** The meter's frame. */
    public static final int hintWidth = 75;
    public static final int hintHeight = 30;
    /** Life bar parts, as offsets from getPosition(). */
    public static final int iconWidth = 36;
    public static final int iconHeight = 36;
    public static final int segmentOffsetX = 42;
    public static final int segmentOffsetY = 22;
    public static final int segmentWidth = 100;
    public static final int segmentHeight = 6;
    public static final int fillOffsetX = 42;
    public static final int fillOffsetY = 8;
    public static final int fillWidth = 150;
    public static final int fillHeight = 10;
    public static final int labelOffsetX = 36;
    public static final int labelOffsetY = 24;

    /** Button boxes (left, top, right, bottom) by id; id 4 is unused. */
    private static final int[][] BUTTONS = {
            {0, 0, 0, 0},
            {10, 250, 70, 310},
            {494, 250, 554, 310},
            {529, 5, 564, 40},
            {0, 0, 0, 0},
            {10, 70, 50, 110},
            {10, 125, 50, 165},
            {469, 240, 559, 300},
            {419, 270, 459, 310}};
    /**
     * Ticks after startCharge before the charge counts as full.
     */
    private static final int CHARGE_FULL = 30;
    private static final int PICKUP_TICKS = 20;
    private static final int GOAL_TICKS = 12;
    private static final int HURT_TICKS = 8;

    /**
     * Indexed by button id, like BUTTONS; an id above 8 is out of range here and in the box
     * getters.
     */
    private final boolean[] pressed = new boolean[BUTTONS.length];
    /**
     * Hint areas, shown from the constructor and hidden once hintTicks runs out.
     */
    private final TouchArea leftArea = new TouchArea(0, 150, 220, 320);
    private final TouchArea rightArea = new TouchArea(399, 150, 569, 320);
    /**
     * The continue tap uses button 7's box.
     */
    private final TouchArea tapArea = new TouchArea(BUTTONS[7][0], BUTTONS[7][1], BUTTONS[7][2], BUTTONS[7][3]);
    private int hintTicks = 150;
    private boolean charging;
    private int chargeTicks;
    private int shakeTicks;
    private int fadeTicks;
    private int hurtTicks;
    private int pickupTicks;
    private int pickupType;
    private int pickupX;
    private int pickupY;
    private int goalTicks;
    private int goalKind;
    private int endDelay;
    private boolean alerting;
    private int alertX;

    public BossStatus() {
        this.leftArea.show(0);
        this.rightArea.show(0);
    }

    public void update() {
        // The charge counter runs only while charging; each effect timer stops at 0.
        if (this.charging) {
            this.chargeTicks++;
        }
        if (this.shakeTicks > 0) {
            this.shakeTicks--;
        }
        if (this.fadeTicks > 0) {
            this.fadeTicks--;
        }
        if (this.hurtTicks > 0) {
            this.hurtTicks--;
        }
        if (this.pickupTicks > 0) {
            this.pickupTicks--;
        }
        if (this.goalTicks > 0) {
            this.goalTicks--;
        }
        // The pre-decrement inside the && hides the hints exactly once, on the update that takes
        // hintTicks from 1 to 0.
        if (this.hintTicks > 0 && --this.hintTicks == 0) {
            this.leftArea.hide();
            this.rightArea.hide();
        }
        // The same pattern starts the overlay once. startEndDelay with 0 or less never starts it.
        if (this.endDelay > 0 && --this.endDelay == 0) {
            this.alerting = true;
        }
        // The end overlay grows 20 px per tick; once it covers the screen the continue tap shows,
        // ready for touches 15 ticks later.
        if (this.alerting && this.alertX < 569) {
            // From 0 it takes 29 ticks: 28 steps of 20 reach 560, and the last step is clamped to
            // 569.
            this.alertX = Math.min(this.alertX + 20, 569);
            if (this.alertX == 569) {
                this.tapArea.show(15);
            }
        }
        this.leftArea.update();
        this.rightArea.update();
        this.tapArea.update();
    }

    public int getLeft(int id) {
        return BUTTONS[id][0];
    }

    public int getTop(int id) {
        return BUTTONS[id][1];
    }

    public int getRight(int id) {
        return BUTTONS[id][2];
    }

    public int getBottom(int id) {
        return BUTTONS[id][3];
    }

    public void pressButton(int id) {
        this.pressed[id] = true;
    }

    public void releaseButton(int id) {
        this.pressed[id] = false;
    }

    /** Cell 1 up, 2 pressed. */
    public int getSlotFrame(int id) {
        // A button stays pressed until releaseButton; nothing here clears it.
        return this.pressed[id] ? 2 : 1;
    }

    /** Starts charging the attack; a charge already running keeps its progress. */
    public void startCharge() {
        if (!this.charging) {
            this.charging = true;
            this.chargeTicks = 0;
        }
    }

    public void stopCharge() {
        this.charging = false;
    }

    public boolean isCharging() {
        return this.charging;
    }

    public boolean isChargeFull() {
        // Stopping drops a full charge at once. chargeTicks keeps its count until the next
        // startCharge resets it.
        return this.charging && this.chargeTicks >= CHARGE_FULL;
    }

    /** The charge glow on the player: 0 none, else cell 1 or 2 in turn. */
    public int getIndex() {
        // The cell changes every 2 ticks: ticks 0-1 give cell 1, ticks 2-3 give cell 2.
        return this.charging ? this.chargeTicks / 2 % 2 + 1 : 0;
    }

    /** A full charge uses the sword glow. */
    public boolean isAlt() {
        return isChargeFull();
    }

    /** The power glow around the attack button shows once the charge is full. */
    public boolean isBombReady() {
        return isChargeFull();
    }

    /** The power glow's cell, 1 or 2 in turn; 0 when not charging. */
    public int getFrame() {
        // Like getIndex, but the cell changes every 3 ticks.
        return this.charging ? this.chargeTicks / 3 % 2 + 1 : 0;
    }

    /** The 120 x 120 power glow, centred on the attack button. */
    public static int getBombLeft() {
        // The attack button's centre is at 524, 280, so the glow spans x 464 to 584 and y 220 to
        // 340.
        return (BUTTONS[2][0] + BUTTONS[2][2]) / 2 - 60;
    }

    public static int getBombTop() {
        return (BUTTONS[2][1] + BUTTONS[2][3]) / 2 - 60;
    }

    public static int getBombRight() {
        return getBombLeft() + 120;
    }

    public static int getBombBottom() {
        return getBombTop() + 120;
    }

    /** Rocks the screen for 20 ticks, the swing shrinking as it ends. */
    public void shake() {
        this.shakeTicks = 20;
    }

    public boolean isRotating() {
        return this.shakeTicks > 0;
    }

    public float getRotation() {
        // The sign flips every tick and the size falls with the count: 20 gives 4, 19 gives -3.8,
        // and 1 gives -0.2.
        return (this.shakeTicks % 2 == 0 ? 1 : -1) * this.shakeTicks / 5F;
    }

    /** Dims the screen, 8 ticks per step of strength, fading back. */
    public void showFlash(int strength) {
        // A later call replaces the running dim instead of adding to it.
        this.fadeTicks = 8 * strength;
    }

    public boolean isFaded() {
        return this.fadeTicks == 0;
    }

    public int getFadeAlpha() {
        // Capped at 160. Strength 2 sets 16 ticks, so alpha stays 160 until fadeTicks drops to 15,
        // then goes 150, 140 and so on.
        return Math.min(this.fadeTicks * 10, 160);
    }

    /** The hurt flash over the screen. */
    public void flashDamage() {
        this.hurtTicks = HURT_TICKS;
    }

    /** The hurt flash cell, 1 then 2; 0 when none. */
    public int getHintFrame() {
        // hurtTicks 8 to 5 give cell 1, and 4 to 1 give cell 2.
        return this.hurtTicks == 0 ? 0 : (HURT_TICKS - this.hurtTicks) * 2 / HURT_TICKS + 1;
    }

    /** Shows the food cell of a pickup type at x, y, rising and fading out. */
    public void showPickup(int type, int x, int y) {
        this.pickupType = type;
        this.pickupX = x;
        this.pickupY = y;
        this.pickupTicks = PICKUP_TICKS;
    }

    public boolean isFlashing() {
        return this.pickupTicks > 0;
    }

    public int getAlpha() {
        // A linear fade: 20 ticks give 255 and 10 give 127.
        return this.pickupTicks * 255 / PICKUP_TICKS;
    }

    public int getFrameIndex() {
        return this.pickupType;
    }

    public Point getFlashPoint() {
        // Rises 2 px per tick from y, ending 38 px above it on the last tick.
        return new Point(this.pickupX, this.pickupY - (PICKUP_TICKS - this.pickupTicks) * 2);
    }

    /** A burst on power bar kind (1 coin, 2 gem) when its goal fills. */
    public void showGoalReached(int kind) {
        this.goalKind = kind;
        this.goalTicks = GOAL_TICKS;
    }

    /** The burst cell, 1 to 4; 0 when none. */
    public int getSpecialFrame() {
        // Three ticks per cell: goalTicks 12-10 give cell 1, 9-7 cell 2, 6-4 cell 3 and 3-1 cell
        // 4.
        return this.goalTicks == 0 ? 0 : (GOAL_TICKS - this.goalTicks) / 3 + 1;
    }

    public int getSpecialKind() {
        return this.goalKind;
    }

    /** After ticks, the end overlay starts to grow over the screen. */
    public void startEndDelay(int ticks) {
        this.endDelay = ticks;
    }

    public boolean isAlerting() {
        return this.alerting;
    }

    public int getAlertX() {
        return this.alertX;
    }

    public boolean hasTapHint() {
        return this.tapArea.isVisible();
    }

    public TouchArea getTapArea() {
        return this.tapArea;
    }

    /** Button 7 takes touches once its tap area is ready. */
    public boolean isContinueVisible() {
        return this.tapArea.isReady();
    }

    /** Touch hints over the jump and attack halves, shown for the first 150 ticks. */
    public TouchArea getLeftArea() {
        return this.leftArea;
    }

    public TouchArea getRightArea() {
        return this.rightArea;
    }

    /** The life bar. */
    public Point getPosition() {
        return new Point(5, 3);
    }

    /** The power bars. */
    public Point getAnchor() {
        return new Point(290, 30);
    }

    /** The meter's frame. */
    public int getX() {
        return 450;
    }

    public int getY() {
        return 5;
    }
}
