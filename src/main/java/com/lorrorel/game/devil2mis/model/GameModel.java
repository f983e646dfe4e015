/*
 * Runs one round of a side-scrolling runner: road pieces, flying enemies, road vehicles, a boss
 * with its missiles, flyers and traps, one falling pickup, collectible darts, and the player's
 * weapon, bomb and hammer. The constructor turns characterType and level into a LevelConfig and
 * builds every part. updateFrame then advances one tick at a time: it scrolls, resolves hits from
 * each attack, moves the player against the road, collects items, prunes what left the play area,
 * runs the boss and, while neither winning nor losing, spawns more. Touch input arrives through
 * handleTouch, handleLongPress and releaseButtons, which read and change the public state field
 * that updateFrame also drives. Every mover shifts left by scrollSpeed per tick, and elapsedTime /
 * 10 is the distance in meters that paces spawning and difficulty.
 */
package com.lorrorel.game.devil2mis.model;

import android.graphics.Point;
import android.util.Log;

import com.engine.core.Screen;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class GameModel {
    /**
     * Bound for the one-in-N roll in spawnOdds outside ramming. applyLevelDifficulty sets 3 for
     * levels 1 to 3 and 2 for any other level, so a smaller value means more frequent vehicle and
     * enemy spawns.
     */
    private int spawnChance;
    /**
     * When non-zero, the last two of spawnVehicle's eight rolls also make the vehicle an entering
     * one. applyLevelDifficulty sets 1 for every level other than 1 to 3.
     */
    private int roadMode;
    /**
     * Ticks counted by updateRamming since applyPowerUp type 5 reset it to 0. The first 30 drive
     * the player right, and the vertical bounce can only end from tick 125.
     */
    private int phaseTicks;
    /**
     * Last phase other than 3 passed to setPhase, so it still holds 1 or 2 after a stop;
     * updateRamming reads it to bring back speed 12 or 10 once ramming ends.
     */
    private int lastPhase;
    /**
     * Ramming flight flags reset by applyPowerUp type 5. While descending is true the player moves
     * up toward y 30, and while false moves down; arrived ends the bounce and finished ends the
     * move back left.
     */
    private boolean descending;
    private boolean arrived;
    private boolean finished;
    private int score;
    /**
     * Pixels every mover is shifted left per tick, and the amount added to elapsedTime: 10 or 12
     * while running, 14 during ramming, 0 after setPhase(3).
     */
    private int scrollSpeed;
    /**
     * Span left of x 569 in which spawnRandomEnemy places kind-1 and kind-3 enemies;
     * applyLevelDifficulty sets it to three times the intensity, capped at 150.
     */
    private int spawnRange;
    private boolean hasBonus;
    private Random random = new Random();
    /**
     * Tick counters for trySpawnGroup and shouldSpawnEnemy. A failed attempt sets them to 5
     * instead of 0, so the retry comes 5 ticks before a full interval would.
     */
    private int groupTimer = 0;
    private int waveTimer = 0;
    /**
     * Distance base for checkBossByMeter: a request fires once meters reach nextBossMeter + 500,
     * and the base then grows by 600.
     */
    private int nextBossMeter = 0;
    /**
     * State of spawnExtraTargets: spawnDelay paces one enemy per six calls and spawnedCount counts
     * up to spawnTarget; resetBossSpawns restarts all three.
     */
    private int spawnDelay = 0;
    private int spawnedCount = 0;
    private int spawnTarget = 0;
    /**
     * Boss escapes counted in handleBossAction; a count of exactly 4 is turned into the bonus at
     * the next wave change and reset. restoreState writes it and getEscapedCount exposes it.
     */
    private int escapedCount = 0;
    /**
     * Boss wave count already handled; it steps by one per disappear message until it equals
     * getWaveCount.
     */
    private int lastBossPhase = 0;
    private int reservedCounter = 0;
    /**
     * Meter of the last wide 220 px gap and the distance that must pass before another;
     * spawnObstacles compares elapsedTime / 10 against them.
     */
    private int lastRoadMeter = 1500;
    private int roadMeterGap = 1000;
    /**
     * Same pair for cutting a stretch to one segment from level 4; applyLevelDifficulty sets the
     * gap to 1100, 900, 800 or 600 m by level.
     */
    private int lastSpawnMeter = 1300;
    private int spawnMeterGap = 800;
    /**
     * Wall-clock times from System.currentTimeMillis that hold jumps 200 ms apart in handleTouch
     * and bolts 30 ms apart in fireWeapon.
     */
    private long lastJumpTime = 0L;
    private long lastWeaponTime = 0L;
    /**
     * Ticks left in state 6 or 7 before tickStateTimer calls finishState; both paths into those
     * states set 600.
     */
    private int stateTimer = 0;
    private int gameMode;
    private int characterType;
    private int level;
    public ScrollLayer backgroundScroll;
    public ScrollLayer weaponScroll;
    /**
     * Road pieces in left-to-right order: type 1 start, 2 segment, 3 end, 4 tower. spawnObstacles
     * appends after getLast, and updateFrame removes pieces whose right edge passed 0.
     */
    private LinkedList obstacles;
    /**
     * Id shared by the start, segments and end of one stretch, while each tower takes its own;
     * applyRoadForces moves every piece carrying the id given to it.
     */
    private int obstacleId;
    private int difficultyTier;
    /**
     * Sum of scrollSpeed over all ticks; dividing by 10 gives meters, so at speed 10 the run gains
     * one meter per tick and none while scrolling is stopped.
     */
    private int elapsedTime;
    private LevelConfig levelConfig;
    private LevelData levelData;
    private BossStatus hud;
    private Crosshair bossPanel;
    /**
     * Round state shared with the caller. It starts at 3; 1 allows firing, charging and the lose
     * check, touches move between 1 and 2, and 6 and 7 count down stateTimer before finishState
     * sets 4 or 5.
     */
    public int state;
    /**
     * Countdown before player collisions are tested again; 20 at start, on revival and after every
     * hit.
     */
    private int collisionCooldown;
    /**
     * The single falling pickup; dropProjectile offers a new one only when its type is 0, and
     * updateFrame moves, collects or clears it.
     */
    private Indicator projectile;
    /**
     * Coin (kind 1) and gem (kind 2) progress toward coinGoal and gemGoal. Darts add 1 and pickups
     * 6, and a full goal either banks a reserve or holds at the goal, as addScore decides.
     */
    private int coinProgress;
    private int gemProgress;
    private int coinGoal;
    private int gemGoal;
    public PlayerCharacter player;
    private Weapon weapon;
    private Skill bomb;
    private Shield hammer;
    /**
     * Charges spent by handleTouch: coinReserve starts the bomb and gemReserve starts the hammer.
     */
    private int coinReserve;
    private int gemReserve;
    private RoundStats stats;
    private Animator animator;
    /**
     * Flying enemies; hit ones go to state 2, and updateFrame removes entries at state 0 or once
     * their right edge passes 0.
     */
    private LinkedList enemies;
    private long lastEnemyTime;
    private int waveInterval;
    private int difficulty;
    /**
     * Road vehicles; spawnVehicle appends them and updateFrame moves each by its state and whether
     * road lies under it.
     */
    private LinkedList vehicles;
    private int groupInterval;
    private long lastGroupTime;
    private Boss boss;
    /**
     * Boss projectiles: tokens holds missiles, flares flyers and mines traps, while effects holds
     * hit animations. The constructor creates these four lists only inside its boss block.
     */
    private LinkedList tokens;
    private LinkedList flares;
    private LinkedList mines;
    private LinkedList effects;
    private Gauge popups;
    private Scorer scorer;
    private DistanceHint milestones;
    /**
     * Collectible darts (Spark objects); mode 1 floats and scrolls, any other mode homes in on the
     * player.
     */
    public LinkedList darts;

    /**
     * Builds the round for one character and level. LevelConfig is filled first because the weapon
     * upgrade, boss setup and dart kinds read it, and the player is created before the weapon
     * because restartPlayer(false) touches only the player.
     */
    public GameModel(int gameMode, boolean quickStart, int characterType, int level) {
        this.gameMode = gameMode;
        this.characterType = characterType;
        this.level = level;
        this.backgroundScroll = new ScrollLayer(569);
        this.backgroundScroll.setSpeed(0.3f);
        this.weaponScroll = new ScrollLayer(600);
        this.weaponScroll.setSpeed(5.0f);
        this.obstacles = new LinkedList<>();
        this.obstacleId = 0;
        this.difficultyTier = 0;
        this.elapsedTime = 0;
        // lastPhase is still 0, so setPhase never takes its early return here; quickStart picks
        // phase 2 (scroll 12, weapon layer 7.0) over phase 1 (10 and 5.0).
        this.setPhase(quickStart ? 2 : 1);
        this.levelConfig = new LevelConfig();
        LevelConfig levelConfig1 = this.levelConfig;
        levelConfig1.characterType = characterType;
        levelConfig1.level = level;
        // Tier bands: level 1 or below gives 1, 2-3 gives 2, 4-6 gives 3 and 7 or more gives 4;
        // level 5, for example, lands in tier 3.
        if (levelConfig1.level < 2) {
            levelConfig1.tier = 1;
        } else if (levelConfig1.level >= 2 && levelConfig1.level < 4) {
            levelConfig1.tier = 2;
        } else if (levelConfig1.level >= 4 && levelConfig1.level < 7) {
            levelConfig1.tier = 3;
        } else {
            levelConfig1.tier = 4;
        }
        // Only characterType 1 is configured here. Its defaults come first and each level branch
        // overwrites some of them; a level outside 1 to 15 keeps these defaults and gets no
        // bossPower, bossPowerStep, bossLevel or dart flags from this block.
        if (levelConfig1.characterType == 1) {
            levelConfig1.bossKind = 1;
            levelConfig1.bossLife = 700;
            levelConfig1.coinRate = 1;
            levelConfig1.gemRate = 1;
            levelConfig1.coinItemLocked = false;
            levelConfig1.gemItemLocked = false;
            levelConfig1.rushVehicles = false;
            levelConfig1.dropVehicles = false;
            levelConfig1.rammingEnabled = true;
            levelConfig1.rammingDropIndex = 0;
            levelConfig1.roadMotion = true;
            levelConfig1.segmentBase = 8;
            levelConfig1.segmentRange = 4;
            levelConfig1.holeOdds = 9;
            levelConfig1.wideHoles = false;
            levelConfig1.wideHoleOdds = 5;
            levelConfig1.towers = true;
            levelConfig1.towerOdds = 4;
            levelConfig1.lowTowers = true;
            levelConfig1.lowTowerOdds = 3;
            levelConfig1.trapsEnabled = true;
            levelConfig1.trapOdds = 5;
            levelConfig1.weaponUpgraded = false;
            // Level 1 is the gentlest: 14 to 19 segments per stretch, a fixed road, no towers and
            // no ramming pickups, with only coin darts.
            if (levelConfig1.level == 1) {
                levelConfig1.bossPower = 80;
                levelConfig1.bossPowerStep = 0;
                levelConfig1.bossLevel = 0;
                levelConfig1.bonusStage = false;
                levelConfig1.coinItemLocked = true;
                levelConfig1.gemItemLocked = true;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = false;
                levelConfig1.rammingEnabled = false;
                levelConfig1.segmentBase = 14;
                levelConfig1.segmentRange = 6;
                levelConfig1.roadMotion = false;
                levelConfig1.towers = false;
                levelConfig1.lowTowers = false;
                levelConfig1.trapsEnabled = false;
            } else if (levelConfig1.level == 2) {
                levelConfig1.bossLife = 900;
                levelConfig1.bossPower = 200;
                levelConfig1.bossPowerStep = 0;
                levelConfig1.bossLevel = -1;
                levelConfig1.bonusStage = false;
                levelConfig1.gemItemLocked = true;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = false;
                levelConfig1.rammingEnabled = false;
                levelConfig1.roadMotion = false;
                levelConfig1.segmentBase = 12;
                levelConfig1.segmentRange = 6;
                levelConfig1.towers = false;
                levelConfig1.lowTowers = false;
                levelConfig1.trapsEnabled = false;
            } else if (levelConfig1.level == 3) {
                levelConfig1.bossLife = 900;
                levelConfig1.bossPower = 200;
                // Integer step, 200 / 8 = 25. Later levels use other divisors: level 5 gives 270 /
                // 4 = 67, level 8 gives 80 and level 15 gives 480 / 7 = 68.
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 8;
                levelConfig1.bossLevel = 2;
                levelConfig1.bonusStage = false;
                levelConfig1.gemItemLocked = true;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = false;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = false;
                levelConfig1.rammingEnabled = true;
                // With rammingDropIndex 5, dropProjectile forces type 5 when getDropCount() + 1
                // equals 5 and removes type 5 from the counts below it.
                levelConfig1.rammingDropIndex = 5;
                levelConfig1.roadMotion = false;
                levelConfig1.segmentBase = 10;
                levelConfig1.segmentRange = 5;
                levelConfig1.holeOdds = 8;
                levelConfig1.towers = true;
                levelConfig1.towerOdds = 5;
                levelConfig1.lowTowers = false;
                levelConfig1.trapsEnabled = false;
            } else if (levelConfig1.level == 4) {
                levelConfig1.bossLife = 900;
                levelConfig1.bossPower = 240;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 6;
                levelConfig1.bossLevel = 2;
                levelConfig1.bonusStage = false;
                levelConfig1.gemItemLocked = true;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = false;
                levelConfig1.roadMotion = false;
                levelConfig1.segmentBase = 10;
                levelConfig1.segmentRange = 4;
                levelConfig1.holeOdds = 8;
                levelConfig1.towers = true;
                levelConfig1.lowTowers = false;
                levelConfig1.trapsEnabled = false;
            } else if (levelConfig1.level == 5) {
                levelConfig1.bossLife = 1000;
                levelConfig1.bossPower = 270;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 4;
                levelConfig1.bossLevel = 2;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = false;
                levelConfig1.roadMotion = false;
                levelConfig1.segmentBase = 9;
                levelConfig1.segmentRange = 4;
                levelConfig1.holeOdds = 8;
                levelConfig1.lowTowers = false;
                levelConfig1.trapsEnabled = false;
            } else if (levelConfig1.level == 6) {
                levelConfig1.bossPower = 290;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 5;
                levelConfig1.bossLevel = 2;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.segmentBase = 8;
                levelConfig1.segmentRange = 4;
                levelConfig1.holeOdds = 8;
                levelConfig1.lowTowers = false;
                levelConfig1.trapsEnabled = false;
            } else if (levelConfig1.level == 7) {
                levelConfig1.bossPower = 360;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 5;
                levelConfig1.bossLevel = 2;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.segmentBase = 8;
                levelConfig1.segmentRange = 4;
                levelConfig1.holeOdds = 8;
                levelConfig1.towerOdds = 3;
                levelConfig1.lowTowers = false;
                levelConfig1.trapsEnabled = false;
            } else if (levelConfig1.level == 8) {
                levelConfig1.bossLife = 900;
                levelConfig1.bossPower = 400;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 5;
                levelConfig1.bossLevel = 3;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.segmentBase = 6;
                levelConfig1.segmentRange = 6;
                levelConfig1.holeOdds = 8;
                levelConfig1.trapsEnabled = true;
            } else if (levelConfig1.level == 9) {
                levelConfig1.bossLife = 900;
                levelConfig1.bossPower = 400;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 5;
                levelConfig1.bossLevel = 3;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.trapsEnabled = true;
                levelConfig1.segmentBase = 5;
                levelConfig1.segmentRange = 5;
                levelConfig1.holeOdds = 8;
                // From level 9, wideHoles lets one in wideHoleOdds of the block segments become
                // mode 2; odds of 3 make that a third of them.
                levelConfig1.wideHoles = true;
                levelConfig1.wideHoleOdds = 3;
                levelConfig1.towerOdds = 3;
                levelConfig1.lowTowers = false;
                levelConfig1.lowTowerOdds = 3;
            } else if (levelConfig1.level == 10) {
                levelConfig1.bossLife = 900;
                levelConfig1.bossPower = 400;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 5;
                levelConfig1.bossLevel = 3;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.trapsEnabled = true;
                levelConfig1.segmentBase = 4;
                levelConfig1.segmentRange = 5;
                levelConfig1.holeOdds = 8;
                levelConfig1.wideHoles = true;
                levelConfig1.wideHoleOdds = 4;
                levelConfig1.towerOdds = 2;
                levelConfig1.lowTowers = true;
                levelConfig1.lowTowerOdds = 2;
            } else if (levelConfig1.level == 11) {
                levelConfig1.bossPower = 440;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 6;
                levelConfig1.bossLevel = 3;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.trapsEnabled = true;
                levelConfig1.segmentBase = 4;
                levelConfig1.segmentRange = 4;
                levelConfig1.holeOdds = 8;
                levelConfig1.wideHoles = true;
                levelConfig1.wideHoleOdds = 4;
                levelConfig1.towerOdds = 2;
                levelConfig1.lowTowers = true;
                levelConfig1.lowTowerOdds = 3;
            } else if (levelConfig1.level == 12) {
                levelConfig1.bossPower = 440;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 6;
                levelConfig1.bossLevel = 4;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.weaponUpgraded = true;
                levelConfig1.segmentBase = 3;
                levelConfig1.segmentRange = 3;
                levelConfig1.holeOdds = 8;
                levelConfig1.wideHoles = true;
                levelConfig1.wideHoleOdds = 4;
            } else if (levelConfig1.level == 13) {
                levelConfig1.bossPower = 440;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 5;
                levelConfig1.bossLevel = 4;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.weaponUpgraded = true;
                // segmentBase 0 with range 3 gives 0 to 2 segments, so a stretch can be just a
                // start piece and an end piece.
                levelConfig1.segmentBase = 0;
                levelConfig1.segmentRange = 3;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.holeOdds = 7;
                levelConfig1.wideHoles = true;
                levelConfig1.wideHoleOdds = 3;
            } else if (levelConfig1.level == 14) {
                levelConfig1.bossPower = 440;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 6;
                levelConfig1.bossLevel = 4;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.weaponUpgraded = true;
                levelConfig1.segmentBase = 2;
                levelConfig1.segmentRange = 3;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.holeOdds = 7;
                levelConfig1.wideHoles = true;
                levelConfig1.wideHoleOdds = 4;
            } else if (levelConfig1.level == 15) {
                levelConfig1.bossPower = 480;
                levelConfig1.bossPowerStep = levelConfig1.bossPower / 7;
                levelConfig1.bossLevel = 5;
                levelConfig1.bonusStage = false;
                levelConfig1.coinDarts = true;
                levelConfig1.gemDarts = true;
                levelConfig1.weaponUpgraded = true;
                levelConfig1.rushVehicles = true;
                levelConfig1.dropVehicles = true;
                levelConfig1.segmentBase = 0;
                levelConfig1.segmentRange = 4;
                levelConfig1.holeOdds = 7;
                levelConfig1.wideHoles = true;
                levelConfig1.wideHoleOdds = 3;
            }
        }
        // levelData supplies the goals, the boss limit and the completion test used later by
        // addScore, handleBossAction and tryCompleteLevel.
        this.levelData = new LevelData();
        this.levelData.setup(characterType, level);
        this.hud = new BossStatus();
        this.bossPanel = new Crosshair();
        this.state = 3;
        this.collisionCooldown = 20;
        this.projectile = new Indicator();
        this.coinProgress = 0;
        this.gemProgress = 0;
        this.coinGoal = 30;
        this.gemGoal = 30;
        // Goals default to 30 and are replaced only by positive values from levelData, so goalFor
        // never returns 0 and getProgressRatio never divides by zero.
        if (this.levelData.getCoinGoal() > 0) {
            this.coinGoal = this.levelData.getCoinGoal();
        }
        if (this.levelData.getGemGoal() > 0) {
            this.gemGoal = this.levelData.getGemGoal();
        }
        this.player = new PlayerCharacter();
        // With false this only calls player.init; it must not fire, because weapon is created on
        // the next line.
        this.restartPlayer(false);
        this.weapon = new Weapon();
        if (this.levelConfig.weaponUpgraded) {
            this.weapon.upgrade();
        }
        this.bomb = new Skill();
        this.hammer = new Shield();
        this.coinReserve = 0;
        this.gemReserve = 0;
        this.stats = new RoundStats();
        this.animator = new Animator();
        this.enemies = new LinkedList<>();
        // Spawn clocks start at construction, so the first vehicle and enemy wait for the tick
        // intervals and then either the random odds or the 2.5 s and 3.5 s guarantees.
        this.lastEnemyTime = System.currentTimeMillis();
        this.waveInterval = 45;
        this.difficulty = 0;
        this.vehicles = new LinkedList<>();
        this.groupInterval = 40;
        this.lastGroupTime = System.currentTimeMillis();
        // boss is still null in a new object, so this block always runs; the boss lists exist only
        // because of it, and updateFrame calls boss methods directly.
        if (this.boss == null) {
            this.boss = new DragonBoss();
            // Boss life, power and step come straight from the level table; level 8, for example,
            // passes 900, 400 and 80.
            this.boss.configure(this.levelConfig.bossLife, this.levelConfig.bossPower, this.levelConfig.bossPowerStep);
            this.boss.setLevel(this.levelConfig.bossLevel);
            this.tokens = new LinkedList<>();
            this.flares = new LinkedList<>();
            this.mines = new LinkedList<>();
            this.effects = new LinkedList<>();
        }
        this.popups = new Gauge();
        this.scorer = new Scorer();
        this.milestones = new DistanceHint();
        this.darts = new LinkedList<>();
        // Sets intervals, spawnRange and tiers for distance 0 so the first tick already uses the
        // level-based values.
        this.applyLevelDifficulty();
    }

    /**
     * Recomputed every tick from distance and level. intensity = meters / 1000 + (level - 1) * 6.
     * For example, level 3 at 2500 m gives 2 + 12 = 14, so groupInterval is 46, waveInterval is 41
     * and spawnRange is 42. groupInterval drops straight to 18 once 60 - intensity is 20 or less,
     * so it never takes 19 or 20. waveInterval floors at 15 and spawnRange caps at 150.
     */
    private void applyLevelDifficulty() {
        // elapsedTime / 10 is meters and the second / 1000 counts whole kilometers, so 1999 m
        // still counts as 1.
        int intensity = this.elapsedTime / 10 / 1000;
        intensity += (this.level - 1) * 6;
        this.groupInterval = 60 - intensity > 20 ? 60 - intensity : 18;
        this.waveInterval = 55 - intensity > 16 ? 55 - intensity : 15;
        this.spawnRange = intensity * 3 < 150 ? intensity * 3 : 150;
        // difficulty sets how many enemy kinds spawnRandomEnemy may roll: level 1 gets 0, levels
        // 2-3 get 1, and every other level, 0 and negatives included, gets 2.
        if (this.level == 1) {
            this.difficulty = 0;
            this.spawnChance = 3;
            this.roadMode = 0;
        } else if (this.level != 2 && this.level != 3) {
            this.difficulty = 2;
            this.spawnChance = 2;
            this.roadMode = 1;
        } else {
            this.difficulty = 1;
            this.spawnChance = 3;
            this.roadMode = 0;
        }
        // difficultyTier 0 keeps new road near y 185 and makes applyRoadForces move road pieces by
        // 0; tiers 1 to 3 allow random heights and serve as the pixel speed for road motion.
        if (this.level <= 3) {
            this.difficultyTier = 0;
            this.spawnMeterGap = 1100;
        } else if (this.level > 3 && this.level <= 5) {
            this.difficultyTier = 1;
            this.spawnMeterGap = 900;
        } else if (this.level > 5 && this.level <= 7) {
            this.difficultyTier = 2;
            this.spawnMeterGap = 800;
        } else {
            this.difficultyTier = 3;
            this.spawnMeterGap = 600;
        }
    }

    /**
     * Keeps the hammer at the player's x and centres it vertically on the player: a 100 px hammer
     * on a 70 px player at y 200 goes to y 185. Called every tick while the hammer is active and
     * when it starts.
     */
    private void positionHammer() {
        int x = this.player.getX();
        int y = this.player.getY() - (this.hammer.getHeight() - this.player.getHeight()) / 2;
        this.hammer.setX(x);
        this.hammer.setY(y);
    }

    /**
     * Offers a new falling pickup only when the previous one is gone (type 0) and cooldown has run
     * out. updateFrame lowers cooldown once per tick. type starts at 6, so a gem item that is not
     * allowed becomes type 6.
     */
    private void dropProjectile() {
        int type = 6;
        if (this.projectile.cooldown > 0 || this.projectile.type != 0) {
            return;
        }
        int rolled;
        // Twelve outcomes: 0-2 give type 2, or 6 when checkStock(30) holds; 3 gives 3, or 7 when
        // checkStock(60) holds; 4 and 5 give 6 and 7; 6 gives 1, or 3 at full health; 7 gives 5;
        // 8-10 roll again; 11 gives 0, so no pickup this time.
        switch (this.randomInt(12)) {
            case 0:
            case 1:
            case 2: {
                if (!this.weapon.checkStock(30)) {
                    rolled = 2;
                } else {
                    rolled = 6;
                }
                break;
            }
            case 3: {
                if (!this.weapon.checkStock(60)) {
                    rolled = 3;
                } else {
                    rolled = 7;
                }
                break;
            }
            case 4: {
                rolled = 6;
                break;
            }
            case 5: {
                rolled = 7;
                break;
            }
            case 6: {
                if (this.player.isFullHealth()) {
                    rolled = 3;
                } else {
                    rolled = 1;
                }
                break;
            }
            case 7: {
                rolled = 5;
                break;
            }
            case 8: {
                int roll = this.randomInt(3);
                if (roll == 0) {
                    rolled = 3;
                } else if (roll == 1) {
                    rolled = 6;
                } else {
                    rolled = 5;
                }
                break;
            }
            case 9: {
                int roll = this.randomInt(4);
                if (roll == 0) {
                    rolled = 2;
                } else if (roll == 1) {
                    rolled = 1;
                } else if (roll == 2) {
                    rolled = 3;
                } else {
                    rolled = 5;
                }
                break;
            }
            case 10: {
                // Here 0 gives 3, 1 gives 6, and 2 or 3 give 7, so the gem item takes half of this
                // case.
                int roll = this.randomInt(4);
                if (roll == 0) {
                    rolled = 3;
                } else if (roll == 1) {
                    rolled = 6;
                } else {
                    rolled = 7;
                }
                break;
            }
            default: {
                rolled = 0;
                break;
            }
        }
        // Character 1 level 1 scripts two drops over whatever was rolled: type 3 while
        // getDropCount() is 0 and type 2 when it is 4.
        if (this.characterType == 1 && this.level == 1) {
            if (this.projectile.getDropCount() == 0) {
                rolled = 3;
            } else if (this.projectile.getDropCount() == 4) {
                rolled = 2;
            }
        }
        // the gem item only drops when gem darts are on and it is not locked
        if (rolled != 7 || this.levelConfig.gemDarts && !this.levelConfig.gemItemLocked) {
            type = rolled;
        }
        // Type 5 becomes 0 when ramming is off, or when an index is set and the next count is
        // still below it; index 5 removes ramming for counts 1 to 4.
        if ((!this.levelConfig.rammingEnabled || this.levelConfig.rammingDropIndex > 0 && this.projectile.getDropCount() + 1 < this.levelConfig.rammingDropIndex) && type == 5) {
            type = 0;
        }
        // At the index the ramming pickup is forced, replacing any roll, even 0 from case 11.
        if (this.levelConfig.rammingEnabled && this.levelConfig.rammingDropIndex > 0 && this.projectile.getDropCount() + 1 == this.levelConfig.rammingDropIndex) {
            type = 5;
        }
        // Type 0 clears the slot, so the next tick tries again as soon as cooldown allows.
        if (type == 0) {
            this.projectile.clear();
        } else {
            // Ramming pickups enter at y 95 and others at 96-120, all from x 579; updateFrame then
            // bobs them between tops 100 and 160.
            int dropY = type == 5 ? 95 : 120 - this.random.nextInt(25);
            this.projectile.spawn(type, 579, dropY);
        }
    }

    /**
     * Scripts the ramming flight while the player is in state 5 and sweeps whatever the player
     * touches. Once state 5 has ended, a tally of 3 or more ramming kills becomes bonus darts
     * through dropScatter source 1.
     */
    private void updateRamming() {
        if (this.player.getState() == 5) {
            if (this.player.getState() == 5) {
                ++this.phaseTicks;
                // Path: for 30 ticks the player moves right 4 px while x is at most 284, then
                // bounces 7 px per tick between y 30 and Screen.height - 70 - height until ticks
                // reach 125 with y at 60-70, then moves left 4 px until x is below 130.
                if (this.phaseTicks <= 30) {
                    if (this.player.getX() <= 284) {
                        this.player.moveX(4);
                    }
                } else if (!this.arrived) {
                    if (this.phaseTicks >= 125 && this.player.getY() >= 60 && this.player.getY() <= 70) {
                        this.arrived = true;
                    } else if (this.descending) {
                        if (this.player.getY() > 30) {
                            this.player.moveY(-7);
                        } else {
                            this.descending = false;
                        }
                    } else if (this.player.getY() < Screen.height - 70 - this.player.getHeight()) {
                        this.player.moveY(7);
                    } else {
                        this.descending = true;
                    }
                } else if (this.player.getX() >= 130) {
                    this.player.moveX(-4);
                } else {
                    this.finished = true;
                }
                // Runs on each tick until the frame reaches 9. Speed is restored here directly
                // because setPhase(lastPhase) would take its early return; each such tick also
                // fires three kind-1 shots at y - 40, y + 30 and y + 100.
                if (this.finished && this.player.getFrame() < 9) {
                    this.player.advanceFrame();
                    // The condition reduces to lastPhase == 2: phase 2 restores 12 and 7.0,
                    // anything else 10 and 5.0.
                    if (this.lastPhase != 1 && this.lastPhase == 2) {
                        this.scrollSpeed = 12;
                        this.weaponScroll.setSpeed(7.0f);
                    } else {
                        this.scrollSpeed = 10;
                        this.weaponScroll.setSpeed(5.0f);
                    }
                    this.weapon.fireShot(1, this.player.getX(), this.player.getY() - 40);
                    this.weapon.fireShot(1, this.player.getX(), this.player.getY() + 30);
                    this.weapon.fireShot(1, this.player.getX(), this.player.getY() + 100);
                }
            }
            for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                // Smashes blocks on pieces whose left edge lies in 570-619.
                if (obstacle.hasBlock() && 569 < obstacle.getLeft() && 619 >= obstacle.getLeft()) {
                    obstacle.smashBlock();
                }
            }
            // Enemies and vehicles count toward rammingKills for the bonus; boss projectiles and
            // towers do not.
            for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
                if (enemy.getState() != 2 && enemy.getState() != 0 && this.player.collidesWith(enemy)) {
                    this.hitEnemy(enemy);
                    this.stats.rammingKills++;
                }
            }
            for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                if (monster.isActive() && this.player.collidesWith(monster)) {
                    this.hitVehicle(monster);
                    this.stats.rammingKills++;
                }
            }
            // Each break limits ramming to one missile, one flyer and one trap per tick.
            for (Missile missile : (LinkedList<Missile>) this.tokens) {
                if (missile.getState() != 0 && missile.getState() != 3 && this.player.collidesWith(missile)) {
                    GameModel.destroyMissile(missile);
                    break;
                }
            }
            for (Flyer flyer : (LinkedList<Flyer>) this.flares) {
                if (flyer.getState() != 0 && flyer.getState() != 4 && this.player.collidesWith(flyer)) {
                    GameModel.destroyFlyer(flyer);
                    break;
                }
            }
            for (Trap trap : (LinkedList<Trap>) this.mines) {
                if (trap.getState() != 0 && trap.getState() != 3 && this.player.collidesWith(trap)) {
                    GameModel.destroyTrap(trap);
                    break;
                }
            }
            for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                if (obstacle.getType() == 4 && obstacle.getLeft() < Screen.width && !obstacle.isKnockedDown() && this.player.intersects(obstacle.getLeft(), obstacle.getTop(), obstacle.getRight(), obstacle.getBottom())) {
                    obstacle.knockDown();
                }
            }
            return;
        }
        // The tally is only read after ramming; 1 or 2 kills are discarded without a bonus.
        if (this.stats.rammingKills != 0) {
            if (this.stats.rammingKills >= 3) {
                this.dropScatter(1, this.stats.rammingKills);
            }
            this.stats.rammingKills = 0;
        }
    }

    /**
     * Decides each tick whether spawnVehicle runs. Once groupTimer reaches groupInterval, a spawn
     * needs fewer than 6 vehicles and a segment or end piece whose left is beyond 570; it is then
     * certain 2.5 s after the last group, otherwise one in spawnOdds(). With groupInterval 46, a
     * failed try resets the timer to 5, so the next comes 41 ticks later.
     */
    private boolean trySpawnGroup() {
        boolean spawn = false;
        ++this.groupTimer;
        if (this.groupTimer >= this.groupInterval) {
            boolean roadAhead = false;
            if (this.vehicles.size() < 6) {
                for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                    if (obstacle.getType() != 2 && obstacle.getType() != 3 || obstacle.getLeft() <= 570) continue;
                    roadAhead = true;
                    break;
                }
            }
            if (roadAhead) {
                if (System.currentTimeMillis() - this.lastGroupTime >= 2500L) {
                    spawn = true;
                } else {
                    spawn = this.random.nextInt(this.spawnOdds()) == 0;
                }
            }
            if (spawn) {
                this.groupTimer = 0;
                this.lastGroupTime = System.currentTimeMillis();
            } else {
                this.groupTimer = 5;
            }
        }
        return spawn;
    }

    /**
     * Same pattern for spawnRandomEnemy with waveInterval, at most 6 enemies and a guarantee after
     * more than 3.5 s, but with no road check.
     */
    private boolean shouldSpawnEnemy() {
        this.waveTimer++;
        if (this.waveTimer >= this.waveInterval) {
            boolean spawn = false;
            if (this.enemies.size() < 6) {
                boolean due = false;
                if (System.currentTimeMillis() - this.lastEnemyTime > 3500L) {
                    due = true;
                } else if (this.random.nextInt(this.spawnOdds()) == 0) {
                    due = true;
                }
                spawn = due;
            }
            if (spawn) {
                this.waveTimer = 0;
                this.lastEnemyTime = System.currentTimeMillis();
            } else {
                this.waveTimer = 5;
            }
            return spawn;
        } else {
            return false;
        }
    }

    /**
     * During ramming (player state 5) spawns are one in 2 whatever the level; otherwise one in
     * spawnChance.
     */
    private int spawnOdds() {
        if (player.getState() == 5) {
            return 2;
        } else {
            return spawnChance;
        }
    }

    /**
     * Fires once per 600 m: first at 500 m, then 1100, 1700 and so on. nextBossMeter grows by 600
     * whether or not a request is made. spawnCount is the count handed to resetBossSpawns, i.e. how
     * many enemies spawnExtraTargets will add.
     */
    private void checkBossByMeter() {
        int spawnCount = 7;
        int meter = elapsedTime / 10;
        if (meter >= nextBossMeter + 500) {
            // Bands: 500-1999 m gives 3, 2001-3999 gives 4, 4001-5999 gives 5 and 6001-8999 gives
            // 6. Exactly 2000, 4000, 6000, 9000 and 11000 reach the last test and give 0, while
            // 9001-10999 and above 11000 keep 7; a trigger at 4100 m asks for 5.
            if (meter >= 500 && meter < 2000) {
                spawnCount = 3;
            } else if (meter > 2000 && meter < 4000) {
                spawnCount = 4;
            } else if (meter > 4000 && meter < 6000) {
                spawnCount = 5;
            } else if (meter > 6000 && meter < 9000) {
                spawnCount = 6;
            } else if ((meter <= 9000 || meter >= 11000) && meter <= 11000) {
                spawnCount = 0;
            }
            nextBossMeter += 600;
            // Only an idle boss (state 0) takes the request; nextBossMeter has already moved on,
            // so a request while the boss is busy is dropped, not queued.
            if (boss.getState() == 0) {
                resetBossSpawns(spawnCount);
            } else {
                Log.v("UIMOdel", "checkAndCallDragonBossByMeter() boss exists");
            }
        }
    }

    private void spawnExtraTargets() {
        // Post-increment makes spawnDelay count 0 to 5, so after a reset the first enemy comes on
        // the sixth call and one more every six calls until spawnTarget is met. Each is placed at
        // x 250-449, y 20-119, diving and appearing.
        if (this.spawnedCount < this.spawnTarget && this.spawnDelay++ >= 5) {
            this.spawnDelay = 0;
            this.spawnEnemy(this.random.nextInt(200) + 250, this.random.nextInt(100) + 20, true, true);
            if (this.random.nextInt(3) == 0) {
                AdManager.playSound(21);
            }
            ++this.spawnedCount;
        }
    }

    private void spawnRandomEnemy() {
        // The bound 3, 6 or 9 from difficulty decides which kinds can appear: difficulty 0 only
        // kind 2, 1 adds kind 1, 2 adds kind 3, each taking three of the rolls. n2 is then reused
        // as the y coordinate.
        int n2 = difficulty == 0 ? 3 : difficulty == 1 ? 6 : 9;
        int n5;
        switch (random.nextInt(n2)) {
            case 0:
            case 1:
            case 2:
                n5 = 2;
                break;
            case 3:
            case 4:
            case 5:
                n5 = 1;
                break;
            default:
                n5 = 3;
                break;
        }
        int n3;
        // Kind 1 starts at y -87 within spawnRange + 10 px ending at 578; kind 2 enters at x 579,
        // y 20-89; kind 3 appears in a 10 px band from 579 - spawnRange. With spawnRange 42, kind
        // 1 gets x 527-578 and kind 3 x 537-546. Only kind 3 passes appearing, which plays sound
        // 17.
        if (n5 == 1) {
            int base = 569 - this.spawnRange;
            n3 = this.random.nextInt(this.spawnRange + 10) + base;
            n2 = -87;
        } else if (n5 == 2) {
            n3 = 579;
            n2 = this.random.nextInt(70) + 20;
        } else {
            int base = 569 - this.spawnRange + 10;
            n3 = this.random.nextInt(10) + base;
            n2 = this.random.nextInt(60) + 20;
        }
        this.spawnEnemy(n3, n2, this.random.nextInt(2) == 0, 3 == n5);
    }

    /**
     * Per-tick boss driver: applies the appearance limit, calls boss.update, reacts to the single
     * message pollMessage returns (1 create, 3 disappear, 2 escape, going by the log text), and
     * for a kind-1 boss launches summons, missiles, flyers and traps from its timers.
     */
    private void handleBossAction() {
        if (this.boss != null) {
            // Only a positive limit forces a retreat, once getAppearCount reaches it; a limit of 0
            // or -1 never does here.
            if (this.levelData.getBossLimit() == 0) {
                if (this.levelData.getBossLimit() != 0 && this.boss.getAppearCount() > this.levelData.getBossLimit()) {
                    this.boss.retreat();
                }
            } else if (this.levelData.getBossLimit() != -1 && this.boss.getAppearCount() >= this.levelData.getBossLimit()) {
                this.boss.retreat();
            }
            this.boss.update();
            int message = this.boss.pollMessage();
            if (message == 1) {
                Log.v("UIModel", "handleBossAction():BOSS_MSG_CREATE");
                // Arrival effects run only on a first appearance: a kind-1 boss restarts its
                // missile and flyer timers and queues summonCount extra enemies, then
                // getWaveCount() % 6 picks the show: 1 flash, sound 11 and a half-chance shake; 3
                // flash and 11; 5 shake and 24; 0 and 2 sound 24; 4 nothing.
                if (this.boss.isFirstAppearance()) {
                    if (this.boss.getKind() == 1) {
                        DragonBoss dragonBoss = (DragonBoss) this.boss;
                        dragonBoss.missileTimer = 0;
                        dragonBoss.flyerTimer = 0;
                        this.resetBossSpawns(dragonBoss.summonCount);
                    }
                    int selector = this.boss.getWaveCount() % 6;
                    if (selector == 1) {
                        if (this.random.nextInt(2) == 0) {
                            this.hud.shake();
                        }
                        this.hud.showFlash(2);
                        AdManager.playSound(11);
                    } else if (selector != 2) {
                        if (selector == 3) {
                            this.hud.showFlash(2);
                            AdManager.playSound(11);
                        } else if (selector != 4) {
                            if (selector == 5) {
                                this.hud.shake();
                            }
                            AdManager.playSound(24);
                        }
                    } else {
                        AdManager.playSound(24);
                    }
                }
            } else if (message == 3) {
                Log.v("UIModel", "handleBossAction():BOSS_MSG_DISAPPEAR");
                ++this.stats.bossesDone;
                // While fewer bosses have left than getBossLimit, 6 to 13 floating darts are
                // scattered at x 599-898, starting at y 330-379 for side 2 and -59 to -10
                // otherwise; a limit of 0 or -1 gives none.
                if (this.stats.bossesDone < this.levelData.getBossLimit()) {
                    int count = this.random.nextInt(8) + 6;
                    int baseY = this.boss.getSide() == 2 ? 330 : -10;
                    for (int n4 = 0; n4 < count; n4++) {
                        int offsetX = this.random.nextInt(300);
                        int offsetY = this.random.nextInt(50);
                        if (this.boss.getSide() == 2) {
                            offsetY = -offsetY;
                        }
                        offsetX += 599;
                        this.spawnDart(offsetX, baseY - offsetY, 1, false, 0, 0, 0);
                    }
                }
                int waveCount = this.boss.getWaveCount();
                // lastBossPhase follows getWaveCount one step per disappear message. Only an
                // escape count of exactly 4 at that moment grants startStep, one reserve and speed
                // mode 4, and restarts the count.
                if (this.lastBossPhase != waveCount) {
                    this.lastBossPhase++;
                    if (this.escapedCount == 4) {
                        AdManager.playSound(28);
                        this.player.startStep(true);
                        this.player.addReserve();
                        this.player.setSpeedMode(4);
                        this.escapedCount = 0;
                    }
                }
            } else if (message == 2) {
                Log.v("UIModel", "handleBossAction():BOSS_MSG_ESCAPE, mEscapeTotalLife=" + this.boss.escapeLife);
                // An escape with life left counts toward that bonus and shows a type 8 popup at
                // the boss centre; type 8 changes no stats.
                if (this.boss.escapeLife > 0) {
                    ++this.escapedCount;
                    this.applyPowerUp(8, this.boss.getCenter().x, this.boss.getCenter().y);
                    Log.v("UIModel", "handleBossAction():doFoodAction(Food8)");
                }
            }
            // The attack timers are only compared and reset here; each one that fires also sets a
            // boss action, 5 for summons and traps and 2 for missiles and flyers.
            if (this.boss.getKind() == 1 && this.boss.getState() != 0 && this.boss.getState() != 6 && this.boss.getKind() == 1) {
                DragonBoss dragonBoss = (DragonBoss) this.boss;
                if (dragonBoss.summonTimer >= dragonBoss.summonDelay) {
                    dragonBoss.summonTimer = 0;
                    this.resetBossSpawns(dragonBoss.summonCount);
                    this.boss.setAction(5);
                }
                // Missiles come in bursts: each launch subtracts 15 from missileTimer instead of
                // zeroing it, so the next follows once the timer passes missileDelay again, until
                // missileMax have flown and timer and count restart at 0.
                if (dragonBoss.missileTimer > dragonBoss.missileDelay) {
                    if (dragonBoss.missileCount < dragonBoss.missileMax) {
                        dragonBoss.missileTimer -= 15;
                        ++dragonBoss.missileCount;
                        int missileX = this.boss.getMissileX();
                        int missileY = this.boss.getMissileY();
                        this.tokens.add(new Missile(missileX, missileY));
                        this.boss.setAction(2);
                    } else {
                        dragonBoss.missileTimer = 0;
                        dragonBoss.missileCount = 0;
                    }
                }
                if (dragonBoss.flyerTimer > dragonBoss.flyerDelay) {
                    dragonBoss.flyerTimer = 0;
                    int flyerX = this.boss.getMissileX();
                    int flyerY = this.boss.getMissileY();
                    this.flares.add(new Flyer(flyerX, flyerY));
                    this.boss.setAction(2);
                }
                // Traps use the same burst scheme with a 20-tick step and are aimed at the
                // player's x and y + 30 as they are at launch.
                if (dragonBoss.trapTimer >= dragonBoss.trapDelay) {
                    if (dragonBoss.trapCount < dragonBoss.trapMax) {
                        dragonBoss.trapTimer -= 20;
                        ++dragonBoss.trapCount;
                        int trapX = this.boss.getTrapX();
                        int trapY = this.boss.getTrapY();
                        this.mines.add(new Trap(trapX, trapY, this.player.getX(), this.player.getY() + 30));
                        this.boss.setAction(5);
                    } else {
                        dragonBoss.trapTimer = 0;
                        dragonBoss.trapCount = 0;
                    }
                }
            }
        }
    }

    private void updateBossShots() {
        if (this.boss != null && this.tokens != null && this.flares != null && this.mines != null) {
            for (Missile missile : (LinkedList<Missile>) this.tokens) {
                int missileState = missile.getState();
                if (missileState == 0) continue;
                // Missiles in states 1 and 2 travel left at scrollSpeed + 1; any other live state,
                // such as 3 set on destruction, moves right by 3.
                missile.moveX(missileState != 1 && missileState != 2 ? 3 : -(this.scrollSpeed + 1));
                missile.update();
            }
            for (Flyer flyer : (LinkedList<Flyer>) this.flares) {
                int flyerState = flyer.getState();
                if (flyerState == 0) continue;
                int dx = 0;
                int dy = 0;
                int right = flyer.getRight();
                int bottom = flyer.getBottom();
                int ground = 0;
                // A flyer looks for the first piece whose x span holds its right edge: ground
                // becomes that piece's surface y when the flyer's bottom is inside the surface
                // band, 2 when below it, 1 when above, and stays 0 when no piece spans it.
                for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                    if (right < obstacle.getLeft() || right > obstacle.getRight()) continue;
                    if (bottom >= obstacle.getSurfaceTop() && bottom <= obstacle.getSurfaceBottom()) {
                        ground = obstacle.getSurfaceY();
                    } else if (bottom > obstacle.getSurfaceBottom()) {
                        ground = 2;
                    } else {
                        ground = 1;
                    }
                    break;
                }
                Log.v("UIModel", "checkOnRoad()-status:" + ground);
                // Values above 2 are surface heights: a falling flyer (state 1) lands as state 2,
                // and a landed one over no piece or below the surface turns to state 3. State 1
                // then falls 7, 2 runs left at scrollSpeed + 2, and 3 falls 7 while scrolling.
                if (ground > 2) {
                    flyer.setGroundY(ground);
                    if (flyer.getState() == 1) {
                        flyerState = 2;
                        flyer.setState(2);
                    }
                } else if ((ground == 2 || ground == 0) && flyer.getState() == 2) {
                    flyerState = 3;
                    flyer.setState(3);
                }
                if (flyerState == 1) {
                    dy = 7;
                } else if (flyerState == 2) {
                    dx = -(this.scrollSpeed + 2);
                } else if (flyerState == 3) {
                    dy = 7;
                    dx = -this.scrollSpeed;
                }
                flyer.moveX(dx);
                flyer.moveY(dy);
                flyer.update();
            }
            for (Trap trap : (LinkedList<Trap>) this.mines) {
                if (trap.getState() == 0) continue;
                trap.steer();
                trap.update();
            }
        }
    }

    private void updateEffects() {
        if (this.boss != null && this.effects != null) {
            Iterator iterator = this.effects.iterator();
            while (iterator.hasNext()) {
                GameAssets gameAssets = (GameAssets) iterator.next();
                // Effects in state 1 are updated and any other is removed through the iterator,
                // which lets the loop carry on after a removal.
                if (gameAssets.getState() == 1) {
                    gameAssets.update();
                    continue;
                }
                iterator.remove();
            }
        }
    }

    private void spawnVehicle() {
        boolean entering;
        // Entering vehicles come from 4 of 8 rolls, or 6 of 8 when roadMode is set; the rest drive
        // in from the right.
        switch (this.random.nextInt(8)) {
            case 0:
            case 1:
                entering = false;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                entering = true;
                break;
            default:
                entering = this.roadMode != 0;
                break;
        }
        int y = -1;
        // Needs a segment piece (type 2) whose left is beyond 564, or beyond 469 for entering
        // vehicles, and takes its surface y; with none, nothing spawns this time.
        for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
            if (!entering) {
                if (obstacle.getType() != 2 || obstacle.getLeft() <= 564) continue;
            } else {
                if (obstacle.getType() != 2 || obstacle.getLeft() <= 469) continue;
            }
            y = obstacle.getSurfaceY();
            break;
        }
        if (y != -1) {
            int x;
            int entryMode;
            if (entering) {
                // Entry modes offered: only 1 without rush or drop vehicles, 1 and 2 with rush,
                // all three with drop. Mode 1 starts at x 460-539, 75 px above the surface; mode 2
                // at x 420-519, y 0; mode 3 at x 569, y 0-19.
                int range = !this.levelConfig.dropVehicles ? (this.levelConfig.rushVehicles ? 4 : 2) : 6;
                switch (this.random.nextInt(range)) {
                    case 0:
                    case 1:
                        x = 539 - this.random.nextInt(80);
                        y -= 75;
                        entryMode = 1;
                        break;
                    case 2:
                    case 3:
                        x = 519 - this.random.nextInt(100);
                        entryMode = 2;
                        y = 0;
                        break;
                    default:
                        x = 569;
                        y = this.random.nextInt(20);
                        entryMode = 3;
                        break;
                }
            } else {
                x = 579;
                y -= 75;
                entryMode = 0;
            }
            // A third are fast; only modes 0 and 1 may turn back, one in six.
            boolean fast = this.random.nextInt(3) == 0;
            boolean canTurn = (entryMode == 0 || entryMode == 1) && this.random.nextInt(6) == 0;
            this.vehicles.add(new Monster(x, y, fast, entering, canTurn, entryMode));
            ++this.stats.spawned;
            if (entering) {
                AdManager.playSound(17);
            }
        }
    }

    /**
     * Starts the bomb only when it is not running and reports whether it did; handleTouch spends a
     * coin reserve only on true, and a type 4 pickup ignores the result.
     */
    private boolean tryUseBomb() {
        if (!this.bomb.isActive()) {
            this.bomb.activate();
            AdManager.playSound(11);
            this.hud.showFlash(2);
            return true;
        }
        return false;
    }

    /**
     * Extends the road by one stretch: a 90 px start piece, 250 px segments and a 90 px end piece,
     * all sharing a new obstacleId, with an optional tower in the gap before it. The first call
     * instead lays a flat opening run from x 0.
     */
    private void spawnObstacles() {
        if (this.obstacles.isEmpty()) {
            this.obstacleId++;
            int x = 0;
            // Opening run: 25-28 segments on level 1 and 10-13 otherwise, all at y 185, then an
            // end piece.
            int count = (this.level == 1 ? 25 : 10) + this.random.nextInt(4);
            for (int k = 0; k < count; k++) {
                this.obstacles.add(new Obstacle(this.obstacleId, x, 185, 250, -1, 2, 0, 0, 0, 0));
                x += 250;
            }
            this.obstacles.add(new Obstacle(this.obstacleId, x, 185, 90, -1, 3, 0, 0, 0, 0));
            return;
        }
        Obstacle last = (Obstacle) this.obstacles.getLast();
        int lastRight = last.getRight();
        int lastTop = last.getTop();
        int roadY = 185;
        // Height of the new stretch: any non-zero tier picks 260 or 140 one time in eight each,
        // and otherwise 160 or 235 evenly. Tier 0 stays near the previous top: after 0 or 185 it
        // picks 180, 185 or 205; after 180 it picks 180 or 185; after any other top 185 or 235.
        if (this.difficultyTier != 0) {
            switch (this.random.nextInt(8)) {
                case 0:
                    roadY = 260;
                    break;
                case 1:
                    roadY = 140;
                    break;
                default:
                    roadY = this.random.nextInt(2) == 0 ? 160 : 235;
                    break;
            }
        } else if (lastTop != 0 && lastTop != 185) {
            if (lastTop == 180) {
                switch (this.random.nextInt(2)) {
                    case 0:
                        roadY = 180;
                        break;
                    case 1:
                        roadY = 185;
                        break;
                    default:
                        break;
                }
            } else {
                switch (this.random.nextInt(2)) {
                    case 0:
                        roadY = 185;
                        break;
                    case 1:
                        roadY = 235;
                        break;
                    default:
                        break;
                }
            }
        } else {
            switch (this.random.nextInt(3)) {
                case 0:
                    roadY = 180;
                    break;
                case 1:
                    roadY = 185;
                    break;
                case 2:
                    roadY = 205;
                    break;
                default:
                    break;
            }
        }
        int gap;
        // A 220 px gap needs more than roadMeterGap (1000) m since the last wide gap plus a coin
        // flip; otherwise the gap is 160.
        if (this.elapsedTime / 10 - this.lastRoadMeter > this.roadMeterGap && this.random.nextInt(2) == 0) {
            this.lastRoadMeter = this.elapsedTime / 10;
            gap = 220;
        } else {
            gap = 160;
        }
        int x;
        // Both gap sizes pass this test. A tower is centred in the gap: margin (gap - 80) / 2 is
        // 40 for 160 and 70 for 220, and the next x comes out as lastRight + gap either way.
        if (gap >= 140) {
            if (this.levelConfig.towers && this.random.nextInt(this.levelConfig.towerOdds) == 0) {
                int margin = (gap - 80) / 2;
                int towerX = lastRight + margin;
                int kind = 2;
                // Tower kind odds out of six by level: up to 3 three of kind 2 and three of 3; 4-5
                // one 2, three 3, two 1; level 6 one 2, two 3, three 1; 7 and up one 2, one 3,
                // four 1.
                if (this.level <= 3) {
                    switch (this.random.nextInt(6)) {
                        case 0:
                        case 1:
                        case 2:
                            kind = 2;
                            break;
                        case 3:
                        case 4:
                        case 5:
                            kind = 3;
                            break;
                        default:
                            break;
                    }
                } else if (this.level > 3 && this.level <= 5) {
                    switch (this.random.nextInt(6)) {
                        case 0:
                            kind = 2;
                            break;
                        case 1:
                        case 2:
                        case 3:
                            kind = 3;
                            break;
                        case 4:
                        case 5:
                            kind = 1;
                            break;
                        default:
                            break;
                    }
                } else if (this.level == 6) {
                    switch (this.random.nextInt(6)) {
                        case 0:
                            kind = 2;
                            break;
                        case 1:
                        case 2:
                            kind = 3;
                            break;
                        case 3:
                        case 4:
                        case 5:
                            kind = 1;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (this.random.nextInt(6)) {
                        case 0:
                            kind = 2;
                            break;
                        case 1:
                            kind = 3;
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                            kind = 1;
                            break;
                        default:
                            kind = 2;
                            break;
                    }
                }
                // Start heights: kind 2 at y 251-270, kind 3 at 145 with target 240, kind 1 at 240
                // with target 145, or 130 when lowTowers wins its roll. With roadMotion on,
                // applyRoadForces moves kinds 1 and 3 toward these targets.
                int towerY = kind == 2 ? 270 - this.random.nextInt(20) : kind == 3 ? 145 : 240;
                this.obstacleId++;
                Obstacle tower = new Obstacle(this.obstacleId, towerX, towerY, 80, 200, 4, 0, 0, 0, 0);
                tower.setSwaySpeed(this.random.nextInt(4) + 1);
                tower.setTowerKind(kind);
                if (kind == 1) {
                    tower.setTargetY(this.levelConfig.lowTowers && this.random.nextInt(this.levelConfig.lowTowerOdds) == 0 ? 130 : 145);
                } else if (kind == 3) {
                    tower.setTargetY(240);
                }
                this.obstacles.add(tower);
                x = towerX + (margin + 80);
            } else {
                x = lastRight + gap;
            }
        } else {
            x = lastRight + gap;
        }
        this.obstacleId++;
        this.obstacles.add(new Obstacle(this.obstacleId, x, roadY, 90, 185, 1, 0, 0, 0, 0));
        x += 90;
        // Segment count is base plus 0 to range - 1, so base 8 and range 4 gives 8-11. From level
        // 4, once more than spawnMeterGap meters have passed since the last cut and a 1-in-3 roll
        // hits, the stretch is cut to one segment.
        int segments = this.levelConfig.segmentBase + this.random.nextInt(this.levelConfig.segmentRange);
        if (this.level >= 4 && this.elapsedTime / 10 - this.lastSpawnMeter > this.spawnMeterGap && this.random.nextInt(3) == 0) {
            this.lastSpawnMeter = this.elapsedTime / 10;
            segments = 1;
        }
        int placedBlock = 0;
        for (int k = 0; k < segments; k++) {
            int blockMode;
            int blockKind;
            // no block on the first and last segment or right after another block
            if (placedBlock == 0 && k > 0 && k < segments - 1) {
                if (this.player.getState() == 5) {
                    blockMode = 0;
                } else if (this.levelConfig.wideHoles) {
                    int roll = this.random.nextInt(this.levelConfig.holeOdds);
                    blockMode = roll != 0 && roll != 1 && roll != 2 ? 0 : this.random.nextInt(this.levelConfig.wideHoleOdds) == 0 ? 2 : 1;
                } else {
                    int roll = this.random.nextInt(this.levelConfig.holeOdds);
                    if (roll != 0 && roll != 1 && roll != 2) {
                        blockMode = 0;
                    } else {
                        blockMode = 1;
                    }
                }
                if (blockMode == 1) {
                    switch (this.random.nextInt(3)) {
                        case 1:
                            blockKind = 2;
                            break;
                        case 2:
                            blockKind = 3;
                            break;
                        default:
                            blockKind = 1;
                            break;
                    }
                } else if (blockMode == 2) {
                    blockKind = 1;
                } else {
                    blockKind = 0;
                }
                // After a block the next segment takes the else branch, which also clears
                // placedBlock, so blocks appear at most every other segment.
                placedBlock = blockKind != 0 ? 1 : placedBlock;
            } else {
                blockMode = 0;
                blockKind = 0;
                placedBlock = 0;
            }
            // Block height 20-49 and offset 5-24 are rolled for every segment, whether or not it
            // has a block.
            int blockHeight = this.random.nextInt(30) + 20;
            int blockOffset = this.random.nextInt(20) + 5;
            this.obstacles.add(new Obstacle(this.obstacleId, x, roadY, 250, 185, 2, blockHeight, blockMode, blockKind, blockOffset));
            x += 250;
        }
        this.obstacles.add(new Obstacle(this.obstacleId, x, roadY, 90, 185, 3, 0, 0, 0, 0));
    }

    /**
     * Enters state 7 (isWinning) only from state 1: every active vehicle and enemy is destroyed
     * with the usual kill counting, the boss retreats, the player goes to state 6, setPhase(3)
     * stops scrolling, and 600 ticks pass before finishState sets 5. Reached from tryBossHit at
     * boss state 6 and from updateFrame when tryCompleteLevel succeeds.
     */
    private void startBossDefeat() {
        if (this.state == 1) {
            for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                if (monster.isActive()) {
                    this.hitVehicle(monster);
                }
            }
            for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
                if (enemy.isActive()) {
                    this.hitEnemy(enemy);
                }
            }
            this.boss.retreat();
            this.player.setState(6);
            this.state = 7;
            this.setPhase(3);
            this.stateTimer = 600;
            this.hud.startEndDelay(180);
            if (this.player.startRecovery()) {
                AdManager.playSound(30);
            }
        }
    }

    /**
     * The three destroy helpers set each kind's destroyed state (trap 3, missile 3, flyer 4),
     * which the hit loops skip, and play sound 8; updateFrame prunes them only at state 0 or once
     * past the left edge.
     */
    private static void destroyTrap(Trap trap) {
        if (trap != null) {
            trap.setState(3);
            AdManager.playSound(8);
        }
    }

    /**
     * Dart kind follows the level flags: a coin flip when both are on, 2 when only gemDarts is on,
     * 1 otherwise; kind 1 later feeds coin progress and kind 2 gem progress. The box is placed 12
     * px left of and 25 px above x, y.
     */
    private void spawnDart(int x, int y, int mode, boolean high, int targetX, int targetY, int speed) {
        int kind = 1;
        if (this.levelConfig.coinDarts && this.levelConfig.gemDarts) {
            kind = this.random.nextInt(2) == 0 ? 1 : 2;
        } else if (!this.levelConfig.gemDarts) {
            kind = 1;
        } else if (!this.levelConfig.coinDarts) {
            kind = 2;
        }
        int left = x - 12;
        int top = y - 25;
        this.darts.add(new Spark(kind, left, top, mode, high, targetX, targetY, speed));
    }

    private static void destroyMissile(Missile missile) {
        if (missile != null) {
            missile.setState(3);
            AdManager.playSound(8);
        }
    }

    private static void destroyFlyer(Flyer flyer) {
        if (flyer != null) {
            flyer.setState(4);
            AdManager.playSound(8);
        }
    }

    /**
     * Every spawned enemy, like every vehicle, counts in stats.spawned; appearing ones play sound
     * 17.
     */
    private void spawnEnemy(int x, int y, boolean diving, boolean appearing) {
        this.enemies.add(new Enemy(x, y, diving, appearing));
        ++this.stats.spawned;
        if (appearing) {
            AdManager.playSound(17);
        }
    }

    /**
     * Marks the enemy hit (state 2) and counts a kill without checking its state, so callers
     * filter first. Half the time it drops a low-floating dart at the enemy centre, except while
     * the bomb runs or the player is ramming.
     */
    private void hitEnemy(Enemy enemy) {
        if (enemy != null) {
            enemy.setState(2);
            AdManager.playSound(8);
            ++this.stats.kills;
            if (!this.bomb.isActive() && this.player.getState() != 5 && this.random.nextInt(2) != 0) {
                Point point = enemy.getCenter();
                this.random.nextInt(2);
                this.spawnDart(point.x, point.y, 1, false, 0, 0, 0);
            }
        }
    }

    /**
     * Same for vehicles, with state 3 and a high-floating dart.
     */
    private void hitVehicle(Monster monster) {
        if (monster != null) {
            monster.setState(3);
            AdManager.playSound(8);
            ++this.stats.kills;
            if (!this.bomb.isActive() && this.player.getState() != 5 && this.random.nextInt(2) != 0) {
                Point point = monster.getCenter();
                this.random.nextInt(2);
                this.spawnDart(point.x, point.y, 1, true, 0, 0, 0);
            }
        }
    }

    /**
     * Types: 1 gives +2 health, 2 and 3 set weapon stock to 30 or 60, 4 starts the bomb, 5 starts
     * ramming, 6 gives six coins, 7 gives six gems, and 8 only shows a popup. Any other type
     * returns after the sound without a popup. x and y are the pickup position.
     */
    private void applyPowerUp(int type, int x, int y) {
        AdManager.playSound(9);
        if (type == 1) {
            this.player.setSpeedMode(4);
            this.player.adjustHealth(2);
        } else if (type == 4) {
            this.tryUseBomb();
        } else if (type == 2) {
            this.weapon.setStock(1, 30);
        } else if (type == 3) {
            this.weapon.setStock(1, 60);
            this.player.setSpeedMode(4);
        } else if (type == 5) {
            // Ramming sets scrollSpeed to 14 directly and leaves lastPhase alone, so updateRamming
            // can restore the earlier speed. setVerticalSpeed gets y - 30.
            this.player.setState(5);
            this.player.setVerticalSpeed(y - 30);
            this.descending = true;
            this.arrived = false;
            this.finished = false;
            this.phaseTicks = 0;
            this.scrollSpeed = 14;
            this.player.jump();
            AdManager.playSound(10);
        } else if (type == 6) {
            this.addScore(1, 6);
            this.stats.itemsCollected += 6;
        } else if (type == 7) {
            this.addScore(2, 6);
            this.stats.itemsCollected += 6;
        } else if (type != 8) {
            return;
        }
        // Types 4 and 5 reach this point but show no popup.
        if (type == 1 || type == 2 || type == 3 || type == 6 || type == 7 || type == 8) {
            this.hud.showPickup(type, x, y);
        }
    }

    /**
     * Checked each tick while neither winning nor losing, and only with the player in state 1.
     * levelData.isComplete receives meters, kills, bosses done, both progress values and items
     * collected.
     */
    private boolean tryCompleteLevel() {
        if (this.isWinning() || this.isLosing()) {
            return false;
        }
        if (this.player.getState() != 1) {
            return false;
        }
        if (!this.levelData.isComplete(this.elapsedTime / 10, this.stats.kills, this.stats.bossesDone, this.coinProgress, this.gemProgress, this.stats.itemsCollected)) {
            return false;
        }
        // Banks a reserve for any full goal; addScore holds progress at a level-set goal, so it is
        // converted here.
        if (this.isGoalReached(1)) {
            this.coinProgress = 0;
            this.coinReserve++;
        }
        if (this.isGoalReached(2)) {
            this.gemProgress = 0;
            this.gemReserve++;
        }
        return true;
    }

    /**
     * Both callers run only in state 6 or 7, so 7 becomes 5 and 6 becomes 4; tickStateTimer calls
     * this after 600 ticks and the continue control in handleTouch calls it sooner.
     */
    private void finishState() {
        if (this.state == 7) {
            this.state = 5;
        } else {
            this.state = 4;
        }
    }

    private void tickStateTimer() {
        if ((this.state == 7 || this.state == 6) && --stateTimer <= 0) {
            finishState();
        }
    }

    private boolean isWinning() {
        return this.state == 7;
    }

    private boolean isLosing() {
        return this.state == 6;
    }

    private void setPhase(int phase) {
        if (phase == this.lastPhase) {
            return;
        }
        // Phase 3 stops road, background and weapon layers; phases 2 and 1 set 12 with 7.0 and 10
        // with 5.0 and leave the background speed as it was.
        if (phase == 3) {
            this.scrollSpeed = 0;
            this.backgroundScroll.setSpeed(0.0f);
            this.weaponScroll.setSpeed(0.0f);
        } else if (phase == 2) {
            this.scrollSpeed = 12;
            this.weaponScroll.setSpeed(7.0f);
        } else {
            this.scrollSpeed = 10;
            this.weaponScroll.setSpeed(5.0f);
        }
        // Because phase 3 never updates lastPhase, a later call with the phase that preceded the
        // stop returns at the first check.
        if (phase != 3) {
            this.lastPhase = phase;
        }
    }

    /**
     * Restarts spawnExtraTargets with count enemies still to add.
     */
    private void resetBossSpawns(int count) {
        this.spawnTarget = count;
        this.spawnedCount = 0;
        this.spawnDelay = 0;
    }

    private int randomInt(int bound) {
        return this.random.nextInt(bound);
    }

    /**
     * Moves the pieces with id pieceId when the player stands on one of them, and towers left of
     * 549. top is the top of that piece. Nothing happens without roadMotion or for id -1.
     */
    private void applyRoadForces(int pieceId, int top) {
        if (!this.levelConfig.roadMotion) {
            return;
        }
        if (pieceId == -1) {
            return;
        }
        for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
            if (obstacle.getId() != pieceId) continue;
            if (obstacle.getType() == 4) {
                int moved = 0;
                int towerKind = obstacle.getTowerKind();
                // Kind 1 rises 4 px per tick until its top reaches targetY; kind 3 sinks 2 px to
                // its target, or after knockDown falls 6 px until its top is 320. The first tick
                // of movement calls startMoving and plays sound 29, and isMoving keeps that to
                // once.
                if (towerKind == 1) {
                    if (obstacle.getTop() > obstacle.getTargetY()) {
                        obstacle.moveY(-4);
                        moved = 1;
                    }
                } else if (towerKind == 3) {
                    if (!obstacle.isKnockedDown()) {
                        if (obstacle.getTop() < obstacle.getTargetY()) {
                            obstacle.moveY(2);
                            moved = 1;
                        }
                    } else if (obstacle.getTop() < 320) {
                        obstacle.moveY(6);
                        moved = 1;
                    }
                }
                if (moved == 0 || obstacle.isMoving()) continue;
                obstacle.startMoving();
                AdManager.playSound(29);
                continue;
            }
            // Road pieces drift toward the 185-195 band by difficultyTier px per tick, judged by
            // the one top passed in, so the whole stretch moves together; at tier 2 a top of 160
            // is lowered 2 px per tick until it reaches 185. Tier 0 moves nothing.
            if (top < 185) {
                obstacle.moveY(this.difficultyTier);
                continue;
            }
            if (top <= 195) continue;
            obstacle.moveY(-this.difficultyTier);
        }
    }

    /**
     * Turns a combo count into bonus darts. source is as the callers pass it: 1 ramming,
     * 2 bomb, 3 hammer, 4 one shot's hits, 5 the beam. Counts for tiers 1/2/3/4 are: beam 2 / 3-4
     * / 5 / 6+; shot 4 / 5-6 / 7-8 / 9+; ramming 5-7 / 8-10 / 11-13 / 14+; hammer 4-5 / 6-8 / 9-10
     * / 11+; bomb 5-7 / 8-9 / 10-12 / 13+.
     */
    private void dropScatter(int source, int count) {
        int tier = 0;
        if (source == 5) {
            if (count == 2) {
                tier = 1;
            } else if (count != 3 && count != 4) {
                if (count == 5) {
                    tier = 3;
                } else if (count >= 6) {
                    tier = 4;
                }
            } else {
                tier = 2;
            }
        } else if (source == 4) {
            if (count == 4) {
                tier = 1;
            } else if (count != 5 && count != 6) {
                if (count != 7 && count != 8) {
                    if (count >= 9) {
                        tier = 4;
                    }
                } else {
                    tier = 3;
                }
            } else {
                tier = 2;
            }
        } else if (source == 1) {
            if (count >= 5 && count <= 7) {
                tier = 1;
            } else if (count > 7 && count <= 10) {
                tier = 2;
            } else if (count > 10 && count <= 13) {
                tier = 3;
            } else if (count > 13) {
                tier = 4;
            }
        } else if (source == 3) {
            if (count >= 4 && count <= 5) {
                tier = 1;
            } else if (count > 5 && count <= 8) {
                tier = 2;
            } else if (count > 8 && count <= 10) {
                tier = 3;
            } else if (count > 10) {
                tier = 4;
            }
        } else if (count >= 5 && count <= 7) {
            tier = 1;
        } else if (count > 7 && count <= 9) {
            tier = 2;
        } else if (count > 9 && count <= 12) {
            tier = 3;
        } else if (count > 12) {
            tier = 4;
        }
        int dartCount;
        // Tiers 1-4 give 2, 5, 8 or 12 darts; scorer.show is called even for tier 0, which gives
        // none.
        if (tier == 1) {
            dartCount = 2;
        } else if (tier == 2) {
            dartCount = 5;
        } else if (tier == 3) {
            dartCount = 8;
        } else if (tier == 4) {
            dartCount = 12;
        } else {
            dartCount = 0;
        }
        this.scorer.show(count, dartCount, tier);
        if (dartCount > 0) {
            // Darts start at 20, 30 in homing mode 2 with speeds -5, -4, -3 and then -2 for the
            // rest, all aimed at the player's centre.
            int speed = -6;
            for (int k = 0; k < dartCount; ++k) {
                this.random.nextInt(2);
                if (++speed >= -2) {
                    speed = -2;
                }
                this.spawnDart(20, 30, 2, false, this.player.getCenter().x, this.player.getCenter().y, speed);
            }
            this.player.setSpeedMode(4);
        }
    }

    /**
     * damage is negative for shots (-2 or -4) and 1 for swoop, bomb and hammer. Boss state 4
     * afterwards boosts the player's speed; state 6 starts the ending.
     */
    private boolean tryBossHit(int damage) {
        boolean hit = false;
        // Only a boss with life left is hit, and only if takeDamage accepts the damage.
        if (this.boss.getLife() > 0 && this.boss.takeDamage(damage)) {
            int bossState = this.boss.getState();
            if (bossState == 4) {
                this.player.setSpeedMode(4);
            } else if (bossState == 6) {
                this.startBossDefeat();
            } else if (damage < 0) {
                if (this.boss.getRight() < 569) {
                    int push = damage <= -4 ? 25 : 10;
                    this.boss.moveX(push);
                }
                AdManager.playSound(8);
                this.showScorePopup(-damage);
            }
            hit = true;
        }
        return hit;
    }

    /**
     * Shows amount * 10 within 49 px of the boss centre and 10-49 px below its top. A bomb that
     * touched the boss for 3 ticks passes -3 and shows "-30".
     */
    private void showScorePopup(int amount) {
        int x;
        if (this.random.nextBoolean()) {
            int centerX = this.boss.getCenter().x;
            x = this.random.nextInt(50) + centerX;
        } else {
            x = this.boss.getCenter().x - this.random.nextInt(50);
        }
        int base = this.boss.getTop() + 10;
        int y = this.random.nextInt(40) + base;
        String text = Integer.toString(amount * 10);
        this.popups.show(x, y, "", text, "");
    }

    /**
     * Zero does nothing and only positive amounts raise score. On reaching the goal the HUD and
     * sound 20 mark it; a level-set goal holds progress at the goal, otherwise one reserve is
     * banked and progress restarts at 0, dropping the excess: goal 30 with 28 plus a 6-coin pickup
     * gives one reserve and 0, not 4. Negatives lower progress, clamped at 0.
     */
    private void addScore(int kind, int amount) {
        if (amount != 0) {
            if (amount > 0) {
                this.score += amount;
            }
            if (kind == 1) {
                this.coinProgress += amount;
                if (this.coinProgress >= this.coinGoal) {
                    this.hud.showGoalReached(1);
                    AdManager.playSound(20);
                    if (this.levelData.getCoinGoal() > 0) {
                        this.coinProgress = this.coinGoal;
                    } else {
                        this.coinReserve++;
                        this.coinProgress = 0;
                    }
                } else if (this.coinProgress < 0) {
                    this.coinProgress = 0;
                }
            } else {
                this.gemProgress += amount;
                if (this.gemProgress >= this.gemGoal) {
                    this.hud.showGoalReached(2);
                    AdManager.playSound(20);
                    if (this.levelData.getGemGoal() > 0) {
                        this.gemProgress = this.gemGoal;
                    } else {
                        this.gemReserve++;
                        this.gemProgress = 0;
                    }
                } else if (this.gemProgress < 0) {
                    this.gemProgress = 0;
                }
            }
        }
    }

    /**
     * Fires only while state is 1 and the player is not in state 5, 0 or 7. Kinds: 0 swoop, 1
     * bolt, 2 and 3 the charged shot from releaseButtons as fireShot 1 or 2; any other kind fires
     * nothing.
     */
    private void fireWeapon(int kind) {
        int soundKind = 3;
        boolean ranged = false;
        if (this.state != 1) {
            return;
        }
        int playerState = this.player.getState();
        if (playerState != 5 && playerState != 0 && playerState != 7) {
            boolean fired;
            if (kind != 2 && kind != 3) {
                if (kind == 0) {
                    int x = this.player.getX();
                    int y = this.player.getY();
                    fired = this.weapon.fireSwoop(x, y);
                    if (fired) {
                        this.stats.beamKills = 0;
                    }
                    soundKind = 2;
                } else if (kind == 1) {
                    if (this.weapon.ammo <= 0) {
                        return;
                    }
                    // Bolts are held to one per 30 ms of wall time and need ammo; when ammo is 0
                    // after a bolt, stock is reset to 0, 0.
                    if (System.currentTimeMillis() - this.lastWeaponTime >= 30L) {
                        this.lastWeaponTime = System.currentTimeMillis();
                        int x = this.player.getX();
                        int y = this.player.getCenterY();
                        fired = this.weapon.fireBolt(x, y, false);
                        if (this.weapon.ammo == 0) {
                            this.weapon.setStock(0, 0);
                        }
                        ranged = true;
                    } else {
                        fired = false;
                        soundKind = 0;
                        ranged = true;
                    }
                } else {
                    fired = false;
                    soundKind = 0;
                    ranged = true;
                }
            } else {
                int x = this.player.getX();
                int y = this.player.getY();
                fired = kind == 2 ? this.weapon.fireShot(1, x, y) : this.weapon.fireShot(2, x, y);
                soundKind = 1;
                ranged = true;
            }
            // Only a shot that actually fired animates the attack and plays a sound: 7 for charged
            // shots, 5 for the swoop, 6 for bolts.
            if (fired) {
                this.player.attack(ranged);
                if (soundKind == 1) {
                    AdManager.playSound(7);
                } else if (soundKind == 2) {
                    AdManager.playSound(5);
                } else {
                    AdManager.playSound(6);
                }
            }
        }
    }

    private int goalFor(int kind) {
        if (kind == 1) {
            return this.coinGoal;
        }
        return this.gemGoal;
    }

    private boolean isGoalReached(int kind) {
        return this.progressFor(kind) >= this.goalFor(kind);
    }

    private int progressFor(int kind) {
        if (kind == 1) {
            return this.coinProgress;
        }
        return this.gemProgress;
    }

    /**
     * With revived set, the player gets 20 ticks free of hits and five bolts fired from y - 40 to
     * y + 120 in 40 px steps.
     */
    private void restartPlayer(boolean revived) {
        this.player.init();
        if (revived) {
            this.collisionCooldown = 20;
            AdManager.playSound(6);
            this.weapon.fireBolt(this.player.getX(), this.player.getY() - 40, true);
            this.weapon.fireBolt(this.player.getX(), this.player.getY() + 0, true);
            this.weapon.fireBolt(this.player.getX(), this.player.getY() + 40, true);
            this.weapon.fireBolt(this.player.getX(), this.player.getY() + 80, true);
            this.weapon.fireBolt(this.player.getX(), this.player.getY() + 120, true);
        }
    }

    public final int getGameMode() {
        return this.gameMode;
    }

    public final RoundStats getStats() {
        return this.stats;
    }

    public final Animator getAnimator() {
        return this.animator;
    }

    public final LevelData getLevelData() {
        return this.levelData;
    }

    public final LevelConfig getLevelConfig() {
        return this.levelConfig;
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * Fraction of the goal filled, capped at 1.0: 15 of 30 gives 0.5, 45 of 30 gives 1.0.
     */
    public final float getProgressRatio(int kind) {
        int progress = this.progressFor(kind);
        return (progress > this.goalFor(kind) ? this.goalFor(kind) : progress) * 1.0f / this.goalFor(kind);
    }

    /**
     * One game tick. Objects move before hits are tested, every attack's kills land before the
     * player's collision check, pruning follows all movement, and spawning comes last, so new
     * objects are first moved and tested on the next tick.
     */
    public final void updateFrame() {
        this.backgroundScroll.update();
        this.weaponScroll.update();
        // Pieces update and shift left first; elapsedTime then grows by the same scrollSpeed.
        for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
            obstacle.update();
            obstacle.moveX(-this.scrollSpeed);
        }
        this.elapsedTime += this.scrollSpeed;
        // Skipped in player states 0 and 6. A piece within 7 px of the player's x moves its
        // stretch only while the feet are on its surface; towers left of 549 that are not under
        // the player move regardless.
        if (this.player.getState() != 0 && this.player.getState() != 6) {
            for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                if (this.player.getX() >= obstacle.getLeft() - 7 && this.player.getX() <= obstacle.getRight() + 7) {
                    if (this.player.getBottom() >= obstacle.getSurfaceTop() && this.player.getBottom() <= obstacle.getSurfaceBottom()) {
                        this.applyRoadForces(obstacle.getId(), obstacle.getTop());
                    }
                    continue;
                }
                if (obstacle.getType() == 4 && obstacle.getLeft() < 549) {
                    this.applyRoadForces(obstacle.getId(), obstacle.getTop());
                }
            }
        }
        // Beam (state 1) kills count in beamKills; when the beam ends, 2 or more become a scatter
        // and reset, while a smaller count stays until fireWeapon zeroes it on the next swoop.
        if (this.weapon.getBeamState() == 1) {
            int beamLeft = this.weapon.getBeamLeft();
            int beamTop = this.weapon.getBeamTop();
            int beamRight = this.weapon.getBeamRight();
            int beamBottom = this.weapon.getBeamBottom();
            for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                if (!monster.isActive() || !monster.intersects(beamLeft, beamTop, beamRight, beamBottom)) continue;
                this.hitVehicle(monster);
                ++this.stats.beamKills;
            }
            for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
                if (enemy.getState() == 2 || enemy.getState() == 0 || !enemy.intersects(beamLeft, beamTop, beamRight, beamBottom)) continue;
                this.hitEnemy(enemy);
                ++this.stats.beamKills;
            }
            for (Missile missile : (LinkedList<Missile>) this.tokens) {
                if (missile.getState() == 0 || missile.getState() == 3 || !missile.intersects(beamLeft, beamTop, beamRight, beamBottom)) continue;
                GameModel.destroyMissile(missile);
            }
            for (Flyer flyer : (LinkedList<Flyer>) this.flares) {
                if (flyer.getState() == 0 || flyer.getState() == 4 || !flyer.intersects(beamLeft, beamTop, beamRight, beamBottom)) continue;
                GameModel.destroyFlyer(flyer);
            }
            for (Trap trap : (LinkedList<Trap>) this.mines) {
                if (trap.getState() == 0 || trap.getState() == 3 || !trap.intersects(beamLeft, beamTop, beamRight, beamBottom)) continue;
                GameModel.destroyTrap(trap);
            }
        } else if (this.stats.beamKills >= 2) {
            this.dropScatter(5, this.stats.beamKills);
            this.stats.beamKills = 0;
        }
        this.weapon.updateSwoops();
        LinkedList points = this.weapon.getSwoopPoints();
        // Each swoop point is spent on its first hit: one vehicle or enemy per point, strictly
        // inside the target box. Only enemies in state 1 are tested.
        if (!points.isEmpty()) {
            for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                if (!monster.isActive()) continue;
                Iterator iterator = points.iterator();
                while (iterator.hasNext()) {
                    Point point = (Point) iterator.next();
                    if (monster.getLeft() >= point.x || point.x >= monster.getRight() || monster.getTop() >= point.y || point.y >= monster.getBottom()) continue;
                    Log.v("UIModel", "handleWeaponMove()--swoop:Dead!");
                    this.hitVehicle(monster);
                    iterator.remove();
                    break;
                }
            }
            for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
                if (enemy.getState() != 1) continue;
                Iterator iterator = points.iterator();
                while (iterator.hasNext()) {
                    Point point = (Point) iterator.next();
                    if (enemy.getLeft() >= point.x || point.x >= enemy.getRight() || enemy.getTop() >= point.y || point.y >= enemy.getBottom()) continue;
                    this.hitEnemy(enemy);
                    iterator.remove();
                    break;
                }
            }
            // At most one point hits the boss per tick, using a 20 px box up and left of the
            // point; it deals 1 and leaves a hit effect there.
            Iterator iterator = points.iterator();
            while (iterator.hasNext()) {
                Point point = (Point) iterator.next();
                if (this.boss.getState() == 0 || !this.boss.intersects(point.x - 20, point.y - 20, point.x, point.y)) continue;
                this.tryBossHit(1);
                this.effects.add(new GameAssets(point.x, point.y));
                iterator.remove();
                break;
            }
            // split missiles are added after the loop so the list is not changed while iterating
            LinkedList<Missile> splitMissiles = new LinkedList<>();
            for (Missile missile : (LinkedList<Missile>) this.tokens) {
                if (missile.getState() == 0 || missile.getState() == 3) continue;
                Iterator pointIterator = points.iterator();
                while (pointIterator.hasNext()) {
                    Point point = (Point) pointIterator.next();
                    if (missile.intersects(point.x, point.y, point.x + 20, point.y + 20)) {
                        // A point splits a live state-1 missile: the original turns to state 2 and
                        // jumps 20 px right, and a new state-2 missile appears at the point plus
                        // 20, 30; a missile already in state 2 is destroyed instead.
                        if (missile.getState() == 1) {
                            missile.setState(2);
                            missile.moveX(20);
                            int splitX = point.x + 20;
                            int splitY = point.y + 30;
                            Missile split = new Missile(splitX, splitY);
                            splitMissiles.add(split);
                            split.setState(2);
                        } else {
                            GameModel.destroyMissile(missile);
                        }
                        pointIterator.remove();
                        break;
                    }
                }
            }
            this.tokens.addAll(splitMissiles);
            for (Flyer flyer : (LinkedList<Flyer>) this.flares) {
                if (flyer.getState() == 0 || flyer.getState() == 4) continue;
                Iterator pointIterator = points.iterator();
                while (pointIterator.hasNext()) {
                    Point point = (Point) pointIterator.next();
                    if (!flyer.intersects(point.x, point.y, point.x + 20, point.y + 20)) continue;
                    // Flyers may need several hits; the point is spent only when takeHit leaves
                    // the flyer in state 4.
                    flyer.takeHit();
                    if (flyer.getState() == 4) {
                        AdManager.playSound(8);
                        pointIterator.remove();
                    }
                    break;
                }
            }
            for (Trap trap : (LinkedList<Trap>) this.mines) {
                if (trap.getState() == 0 || trap.getState() == 3) continue;
                Iterator pointIterator = points.iterator();
                while (pointIterator.hasNext()) {
                    Point point = (Point) pointIterator.next();
                    if (!trap.intersects(point.x, point.y, point.x + 20, point.y + 20)) continue;
                    // A first hit turns a trap to state 2 and pushes it 5 px right without
                    // spending the point; a later hit destroys it and spends the point.
                    if (trap.getState() == 1) {
                        trap.setState(2);
                        trap.moveX(5);
                        break;
                    }
                    GameModel.destroyTrap(trap);
                    pointIterator.remove();
                    break;
                }
            }
        }
        this.weapon.updateShots();
        // A shot keeps flying through vehicles and enemies, and registerHit counts each so a shot
        // with 3 or more hits later yields a scatter; projectiles are destroyed without counting.
        // On the boss it deals -2 for kind 1 and -4 otherwise, adds an effect and sets the shot to
        // state 2 so it stops hitting.
        for (Shot shot : (LinkedList<Shot>) this.weapon.getShots()) {
            if (shot == null || shot.getState() == 0 || shot.getState() == 2) continue;
            for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                if (!monster.isActive() || !monster.collidesWith(shot)) continue;
                this.hitVehicle(monster);
                shot.registerHit();
            }
            for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
                if (enemy.getState() != 1 || !enemy.collidesWith(shot)) continue;
                this.hitEnemy(enemy);
                shot.registerHit();
            }
            for (Missile missile : (LinkedList<Missile>) this.tokens) {
                if (missile.getState() == 0 || missile.getState() == 3 || !missile.collidesWith(shot)) continue;
                GameModel.destroyMissile(missile);
            }
            for (Flyer flyer : (LinkedList<Flyer>) this.flares) {
                if (flyer.getState() == 0 || flyer.getState() == 4 || !flyer.collidesWith(shot)) continue;
                GameModel.destroyFlyer(flyer);
            }
            for (Trap trap : (LinkedList<Trap>) this.mines) {
                if (trap.getState() == 0 || trap.getState() == 3 || !trap.collidesWith(shot)) continue;
                GameModel.destroyTrap(trap);
            }
            if (this.boss.getState() != 0 && this.boss.collidesWith(shot)) {
                this.tryBossHit(shot.getKind() == 1 ? -2 : -4);
                this.effects.add(new GameAssets(shot.getLeft(), shot.getTop()));
                shot.getKind();
                shot.setState(2);
            }
        }
        this.weapon.updateBeam();
        // Bomb: kills only targets whose left edge is at most 569, counting bombKills, breaks
        // blocks, knocks down towers, and destroys one missile, flyer and trap per tick. Each tick
        // it touches a boss in state 1 deals 1 and lowers bombBossHits, so three ticks leave -3.
        if (this.bomb.isActive()) {
            this.bomb.update();
            this.bomb.advanceFrame();
            for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                if (!monster.isActive() || monster.getLeft() > 569 || !this.bomb.hits(monster)) continue;
                this.hitVehicle(monster);
                ++this.stats.bombKills;
            }
            for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
                if (!enemy.isActive() || enemy.getLeft() > 569 || !this.bomb.hits(enemy)) continue;
                this.hitEnemy(enemy);
                ++this.stats.bombKills;
            }
            for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                if (!obstacle.hasBlock() || !this.bomb.intersects(obstacle.getBlockLeft(), obstacle.getBlockTop(), obstacle.getBlockRight(), obstacle.getBlockBottom())) continue;
                obstacle.breakBlock();
            }
            if (this.boss.getState() == 1 && this.bomb.hits(this.boss)) {
                this.tryBossHit(1);
                --this.stats.bombBossHits;
            }
            for (Missile missile : (LinkedList<Missile>) this.tokens) {
                if (missile.getState() == 0 || missile.getState() == 3 || !this.bomb.hits(missile)) continue;
                GameModel.destroyMissile(missile);
                break;
            }
            for (Flyer flyer : (LinkedList<Flyer>) this.flares) {
                if (flyer.getState() == 0 || flyer.getState() == 4 || !this.bomb.hits(flyer)) continue;
                GameModel.destroyFlyer(flyer);
                break;
            }
            for (Trap trap : (LinkedList<Trap>) this.mines) {
                if (trap.getState() == 0 || trap.getState() == 3 || !this.bomb.hits(trap)) continue;
                GameModel.destroyTrap(trap);
                break;
            }
            for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                if (obstacle.getType() != 4 || obstacle.getLeft() >= Screen.width || obstacle.isKnockedDown() || !this.bomb.intersects(obstacle.getLeft(), obstacle.getTop(), obstacle.getRight(), obstacle.getBottom())) continue;
                obstacle.knockDown();
            }
        } else {
            // Once the bomb is over, the boss tally becomes one popup and 3 or more kills become a
            // scatter.
            if (this.stats.bombBossHits != 0) {
                this.showScorePopup(this.stats.bombBossHits);
                this.stats.bombBossHits = 0;
            }
            if (this.stats.bombKills != 0) {
                if (this.stats.bombKills >= 3) {
                    this.dropScatter(2, this.stats.bombKills);
                }
                this.stats.bombKills = 0;
            }
        }
        // Hammer follows the bomb rules, tracking the player every tick through positionHammer,
        // with its own tallies and dropScatter source 3.
        if (this.hammer.isActive()) {
            this.positionHammer();
            this.hammer.update();
            for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                if (!monster.isActive() || monster.getLeft() > 569 || !this.hammer.hits(monster)) continue;
                this.hitVehicle(monster);
                ++this.stats.hammerKills;
            }
            for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
                if (enemy.getState() == 2 || enemy.getState() == 0 || enemy.getLeft() > 569 || !this.hammer.hits(enemy)) continue;
                this.hitEnemy(enemy);
                ++this.stats.hammerKills;
            }
            for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                if (!obstacle.hasBlock() || !this.hammer.intersects(obstacle.getBlockLeft(), obstacle.getBlockTop(), obstacle.getBlockRight(), obstacle.getBlockBottom())) continue;
                obstacle.breakBlock();
            }
            if (this.boss.getState() == 1 && this.hammer.hits(this.boss)) {
                this.tryBossHit(1);
                --this.stats.hammerBossHits;
            }
            for (Missile missile : (LinkedList<Missile>) this.tokens) {
                if (missile.getState() == 0 || missile.getState() == 3 || !this.hammer.hits(missile)) continue;
                GameModel.destroyMissile(missile);
                break;
            }
            for (Flyer flyer : (LinkedList<Flyer>) this.flares) {
                if (flyer.getState() == 0 || flyer.getState() == 4 || !this.hammer.hits(flyer)) continue;
                GameModel.destroyFlyer(flyer);
                break;
            }
            for (Trap trap : (LinkedList<Trap>) this.mines) {
                if (trap.getState() == 0 || trap.getState() == 3 || !this.hammer.hits(trap)) continue;
                GameModel.destroyTrap(trap);
                break;
            }
            for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                if (obstacle.getType() != 4 || obstacle.getLeft() >= Screen.width || obstacle.isKnockedDown() || !this.hammer.intersects(obstacle.getLeft(), obstacle.getTop(), obstacle.getRight(), obstacle.getBottom())) continue;
                obstacle.knockDown();
            }
        } else {
            if (this.stats.hammerBossHits != 0) {
                this.showScorePopup(this.stats.hammerBossHits);
                this.stats.hammerBossHits = 0;
            }
            if (this.stats.hammerKills != 0) {
                if (this.stats.hammerKills >= 3) {
                    this.dropScatter(3, this.stats.hammerKills);
                }
                this.stats.hammerKills = 0;
            }
        }
        // Vehicle motion by state: 1 drives, direction 1 left at scrollSpeed + 2 (+3 if fast),
        // other directions at scrollSpeed - 8, i.e. 2 px left at speed 10 and 5 px right when
        // scrolling stops; 4 enters by mode (1 scrolls, 2 drops 10 and moves 4 left, 3 moves
        // scrollSpeed + 4 left and drops 7); 2 and 3 fall 5 while scrolling; other live states
        // drift 1 left.
        for (Monster monster : (LinkedList<Monster>) this.vehicles) {
            int vehicleState = monster.getState();
            if (vehicleState == 0) continue;
            if (vehicleState == 1) {
                monster.moveX(monster.getDirection() == 1 ? (monster.isFast() ? -2 - this.scrollSpeed - 1 : -2 - this.scrollSpeed) : (this.scrollSpeed != 0 ? -(this.scrollSpeed - 8) : 5));
                continue;
            }
            if (vehicleState == 4) {
                int mode = monster.getEntryMode();
                if (mode == 1) {
                    monster.moveX(-this.scrollSpeed);
                    continue;
                }
                if (mode == 2) {
                    monster.moveY(10);
                    monster.moveX(-4);
                    continue;
                }
                if (mode == 3) {
                    monster.moveX(-(this.scrollSpeed + 4));
                    monster.moveY(7);
                }
                continue;
            }
            if (vehicleState == 2) {
                monster.moveX(-this.scrollSpeed);
                monster.moveY(5);
                continue;
            }
            if (vehicleState == 3) {
                monster.moveX(-this.scrollSpeed);
                monster.moveY(5);
                continue;
            }
            monster.moveX(-1);
        }
        if (!this.vehicles.isEmpty()) {
            Obstacle previous = null;
            // Ground check for vehicles in states 1, 3 and 4: the first piece whose span holds the
            // vehicle's centre x, left edge excluded, with the vehicle's bottom in its surface
            // band gives groundY.
            for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                if (monster.getState() != 1 && monster.getState() != 3 && monster.getState() != 4) continue;
                int groundY = -1;
                Iterator iterator = this.obstacles.iterator();
                Obstacle obstacle;
                boolean onRoad;
                while (true) {
                    if (!iterator.hasNext()) {
                        obstacle = previous;
                        onRoad = false;
                        break;
                    }
                    obstacle = (Obstacle) iterator.next();
                    int centerX = monster.getLeft() + monster.getWidth() / 2;
                    if (centerX > obstacle.getLeft() && centerX <= obstacle.getRight() && monster.getBottom() >= obstacle.getSurfaceTop() && monster.getBottom() <= obstacle.getSurfaceBottom()) {
                        groundY = obstacle.getSurfaceY();
                        onRoad = true;
                        break;
                    }
                }
                // A driving vehicle with no road under it starts falling (state 2) and jumps 15 px
                // left; vehicles in states 3 and 4 off road are left as they are.
                if (!onRoad) {
                    if (monster.getState() == 1) {
                        monster.setState(2);
                        monster.moveX(-15);
                        previous = obstacle;
                        continue;
                    }
                } else {
                    monster.setGroundY(groundY);
                    // Landing ends entry for modes 2 and 3, which come from above; mode-1 vehicles
                    // stay in state 4 here.
                    if (monster.getState() == 4 && (monster.getEntryMode() == 3 || monster.getEntryMode() == 2)) {
                        monster.setState(1);
                    }
                    if (monster.canTurn() && obstacle != null) {
                        if (monster == null || obstacle == null) {
                            previous = obstacle;
                            continue;
                        }
                        if (monster.canTurn()) {
                            // Turning vehicles reverse near the ends of a stretch: in direction 1
                            // over a start piece with the left edge 5-20 px past its left, or in
                            // direction 2 over an end piece with the right edge at least 20 px
                            // short of its right.
                            if (monster.getDirection() == 1 && obstacle.getType() == 1) {
                                if (monster.getLeft() >= obstacle.getLeft() + 5 && monster.getLeft() <= obstacle.getLeft() + 20) {
                                    monster.setDirection(2);
                                    previous = obstacle;
                                    continue;
                                }
                            } else if (monster.getDirection() == 2 && obstacle.getType() == 3 && monster.getRight() < obstacle.getRight() - 5 && monster.getRight() <= obstacle.getRight() - 20) {
                                monster.setDirection(1);
                            }
                        }
                    }
                }
                previous = obstacle;
            }
        }
        for (Monster monster : (LinkedList<Monster>) this.vehicles) {
            monster.update();
        }
        // Enemy flight (state 1): always left at scrollSpeed + 3; with its top at or above a
        // random 20-44 it drops 5, once its bottom passes 150 it holds height, otherwise diving
        // ones drop 5 and others sink 1 px half the time. Hit enemies (state 2) drift 1 px left.
        for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
            int enemyState = enemy.getState();
            if (enemyState == 1) {
                enemy.moveX(-this.scrollSpeed - 3);
                if (enemy.getTop() <= this.random.nextInt(25) + 20) {
                    enemy.moveY(5);
                    continue;
                }
                if (enemy.getBottom() > 150) {
                    if (this.hasBonus && enemy.getBottom() < 165) {
                        enemy.moveY(6);
                    }
                    continue;
                }
                if (!enemy.isDiving()) {
                    if (this.random.nextInt(2) == 0) {
                        enemy.moveY(1);
                    }
                    continue;
                }
                enemy.moveY(5);
                continue;
            }
            if (enemyState == 2) {
                enemy.moveX(-1);
            }
        }
        for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
            enemy.update();
        }
        // Speed modes 2 and 4 are kept as set elsewhere; otherwise mode 3 while ramming, bomb,
        // hammer or charge is on, and 1 when none is.
        int speedMode = this.player.getSpeedMode();
        if (speedMode != 2 && speedMode != 4) {
            if (this.player.getState() == 5 || this.bomb.isActive() || this.hammer.isActive() || this.hud.isCharging()) {
                if (speedMode != 3) {
                    this.player.setSpeedMode(3);
                }
            } else {
                this.player.setSpeedMode(1);
            }
        }
        this.player.update();
        int playerState = this.player.getState();
        roleAction:
        {
            // Player states: 5 is left to updateRamming, 6 calls continuousAttack at frame 16, and
            // 7 skips movement and collisions.
            if (playerState == 5) {
                break roleAction;
            }
            if (playerState == 6) {
                if (this.player.getFrame() == 16) {
                    this.player.continuousAttack();
                }
            } else if (playerState != 7) {
                // Player state 0 is revived with a reserve when isAlive and useReserve both
                // succeed; otherwise state 1 becomes 6, scrolling stops and 600 ticks run before
                // finishState.
                if (playerState == 0) {
                    if (this.player.isAlive() && this.player.useReserve()) {
                        this.restartPlayer(true);
                    } else if (this.state == 1 && this.state != 6) {
                        this.state = 6;
                        this.setPhase(3);
                        this.stateTimer = 600;
                        this.hud.startEndDelay(90);
                    }
                } else if (this.player.getY() > 370 && this.player.getState() == 4) {
                    this.player.setState(0);
                } else {
                    int moveState = this.player.getState();
                    // Vertical motion: state 2 rises 8 px (3 on frame 3) in the else branch, state
                    // 3 drops 9 (3 on frame 4) and then checks the road, state 4 drops 9 and skips
                    // the rest, and state 1 goes straight to the road check. Each new y is passed
                    // to setVerticalSpeed.
                    if (moveState != 2) {
                        if (moveState == 3) {
                            int newY = (this.player.getFrame() == 4 ? 3 : 9) + this.player.getY();
                            this.player.setVerticalSpeed(newY);
                            this.animator.playFall();
                        } else if (moveState == 4) {
                            int newY = this.player.getY() + 9;
                            this.player.setVerticalSpeed(newY);
                            this.animator.playRun();
                            break roleAction;
                        }
                        // The first non-tower piece within 7 px of the player's x decides contact:
                        // 1 with the feet in its surface band, 4 with the feet more than 40 px
                        // below the surface bottom, 3 otherwise. Pieces not under the player set 3
                        // and are skipped, so 3 also means no piece below; -1 remains only when
                        // there are no non-tower pieces.
                        Iterator iterator = this.obstacles.iterator();
                        int contact = -1;
                        int surfaceY;
                        while (true) {
                            if (!iterator.hasNext()) {
                                surfaceY = 0;
                                break;
                            }
                            Obstacle obstacle = (Obstacle) iterator.next();
                            if (obstacle.getType() == 4) continue;
                            int x = this.player.getX();
                            if (x < obstacle.getLeft() - 7 || x > obstacle.getRight() + 7) {
                                contact = 3;
                                continue;
                            }
                            if (this.player.getBottom() >= obstacle.getSurfaceTop() && this.player.getBottom() <= obstacle.getSurfaceBottom()) {
                                surfaceY = obstacle.getSurfaceY();
                                contact = 1;
                            } else if (this.player.getBottom() > obstacle.getSurfaceBottom() + 40) {
                                contact = 4;
                                surfaceY = 0;
                            } else {
                                contact = 3;
                                surfaceY = 0;
                            }
                            break;
                        }
                        // Contact 1 lands the player (state 1, sounds only on the change) and sets
                        // y to surface - 70. Contact 4 drops a running or airborne player into the
                        // gap as state 4 and skips hit checks; contact 3 makes a running player
                        // airborne.
                        if (contact == 1) {
                            if (this.player.getState() != 1) {
                                this.player.setState(1);
                                AdManager.playSound(15);
                                AdManager.stopAll();
                            }
                            this.player.setVerticalSpeed(surfaceY - 70);
                            this.animator.playRun();
                        } else if (contact == 4) {
                            if (this.player.getState() == 1 || this.player.getState() == 3) {
                                this.player.setState(4);
                                this.player.setSpeedMode(2);
                                AdManager.playSound(2);
                                break roleAction;
                            }
                        } else if (contact == 3 && this.player.getState() == 1) {
                            this.player.setState(3);
                        }
                        // The hit test runs once collisionCooldown reaches 0; it counts down only
                        // on ticks that reach this point, so ticks in player states 2 and 4 do not
                        // count. The first source that touches wins: enemies, driving vehicles,
                        // towers and blocks cost 1 health, missiles, flyers and traps 2.
                        if (--this.collisionCooldown <= 0) {
                            this.collisionCooldown = 0;
                            boolean hit = false;
                            int damage = 0;
                            for (Enemy enemy : (LinkedList<Enemy>) this.enemies) {
                                if (enemy.getState() != 2 && enemy.getState() != 0 && this.player.collidesWith(enemy)) {
                                    damage = -1;
                                    hit = true;
                                    break;
                                }
                            }
                            if (!hit) {
                                for (Monster monster : (LinkedList<Monster>) this.vehicles) {
                                    if (monster.getState() == 1 && this.player.collidesWith(monster)) {
                                        damage = -1;
                                        hit = true;
                                        break;
                                    }
                                }
                            }
                            if (!hit) {
                                for (Missile missile : (LinkedList<Missile>) this.tokens) {
                                    if (missile.getState() != 0 && missile.getState() != 3 && this.player.collidesWith(missile)) {
                                        damage = -2;
                                        hit = true;
                                        break;
                                    }
                                }
                            }
                            if (!hit) {
                                for (Flyer flyer : (LinkedList<Flyer>) this.flares) {
                                    if (flyer.getState() != 0 && flyer.getState() != 4 && this.player.collidesWith(flyer)) {
                                        damage = -2;
                                        hit = true;
                                        break;
                                    }
                                }
                            }
                            if (!hit) {
                                for (Trap trap : (LinkedList<Trap>) this.mines) {
                                    if (trap.getState() != 0 && trap.getState() != 3 && this.player.collidesWith(trap)) {
                                        damage = -2;
                                        hit = true;
                                        break;
                                    }
                                }
                            }
                            if (!hit) {
                                for (Obstacle obstacle : (LinkedList<Obstacle>) this.obstacles) {
                                    if (obstacle.getType() == 4 && this.player.intersects(obstacle.getLeft(), obstacle.getTop(), obstacle.getRight(), obstacle.getBottom())) {
                                        damage = -1;
                                        hit = true;
                                        break;
                                    }
                                    // Block boxes are trimmed 5 px at top and right before the
                                    // test.
                                    if (obstacle.hasBlock() && this.player.intersects(obstacle.getBlockLeft(), obstacle.getBlockTop() + 5, obstacle.getBlockRight() - 5, obstacle.getBlockBottom())) {
                                        Log.v("UIModel", "handleRoleAction():Hit by roadblock");
                                        damage = -1;
                                        hit = true;
                                        break;
                                    }
                                }
                            }
                            // A hit restarts the 20-tick cooldown; adjustHealth returning false
                            // puts the player in state 7, otherwise sound 12 plays.
                            if (hit) {
                                this.hud.flashDamage();
                                this.collisionCooldown = 20;
                                if (this.player.getState() != 0 && this.player.getState() != 7) {
                                    boolean survived = this.player.adjustHealth(damage);
                                    this.player.setSpeedMode(2);
                                    this.stats.wasHit = true;
                                    if (!survived) {
                                        this.player.setState(7);
                                        AdManager.playSound(2);
                                    } else {
                                        AdManager.playSound(12);
                                    }
                                }
                            }
                        }
                    } else {
                        int step = this.player.getFrame() == 3 ? 3 : 8;
                        int newY = this.player.getY() - step;
                        this.player.setVerticalSpeed(newY);
                        this.animator.playJump();
                    }
                }
            }
        }
        // Mode-1 darts scroll at scrollSpeed + 1; while floating they step 3 px and stop once the
        // top lies within 10 px below a height rerolled each tick (76-105 high, 126-145 low).
        // Other modes home on the player centre and are attracted on contact.
        for (Spark spark : (LinkedList<Spark>) this.darts) {
            if (spark.getState() == 0) continue;
            spark.update();
            if (spark.getMode() == 1) {
                spark.moveX(-this.scrollSpeed - 1);
                if (spark.isFloating()) {
                    int hoverY;
                    if (spark.isHigh()) {
                        hoverY = 105 - this.random.nextInt(30);
                    } else {
                        hoverY = 145 - this.random.nextInt(20);
                    }
                    if (spark.getTop() < hoverY) {
                        spark.moveY(3);
                        continue;
                    }
                    int top = spark.getTop();
                    hoverY += 10;
                    if (top > hoverY) {
                        spark.moveY(-3);
                        continue;
                    }
                    spark.stopFloating();
                }
                continue;
            }
            spark.moveToward(this.player.getCenter().x, this.player.getCenter().y);
            if (this.player.collidesWith(spark)) {
                spark.attract();
            }
        }
        // Collection: state 2 marks a dart taken; kind 1 adds one coin, other kinds one gem, plus
        // one collected item.
        for (Spark spark : (LinkedList<Spark>) this.darts) {
            int dartState = spark.getState();
            if (dartState == 0 || dartState == 2 || !spark.touches(this.player)) continue;
            spark.setState(2);
            int kind = spark.getKind() == 1 ? 1 : 2;
            ++this.stats.itemsCollected;
            this.addScore(kind, 1);
            AdManager.playSound(25);
        }
        // Cooldown drops every tick, even below 0, and dropProjectile waits for 0 or less. The
        // pickup scrolls and bobs toward tops 100-160 (down 7 above, up 5 below), is cleared once
        // past the left edge and is applied on touching the player.
        this.projectile.cooldown--;
        if (this.projectile.type != 0) {
            this.projectile.moveX(-this.scrollSpeed);
            int dy = this.projectile.getTop() < 100 ? 7 : (this.projectile.getTop() > 160 ? -5 : 0);
            this.projectile.moveY(dy);
            if (this.projectile.getRight() < 0) {
                this.projectile.clear();
            } else if (this.player.intersects(this.projectile.getLeft(), this.projectile.getTop(), this.projectile.getRight(), this.projectile.getBottom())) {
                this.applyPowerUp(this.projectile.type, this.projectile.getLeft(), this.projectile.getTop());
                this.projectile.clear();
            }
        }
        // Pruning after all movement; each loop removes through its iterator. Shots are checked
        // here so the scatter for 3 or more hits is paid once, when the shot is removed.
        Iterator iterator = this.obstacles.iterator();
        while (iterator.hasNext()) {
            if (((Obstacle) iterator.next()).getRight() < 0) {
                iterator.remove();
            }
        }
        iterator = this.vehicles.iterator();
        while (iterator.hasNext()) {
            Monster monster = (Monster) iterator.next();
            if (monster.getState() == 0) {
                iterator.remove();
                continue;
            }
            // Vehicles go once 20 px past the left edge or when their top passes 320.
            if (monster.getRight() < -20) {
                iterator.remove();
                continue;
            }
            if (monster.getTop() > 320) {
                iterator.remove();
            }
        }
        iterator = this.enemies.iterator();
        while (iterator.hasNext()) {
            Enemy enemy = (Enemy) iterator.next();
            if (enemy.getState() == 0) {
                iterator.remove();
                continue;
            }
            if (enemy.getRight() < 0) {
                iterator.remove();
            }
        }
        // Swoop points beyond x 559 are dropped, as are shots in state 0 or with left past 559.
        iterator = this.weapon.getSwoopPoints().iterator();
        while (iterator.hasNext()) {
            if (((Point) iterator.next()).x > 559) {
                iterator.remove();
            }
        }
        iterator = this.weapon.getShots().iterator();
        while (iterator.hasNext()) {
            Shot shot = (Shot) iterator.next();
            if (shot.getState() != 0 && shot.getLeft() <= 559) continue;
            int hits = shot.getHitCount();
            if (hits >= 3) {
                this.dropScatter(4, hits);
            }
            iterator.remove();
        }
        iterator = this.tokens.iterator();
        while (iterator.hasNext()) {
            Missile missile = (Missile) iterator.next();
            if (missile.getState() != 0 && missile.getRight() >= 0 && missile.getState() != 0) continue;
            iterator.remove();
        }
        iterator = this.flares.iterator();
        while (iterator.hasNext()) {
            Flyer flyer = (Flyer) iterator.next();
            // Flyers also go once their bottom passes 320.
            if (flyer.getState() != 0 && flyer.getRight() >= 0 && flyer.getBottom() <= 320 && flyer.getState() != 0) continue;
            iterator.remove();
        }
        iterator = this.mines.iterator();
        while (iterator.hasNext()) {
            Trap trap = (Trap) iterator.next();
            if (trap.getState() != 0 && trap.getRight() >= 0 && trap.getState() != 0) continue;
            iterator.remove();
        }
        iterator = this.darts.iterator();
        while (iterator.hasNext()) {
            Spark spark = (Spark) iterator.next();
            if (spark.getState() == 0) {
                iterator.remove();
                continue;
            }
            if (spark.getRight() < 0) {
                iterator.remove();
            }
        }
        this.hud.update();
        int meter = this.elapsedTime / 10;
        int thousands = 0;
        boolean reached;
        // advance the distance marker by one thousand meters at most per frame
        while (true) {
            if (thousands < 100) {
                int nextMeter = (thousands + 1) * 1000;
                if (this.milestones.getMeter() != thousands * 1000) {
                    thousands++;
                    continue;
                }
                if (meter >= nextMeter) {
                    this.milestones.setMeter(nextMeter);
                    reached = true;
                    break;
                }
            }
            reached = false;
            break;
        }
        if (reached) {
            AdManager.playSound(13);
        }
        // Ramming, boss and boss projectiles run after the player and the pruning, so they see
        // this tick's positions; tickStateTimer follows them.
        this.updateRamming();
        this.bossPanel.update();
        this.handleBossAction();
        this.updateBossShots();
        this.updateEffects();
        this.scorer.update();
        this.milestones.update();
        this.tickStateTimer();
        // Spawning only while neither losing nor winning. A completed level turns to the win
        // through startBossDefeat instead; otherwise a new stretch is added once the last piece's
        // right edge is left of 569, then vehicles, enemies, a pickup, boss requests and extra
        // enemies, and the difficulty is recomputed for the new distance.
        if (!this.isLosing() && !this.isWinning()) {
            if (this.tryCompleteLevel()) {
                this.startBossDefeat();
            } else {
                if (this.obstacles.isEmpty() || ((Obstacle) this.obstacles.getLast()).getRight() < 569) {
                    this.spawnObstacles();
                }
                if (this.trySpawnGroup()) {
                    this.spawnVehicle();
                }
                if (this.shouldSpawnEnemy()) {
                    this.spawnRandomEnemy();
                }
                this.dropProjectile();
                this.checkBossByMeter();
                this.spawnExtraTargets();
                this.applyLevelDifficulty();
            }
        }
    }

    /**
     * A press while state is 1, from 120 px left of control 2 and from 120 above to 60 below it,
     * with no right limit, starts the charge that releaseButtons fires.
     */
    public final void handleLongPress(int x, int y) {
        if (x >= hud.getLeft(2) - 120 && y >= hud.getTop(2) - 120 && y <= hud.getBottom(2) + 60 && this.state == 1) {
            hud.startCharge();
        }
    }

    /**
     * Reserve and health are applied only when health > 0. The other values are taken as given.
     */
    public final void restoreState(int reserve, int health, int escapedCount, int ammo, int coinReserve, int gemReserve, int coinProgress, int gemProgress) {
        if (health > 0) {
            this.player.setReserveAndHealth(reserve, health);
        }
        this.escapedCount = escapedCount;
        this.weapon.ammo = ammo;
        this.coinReserve = coinReserve;
        this.gemReserve = gemReserve;
        this.coinProgress = coinProgress;
        this.gemProgress = gemProgress;
    }

    public final int getEscapedCount() {
        return this.escapedCount;
    }

    /**
     * Maps a touch to one control and returns its code: 0 none, 1 jump, 2 swoop or bolt, 3 control
     * 3, 4 back to state 1, 5 bomb, 6 hammer, 8 bolt. Areas are tested in order, so overlaps go to
     * the earlier one; control 3 takes any x from 60 px left of it and any y down to 60 px below
     * it.
     */
    public final int handleTouch(int x, int y) {
        int result = 0;
        int fireKind = 1;
        // States 4 and 5 ignore touches; 6 and 7 accept only the continue control, which calls
        // finishState before the timer runs out.
        if (this.state != 4 && this.state != 5) {
            if (this.state != 6 && this.state != 7) {
                // In state 2 any touch returns to state 1.
                if (this.state == 2) {
                    this.state = 1;
                    result = 4;
                } else if (x >= hud.getLeft(3) - 60 && y <= hud.getBottom(3) + 60 && this.state == 1) {
                    this.state = 2;
                    hud.pressButton(3);
                    AdManager.playSound(3);
                    result = 3;
                } else if (this.coinReserve > 0 && x >= hud.getLeft(5) - 15 && x <= hud.getRight(5) + 15 && y >= hud.getTop(5) - 15 && y <= hud.getBottom(5) + 10) {
                    hud.pressButton(5);
                    // A coin reserve is spent only when the bomb actually starts.
                    if (this.tryUseBomb() && --this.coinReserve < 0) {
                        this.coinReserve = 0;
                    }
                    result = 5;
                } else if (this.gemReserve > 0 && x >= hud.getLeft(6) - 15 && x <= hud.getRight(6) + 15 && y >= hud.getTop(6) - 5 && y <= hud.getBottom(6) + 15) {
                    // During ramming the hammer area takes the touch and does nothing; an already
                    // active hammer sets fireKind 0, which skips the gem decrement.
                    if (this.player.getState() == 5) {
                        result = 6;
                    } else {
                        hud.pressButton(6);
                        if (this.hammer.isActive()) {
                            fireKind = 0;
                        } else {
                            this.player.attack(false);
                            this.hammer.activate();
                            this.positionHammer();
                            AdManager.playSound(23);
                            hud.showFlash(1);
                        }
                        if (fireKind != 0 && --this.gemReserve < 0) {
                            this.gemReserve = 0;
                        }
                        result = 6;
                    }
                } else if (x <= hud.getRight(1) + 150 && y >= hud.getTop(1) - 100 && y <= hud.getBottom(1) + 150) {
                    hud.pressButton(1);
                    int playerState = this.player.getState();
                    // Jump needs player state 1-3, a combo count below 2 and 200 ms since the last
                    // jump; the area still returns 1 when these fail.
                    if ((playerState == 1 || playerState == 2 || playerState == 3) && this.player.getComboCount() < 2 && System.currentTimeMillis() - this.lastJumpTime >= 200L) {
                        this.lastJumpTime = System.currentTimeMillis();
                        this.player.setState(2);
                        AdManager.playSound(14);
                    }
                    result = 1;
                } else if (this.gameMode == 1 && this.weapon.ammo > 0 && x >= hud.getLeft(8) - 20 && x <= hud.getRight(8) + 40 && y >= hud.getTop(8) - 40
                        && y <= hud.getBottom(8) + 10) {
                    hud.pressButton(8);
                    this.fireWeapon(1);
                    result = 8;
                } else if (x >= hud.getLeft(2) - 100 && y >= hud.getTop(2) - 100 && y <= hud.getBottom(2) + 100) {
                    hud.pressButton(2);
                    this.fireWeapon(this.gameMode != 0 || this.weapon.ammo <= 0 ? 0 : fireKind);
                    result = 2;
                }
            } else if (hud.isContinueVisible() && x > hud.getLeft(7) - 15 && x < hud.getRight(7) + 15 && y > hud.getTop(7) - 15 && y < hud.getBottom(7) + 15) {
                this.finishState();
            }
        }
        return result;
    }

    /**
     * Releases every button; a running charge is stopped and fired as kind 2, or kind 3 when full.
     */
    public final void releaseButtons() {
        hud.releaseButton(3);
        hud.releaseButton(1);
        hud.releaseButton(2);
        hud.releaseButton(8);
        hud.releaseButton(5);
        hud.releaseButton(6);
        if (hud.isCharging()) {
            int fireKind = !hud.isChargeFull() ? 2 : 3;
            hud.stopCharge();
            this.fireWeapon(fireKind);
        }
    }

    /**
     * Getters return the live lists and parts themselves, which updateFrame keeps adding to and
     * removing from each tick.
     */
    public final LinkedList getVehicles() {
        return this.vehicles;
    }

    public final LinkedList getEnemies() {
        return this.enemies;
    }

    public final BossStatus getHud() {
        return this.hud;
    }

    public final Indicator getProjectile() {
        return this.projectile;
    }

    /**
     * Distance in whole meters, elapsedTime / 10.
     */
    public final int getMeters() {
        return this.elapsedTime / 10;
    }

    public final Weapon getWeapon() {
        return this.weapon;
    }

    public final Skill getBomb() {
        return this.bomb;
    }

    public final Shield getHammer() {
        return this.hammer;
    }

    public final Crosshair getBossPanel() {
        return this.bossPanel;
    }

    public final Boss getBoss() {
        return this.boss;
    }

    public final LinkedList getTokens() {
        return this.tokens;
    }

    public final LinkedList getFlares() {
        return this.flares;
    }

    public final LinkedList getMines() {
        return this.mines;
    }

    public final LinkedList getEffects() {
        return this.effects;
    }

    public final LinkedList getObstacles() {
        return this.obstacles;
    }

    public final int getScore() {
        return this.score;
    }

    public final int getCoinReserve() {
        return this.coinReserve;
    }

    public final int getGemReserve() {
        return this.gemReserve;
    }

    public final int getCoinProgress() {
        return this.coinProgress;
    }

    public final int getGemProgress() {
        return this.gemProgress;
    }

    public final Gauge getPopups() {
        return this.popups;
    }

    public final Scorer getScorer() {
        return this.scorer;
    }

    public final DistanceHint getMilestones() {
        return this.milestones;
    }
}
