/*
 * Runs the boss as a per-tick state machine in update. State 0 counts waitTimer down to an
 * arrival, entering moves onto the hover point, and the hover states spend stayTimer. Escaping or
 * leaving moves off screen, then either waits RETURN_WAIT ticks for another pass or ends the wave.
 * Subclasses supply the level setup and the startWave hook. The caller runs update each tick,
 * feeds hits through takeDamage and reads pollMessage, where a new message overwrites one not yet
 * polled.
 */
package com.lorrorel.game.devil2mis.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.engine.core.Screen;
import com.game.engine.GameObject;

/**
 * A boss that visits in waves, rising from the bottom (side 2) on odd waves and dropping from the
 * top (side 1) on even ones. States: 0 absent, 3 entering, 1 hovering, 2 and 5 the attack poses
 * setAction starts, 4 escaping, 7 leaving, 6 defeated. Damage comes off one life pool shared by
 * all visits. Taking a pass's worth of damage (power, plus powerStep per earlier wave) makes the
 * boss escape; while the wave's stay time lasts it comes back for another pass. Messages for
 * pollMessage: 1 create, 2 escape, 3 disappear (the wave is over).
 */
public abstract class Boss extends GameObject {
    /**
     * Ticks spent in state 0 before the first arrival; WAVE_GAP is the wait after each wave ends.
     */
    private static final int FIRST_WAIT = 450;
    private static final int WAVE_GAP = 600;
    /**
     * A wave's hover time. It is only spent in states 1, 2 and 5, so time spent entering, escaping
     * or waiting between passes does not count.
     */
    private static final int STAY = 600;
    private static final int RETURN_WAIT = 60;
    /**
     * Where the boss hovers: appear sets x to HOVER_X, and entering stops when the top reaches
     * HOVER_Y.
     */
    private static final int HOVER_X = 409;
    private static final int HOVER_Y = 80;
    // Per state: first cell of the 150 px sheet and the cell count. State 6 uses the 200 px
    // death sheet, cells 1-8, and is hidden (frame 0) after them.
    private static final int[] FIRST_CELL = {0, 1, 7, 1, 5, 11, 1, 1};
    private static final int[] CELLS = {0, 4, 4, 4, 2, 4, 8, 4};

    /** Life left when the boss last escaped. */
    public int escapeLife;
    /**
     * The extra escape threshold added for each wave after the first.
     */
    private int powerStep;
    /**
     * The shared pool. takeDamage floors it at 0, and only configure sets it.
     */
    private int life;
    private int appearCount;
    private int waveCount;
    private int side;
    private int message;
    private boolean firstAppearance;
    /**
     * Stays true across escapes and returns, so appear starts a new wave only after endWave has
     * cleared it.
     */
    private boolean inWave;
    /**
     * Set by retreat. It stops the state 0 countdown and turns any later escape into the end of
     * the wave.
     */
    private boolean retired;
    private int waitTimer = FIRST_WAIT;
    private int stayTimer;
    /**
     * Damage taken since the latest appear, compared with the pass threshold in takeDamage.
     */
    private int passDamage;
    /**
     * Ticks since the last setActionMode; they drive the frames and the length of an attack pose.
     */
    private int ticks;

    protected Boss() {
        super(0, 0, 130, 130);
    }

    public abstract void setLevel(int level);

    /** 1 is the dragon. */
    public abstract int getKind();

    /** Runs when a new wave starts, before its create message. */
    protected abstract void startWave();

    /** life is the whole pool; a pass ends in an escape after power + powerStep * (wave - 1). */
    public void configure(int life, int power, int powerStep) {
        setStats(0, life, power, 0);
        this.life = life;
        this.powerStep = powerStep;
    }

    public int getLife() {
        return life;
    }

    public int getMaxLife() {
        return maxHealth;
    }

    /** Waves that have ended. */
    public int getAppearCount() {
        return appearCount;
    }

    /** Waves started, counting the current one. */
    public int getWaveCount() {
        return waveCount;
    }

    public int getSide() {
        return side;
    }

    /** Whether the last create message started a wave rather than a return after an escape. */
    public boolean isFirstAppearance() {
        return firstAppearance;
    }

    /** The latest message, once. 0 when there is none. */
    public int pollMessage() {
        int m = message;
        message = 0;
        return m;
    }

    /** Ends the visits: a boss on screen leaves, and no new pass or wave starts. */
    public void retreat() {
        retired = true;
        // State 3 counts too, so a boss that is still entering turns round and leaves.
        if (isPresent() || actionMode == 3) {
            setActionMode(7);
        } else if (actionMode == 0 && inWave) {
            endWave();
        }
    }

    /** Starts an attack pose (2 or 5) while hovering; it goes back to 1 when its cells are shown. */
    public void setAction(int action) {
        if (isPresent()) {
            setActionMode(action);
        }
    }

    /**
     * Only a hovering or attacking boss takes hits. Shots pass -2 or -4 and the other weapons 1;
     * each unit of the amount's size is 10 life, as GameModel's popup shows it. Life 0 defeats
     * the boss (state 6).
     */
    public boolean takeDamage(int amount) {
        if (!isPresent()) {
            return false;
        }
        // Example: a shot passing -4 takes 40 life. With power 100, powerStep 20 and wave 3, the
        // pass ends once passDamage reaches 140.
        int damage = Math.abs(amount) * 10;
        life = Math.max(0, life - damage);
        passDamage += damage;
        // Defeat wins over escape when a single hit would cause both.
        if (life == 0) {
            setActionMode(6);
        } else if (passDamage >= power + powerStep * (waveCount - 1)) {
            escapeLife = life;
            message = 2;
            setActionMode(4);
        }
        // True for any hit that lands, whether or not it also ends the pass.
        return true;
    }

    public int getMissileX() {
        return getLeft() + 5;
    }

    public int getMissileY() {
        return getTop() + 50;
    }

    public int getTrapX() {
        return getLeft() + 20;
    }

    public int getTrapY() {
        return getTop() + 90;
    }

    @Override
    public void setActionMode(int mode) {
        actionMode = mode;
        // ticks restarts at every state change, so the length of an attack pose and the death
        // cells count from the change.
        ticks = 0;
        actionFrame = FIRST_CELL[mode];
    }

    @Override
    public void update() {
        ticks++;
        // dir is 1 for a boss from the bottom and -1 for one from the top. Entering moves against
        // dir and escaping or leaving moves with it, so each boss exits on the side it came from.
        int dir = side == 2 ? 1 : -1;
        switch (actionMode) {
            case 0:
                // While retired the countdown stops, because the && skips the decrement.
                if (!retired && --waitTimer <= 0) {
                    appear();
                }
                // Returning here also keeps the shared frame line from taking ticks % CELLS[0],
                // which would divide by 0.
                return;
            case 6:
                // Each death cell shows for 4 ticks, so cells 1 to 8 cover ticks 0 to 31, and
                // frame 0 shows from tick 32.
                actionFrame = ticks / 4 < CELLS[6] ? ticks / 4 + 1 : 0;
                return;
            case 3:
                moveY(-4 * dir);
                // Example: a boss from the bottom rises 4 px a tick until its top minus 80 is at
                // most 0, then snaps to 80.
                if (dir * (getTop() - HOVER_Y) <= 0) {
                    setY(HOVER_Y);
                    setActionMode(1);
                }
                break;
            case 4:
            case 7:
                moveY((actionMode == 4 ? 10 : 4) * dir);
                // Off screen once it is fully below the bottom edge or fully above the top.
                if (getTop() >= Screen.height || getBottom() <= 0) {
                    // Only an escape with stay time left and no retreat comes back; a timed-out
                    // leave or a retreat ends the wave.
                    boolean back = actionMode == 4 && stayTimer > 0 && !retired;
                    setActionMode(0);
                    if (back) {
                        // inWave stays set, so the arrival 60 ticks later is a return pass from
                        // the same side, with firstAppearance false.
                        waitTimer = RETURN_WAIT;
                    } else {
                        endWave();
                    }
                    return;
                }
                break;
            default:
                if (--stayTimer <= 0) {
                    setActionMode(7);
                } else if (actionMode != 1 && ticks >= CELLS[actionMode] * 3) {
                    setActionMode(1);
                }
                // bobs 10 px up and down
                if (stayTimer % 4 == 0) {
                    // One px every 4 ticks, turning round every 40 ticks of stayTimer: 10 steps
                    // each way.
                    moveY(stayTimer / 40 % 2 == 0 ? 1 : -1);
                }
                break;
        }
        // Example: state 2 at tick 7 shows cell 7 + (7 / 3) % 4 = 9.
        actionFrame = FIRST_CELL[actionMode] + ticks / 3 % CELLS[actionMode];
    }

    /** Draws the zero-based cell of a w x h sheet, centred on the boss. */
    public void draw(Canvas canvas, Bitmap bitmap, int w, int h, int cellIndex, Paint paint) {
        // Cell i starts at x = i * w in a one-row sheet.
        Rect src = new Rect(cellIndex * w, 0, cellIndex * w + w, h);
        canvas.drawBitmap(bitmap, src, sizedRect(w, h), paint);
    }

    private boolean isPresent() {
        return actionMode == 1 || actionMode == 2 || actionMode == 5;
    }

    private void appear() {
        // A return pass keeps the wave's side and stay time. Only a new wave counts up, picks its
        // side and runs startWave: wave 1 comes from the bottom, wave 2 from the top.
        firstAppearance = !inWave;
        if (!inWave) {
            inWave = true;
            waveCount++;
            side = waveCount % 2 == 1 ? 2 : 1;
            stayTimer = STAY;
            startWave();
        }
        // Each pass counts its damage afresh, while life carries over.
        passDamage = 0;
        setX(HOVER_X);
        // Starts just outside the edge it enters from.
        setY(side == 2 ? Screen.height : -getHeight());
        setActionMode(3);
        message = 1;
    }

    private void endWave() {
        inWave = false;
        appearCount++;
        // The next wave arrives 600 ticks later, unless retreat has set retired.
        waitTimer = WAVE_GAP;
        message = 3;
    }
}
