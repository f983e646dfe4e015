/*
 * Holds the player's three attacks in one object. The sword beam uses this sprite's own box and
 * state, darts are Points in swoopPoints, and charged shots are Shot objects in shots. Each kind
 * has its own update method, and the getters return the live lists, so entries removed from them
 * are gone from the weapon. ammo is public, and fireBolt lowers it only when free is false.
 */
package com.lorrorel.game.devil2mis.model;

import android.graphics.Point;

import com.game.engine.GameObject;

import java.util.LinkedList;

/**
 * The player's weapons. The sprite itself is the sword beam of a swoop (state 1 while up, 4
 * frames of 2 ticks), 110 x 60, or 180 x 68 once upgraded. Bolts are darts kept as points that
 * fly right; shots are Shot sprites. ammo counts the darts in stock.
 */
public final class Weapon extends GameObject {
    private static final int BOLT_SPEED = 20;
    public int ammo;
    private int kind;
    private final LinkedList<Point> swoopPoints = new LinkedList<>();
    private final LinkedList<Shot> shots = new LinkedList<>();

    /** The upgraded sword: a bigger beam. */
    public void upgrade() {
        this.kind = 1;
    }

    /** 0 the normal sword, 1 the upgraded one. */
    public int getKind() {
        return this.kind;
    }

    /** Whether at least amount darts are in stock. */
    public boolean checkStock(int amount) {
        return this.ammo >= amount;
    }

    /** kind names the stock (1 darts, 0 none); amount becomes ammo. */
    public void setStock(int kind, int amount) {
        this.ammo = amount;
    }

    /** Raises the beam in front of the player at x, y; false while one is already up. */
    public boolean fireSwoop(int x, int y) {
        if (this.actionMode != 0) {
            return false;
        }
        // The beam starts 30 px right of and 5 px below x, y: with x 100 and y 150 a normal beam
        // covers 130 to 240 across and 155 to 215 down.
        this.boxOffsetX = x + 30;
        this.boxOffsetY = y + 5;
        this.boxWidth = this.kind == 0 ? 110 : 180;
        this.boxHeight = this.kind == 0 ? 60 : 68;
        this.actionMode = 1;
        this.actionFrame = 1;
        this.timer = 0;
        return true;
    }

    /** Throws a dart from x, y; only a bolt that is not free uses up ammo. */
    public boolean fireBolt(int x, int y, boolean free) {
        // fireBolt makes no stock check of its own and always reports true; checkStock is the
        // separate test.
        this.swoopPoints.add(new Point(x, y));
        if (!free) {
            this.ammo--;
        }
        return true;
    }

    public boolean fireShot(int kind, int x, int y) {
        this.shots.add(new Shot(kind, x, y));
        return true;
    }

    public int getBeamState() {
        return this.actionMode;
    }

    public int getBeamLeft() {
        return getLeft();
    }

    public int getBeamTop() {
        return getTop();
    }

    public int getBeamRight() {
        return getRight();
    }

    public int getBeamBottom() {
        return getBottom();
    }

    public void updateBeam() {
        // Short-circuit order matters: the timer counts only in state 1 and the frame steps only
        // on even timer values, so frames 1 to 4 last two ticks each and the eighth update ends
        // the beam.
        if (this.actionMode == 1 && ++this.timer % 2 == 0 && ++this.actionFrame > 4) {
            this.actionMode = 0;
            this.actionFrame = 0;
        }
    }

    public void updateSwoops() {
        for (Point point : this.swoopPoints) {
            // Darts move 20 px per call, and nothing here removes them.
            point.x += BOLT_SPEED;
        }
    }

    public void updateShots() {
        for (Shot shot : this.shots) {
            shot.update();
        }
    }

    /** The flying darts; GameModel removes those used up or past x 559. */
    public LinkedList<Point> getSwoopPoints() {
        return this.swoopPoints;
    }

    public LinkedList<Shot> getShots() {
        return this.shots;
    }
}
