/*
 * Subclasses pass their cell counts and dead box to the constructor. setActionMode swaps in the
 * dead box the first time the dead state is entered and restarts ticks. update derives the frame
 * from ticks on every tick and calls setState(0) once the dead cells have run out.
 */
package com.lorrorel.game.devil2mis.model;

import com.game.engine.GameObject;

/**
 * A foe's sheet animation: it loops its run cells, and once in its dead state it plays its dead
 * cells in the dead box (centred on the same x, its top shifted up), then ends at state 0. Each
 * cell lasts two ticks.
 */
abstract class Foe extends GameObject {
    private final int runCells;
    private final int deadState;
    private final int deadWidth;
    private final int deadHeight;
    private final int deadShiftY;
    private final int deadCells;
    int ticks;

    Foe(int x, int y, int width, int height, int runCells, int deadState, int deadWidth, int deadHeight, int deadShiftY, int deadCells) {
        super(x, y, width, height);
        this.runCells = runCells;
        this.deadState = deadState;
        this.deadWidth = deadWidth;
        this.deadHeight = deadHeight;
        this.deadShiftY = deadShiftY;
        this.deadCells = deadCells;
    }

    /** The cells that the current live state loops. */
    int runCells() {
        return runCells;
    }

    @Override
    public void setActionMode(int mode) {
        // The box is resized only on the first entry, so setting the dead state again does not
        // grow or shift it twice.
        if (mode == deadState && actionMode != deadState) {
            // Half of the extra width goes to the left so the centre x stays put: 130 over 100
            // moves the box 15 px left.
            boxOffsetX -= (deadWidth - boxWidth) / 2;
            boxOffsetY -= deadShiftY;
            boxWidth = deadWidth;
            boxHeight = deadHeight;
        }
        actionMode = mode;
        // Frame 1 at once, so a new state shows its first cell before update runs.
        actionFrame = mode == 0 ? 0 : 1;
        ticks = 0;
    }

    @Override
    public void update() {
        // ticks is incremented first, so the first update shows cell 1 (ticks 1 gives n 0) and
        // ticks 2 to 3 show cell 2.
        int n = ++ticks / 2;
        if (actionMode == deadState) {
            if (n < deadCells) {
                actionFrame = n + 1;
            } else {
                // Reached at ticks = 2 * deadCells; six cells end at tick 12.
                setState(0);
            }
        } else if (actionMode != 0) {
            // State 0 keeps frame 0 because it is skipped here.
            actionFrame = n % runCells() + 1;
        }
    }
}
