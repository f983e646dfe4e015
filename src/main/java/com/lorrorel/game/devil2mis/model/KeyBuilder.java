/*
 * Joins scene, level and suffix into one key, so build(1, 2, "end_CurScore") gives
 * "s1_l2_end_CurScore".
 */
package com.lorrorel.game.devil2mis.model;

/**
 * Builds the prefs key of one level's value, e.g. "s1_l4_level_unlock". The numbers hold no '_',
 * so distinct (scene, level, suffix) give distinct keys.
 */
public final class KeyBuilder {

    public static String build(int scene, int level, String suffix) {
        return "s" + scene + "_l" + level + "_" + suffix;
    }

}
