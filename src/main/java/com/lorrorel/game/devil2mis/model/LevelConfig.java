/*
 * Holds one level's rules as bare public fields, with no logic, checks or defaults beyond Java's
 * zero and false. Each boolean switches a feature, and the ints beside it give its odds, rate or
 * size.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * One level's settings, filled field by field by the GameModel constructor. Odds fields are the
 * bound handed to Random.nextInt, so 1 in that many.
 */
public final class LevelConfig {
    public int characterType;
    public int level;
    /** 1-4, picks the scene folder s1-s4. */
    public int tier;
    public int bossKind;
    public int bossLife;
    public int bossPower;
    public int bossPowerStep;
    public int bossLevel;
    public int coinRate;
    public int gemRate;
    public boolean coinItemLocked;
    public boolean gemItemLocked;
    public boolean rushVehicles;
    public boolean dropVehicles;
    public boolean rammingEnabled;
    /** The drop number (1-based) that always brings the ramming item; 0 for none. */
    public int rammingDropIndex;
    public boolean roadMotion;
    /**
     * segmentBase and segmentRange form a pair, and no rule between them is enforced here.
     */
    public int segmentBase;
    public int segmentRange;
    public int holeOdds;
    public boolean wideHoles;
    public int wideHoleOdds;
    public boolean towers;
    public int towerOdds;
    public boolean lowTowers;
    public int lowTowerOdds;
    public boolean trapsEnabled;
    public int trapOdds;
    public boolean weaponUpgraded;
    public boolean bonusStage;
    public boolean coinDarts;
    public boolean gemDarts;
}
