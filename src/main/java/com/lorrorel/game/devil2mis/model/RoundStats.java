/*
 * Plain public counters of one run with no logic, all starting at zero or false, read and written
 * directly by whoever holds the instance.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * Counters of one run. GameModel writes them; the game-over screen reads kills, spawned and
 * wasHit. The combo counters (ramming, beam, bomb, hammer) are reset by GameModel after each
 * scatter or popup.
 */
public final class RoundStats {
    public int kills;
    public int spawned;
    public boolean wasHit;
    public int bossesDone;
    public int itemsCollected;
    public int rammingKills;
    public int beamKills;
    public int bombKills;
    /** Goes down by one per tick of bomb contact with the boss. */
    public int bombBossHits;
    public int hammerKills;
    /** Goes down by one per tick of hammer contact with the boss. */
    public int hammerBossHits;
}
