/*
 * Describes one road piece or tower as a GameObject whose top edge is the surface. The getters
 * derive the surface band and the roadblock box from that top. Block size is fixed by blockMode,
 * while blockKind drops to 0 once the block is smashed or broken, after which hasBlock is false.
 * Towers keep movement flags, a target y and a sway counter that update advances and getFrame
 * turns into a cell.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A road piece (type 1 start, 2 segment, 3 end) or a tower (type 4, 80 x 200) between chunks.
 * Pieces of one chunk share an id. The surface is the top edge, and anything whose bottom is
 * within 10 px of it counts as on it. A segment may carry a roadblock 50 px wide, 65 high (mode
 * 1) or 95 high (mode 2, wide), blockOffset px from the piece's left; it stands blockHeight px
 * (mode 2: 30 more) above the surface. blockKind is its 1-based sheet cell, 0 for none.
 */
public final class Obstacle extends GameObject {
    /** Tower cells while swaying: 1, 2, 3, 2; cell 4 is a knocked-down tower. */
    private static final int[] SWAY_FRAMES = {1, 2, 3, 2};
    private final int id;
    private final int type;
    private final int blockHeight;
    private final int blockMode;
    /**
     * Not final because it is the only block field that changes, zeroed by smashBlock or
     * breakBlock.
     */
    private int blockKind;
    private final int blockOffset;
    private int towerKind;
    private int targetY;
    private int swaySpeed;
    private int swayTicks;
    private boolean moving;
    private boolean knockedDown;

    public Obstacle(int id, int x, int y, int width, int height, int type, int blockHeight, int blockMode, int blockKind, int blockOffset) {
        super(x, y, width, height);
        this.id = id;
        this.type = type;
        this.blockHeight = blockHeight;
        this.blockMode = blockMode;
        this.blockKind = blockKind;
        this.blockOffset = blockOffset;
    }

    public int getId() {
        return this.id;
    }

    public int getType() {
        return this.type;
    }

    public int getSurfaceY() {
        return getTop();
    }

    public int getSurfaceTop() {
        // The band is 20 px: for a top of 200 it runs from 190 to 210.
        return getTop() - 10;
    }

    public int getSurfaceBottom() {
        return getTop() + 10;
    }

    public boolean hasBlock() {
        return this.blockKind != 0;
    }

    /** Ramming clears a block before it comes on screen. */
    public void smashBlock() {
        this.blockKind = 0;
    }

    /** The bomb and the hammer break a block. */
    public void breakBlock() {
        this.blockKind = 0;
    }

    public int getBlockKind() {
        return this.blockKind;
    }

    public int getBlockMode() {
        return this.blockMode;
    }

    public int getBlockLeft() {
        return getLeft() + this.blockOffset;
    }

    public int getBlockRight() {
        // Every block is 50 px wide, whatever its mode.
        return getBlockLeft() + 50;
    }

    public int getBlockTop() {
        // With top 200 and blockHeight 40, a mode 1 block spans 160 to 225 and a mode 2 block 130
        // to 225, so both modes share the same bottom.
        return getTop() - this.blockHeight - (this.blockMode == 2 ? 30 : 0);
    }

    public int getBlockBottom() {
        return getBlockTop() + (this.blockMode == 2 ? 95 : 65);
    }

    /** 1 rises to targetY, 2 stays, 3 sinks to targetY. */
    public int getTowerKind() {
        return this.towerKind;
    }

    public void setTowerKind(int towerKind) {
        this.towerKind = towerKind;
    }

    public int getTargetY() {
        return this.targetY;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    /** 1-4: how fast the tower sways. */
    public void setSwaySpeed(int swaySpeed) {
        this.swaySpeed = swaySpeed;
    }

    public boolean isMoving() {
        return this.moving;
    }

    public void startMoving() {
        // One-way: nothing here clears moving or knockedDown.
        this.moving = true;
    }

    public boolean isKnockedDown() {
        return this.knockedDown;
    }

    public void knockDown() {
        this.knockedDown = true;
    }

    /** A standing tower sways. */
    @Override
    public void update() {
        if (this.type == 4 && !this.knockedDown) {
            // swaySpeed is added on each tick, so speed 4 steps the cells four times as fast as
            // speed 1; a knocked-down tower stops counting.
            this.swayTicks += this.swaySpeed;
        }
    }

    /** The tower's cell, 0 for road pieces. */
    @Override
    public int getFrame() {
        if (this.type != 4) {
            return 0;
        }
        // Each cell lasts 12 counts: swayTicks 24 gives 24 / 12 % 4 = 2, which is cell 3, and the
        // table wraps 1, 2, 3, 2 so the tower swings back.
        return this.knockedDown ? 4 : SWAY_FRAMES[this.swayTicks / 12 % SWAY_FRAMES.length];
    }
}
