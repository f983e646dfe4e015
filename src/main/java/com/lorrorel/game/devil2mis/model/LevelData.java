/*
 * Turns a character type and level into fixed goals and checks run progress against them. setup
 * copies one row of GOALS into the fields. Input outside the table leaves zero goals and the -1
 * boss limit, so isComplete stays false. isComplete takes every counter in one call and needs each
 * one to reach its goal.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * What a level asks for before it counts as complete. Only character type 1, levels 1-15, has
 * goals; anything else keeps boss limit -1, so only defeating the boss ends it.
 */
public final class LevelData {
    /**
     * Per level: meters, kills, items, coin goal, gem goal, boss limit. A coin or gem goal is set
     * where that item is locked but its darts drop (levels 1 and 4), so the full bar is banked
     * only when the level ends. The boss limits follow the config's bossLevel: level 2 (-1) is
     * won by defeating the boss, level 1 (0) needs no boss.
     */
    private static final int[][] GOALS = {
        {2000, 10, 0, 20, 0, 0},
        {0, 0, 0, 0, 0, -1},
        {2500, 0, 0, 0, 0, 2},
        {3000, 0, 0, 0, 20, 2},
        {3000, 30, 0, 0, 0, 2},
        {3500, 0, 60, 0, 0, 2},
        {3500, 40, 0, 0, 0, 2},
        {4000, 0, 0, 0, 0, 3},
        {4000, 0, 80, 0, 0, 3},
        {4500, 50, 0, 0, 0, 3},
        {4500, 0, 0, 0, 0, 3},
        {5000, 0, 100, 0, 0, 4},
        {5000, 60, 0, 0, 0, 4},
        {5500, 0, 0, 0, 0, 4},
        {6000, 80, 120, 0, 0, 5},
    };
    private int meterGoal;
    private int killGoal;
    private int itemGoal;
    private int coinGoal;
    private int gemGoal;
    /**
     * Starts at -1 so a LevelData that was never set up cannot be completed.
     */
    private int bossLimit = -1;

    public void setup(int characterType, int level) {
        // level is 1-based: level 1 reads row 0, and level 0 or 16 returns before it can index
        // past the table.
        if (characterType != 1 || level < 1 || level > GOALS.length) {
            return;
        }
        int[] goals = GOALS[level - 1];
        this.meterGoal = goals[0];
        this.killGoal = goals[1];
        this.itemGoal = goals[2];
        this.coinGoal = goals[3];
        this.gemGoal = goals[4];
        this.bossLimit = goals[5];
    }

    /** 0 when the level sets no coin goal. */
    public int getCoinGoal() {
        return this.coinGoal;
    }

    public int getGemGoal() {
        return this.gemGoal;
    }

    /**
     * How many boss appearances the level has: a positive limit sends the boss away at that
     * appearance and must be reached by bossesDone. 0 asks for none, -1 leaves only the boss's
     * defeat to end the level.
     */
    public int getBossLimit() {
        return this.bossLimit;
    }

    /** True when every goal of the level is met; never with boss limit -1. */
    public boolean isComplete(int meters, int kills, int bossesDone, int coinProgress, int gemProgress, int itemsCollected) {
        // A goal of 0 is met by any counter of 0 or more. For level 3 only meters >= 2500 and
        // bossesDone >= 2 can fail.
        return this.bossLimit != -1 && meters >= this.meterGoal && kills >= this.killGoal && bossesDone >= this.bossLimit
                && coinProgress >= this.coinGoal && gemProgress >= this.gemGoal && itemsCollected >= this.itemGoal;
    }
}
