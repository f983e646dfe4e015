/*
 * Keeps a player character's state as small integer counters that each call to update() moves
 * forward by one tick. Those counters drive an attack animation, a frame sequence chosen by the
 * inherited actionMode and actionFrame, a twelve-phase step with an optional dash, a timed speed
 * mode, a looping continuous-sword sequence and health recovery. Callers start these with
 * jump/startStep, attack, continuousAttack, startRecovery, setActionMode and setSpeedMode, then
 * read the results through the getters each frame. Health stays within 0..6 through adjustHealth,
 * and reserves plus health decide isAlive. init() should run before update(), because it sets the
 * starting mode, frame and patternDuration.
 */
package com.lorrorel.game.devil2mis.model;

import java.util.ArrayList;

/**
 * 主角色类，特化主角色的各项属性和行为
 */
public final class PlayerCharacter extends com.game.engine.GameObject {

    //动画状态
    private int animState;
    //当前帧持续的tick数
    private int patternDuration;
    //私有属性，攻击动画计数器
    private int animTick;
    //每帧对应的tick数
    private int animTicksPerFrame;
    //连续段数计数
    private int comboCount;
    private int burstCount = 0;

    private ArrayList queue = new ArrayList();

    //各个段的计数器
    private int patternTick = 0;
    //自动回血计数器
    private boolean recovering = false;
    /**
     * Counts ticks toward recoverInterval; each full interval adds one point of health while
     * recovering is set.
     */
    private int recoverTick = 0;
    private int recoverInterval = 10;
    //当前可用剩余人数
    private int reserveCount = 0;
    //血槽的值，等同于health
    private int health = 3 * 2;
    //短切计数器
    private int stepTick = 0;
    //短切间隔
    private int stepInterval = 3;
    //短切阶段
    private int stepPhase = 0;
    //冲刺进行中
    private boolean dashing = false;
    //冲刺计数器
    private int dashTick = 0;
    //偏移量Y
    private int offsetY = 0;
    //连续剑的计数器
    private int actionPhase;
    /**
     * Counts ticks within one phase of the continuous sword; the phase advances every 3 ticks.
     */
    private int actionTick;
    /**
     * Chooses direction in phases 11 to 13: true steps forward toward 14, false steps back toward
     * 10.
     */
    private boolean actionLoop;
    /**
     * Counts passes through phase 10; the sequence leaves phase 14 for the ending only once this
     * reaches 2.
     */
    private int actionCycles;
    //新偏移量X
    private int offsetX = 0;
    //加速模式
    private int speedMode = 1;
    //加速时间计数器
    private int speedModeTick = 0;
    //加速时间
    private int speedModeDuration = 100;

    /**
     * 跳
     */
    public void jump() {
        // Starts a non-dash step; does nothing if a step is already running.
        startStep(false);
    }

    /**
     * 获得短切
     */
    public int getStep() {
        return this.stepPhase;
    }

    /**
     * 是否处于短切阶段
     */
    public boolean isStepPhase() {
        return this.stepPhase != 0;
    }

    public boolean isDashing() {
        return this.dashing;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getSpeedMode() {
        return this.speedMode;
    }

    /**
     * 连续剑
     */
    public void continuousAttack() {
        // Only an idle sequence (phase 0) is started, so repeated calls during the combo do not
        // restart it.
        if (actionPhase == 0) {
            actionPhase = 1;
            actionTick = 0;
            actionLoop = true;
            actionCycles = 0;
        }
    }

    public int getActionPhase() {
        return this.actionPhase;
    }

    public boolean isActionPhase() {
        return this.actionPhase != 0;
    }

    /**
     * Returns true only when this call begins recovery; it returns false if recovery is already
     * running or health is already full.
     */
    public boolean startRecovery() {
        if (!recovering) {
            if (!isFullHealth()) {
                recovering = true;
                recoverTick = 0;
                return true;
            } else {
                recovering = false;
            }
        }
        return false;
    }

    /**
     * Sets mode 3, frame 4 directly rather than through setActionMode, so the box offset
     * adjustments there are not applied; the box stays at 60, -80, 80x80.
     */
    public void init() {
        this.health = 3 * 2;
        boxOffsetX = 60;
        boxOffsetY = -80;
        boxWidth = 80;
        boxHeight = 80;
        setStats(30, 3 * 2, 2, 10);
        this.patternDuration = 4;
        actionMode = 3;
        actionFrame = 4;
        comboCount = 0;
        animState = 0;
        startStep(false);
    }

    /**
     * 攻击动画
     *
     * @param swordOrShort
     */
    public void attack(boolean swordOrShort) {
        // true plays states 9, 10, 11 and false plays 12, 13, 14; at 2 ticks per state each
        // animation ends at state 0 after 6 update() calls.
        animState = swordOrShort ? 9 : 12;
        animTick = 0;
        animTicksPerFrame = 2;
        // In mode 2 an attack pushes the frame one step ahead (1 to 2, or 2 to 3) without
        // resetting patternTick.
        if (actionMode == 2) {
            if (actionFrame == 1) {
                actionFrame = 2;
            } else if (actionFrame == 2) {
                actionFrame = 3;
            }
        }
        // Shrinks the box for the attack; update() sets the size back when animState returns to 0.
        if (actionMode == 2 || actionMode == 3 || actionMode == 4) {
            boxWidth = 70;
            boxHeight = 70;
        }
    }

    /**
     * 调整血液
     *
     * @param delta
     */
    public boolean adjustHealth(int delta) {
        // A zero or positive delta is capped at 6 and always returns true. A negative delta
        // returns false only when health reaches 0, e.g. 2 with -3 gives -1, which is clamped to 0
        // and returns false.
        if (delta >= 0) {
            this.health += delta;
            if (this.health > 3 * 2) {
                this.health = 3 * 2;
            }
        } else {
            this.health += delta;
            if (this.health <= 0) {
                this.health = 0;
                return false;
            }
        }
        return true;
    }

    public void update() {
        // Each animation state lasts animTicksPerFrame ticks; after the last state the box size is
        // reset according to the current mode.
        if (animState != 0) {
            animTick++;
            if (animTick >= animTicksPerFrame) {
                animTick = 0;
                //如果处于动画播放状态
                if (animState == 9) {
                    animState = 10;
                } else if (animState == 10) {
                    animState = 11;
                } else if (animState == 11) {
                    animState = 0;
                } else if (animState == 12) {
                    animState = 13;
                } else if (animState == 13) {
                    animState = 14;
                } else if (animState == 14) {
                    animState = 0;
                }
                if (animState == 0) {
                    //循环结束了，设置标准碰撞体积
                    if (actionMode == 2 || actionMode == 3) {
                        boxWidth = 80;
                        boxHeight = 80;
                    } else if (actionMode == 1) {
                        boxWidth = 70;
                        boxHeight = 70;
                    } else if (actionMode == 4) {
                        boxWidth = 70;
                        boxHeight = 70;
                    }
                }
            }
        }
        // Advances actionFrame every patternDuration ticks by mode. Mode 1 cycles frames 1 to 8 at
        // 2 ticks each. Mode 2 shows frames 1 and 2 for 5 ticks each and frame 3 for 4, then
        // switches to mode 3. Mode 3 shows frame 4 for 4 ticks and frame 5 for 5, then holds frame
        // 6.
        patternTick++;
        if (patternTick >= patternDuration) {
            //时间到了，更改模式
            patternTick = 0;
            if (actionMode == 1) {
                patternDuration = 2;
                if (actionFrame == 1) {
                    actionFrame = 2;
                } else if (actionFrame == 2) {
                    actionFrame = 3;
                } else if (actionFrame == 3) {
                    actionFrame = 4;
                } else if (actionFrame == 4) {
                    actionFrame = 5;
                } else if (actionFrame == 5) {
                    actionFrame = 6;
                } else if (actionFrame == 6) {
                    actionFrame = 7;
                } else if (actionFrame == 7) {
                    actionFrame = 8;
                } else if (actionFrame == 8) {
                    actionFrame = 1;
                }
            } else if (actionMode == 2) {
                if (actionFrame == 1) {
                    actionFrame = 2;
                    patternDuration = 5;
                } else if (actionFrame == 2) {
                    actionFrame = 3;
                    patternDuration = 4;
                } else if (actionFrame == 3) {
                    // Going through setActionMode resets frame 4, duration 4 and patternTick for
                    // mode 3.
                    setActionMode(3);
                }
            } else if (actionMode == 3) {
                if (actionFrame == 4) {
                    actionFrame = 5;
                    patternDuration = 5;
                } else if (actionFrame == 5) {
                    actionFrame = 6;
                    patternDuration = 8;
                }
            } else if (actionMode == 5) {
                // Frames 1 to 3 last 6 ticks each, then frames 4 to 8 loop at 3 ticks. Frames 9 to
                // 11 end in mode 3 with setTimer(60); nothing in this class sets frame 9. Any
                // other frame falls back to 4.
                if (actionFrame == 1) {
                    actionFrame = 2;
                } else if (actionFrame == 2) {
                    actionFrame = 3;
                } else if (actionFrame == 3) {
                    actionFrame = 4;
                    patternDuration = 3;
                } else if (actionFrame == 4) {
                    actionFrame = 5;
                } else if (actionFrame == 5) {
                    actionFrame = 6;
                } else if (actionFrame == 6) {
                    actionFrame = 7;
                } else if (actionFrame == 7) {
                    actionFrame = 8;
                } else if (actionFrame == 8) {
                    actionFrame = 4;
                } else if (actionFrame == 9) {
                    actionFrame = 10;
                } else if (actionFrame == 10) {
                    actionFrame = 11;
                } else if (actionFrame == 11) {
                    setActionMode(3);
                    setTimer(30 * 2);
                } else {
                    actionFrame = 4;
                }
            } else if (actionMode == 4) {
                // Mode 4 holds its frame; this branch leaves frame 1 unchanged.
                if (actionFrame == 1) {
                    actionFrame = 1;
                }
            } else if (actionMode == 6) {
                // Steps through frames 1 to 18 at 4 ticks each, then loops 16, 17, 18 for as long
                // as mode 6 lasts.
                if (actionFrame == 1) {
                    actionFrame = 2;
                } else if (actionFrame == 2) {
                    actionFrame = 3;
                } else if (actionFrame == 3) {
                    actionFrame = 4;
                } else if (actionFrame == 4) {
                    actionFrame = 5;
                } else if (actionFrame == 5) {
                    actionFrame = 6;
                } else if (actionFrame == 6) {
                    actionFrame = 7;
                } else if (actionFrame == 7) {
                    actionFrame = 8;
                } else if (actionFrame == 8) {
                    actionFrame = 9;
                } else if (actionFrame == 9) {
                    actionFrame = 10;
                } else if (actionFrame == 10) {
                    actionFrame = 11;
                } else if (actionFrame == 11) {
                    actionFrame = 12;
                } else if (actionFrame == 12) {
                    actionFrame = 13;
                } else if (actionFrame == 13) {
                    actionFrame = 14;
                } else if (actionFrame == 14) {
                    actionFrame = 15;
                } else if (actionFrame == 15) {
                    actionFrame = 16;
                } else if (actionFrame == 16) {
                    actionFrame = 17;
                } else if (actionFrame == 17) {
                    actionFrame = 18;
                } else if (actionFrame == 18) {
                    actionFrame = 16;
                }
            } else if (actionMode == 7) {
                // With the 10-tick duration from setActionMode, frames 15, 16 and 17 each last 10
                // ticks, then mode and frame drop to 0 directly, not through setActionMode.
                if (actionFrame == 15) {
                    actionFrame = 16;
                } else if (actionFrame == 16) {
                    actionFrame = 17;
                } else {
                    actionFrame = 0;
                    actionMode = 0;
                }
            }
        }
        // Each of the 12 phases lasts stepInterval (3) ticks, so a step lasts 36 ticks before
        // stepPhase returns to 0.
        if (stepPhase != 0) {
            stepTick++;
            if (stepTick >= stepInterval) {
                //时间到了，更改模式
                stepTick = 0;
                if (stepPhase == 1) {
                    stepPhase = 2;
                } else if (stepPhase == 2) {
                    stepPhase = 3;
                } else if (stepPhase == 3) {
                    stepPhase = 4;
                } else if (stepPhase == 4) {
                    stepPhase = 5;
                } else if (stepPhase == 5) {
                    stepPhase = 6;
                } else if (stepPhase == 6) {
                    stepPhase = 7;
                } else if (stepPhase == 7) {
                    stepPhase = 8;
                } else if (stepPhase == 8) {
                    stepPhase = 9;
                } else if (stepPhase == 9) {
                    stepPhase = 10;
                } else if (stepPhase == 10) {
                    stepPhase = 11;
                } else if (stepPhase == 11) {
                    stepPhase = 12;
                } else if (stepPhase == 12) {
                    stepPhase = 0;
                }
            }
        }
        // Dash over 120 ticks: on ticks 1 to 39 offsetX falls by 3 each (117 in total), ticks 40
        // to 79 hold still, and ticks 80 to 119 lower offsetY by 8 each (320 in total); tick 120
        // ends it.
        if (dashing) {
            dashTick++;
            if (dashTick < 40) {
                offsetX -= 3;
            } else if (dashTick >= 40 && dashTick < 80) {

            } else if (dashTick >= 80 && dashTick < 120) {
                offsetY -= 8;
            } else if (dashTick >= 120) {
                dashing = false;
            }
        }
        // The speed mode lasts one tick longer than speedModeDuration; e.g. mode 2 (50) returns to
        // mode 1 on the 51st tick.
        if (speedMode != 1) {
            speedModeTick++;
            if (speedModeTick > speedModeDuration) {
                speedMode = 1;
            }
        }
        //连续剑计数器++
        actionTick++;
        // A full run goes 1 to 10, 11 to 14, back 13 to 10, 11 to 14 again, then 15 to 21 and 0:
        // 29 steps of 3 ticks, 87 ticks in all.
        if (actionTick >= 3) {
            actionTick = 0;
            if (actionPhase == 1) {
                actionPhase = 2;
            } else if (actionPhase == 2) {
                actionPhase = 3;
            } else if (actionPhase == 3) {
                actionPhase = 4;
            } else if (actionPhase == 4) {
                actionPhase = 5;
            } else if (actionPhase == 5) {
                actionPhase = 6;
            } else if (actionPhase == 6) {
                actionPhase = 7;
            } else if (actionPhase == 7) {
                actionPhase = 8;
            } else if (actionPhase == 8) {
                actionPhase = 9;
            } else if (actionPhase == 9) {
                actionPhase = 10;
            } else if (actionPhase == 10) {
                actionPhase = 11;
                actionLoop = true;
                actionCycles++;
            } else if (actionPhase == 11) {
                if (actionLoop == true) {
                    actionPhase = 12;
                } else {
                    actionPhase = 10;
                }
            } else if (actionPhase == 12) {
                if (actionLoop == true) {
                    actionPhase = 13;
                } else {
                    actionPhase = 11;
                }
            } else if (actionPhase == 13) {
                if (actionLoop == true) {
                    actionPhase = 14;
                } else {
                    actionPhase = 12;
                }
            } else if (actionPhase == 14) {
                // The first arrival at 14 has actionCycles 1, so the sequence turns back; the
                // second arrival (actionCycles 2) goes on to the ending.
                if (actionCycles == 2) {
                    actionPhase = 15;
                } else {
                    actionLoop = false;
                    actionPhase = 13;
                }
            } else if (actionPhase == 15) {
                actionPhase = 16;
            } else if (actionPhase == 16) {
                actionPhase = 17;
            } else if (actionPhase == 17) {
                actionPhase = 18;
            } else if (actionPhase == 18) {
                actionPhase = 19;
            } else if (actionPhase == 19) {
                actionPhase = 20;
            } else if (actionPhase == 20) {
                actionPhase = 21;
            } else if (actionPhase == 21) {
                actionPhase = 0;
            }
        }
        // Starting at 4 health, ticks 10 and 20 give 5 and 6; recovery stops only on the interval
        // that finds health full, at tick 30.
        if (recovering) {
            recoverTick++;
            if (recoverTick >= recoverInterval) {
                //时间到了
                recoverTick = 0;
                if (isFullHealth()) {
                    health = 3 * 2;
                    recovering = false;
                }
                // Also runs on the stopping interval, but the cap in adjustHealth keeps health at
                // 6.
                adjustHealth(+1);
            }
        }
    }

    /**
     * 开始短切
     *
     * @param isDash 是否是冲刺的
     */
    public void startStep(boolean isDash) {
        // A step that is already running ignores new requests, including dash requests, so dashing
        // can only start from an idle step.
        if (stepPhase == 0) {
            stepTick = 0;
            stepInterval = 3;
            stepPhase = 1;
            if (isDash) {
                dashing = true;
                dashTick = 0;
                // The dash origin is taken from the inherited position, with Y moved down 15;
                // update() then moves the offsets from there.
                this.offsetY = getY() + 10 + 5;
                this.offsetX = getX();
            }
        }
    }

    /**
     * With the box offset -80 from init() this gives -60; mode changes that move boxOffsetY move
     * this value too.
     */
    public int getCollisionTop() {
        //碰撞体积偏移量
        return boxOffsetY + 20;
    }

    /**
     * Sets both values as given, without the 0..6 clamp that adjustHealth applies.
     */
    public void setReserveAndHealth(int reserveCount, int health) {
        this.reserveCount = reserveCount;
        this.health = health;
    }

    public int getAnimState() {
        return animState;
    }

    @Override
    public void setVerticalSpeed(int delta) {
        //向量长度不得超过这个值
        if (delta < -35) {
            delta = -35;
        }
        super.setVerticalSpeed(delta);
    }

    @Override
    public void setActionMode(int newMode) {
        // Any mode change cancels a running attack animation; each branch then sets the box for
        // the new mode itself.
        animState = 0;
        int oldMode = actionMode;
        //先记录
        if (newMode == 1) {
            patternDuration = 2;
            actionFrame = 1;
            comboCount = 0;
            // Leaving mode 2 or 3 for mode 1 lowers the box 10 units, undoing the 10 that mode 1
            // to mode 2 raises it.
            if (oldMode == 2 || oldMode == 3) {
                boxOffsetY += 10;
                boxWidth = 70;
                boxHeight = 70;
            }
        } else if (newMode == 2) {
            // Entering mode 2 raises the combo count, and mode 1 or 5 resets it. The box is raised
            // 28 on every entry, plus 10 when coming from mode 1.
            comboCount++;
            patternDuration = 5;
            actionFrame = 1;
            if (oldMode == 1) {
                boxOffsetY -= 10;
            }
            boxWidth = 80;
            boxHeight = 80;
            boxOffsetY -= 28;
        } else if (newMode == 3) {
            patternDuration = 4;
            actionFrame = 4;
            boxWidth = 80;
            boxHeight = 80;
        } else if (newMode == 5) {
            comboCount = 0;
            patternDuration = 6;
            actionFrame = 1;
            boxWidth = 180;
            boxHeight = 100;
        } else if (newMode == 4) {
            patternDuration = 4;
            actionFrame = 1;
            boxWidth = 70;
            boxHeight = 70;
        } else if (newMode == 6) {
            patternDuration = 4;
            actionFrame = 1;
            // Keeps the X position across the box resize by saving it and setting it back.
            int d = getX();
            boxWidth = 100;
            boxHeight = 105;
            setX(d);
        } else if (newMode == 7) {
            // Re-entering mode 7 returns early, so a running mode 7 sequence keeps its frame and
            // patternTick.
            if (actionMode == 7) {
                return;
            }
            patternDuration = 10;
            actionFrame = 15;
        } else if (newMode == 0) {
            actionFrame = 0;
        }
        // Modes not listed above are still stored, with actionFrame and patternDuration unchanged.
        actionMode = newMode;
        patternTick = 0;
    }

    public void setSpeedMode(int mode) {
        this.speedMode = mode;
        speedModeTick = 0;
        // Modes other than 2, 3 and 4 keep whatever duration was set last; mode 1 stops counting
        // in update().
        if (mode == 2) {
            speedModeDuration = 50;
        } else if (mode == 3) {
            speedModeDuration = 300;
        } else if (mode == 4) {
            speedModeDuration = 50;
        }
    }

    /**
     * Frames 9, 10 and 11 display as 3, 2 and 1, which plays frames 1 to 3 in reverse; other
     * frames display as themselves.
     */
    public int getDisplayFrame() {
        int pp = actionFrame;
        if (actionFrame == 9) {
            pp = 3;
        } else if (actionFrame == 10) {
            pp = 2;
        } else if (actionFrame == 11) {
            pp = 1;
        }
        return pp;
    }

    public boolean isAttacking() {
        int state = getAnimState();
        // True during either attack animation, states 9 to 14.
        if (state == 9 || state == 10 || state == 11 || state == 12 || state == 13 || state == 14) {
            return true;
        }
        return false;
    }

    public int getComboCount() {
        return this.comboCount;
    }

    public int getReserveCount() {
        return this.reserveCount;
    }

    public void addReserve() {
        this.reserveCount++;
    }

    /**
     * Health is set to 0 in both cases. The result says whether a reserve was used, e.g. 1 reserve
     * becomes 0 and returns true.
     */
    public boolean useReserve() {
        if (this.reserveCount <= 0) {
            this.health = 0;
            return false;
        } else {
            this.reserveCount--;
            this.health = 0;
            return true;
        }
    }

    public int getHealth() {
        return this.health;
    }

    public float getHealthRatio() {
        // Health as a fraction of the maximum 6, e.g. 3 gives 0.5.
        return 1.0f * health / (3 * 2);
    }

    public boolean isFullHealth() {
        if (health == 3 * 2) {
            return true;
        }
        return false;
    }

    public boolean isAlive() {
        // Alive while any reserve remains, or with no reserves and health above 0; a negative
        // reserve count gives false.
        if (reserveCount > 0 || (reserveCount == 0 && health > 0)) {
            return true;
        }
        return false;
    }
}
