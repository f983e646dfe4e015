/*
 * Runs the game's draw loop on its own thread: each pass optionally advances the session, locks
 * the SurfaceHolder canvas, draws a frame, posts it, then sleeps so an iteration takes at least 33
 * ms. A frame is drawn in three save/scale/restore passes: background layers with a one-fifth
 * parallax shift, then the world shifted by the camera scroll, then a screen-fixed HUD with
 * overlays and the pause panel. The helper methods all read live objects from gameView.session and
 * cut sprite-sheet cells with (frame - 1) * cellWidth, so a frame of 0 means "draw nothing"
 * wherever it is tested. Several sheets are loaded lazily into gameView fields on first use, and
 * every 30th iteration gameView.releaseUnusedBitmaps is called. Session states 4 and 5 are posted
 * to the Handler and stop the loop; states 6 and 7 are posted once while drawing continues.
 */
package com.lorrorel.game.devil2mis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lorrorel.game.devil2mis.model.Obstacle;
import com.lorrorel.game.devil2mis.model.Boss;
import com.lorrorel.game.devil2mis.model.BossStatus;
import com.lorrorel.game.devil2mis.model.Animator;
import com.lorrorel.game.devil2mis.model.Crosshair;
import com.lorrorel.game.devil2mis.model.DigitAtlas;
import com.lorrorel.game.devil2mis.model.DistanceHint;
import com.lorrorel.game.devil2mis.model.Enemy;
import com.lorrorel.game.devil2mis.model.Flyer;
import com.lorrorel.game.devil2mis.model.GameAssets;
import com.lorrorel.game.devil2mis.model.Gauge;
import com.lorrorel.game.devil2mis.model.Indicator;
import com.lorrorel.game.devil2mis.model.Missile;
import com.lorrorel.game.devil2mis.model.Monster;
import com.lorrorel.game.devil2mis.model.Shot;
import com.lorrorel.game.devil2mis.model.PlayerCharacter;
import com.lorrorel.game.devil2mis.model.Shield;
import com.lorrorel.game.devil2mis.model.Skill;
import com.lorrorel.game.devil2mis.model.Soldier;
import com.lorrorel.game.devil2mis.model.Spark;
import com.lorrorel.game.devil2mis.model.Trap;
import com.lorrorel.game.devil2mis.model.Weapon;
import com.engine.core.Screen;
import com.game.engine.GameObject;
import com.engine.core.TouchArea;

import java.util.Iterator;
import java.util.LinkedList;

final class GameRenderThread extends Thread {
	/**
	 * Loop iteration count; every 30th value triggers GameView.releaseUnusedBitmaps.
	 */
	private int tickCounter = 0;
	final GameView gameView;
	private SurfaceHolder holder;
	/**
	 * Default atlas used to measure and slice the ammo, score and reserve counters drawn from
	 * counterNumbers.
	 */
	private DigitAtlas smallDigits = new DigitAtlas();
	/**
	 * Atlas built from eleven explicit values; drawSmallNumber measures and slices with this atlas
	 * whatever bitmap it is given.
	 */
	private DigitAtlas timerDigits = new DigitAtlas(35, 26, 22, 30, 28, 30,
			29, 27, 27, 27, 25);
	/**
	 * Atlas used only for the distance-hint number drawn from the secondaryB sheet; its height
	 * also sets that number's vertical offset.
	 */
	private DigitAtlas scoreDigits = new DigitAtlas(15, 14, 14, 14, 14, 14,
			14, 14, 14, 14, 14);
	private Handler handler;
	private Context context;
	/**
	 * Volatile so setRunning from another thread is seen by the loop; the loop also clears it
	 * itself after posting state 4 or 5.
	 */
	private volatile boolean running = true;
	/**
	 * Holds the frame start in nanoseconds, then is overwritten with the frame's elapsed time in
	 * milliseconds for the sleep calculation.
	 */
	private long frameStartNanos;

	/**
	 * Only stores references; nothing is drawn until the thread is started and the session is
	 * readable through gameView.
	 */
	public GameRenderThread(GameView gameview, SurfaceHolder surfaceholder,
			Context context, Handler handler) {
		gameView = gameview;
		holder = surfaceholder;
		this.context = context;
		this.handler = handler;
	}

	// Alpha of the i-th trailing shadow copy
	private static int shadowAlpha(int i) {
		switch (i) {
		case 0:
			return 30;
		case 1:
			return 70;
		default:
			return 225;
		}
	}

	/**
	 * Draws only the two lowest decimal digits of n, ending at x: the start is x minus the atlas
	 * width of n, and each digit advances by its own width. A zero tens digit is skipped, and so
	 * is a units zero when nothing was drawn yet, so n = 0 draws nothing. For n = 7 the digits are
	 * {7, 0}: the tens 0 is skipped and only 7 is drawn. For n = 105 only "5" appears, because the
	 * hundreds place is never extracted.
	 */
	private void drawSmallNumber(int n, Bitmap bitmap, Canvas canvas, int x, int y) {
		int digits[] = { n % 10, n / 10 % 10 };
		Rect rsrc = new Rect();
		Rect rdst = new Rect();
		int x1 = x - timerDigits.getTextWidth(n);
		boolean drawn = false;
		for (int i = digits.length - 1; i >= 0; i--) {
			int digit = digits[i];
			if (digit == 0 && !drawn)
				continue;
			drawn = true;
			// Source columns come from timerDigits while pixels come from the passed bitmap, so
			// the bitmap must share that atlas's layout.
			rsrc.set(timerDigits.getLeft(digit), 0, timerDigits.getRight(digit), timerDigits.getHeight());
			int w = timerDigits.getWidth(digit);
			rdst.set(x1, y + 3, x1 + w, y + 3 + timerDigits.getHeight());
			canvas.drawBitmap(bitmap, rsrc, rdst, null);
			x1 += w;
		}

	}

	/**
	 * Draws a fixed glyph (source x 110 to 121) at x, then up to six digits from 11-pixel cells,
	 * all at alpha 160. Leading zeros are skipped but the units digit is always drawn. x moves 5
	 * and then 11 before each digit, so for n = 42 the glyph is at x, the 4 at x + 16 and the 2 at
	 * x + 27.
	 */
	private void drawScoreDigits(int n, Canvas canvas, int x, int y) {
		int digits[] = { n % 10, n / 10 % 10, n / 100 % 10, n / 1000 % 10,
				n / 10000 % 10, n / 100000 % 10 };
		Rect rsrc = new Rect();
		Rect rdst = new Rect();
		Paint paint = new Paint();
		paint.setAlpha(160);
		rsrc.set(110, 0, 121, 14);
		rdst.set(x, y, x + 11, y + 14);
		canvas.drawBitmap(gameView.counterNumbers, rsrc, rdst, paint);
		x += 5;
		boolean drawn = false;
		for (int i = digits.length - 1; i >= 0; i--) {
			int digit = digits[i];
			if (i > 0 && digit == 0 && !drawn)
				continue;
			drawn = true;
			rsrc.set(digit * 11, 0, (digit + 1) * 11, 14);
			x += 11;
			rdst.set(x, y, x + 11, y + 14);
			canvas.drawBitmap(gameView.counterNumbers, rsrc, rdst, paint);
		}

	}

	/**
	 * Draws up to seven decimal digits right-aligned to x, using the atlas for per-digit widths
	 * and source columns. The `i != 0` test keeps the units digit, so 0 renders as "0" while
	 * leading zeros are dropped. Digits are placed 3 pixels below y.
	 */
	private static void drawLargeNumber(int n, Canvas canvas, Bitmap bitmap,
			DigitAtlas digitatlas, int x, int y) {
		int digits[] = { n % 10, n / 10 % 10, n / 100 % 10, n / 1000 % 10,
				n / 10000 % 10, n / 100000 % 10, n / 1000000 % 10 };
		Rect rsrc = new Rect();
		Rect rdst = new Rect();
		int x1 = x - digitatlas.getTextWidth(n);
		boolean drawn = false;
		for (int i = digits.length - 1; i >= 0; i--) {
			int digit = digits[i];
			if (digit == 0 && !drawn && i != 0)
				continue;
			drawn = true;
			rsrc.set(digitatlas.getLeft(digit), 0, digitatlas.getRight(digit),
					digitatlas.getHeight());
			int w = digitatlas.getWidth(digit);
			rdst.set(x1, y + 3, x1 + w, y + 3 + digitatlas.getHeight());
			canvas.drawBitmap(bitmap, rsrc, rdst, null);
			x1 += w;
		}

	}

	/**
	 * HUD index 0 means no effect, and player states 0, 5 and 7 also suppress it. Otherwise index
	 * - 1 selects an 80-pixel cell, centered on the player's rect and nudged 6 left and 8 up. For
	 * example, a rect with left 100 and width 70 gives x = 100 + (70 - 80) / 2 - 6 = 89. isAlt
	 * chooses between the two effect sheets.
	 */
	private void drawSkillEffect(Canvas canvas) {
		PlayerCharacter player = gameView.session.player;
		BossStatus statusbar = gameView.session.getHud();
		int type = statusbar.getIndex();
		if (type == 0 || player.getState() == 5 || player.getState() == 7
				|| player.getState() == 0)
			return;
		int skillDim = 80;
		type--;
		int srcX = type * skillDim;
		Rect src = new Rect(srcX, 0, srcX + skillDim, skillDim);
		Rect playerRect = player.getRect();
		int x = playerRect.left + ((playerRect.width() - skillDim) / 2) - 6;
		int y = playerRect.top + ((playerRect.height() - skillDim) / 2) - 8;
		Rect dst = new Rect(x, y, x + skillDim, y + skillDim);
		Bitmap skillEffect = statusbar.isAlt() ? gameView.powerFireSword
				: gameView.powerFire;
		canvas.drawBitmap(skillEffect, src, dst, null);
	}

	/**
	 * Each pass calls this before scaling, so the clip and the rotation pivot use the coordinates
	 * in effect before the scale.
	 */
	private static void rotateCanvas(Canvas canvas, float degrees) {
		canvas.clipRect(0, 0, Screen.width, Screen.height);
		canvas.rotate(degrees, Screen.width / 2, Screen.height / 2);
	}

	/**
	 * Each digit sits in a fixed column by place value. A digit lands at k + 1 + (4 - place) *
	 * w, so the units digit is always in column 4 and the number does not shift as it
	 * grows. Leading zeros are skipped, so 0 draws nothing.
	 */
	private void drawRunMeter(Canvas canvas, int n) {
		// Starts at 1 and is reset to 1 after each digit, so the column position does not build up
		// from one digit to the next.
		int i = 1;
		int digits[] = { n % 10, n / 10 % 10, n / 100 % 10, n / 1000 % 10,
				n / 10000 % 10 };
		BossStatus bossStatus = gameView.session.getHud();
		int k = bossStatus.getX();
		int l = bossStatus.getY();
		Rect src = new Rect();
		Rect dst = new Rect();
		int w = BossStatus.digitWidth;
		int h = BossStatus.digitHeight;
		// Inner padding of the meter digits inside the HUD frame drawn at the same X/Y.
		k += 11;
		l += 8;
		boolean drawn = false;
		for (int place = digits.length - 1; place >= 0; place--) {
			int digit = digits[place];
			if (digit > 9) {
				Log.v("GameView", "drawRunMeter(): n > 9");
			} else {
				if (digit == 0 && !drawn)
					continue;
				drawn = true;
				src.set(digit * w, 0, digit * w + w, h);
				// With HUD x 100 (k = 111) and w = 10, the tens digit (place 1) lands at 111 + 1 +
				// 3 * 10 = 142.
				i = k + i + (4 - place) * w;
				dst.set(i, l, i + w, l + h);
				canvas.drawBitmap(gameView.smallNumbers, src, dst, null);
				i = 1;
			}

		}

	}

	/**
	 * Darkens the band from the left edge to videox over 320 rows with black at the given alpha;
	 * videox 0 returns early, and callers pass 569 for a full-width cover.
	 */
	private static void drawFade(Canvas canvas, int videox, int alpha) {
		if (videox == 0)
			return;
		Paint paint = new Paint();
		paint.setColor(0xff000000);
		paint.setAlpha(alpha);
		Rect rect = new Rect(0, 0, videox, 320);
		canvas.drawRect(rect, paint);
	}

	/**
	 * Draws three copies at 39, 26 and 13 pixels left of x, with alpha 30, 70 and 225 from
	 * shadowAlpha. The nearest copy is the most opaque, and no copy is drawn at x itself.
	 */
	private static void drawShadowImage(Canvas canvas, Bitmap bitmap, int x,
			int y) {
		int i = 2;
		Paint paint = new Paint();
		paint.setColor(0xff000000);
		for (int j = 0; j <= i; j++) {
			int k = (3 - j) * 13;
			paint.setAlpha(shadowAlpha(j));
			canvas.drawBitmap(bitmap, x - k, y, paint);
		}
	}

	/**
	 * Same trailing pattern as drawShadowImage but for a sheet cell: the destination is shifted
	 * left by 39, 26 and 13 with rising alpha, and it is never drawn at rect1 unshifted.
	 */
	private static void drawShadowRect(Canvas canvas, Bitmap bitmap, Rect rect,
			Rect rect1) {
		int i = 3;
		Paint paint = new Paint();
		paint.setColor(0xff000000);
		for (int j = 0; j < i; j++) {
			int k = (3 - j) * 13;
			paint.setAlpha(shadowAlpha(j));
			int left = rect1.left - k;
			Rect rect2 = new Rect(left, rect1.top, left + rect1.width(),
					rect1.bottom);
			canvas.drawBitmap(bitmap, rect, rect2, paint);
		}

	}

	/**
	 * Only frames 1 to 3 are drawn, from 150 by 135 cells; later frames end the badge. The
	 * destination comes from the object's sizedRect for that cell size.
	 */
	private void drawRankBadge(Canvas canvas, GameObject charReward) {
		if (charReward.getFrame() <= 3) {
			int w = 150;
			int h = 135;
			Rect src = new Rect((charReward.getFrame() - 1) * w, 0, (charReward.getFrame() - 1)
					* w + w, h);
			Rect dst = charReward.sizedRect(w, h);
			canvas.drawBitmap(gameView.enemyKillBitmap, src, dst, null);
		}
	}

	/**
	 * Draws the hero panel in layers: the back image, one fill segment per escaped count, the
	 * health fill, a speed-mode icon, then the reserve count.
	 */
	private void drawHeroHud(BossStatus statusBar, Canvas canvas) {
		PlayerCharacter player = gameView.session.player;
		int iconWidth = BossStatus.iconWidth;
		int iconHeight = BossStatus.iconHeight;
		Rect src = new Rect();
		Rect dst = new Rect();
		int barX = statusBar.getPosition().x;
		int barY = statusBar.getPosition().y;
		canvas.drawBitmap(gameView.lifeBarBack, barX, barY, null);
		int x = barX + BossStatus.segmentOffsetX;
		int y = barY + BossStatus.segmentOffsetY;
		float seg = BossStatus.segmentWidth * 1.0F;
		// Each escaped-count segment steps a quarter of segmentWidth and is drawn 2 pixels
		// narrower to leave a gap; segmentWidth 100 gives 23-pixel segments every 25 pixels.
		int i2 = (int) (seg / 4F);
		for (int i = 1; i <= gameView.session.getEscapedCount(); i++) {
			dst.set(x, y, x + i2 - 2, y + BossStatus.segmentHeight);
			canvas.drawBitmap(gameView.bossLifeBarFill, null, dst, null);
			x += i2;
		}

		x = barX + BossStatus.fillOffsetX;
		y = barY + BossStatus.fillOffsetY;
		// Fill width is fillWidth times the health ratio, stretched from the full lifeBarFill
		// image; a ratio of 0.5 on a fillWidth of 120 gives 60 pixels.
		dst.set(x, y, (int) (BossStatus.fillWidth * 1.0F * player.getHealthRatio()) + x, y
				+ BossStatus.fillHeight);
		canvas.drawBitmap(gameView.lifeBarFill, null, dst, null);
		// Speed mode 1 selects the first icon cell; the icon overlays the panel's top-left corner.
		int i = player.getSpeedMode();
		src.set((i - 1) * iconWidth, 0, (i - 1) * iconWidth + iconWidth,
				iconHeight);
		dst.set(barX, barY, barX + iconWidth, barY + iconHeight);
		canvas.drawBitmap(gameView.lifeBarEmpty, src, dst, null);
		x = barX + BossStatus.labelOffsetX;
		y = barY + BossStatus.labelOffsetY;
		drawLargeNumber(player.getReserveCount(), canvas,
				gameView.counterNumbers, smallDigits, x, y);
	}

	/**
	 * Boss-only projectile lists are drawn only while the session holds a boss.
	 */
	private boolean isFighterPresent() {
		return gameView.session.getBoss() != null;
	}

	/**
	 * Raw session state; 2 shows the pause panel, 3 hides the controls HUD, and 6 and 7 hide the
	 * bomb button.
	 */
	private int getStatus() {
		return gameView.session.state;
	}

	/**
	 * State 0 or frame 0 skips a spark. State 1 uses 25 by 50 cells, and any other state uses 75
	 * by 75 cells from the matching "dead" sheet. Kind 1 picks one sheet pair and every other kind
	 * picks the alternate pair.
	 */
	private void drawSparks(Canvas canvas) {
		Rect src = new Rect();
		Rect dst = new Rect();
		for (Spark spark : (LinkedList<Spark>) gameView.session.darts) {
			int side = spark.getKind();
			int state = spark.getState();
			int frame = spark.getFrame();
			if (state == 0 || frame == 0)
				continue;
			Bitmap coin;
			int bw, bh;
			if (state == 1) {
				bw = 25;
				bh = 50;
				coin = side == 1 ? gameView.coin : gameView.coinAlt;
			} else {
				bw = 75;
				bh = 75;
				coin = side == 1 ? gameView.coinDead : gameView.coinAltDead;
			}
			src.set((frame - 1) * bw, 0, (frame - 1) * bw + bw, bh);
			dst.set(spark.getRect());
			canvas.drawBitmap(coin, src, dst, null);
		}

	}

	private void drawRoads(Canvas canvas) {
		Rect src = new Rect();
		Rect dst = new Rect();
		for (Obstacle part : (LinkedList<Obstacle>) gameView.session.getObstacles()) {
			// Draws only parts overlapping x -20 to 569, the same right edge used for the
			// full-width rectangles elsewhere in this class.
			if (part.getLeft() <= 569 && part.getRight() >= -20) {
				Bitmap bitmap;
				switch (part.getType()) {
				// Unknown types fall back to the middle bitmap and log each time they are drawn.
				default:
					bitmap = gameView.roadMiddleBitmap;
					Log.v("GameView", "drawRoad()----default");
					break;

				case 1:
					bitmap = gameView.roadLeftBitmap;
					break;

				case 2:
					bitmap = gameView.roadMiddleBitmap;
					break;

				case 3:
					bitmap = gameView.roadRightBitmap;
					break;

				case 4:
					bitmap = gameView.shadowBitmap;
					break;
				}

				// Type 4 is the only animated part: an 80 by 200 cell chosen by frame is stretched
				// into the part's bounds, while the other types are blitted at natural size at
				// left/top.
				if (bitmap == gameView.shadowBitmap) {
					int shadowdim = 80;
					int index = part.getFrame();
					src.set((index - 1) * shadowdim, 0, index * shadowdim,
							200);
					dst.set(part.getLeft(), part.getTop(), part.getRight(),
							part.getBottom());
					canvas.drawBitmap(bitmap, src, dst, null);
				} else {
					canvas.drawBitmap(bitmap, part.getLeft(), part.getTop(),
							null);
				}

				int roaddir = part.getBlockMode();
				int frame = part.getBlockKind();
				// blockKind 0 means no block; otherwise blockKind - 1 picks a 50-wide cell, and
				// blockMode 1 selects 65-high cells and other values 95-high cells.
				if (frame != 0) {
					int j1 = 0;
					Bitmap bitmap1;
					if (roaddir == 1) {
						j1 = 65;
						bitmap1 = gameView.roadblock;
					} else {
						j1 = 95;
						bitmap1 = gameView.roadblock2;
					}
					int k1 = frame - 1;
					int w = 50;
					src.set(k1 * w, 0, k1 * w + w, j1);
					dst.set(part.getBlockLeft(), part.getBlockTop(),
							part.getBlockRight(), part.getBlockBottom());
					canvas.drawBitmap(bitmap1, src, dst, null);
				}
			}
		}
	}

	/**
	 * State 0 hides the player. The attack check wins over every state and indexes by
	 * getAnimState; states 1 and 7 share the run sheet, 4, 5 and 6 load their own sheets lazily,
	 * and any other state uses the jump sheet. Every choice is scaled into player.getRect(). Three
	 * optional overlays follow in fixed order: action, step and dash.
	 */
	private void drawPlayer(Canvas canvas) {
		PlayerCharacter player = gameView.session.player;
		int frame = player.getFrame();
		int state = player.getState();
		if (state == 0) {
			return;
		}
		Bitmap bitmap;
		int w = 0;
		int h = w;
		int x = w;
		Rect src;
		if (player.isAttacking()) {
			w = 70;
			h = w;
			int i1 = player.getAnimState();
			bitmap = gameView.rightRoadBitmap;
			x = (i1 - 1) * w;
			src = new Rect(x, 0, x + w, h);
		} else if (state == 1 || state == 7) {
			bitmap = gameView.rightRoadBitmap;
			w = 70;
			h = w;
			x = (frame - 1) * w;
			src = new Rect(x, 0, x + w, h);
		} else {
			if (state == 5) {
				if (gameView.level5Bitmap == null) {
					gameView.level5Bitmap = gameView.imageLoader.load(R.drawable.role_rotate);
				}
				// State 5 indexes by getDisplayFrame rather than getFrame, and uses 180 by 100
				// cells.
				int frame2 = player.getDisplayFrame();
				bitmap = gameView.level5Bitmap;
				w = 180;
				h = 100;
				x = (frame2 - 1) * w;
				src = new Rect(x, 0, x + w, h);
			} else if (state == 6) {
				if (gameView.level6Bitmap == null)
					gameView.level6Bitmap = gameView.imageLoader.load("data/r_h.bin");
				bitmap = gameView.level6Bitmap;
				w = 100;
				h = 105;
				x = (frame - 1) * w;
				src = new Rect(x, 0, x + w, h);
			} else if (state == 4) {
				if (gameView.level4Bitmap == null)
					gameView.level4Bitmap = gameView.imageLoader.load("data/r_f.bin");
				bitmap = gameView.level4Bitmap;
				w = 70;
				h = 70;
				x = (frame - 1) * w;
				src = new Rect(x, 0, x + w, h);
			} else {
				bitmap = gameView.jumpRoadBitmap;
				w = 80;
				h = 80;
				x = (frame - 1) * w;
				src = new Rect(x, 0, x + w, h);
			}
		}
		Rect dst = player.getRect();
		canvas.drawBitmap(bitmap, src, dst, null);
		if (player.isActionPhase()) {
			if (gameView.bossHurtBitmap == null) {
				gameView.bossHurtBitmap = gameView.imageLoader.load("data/r_h_swd.bin");
			}
			// src is reused after the body draw; the 225 by 196 overlay is centered 15 pixels left
			// of the player's center.
			int k1 = player.getActionPhase();
			int w1 = 225;
			int h1 = 196;
			src.set((k1 - 1) * w1, 0, k1 * w1, h1);
			x = player.getCenterX() - 15;
			dst.set(x - 112, player.getCenterY() - 98, x + 112,
					player.getCenterY() + 98);
			canvas.drawBitmap(gameView.bossHurtBitmap, src, dst, null);
		}
		if (player.isStepPhase()) {
			if (gameView.bossFlashA == null) {
				gameView.bossFlashA = gameView.imageLoader.load(R.drawable.role_reward_life);
			}
			int dim = 220;
			int l1 = player.getStep();
			// A step of 0 is skipped, which keeps the source rect from going negative.
			if (l1 != 0) {
				src.set((l1 - 1) * dim, 0, l1 * dim, dim);
				Rect rect2 = player.sizedRect(dim, dim);
				canvas.drawBitmap(gameView.bossFlashA, src, rect2, null);
			}
		}
		if (player.isDashing()) {
			if (gameView.bossFlashB == null) {
				gameView.bossFlashB = gameView.imageLoader.load(R.drawable.role_reward_hint);
			}
			// The dash image is drawn at natural size at the player's offset point, not scaled to
			// a rect.
			canvas.drawBitmap(gameView.bossFlashB, player.getOffsetX(), player.getOffsetY(), null);
		}
	}

	/**
	 * Effects in state 1 with a nonzero frame are drawn from 58 by 70 cells; other states are
	 * skipped.
	 */
	private void drawShots(Canvas canvas) {
		if (!isFighterPresent())
			return;
		for (GameAssets shot : (LinkedList<GameAssets>) gameView.session.getEffects()) {
			if (shot.getState() == 1) {
				int index = shot.getFrame();
				if (index != 0) {
					int w = 58;
					int h = 70;
					Rect src = new Rect((index - 1) * w, 0, (index - 1) * w
							+ w, h);
					Rect dst = new Rect(shot.getRect());
					canvas.drawBitmap(gameView.bossBlood, src, dst, null);

				}
			}
		}
	}

	/**
	 * States 1 and 2 use the 50-pixel run sheet, and any other nonzero state uses the 120-pixel
	 * dead sheet. Either cell is scaled into the missile's rect.
	 */
	private void drawMissiles(Canvas canvas) {
		if (!isFighterPresent())
			return;
		Rect src = new Rect();
		Rect dst = new Rect();
		int h = 0;
		int w = 0;
		for (Missile missile : (LinkedList<Missile>) gameView.session.getTokens()) {
			Bitmap bitmap;
			int state = missile.getState();
			if (state != 0) {
				if (state == 1 || state == 2) {
					bitmap = gameView.bossFireballRun;
					w = 50;
					h = 50;
				} else {
					bitmap = gameView.bossFireballDead;
					w = 120;
					h = 120;
				}

				int x = (missile.getFrame() - 1) * w;
				int y = 0;
				src.set(x, y, x + w, y + h);
				dst.set(missile.getRect());
				canvas.drawBitmap(bitmap, src, dst, null);
			}
		}
	}

	/**
	 * States 1 and 2 use 45-pixel run cells; other nonzero states use 80-pixel cells from
	 * bossMagicBallDead.
	 */
	private void drawTraps(Canvas canvas) {
		if (!isFighterPresent()) {
			return;
		}
		Rect src = new Rect();
		Rect dst = new Rect();
		int h = 0;
		int w = 0;
		for (Trap mine : (LinkedList<Trap>) gameView.session.getMines()) {
			Bitmap bitmap;

			int state = mine.getState();
			if (state != 0) {
				if (state == 1 || state == 2) {
					bitmap = gameView.bossBlueBallRun;
					w = 45;
					h = 45;
				} else {
					bitmap = gameView.bossMagicBallDead;
					w = 80;
					h = 80;
				}

				int x = (mine.getFrame() - 1) * w;
				int y = 0;
				src.set(x, y, x + w, y + h);
				dst.set(mine.getRect());
				canvas.drawBitmap(bitmap, src, dst, null);
			}
		}
	}

	/**
	 * States 1 to 3 count as moving (50-pixel cells); later states use the 80-pixel dead sheet.
	 */
	private void drawFlyers(Canvas canvas) {
		if (!isFighterPresent())
			return;
		Rect src = new Rect();
		Rect dst = new Rect();
		int h = 0;
		int w = 0;
		for (Flyer flier : (LinkedList<Flyer>) gameView.session.getFlares()) {
			Bitmap bitmap;
			int state = flier.getState();
			if (state != 0) {
				if (state == 1 || state == 2 || state == 3) {
					bitmap = gameView.bossMagicBallRun;
					w = 50;
					h = w;
				} else {
					bitmap = gameView.bossMagicBallDead;
					w = 80;
					h = w;
				}

				int x = (flier.getFrame() - 1) * w;
				int y = 0;
				src.set(x, y, x + w, y + h);
				dst.set(flier.getRect());
				canvas.drawBitmap(bitmap, src, dst, null);
			}
		}
	}

	/**
	 * Skips monsters in state 0 or with x past 569.
	 */
	private void drawMonsters(Canvas canvas) {
		for (Monster vehicle : (LinkedList<Monster>) gameView.session.getVehicles()) {
			Bitmap bitmap;
			int i = 0;
			int w = 0;
			int h = 0;
			int state = vehicle.getState();
			if (state != 0 && vehicle.getX() <= 569) {
				int index = vehicle.getFrame();
				int x = index - 1;
				// States 1 and 2 map straight to the run and fall sheets. State 4 uses the fall
				// sheet only for entry mode 3 and the run sheet otherwise. Every other state,
				// including 3, uses the 85 by 89 dead sheet.
				if (state == 1) {
					w = 75;
					h = 75;
					bitmap = gameView.enemyRunBitmap;
					i = x * w;
				} else if (state == 4) {
					int variant = vehicle.getEntryMode();
					if (variant == 1) {
						w = 75;
						h = 75;
						bitmap = gameView.enemyRunBitmap;
						i = x * w;
					} else if (variant == 3) {
						w = 75;
						h = 75;
						bitmap = gameView.enemyFallBitmap;
						i = x * w;
					} else {
						w = 75;
						h = 75;
						bitmap = gameView.enemyRunBitmap;
						i = x * w;
					}
				} else if (state == 2) {
					w = 75;
					h = 75;
					bitmap = gameView.enemyFallBitmap;
					i = x * w;
				} else {
					w = 85;
					h = 89;
					bitmap = gameView.enemyDeadBitmap;
					i = x * w;
				}
				Rect src = new Rect(i, 0, i + w, h);
				Rect dst = vehicle.getRect();
				canvas.drawBitmap(bitmap, src, dst, null);
				// In state 3, frames 1 to 5 add a 250 by 145 blood overlay sized around the
				// monster, and the rank badge is drawn for frames up to 3.
				if (state == 3) {
					int j1 = vehicle.getFrame();
					if (j1 <= 5) {
						w = 250;
						h = 145;
						i = (j1 - 1) * w;
						src.set(i, 0, i + w, h);
						dst = vehicle.sizedRect(w, h);
						canvas.drawBitmap(gameView.enemyDeathBlood, src, dst, null);
					}
					drawRankBadge(canvas, vehicle);
				}
			}
		}
	}

	private void drawEnemies(Canvas canvas) {
		for (Enemy enemy : (LinkedList<Enemy>) gameView.session.getEnemies()) {
			Bitmap bitmap;
			int state = enemy.getState();
			// Enemies are culled when x is past 569 or y is above -30.
			if (state != 0 && enemy.getX() <= 569 && enemy.getY() >= -30) {
				int index = enemy.getFrame();
				int x = index - 1;
				int h = 0;
				int w = 0;
				// States 1 and 3 share the 100 by 82 sheet; any other nonzero state uses the 130
				// by 95 dead sheet, and only state 2 adds the rank badge.
				if (state == 1 || state == 3) {
					bitmap = gameView.dragonFireBitmap;
					w = 100;
					h = 82;
				} else {
					bitmap = gameView.dragonDeadBitmap;
					w = 130;
					h = 95;
				}
				Rect src = new Rect(x * w, 0, x * w + w, h);
				Rect dst = enemy.getRect();
				canvas.drawBitmap(bitmap, src, dst, null);
				if (state == 2) {
					drawRankBadge(canvas, enemy);
				}
			}
		}
	}

	/**
	 * For each scorer entry this draws a background, a two-digit value ending at x + 53, a 115 by
	 * 15 level strip at x + 54, and a bonus tag when a tier is set.
	 */
	private void drawUnits(Canvas canvas) {
		for (Soldier soldier : (LinkedList<Soldier>) gameView.session.getScorer().getSoldiers()) {
			Rect src = new Rect();
			Rect dst = new Rect();
			int x = soldier.getX();
			int y = soldier.getY();
			canvas.drawBitmap(gameView.killBackground, x, y, null);
			drawSmallNumber(soldier.getValue(), gameView.killNumber, canvas, x + 33
					+ 20, y);
			int frame = soldier.getFrame();
			if (frame != 0) {
				src.set(115 * (frame - 1), 0, 115 * (frame - 1) + 115, 15);
				dst.set(x + 34 + 20, y, x + 34 + 20 + 115, y + 15);
				canvas.drawBitmap(gameView.killLevel, src, dst, null);
				boolean tier = soldier.getTier() != 0;
				if (tier) {
					// Tier 2, 5 and 8 map to tag cells 1, 2 and 3, and any other nonzero tier maps
					// to cell 4.
					int k = 0;
					if (soldier.getTier() == 2) {
						k = 1;
					} else if (soldier.getTier() == 5) {
						k = 2;
					} else if (soldier.getTier() == 8) {
						k = 3;
					} else {
						k = 4;
					}
					src.set(60 * (k - 1), 0, 60 * (k - 1) + 60, 25);
					int y1 = y + 40 + 5;
					dst.set(x + 10, y1, x + 10 + 60, y1 + 25);
					canvas.drawBitmap(gameView.killBonus, src, dst, null);
				}
			}
		}
	}

	private void drawItems(Canvas p_canvas) {
		Weapon _tmpweapon = gameView.session.getWeapon();
		Rect srcrect = new Rect();
		Rect dstrect = new Rect();
		int w = 0;
		int h = 0;
		// The beam appears only in beam state 1 with a nonzero frame; kind 0 uses 110 by 60 cells
		// and other kinds 180 by 68, drawn at natural size from the beam's top-left.
		if (_tmpweapon.getBeamState() == 1) {
			int v1weaponframe = _tmpweapon.getFrame();
			if (v1weaponframe != 0) {
				if (_tmpweapon.getKind() == 0) {
					w = 110;
					h = 60;
				} else {
					w = 180;
					h = 68;
				}
				int x = (v1weaponframe - 1) * w;
				int y = 0;
				srcrect.set(x, y, x + w, y + h);
				int x2 = _tmpweapon.getBeamLeft();
				int y2 = _tmpweapon.getBeamTop();
				dstrect.set(x2, y2, x2 + w, y2 + h);
				p_canvas.drawBitmap(gameView.broadSword, srcrect, dstrect, null);
			}
		}
		LinkedList<Point> weaponLocs = _tmpweapon.getSwoopPoints();

		// Each swoop point draws only the trailing shadow copies of the dart.
		if (!weaponLocs.isEmpty()) {
			for (Point point : weaponLocs) {
				int dartX = point.x;
				int dartY = point.y;
				drawShadowImage(p_canvas, gameView.dart, dartX,
						dartY);
			}
		}
		LinkedList drops = _tmpweapon.getShots();
		if (!drops.isEmpty()) {
			Bitmap shapeBitmap;
			for (Iterator iterator = drops.iterator(); iterator.hasNext();) {
				Shot drop = (Shot) iterator.next();
				if (drop != null && drop.getState() != 0) {
					// Kind 1 shots use 50-pixel cells while flying (state 1) and 170 by 190 cells
					// in state 2. Other kinds use the whole 145 by 60 sword image while flying and
					// 200 by 200 cells in state 2. Any other nonzero state returns from the
					// method, so later shots in the list are not drawn that frame.
					if (drop.getKind() == 1) {
						if (drop.getState() == 1) {
							int d1 = 50;
							srcrect.set((drop.getFrame() - 1) * d1, 0,
									drop.getFrame() * d1, d1);
							shapeBitmap = gameView.powerDart;
						} else if (drop.getState() == 2) {
							w = 170;
							h = 190;
							srcrect.set((drop.getFrame() - 1) * w, 0,
									drop.getFrame() * w, h);
							shapeBitmap = gameView.powerDartDead;
						} else {
							return;
						}
					} else if (drop.getState() == 1) {
						w = 145;
						h = 60;
						srcrect.set(0, 0, 145, 60);
						shapeBitmap = gameView.powerSword;
					} else if (drop.getState() == 2) {
						w = 200;
						h = 200;
						srcrect.set((drop.getFrame() - 1) * w, 0,
								drop.getFrame() * w, h);
						shapeBitmap = gameView.powerSwordDead;
					} else {
						return;
					}
					dstrect.set(drop.getRect());
					// Flying shots get the trailing shadow treatment, and state-2 shots are drawn
					// once.
					if (drop.getState() == 1) {
						drawShadowRect(p_canvas, shapeBitmap, srcrect, dstrect);
					} else {
						p_canvas.drawBitmap(shapeBitmap, srcrect, dstrect,
								null);
					}
				}
			}
		}
	}

	/**
	 * After clearing, the loop finishes its current iteration, including any sleep, before it
	 * exits.
	 */
	public final void setRunning(boolean flag) {
		running = flag;
	}

	@Override
	public final void run() {
		// Ensures a state-6 or state-7 message is posted at most once for this thread's lifetime.
		boolean statusPosted = false;
		while (running) {
			try {
				Canvas canvas = null;
				frameStartNanos = System.nanoTime();
				try {
					// Only states 1, 6 and 7 advance the simulation; every other state, such as
					// the pause state 2, keeps redrawing the same session.
					if (gameView.session.state == 1
							|| gameView.session.state == 6
							|| gameView.session.state == 7) {
						gameView.session.updateFrame();
					}
					// If lockCanvas returns null, the first canvas call throws. The inner catch
					// logs the error, and finally skips the unlock because canvas is still null.
					canvas = holder.lockCanvas(null);
					// The frame is drawn while holding the holder's monitor, so other code
					// synchronizing on the same holder waits until the frame is built.
					synchronized (holder) {
						Animator camera = gameView.session.getAnimator();
						BossStatus statusbar = gameView.session.getHud();
						boolean hammerActive = gameView.session.getHammer()
								.isActive();
						// First pass: the background layers. Each pass repeats the
						// rotate-then-scale setup because restore drops it.
						canvas.save();
						float rotation = statusbar.getRotation();
						boolean rotating = statusbar.isRotating();
						if (rotating) {
							rotateCanvas(canvas, rotation);
						}
						canvas.scale(Screen.scaleX(), Screen.scaleY());
						canvas.drawColor(-16777216);
						gameView.session.backgroundScroll.draw(canvas,
								gameView.bladeOneBitmap);
						Crosshair progress = gameView.session.getBossPanel();
						// Boss panel frame 0 hides it; otherwise it is drawn from 55-pixel cells.
						if (progress.getFrame() != 0) {
							int j1 = 55;
							int k1 = (progress.getFrame() - 1) * j1;
							Rect src1 = new Rect(k1, 0, k1 + j1, j1);
							Rect dst1 = progress.getRect();
							canvas.drawBitmap(gameView.lightBeam, src1, dst1,
									null);

						}
						// The second layer moves at a fifth of the camera scroll, for example 20
						// pixels up when scrollY is 100, giving parallax against the world pass.
						canvas.translate(0, -camera.getScrollY() / 5);
						gameView.session.weaponScroll.draw(canvas,
								gameView.bladeTwoBitmap);
						canvas.restore();
						// Second pass: world objects scrolled by the full camera offset. The draw
						// order sets the stacking, so later calls appear on top.
						canvas.save();
						if (rotating) {
							rotateCanvas(canvas, rotation);
						}
						canvas.scale(Screen.scaleX(), Screen.scaleY());

						canvas.translate(0, -camera.getScrollY());
						drawRoads(canvas);
						// Normally the player is drawn under enemies and projectiles; while the
						// hammer is active the player is drawn later, above everything except the
						// wave.
						if (!hammerActive) {
							drawPlayer(canvas);
							drawSkillEffect(canvas);
						}

						drawMonsters(canvas);
						drawEnemies(canvas);
						if (isFighterPresent()) {
							Boss boss = gameView.session.getBoss();
							int bossFrame = boss.getFrame();
							int bossState = boss.getState();
							// State 6 uses a lazily loaded 200-pixel sheet and other states the
							// 150-pixel image; the frame is made zero-based before boss.draw.
							if (bossState != 0 && bossFrame != 0) {
								int w = 0;
								int h = 0;
								Bitmap bossBitmap;
								if (bossState == 6) {
									w = 200;
									h = 200;
									if (gameView.weaponBitmap == null) {
										gameView.weaponBitmap = gameView.imageLoader.load("data/b_d.bin");
									}
									bossBitmap = gameView.weaponBitmap;
								} else {
									w = 150;
									h = 150;
									bossBitmap = gameView.bossImage;
								}

								bossFrame--;
								boss.draw(canvas, bossBitmap, w, h, bossFrame, null);
							}
						}

						drawMissiles(canvas);
						drawFlyers(canvas);
						drawTraps(canvas);
						drawShots(canvas);
						Indicator token = gameView.session.getProjectile();
						// Indicator type 0 hides it; otherwise type - 1 picks a 30-pixel cell of
						// the food sheet.
						if (token.type != 0) {
							int size = 30;
							int i2 = (token.type - 1) * size;
							Rect src2 = new Rect(i2, 0, i2 + size, size);
							Rect dst2 = new Rect(token.getLeft(), token.getTop(),
									token.getRight(), token.getBottom());
							canvas.drawBitmap(gameView.food, src2, dst2, null);
						}
						drawSparks(canvas);
						drawItems(canvas);
						Skill skill = gameView.session.getBomb();
						// The active bomb skill draws a 480 by 180 cell chosen by its frame into
						// the skill's rect.
						if (skill.isActive()) {
							int dim1 = 480;
							int w1 = 180;
							int skillFrame = skill.getFrame();
							int l2 = (skillFrame - 1) * dim1;
							Rect src3 = new Rect(l2, 0, l2 + dim1, w1);
							Rect dst3 = skill.getRect();
							canvas.drawBitmap(gameView.powerLine, src3, dst3, null);
						}
						if (hammerActive) {
							drawPlayer(canvas);
							drawSkillEffect(canvas);
						}
						Shield _shield = gameView.session.getHammer();
						// The shield wave uses 460 by 180 cells and is the last world-pass draw.
						if (_shield.isActive()) {
							int w2 = 460;
							int h1 = 180;
							int to = _shield.getFrame();
							int l3 = (to - 1) * w2;
							Rect src4 = new Rect(l3, 0, l3 + w2, h1);
							Rect dst4 = _shield.getRect();
							canvas.drawBitmap(gameView.powerWave, src4, dst4,
									null);
						}

						canvas.restore();
						// Third pass: screen-fixed HUD with no scroll translate.
						canvas.save();
						if (rotating) {
							rotateCanvas(canvas, rotation);
						}
						canvas.scale(Screen.scaleX(), Screen.scaleY());
						if (isFighterPresent()) {
							Boss boss = gameView.session.getBoss();
							// The boss bar needs a non-zero state and life. The background is the
							// first 160 by 26 cell at (204, 274).
							if (boss.getState() != 0 && boss.getLife() != 0) {
								Rect src = new Rect();
								Rect dst = new Rect();
								int x = 0;
								int y = 0;
								int w = 160;
								int h = 26;
								src.set(x, y, x + w, y + h);
								x = 204;
								y = 274;
								dst.set(x, y, x + w, y + h);
								canvas.drawBitmap(gameView.bossLife, src, dst,
										null);

								// Fill width is life / maxLife * 150, drawn from the second cell
								// and ending at 209 + width. With life 50 and maxLife 200 the
								// width is 37, so the fill spans x 209 to 246.
								if (boss.getMaxLife() != 0 && boss.getLife() != 0)
									x = (int) (1.0F * boss.getLife()
											/ boss.getMaxLife() * 150.0F);
								else
									x = 0;
								w = 160;
								h = 26;
								src.set(w, 0, w + w, h);
								x += 209;
								y = 273;
								dst.set(209, y, x, 300);
								canvas.drawBitmap(gameView.bossLife, src, dst,
										null);
							}
						}

						// State 3 hides the whole control and counter HUD, but the popups and
						// scorer entries below are still drawn.
						if (getStatus() != 3) {
							BossStatus status = gameView.session.getHud();
							int w = 60;
							int i1 = 60;
							int h = 0;
							int x = 0;
							int y = 0;
							// Slots 1 and 2 take 60-pixel cells of the sword-button sheet chosen
							// by each slot's frame.
							int j1 = (status.getSlotFrame(1) - 1) * w;
							Rect rect5 = new Rect(j1, 0, j1 + w, i1);
							Rect rect10 = new Rect(status.getLeft(1),
									status.getTop(1), status.getRight(1),
									status.getBottom(1));
							canvas.drawBitmap(gameView.swordButton, rect5, rect10, null);
							int k1 = (status.getSlotFrame(2) - 1) * w;
							rect5.set(k1, 0, k1 + w, i1);
							rect10.set(status.getLeft(2), status.getTop(2),
									status.getRight(2), status.getBottom(2));
							canvas.drawBitmap(gameView.swordButton, rect5, rect10, null);
							// The dart button appears only in game mode 1 with ammo left.
							if (gameView.session.getGameMode() == 1
									&& gameView.session.getWeapon().ammo > 0) {
								int w2 = 40;
								int i3 = 40;
								int j3 = (status.getSlotFrame(8) - 1) * w2;
								Rect rect11 = new Rect(j3, 0, j3 + w2, i3);
								Rect rect16 = new Rect(status.getLeft(8),
										status.getTop(8), status.getRight(8),
										status.getBottom(8));
								canvas.drawBitmap(gameView.dartButton, rect11, rect16, null);
							}

							// A reserve above zero shows its button and its count, which starts 2
							// pixels right of the button and 14 above its bottom.
							if (gameView.session.getCoinReserve() > 0) {
								int w2 = 40;
								int i3 = 40;
								int j3 = (status.getSlotFrame(5) - 1) * w2;
								Rect rect11 = new Rect(j3, 0, j3 + w2, i3);
								Rect rect16 = new Rect(status.getLeft(5),
										status.getTop(5), status.getRight(5),
										status.getBottom(5));
								canvas.drawBitmap(gameView.dragonButton, rect11, rect16,
										null);

								if (gameView.session.getCoinReserve() > 0) {
									int i4 = status.getRight(5) + 2;
									int j4 = status.getBottom(5) - 14;
									drawScoreDigits(gameView.session.getCoinReserve(), canvas,
											i4, j4);
								}
							}

							if (gameView.session.getGemReserve() > 0) {
								int w2 = 40;
								int i3 = 40;
								int j3 = (status.getSlotFrame(6) - 1) * w2;
								Rect rect11 = new Rect(j3, 0, j3 + w2, i3);
								Rect rect16 = new Rect(status.getLeft(6),
										status.getTop(6), status.getRight(6),
										status.getBottom(6));
								canvas.drawBitmap(gameView.dragonButton, rect11, rect16,
										null);

								if (gameView.session.getGemReserve() > 0) {
									int i4 = status.getRight(6) + 2;
									int j4 = status.getBottom(6) - 14;
									drawScoreDigits(gameView.session.getGemReserve(), canvas, i4, j4);
								}
							}
							// The bomb button is hidden in states 6 and 7 and appears only when
							// bomb-ready with a nonzero frame.
							if (getStatus() != 6 && getStatus() != 7) {
								int meterFrame = status.getFrame();
								if (status.isBombReady() && meterFrame != 0) {
									int w3 = 120;
									int h2 = 120;
									int k5 = (meterFrame - 1) * w3;
									Rect rect12 = new Rect(k5, 0, k5 + w3, h2);
									Rect rect18 = new Rect(BossStatus.getBombLeft(),
											BossStatus.getBombTop(),
											BossStatus.getBombRight(),
											BossStatus.getBombBottom());
									canvas.drawBitmap(gameView.powerButton, rect12, rect18,
											null);
								}
							}

							// The left and right touch-area hints appear only on level 1 or lower,
							// and their images are loaded on first display.
							if (gameView.session.getLevel() <= 1) {
								TouchArea space = status.getLeftArea();
								TouchArea right = status.getRightArea();
								if (space.isVisible()) {
									if (gameView.bossHeadA == null) {
										gameView.bossHeadA = gameView.imageLoader.load(R.drawable.touch_left_area);
									}

									space.draw(canvas, gameView.bossHeadA, null);
								}
								if (right.isVisible()) {
									if (gameView.bossHeadB == null) {
										gameView.bossHeadB = gameView.imageLoader.load(R.drawable.touch_right_area);
									}
									right.draw(canvas, gameView.bossHeadB, null);
								}
							}
							drawHeroHud(status, canvas);
							Weapon weapon = gameView.session.getWeapon();
							int i2 = 3;
							int j3 = 210;
							int l3;
							int j4 = 0;
							// Draws the ammo icon at (210, 3); the count ends at x 272 and is
							// drawn 6 pixels lower.
							canvas.drawBitmap(gameView.dartCounter, j3, i2, null);
							l3 = j3 + 50 + 12;
							j4 = i2 + 6;
							drawLargeNumber(weapon.ammo, canvas, gameView.counterNumbers,
									smallDigits, l3, j4);
							int k4 = status.getAnchor().x;
							int j5 = status.getAnchor().y;
							Rect rect6 = new Rect();
							Rect rect13 = new Rect();
							int j2 = k4 + 80;
							int k2 = j5 + 33;
							rect13.set(k4, j5, j2, k2);
							// Draws the power panel 80 by 33 at the anchor. Two 8-high fills, up
							// to 65 wide, start at anchor x + 13, on rows +7 and +19. The first
							// row uses source columns 0 to 65 and the second 65 to 130. A ratio of
							// 0.5 gives a 32-pixel fill.
							canvas.drawBitmap(gameView.powerBarTotal, null, rect13, null);
							j2 = (int) (65 * gameView.session.getProgressRatio(1));
							k2 = k4 + 13;
							i2 = j5 + 7;
							l3 = 8;
							rect6.set(0, 0, 65, l3);
							rect13.set(k2, i2, k2 + j2, i2 + l3);
							canvas.drawBitmap(gameView.powerBarFill, rect6, rect13, null);
							j4 = (int) (65 * gameView.session.getProgressRatio(2));
							i2 = j5 + 19;
							k4 = 65;
							rect6.set(k4, 0, k4 + 65, l3);
							rect13.set(k2, i2, k2 + j4, i2 + l3);
							canvas.drawBitmap(gameView.powerBarFill, rect6, rect13, null);
							j4 = 3;
							j3 = 290;
							l3 = j4;
							// Draws the score icon at (290, 3); the score ends at x 365, 6 pixels
							// lower.
							canvas.drawBitmap(gameView.ballCounter, j3, l3, null);
							j4 = 75;
							j3 += j4;
							l3 += 6;
							drawLargeNumber(gameView.session.getScore(), canvas,
									gameView.counterNumbers, smallDigits, j3, l3);
							canvas.drawBitmap(gameView.levelPattern, 388, 8, null);
							int m2 = gameView.session.getHud().getX();
							int n2 = gameView.session.getHud().getY();
							Rect rect7 = new Rect(m2, n2, m2 + BossStatus.hintWidth,
									n2 + BossStatus.hintHeight);
							// The frame drawn here encloses the run-meter digits drawn next at the
							// same HUD X/Y.
							canvas.drawBitmap(gameView.scoreFrame, null, rect7, null);
							int meters = gameView.session.getMeters();
							drawRunMeter(canvas, meters);
							DistanceHint runMeter = gameView.session.getMilestones();
							if (runMeter.isVisible()) {
								if (gameView.secondaryA == null) {
									gameView.secondaryA = gameView.imageLoader.load(R.drawable.distance_hint_bg);
								}
								if (gameView.secondaryB == null) {
									gameView.secondaryB = gameView.imageLoader.load(R.drawable.distance_hint_num);
								}
								canvas.drawBitmap(gameView.secondaryA, runMeter.getX(),
										runMeter.getY(), null);
								runMeter = gameView.session.getMilestones();
								// Drops the number so its bottom sits 4 pixels above a 46-pixel
								// band; an atlas height of 20 gives an offset of 22. The value
								// ends 145 pixels right of the hint.
								int o2 = (46 - (scoreDigits.getHeight()) - 4);
								int p2 = runMeter.getX() + 145;
								int q2 = runMeter.getY() + o2;
								drawLargeNumber(runMeter.getMeter(), canvas,
										gameView.secondaryB, scoreDigits, p2, q2);
							}

							// While flashing, a 30-pixel food cell is drawn at the flash point
							// with the HUD alpha on the paint.
							if (status.isFlashing()) {
								int to = status.getAlpha();
								Paint paint = new Paint();
								paint.setColor(-16777216);
								paint.setAlpha(to);
								w = 30;
								h = 30;
								x = (status.getFrameIndex() - 1) * w;
								Rect rect14 = new Rect(x, 0, x + w, h);
								x = status.getFlashPoint().x;
								y = status.getFlashPoint().y;
								Rect rect20 = new Rect(x, y, x + w, y + h);
								canvas.drawBitmap(gameView.food, rect14, rect20,
										paint);
							}

							int strength = status.getSpecialFrame();
							k4 = status.getAnchor().x;
							j5 = status.getAnchor().y;
							// The 180-pixel burst sits 10 left of the anchor. Kind 1 places it 81
							// above the anchor y and other kinds 67 above, matching the two bar
							// rows 12 pixels apart.
							if (strength != 0) {
								int i5 = k4 + 80 - 90;
								int k5;
								if (status.getSpecialKind() == 1) {
									k5 = j5 + 5 - 90 + 4;
								} else {
									k5 = j5 + 19 - 90 + 4;
								}
								w = 180;
								h = 180;
								int l5 = (strength - 1) * w;
								Rect rect16 = new Rect(l5, 0, l5 + w, h);
								Rect rect21 = new Rect(i5, k5, i5 + w, k5 + h);
								canvas.drawBitmap(gameView.powerBarMax, rect16, rect21,
										null);
							}
							int step = status.getHintFrame();
							// A nonzero hint frame stretches a 180 by 120 cell over the whole 569
							// by 320 area.
							if (step != 0) {
								int w3 = 180;
								int i4 = (step - 1) * w3;
								Rect rect16 = new Rect(i4, 0, i4
										+ w3, 120);
								x = 0;
								y = 0;
								w = 569;
								h = 320;
								Rect dst = new Rect(x, y, x + w, y + h);
								canvas.drawBitmap(gameView.roleHurt, rect16, dst, null);
							}
							if (!status.isFaded()) {
								drawFade(canvas, 569, status.getFadeAlpha());

							}
							// The alert curtain width is clamped to 569, and its images are
							// centered at videox - 284. At full width that is x 285, the middle of
							// the 569-wide area.
							if (status.isAlerting()) {
								int videox = status.getAlertX();
								if (videox > 569) {
									videox = 569;
								}
								drawFade(canvas, videox, 170);
								if (gameView.extraBitmapG == null) {
									gameView.extraBitmapG = gameView.imageLoader.load(R.drawable.tap);
								}
								if (gameView.session.state == 6) {
									if (gameView.spareBitmapS == null) {
										gameView.spareBitmapS = gameView.imageLoader.load(R.drawable.role_fail);
									}
									float x1 = videox - 284
											- gameView.spareBitmapS.getWidth() / 2;
									float y1 = 180f;
									canvas.drawBitmap(gameView.spareBitmapS, x1, y1, null);
								}
								if (status.hasTapHint()) {
									TouchArea area = status.getTapArea();
									if (area.isReady()) {
										area.draw(canvas, gameView.extraBitmapG, null);
									}
								}
								// The end image is chosen only while the field is null, so the
								// state at first load decides which image stays cached.
								if (gameView.extraBitmapH == null) {
									if (gameView.session.state == 7) {
										gameView.extraBitmapH = gameView.imageLoader.load(R.drawable.game_end_small);
									} else {
										gameView.extraBitmapH = gameView.imageLoader.load(R.drawable.gameover_small);
									}
								}
								videox -= 284;

								x = videox - gameView.extraBitmapH.getWidth() / 2;
								y = 260;
								canvas.drawBitmap(gameView.extraBitmapH, x, y, null);
							}
						}
						// Popups are drawn for channels 2 and 1 with different fonts and colors,
						// after the HUD and outside the state-3 check.
						Gauge gauge = gameView.session.getPopups();
						gauge.draw(canvas, 2, gameView.fontSecondary, 0xff00ff00);
						gauge.draw(canvas, 1, gameView.fontKill, 0xffffff00);
						drawUnits(canvas);
						// The pause panel covers the scene with a 170-alpha fade. The level image
						// is chosen by levelIndex 2 to 15, with level 1 as the fallback, and is
						// cached after the first pause. Meters and score are drawn in the main
						// font.
						if (getStatus() == 2) {
							if (gameView.stageBackgroundA == null) {
								gameView.stageBackgroundA = gameView.imageLoader.load(R.drawable.pause_tips);
							}
							if (gameView.stageBackgroundB == null) {
								int imgId = 0;
								if (gameView.levelIndex == 2) {
									imgId = R.drawable.pause_lv2;
								} else if (gameView.levelIndex == 3) {
									imgId = R.drawable.pause_lv3;
								} else if (gameView.levelIndex == 4) {
									imgId = R.drawable.pause_lv4;
								} else if (gameView.levelIndex == 5) {
									imgId = R.drawable.pause_lv5;
								} else if (gameView.levelIndex == 6) {
									imgId = R.drawable.pause_lv6;
								} else if (gameView.levelIndex == 7) {
									imgId = R.drawable.pause_lv7;
								} else if (gameView.levelIndex == 8) {
									imgId = R.drawable.pause_lv8;
								} else if (gameView.levelIndex == 9) {
									imgId = R.drawable.pause_lv9;
								} else if (gameView.levelIndex == 10) {
									imgId = R.drawable.pause_lv10;
								} else if (gameView.levelIndex == 11) {
									imgId = R.drawable.pause_lv11;
								} else if (gameView.levelIndex == 12) {
									imgId = R.drawable.pause_lv12;
								} else if (gameView.levelIndex == 13) {
									imgId = R.drawable.pause_lv13;
								} else if (gameView.levelIndex == 14) {
									imgId = R.drawable.pause_lv14;
								} else if (gameView.levelIndex == 15) {
									imgId = R.drawable.pause_lv15;
								} else {
									imgId = R.drawable.pause_lv1;
								}
								gameView.stageBackgroundB = gameView.imageLoader.load(imgId);
							}

							drawFade(canvas, 569, 170);

							float x = 84f;
							float y = 10f;
							canvas.drawBitmap(gameView.stageBackgroundA, x, y, null);
							x = 226f;
							y = 97f;
							canvas.drawBitmap(gameView.stageBackgroundB, x, y, null);
							String meterText = gameView.session.getMeters() + "M";
							// The typeface is restored after drawing, but the text size stays 24
							// on the shared paint.
							Typeface typeface = gameView.hudTextPaint.getTypeface();
							gameView.hudTextPaint.setTypeface(gameView.fontMain);
							gameView.hudTextPaint.setTextSize(24F);
							canvas.drawText(meterText, 226f + 73f,
									97f + 63f, gameView.hudTextPaint);
							canvas.drawText(
									Integer.toString(gameView.session.getScore()),
									226f + 73f, 97f + 98f, gameView.hudTextPaint);
							gameView.hudTextPaint.setTypeface(typeface);
						}
						canvas.restore();
					}
				}
				catch (Exception exception)
				{
					Log.d("GameView", "Error at 'run' method", exception);
				}
				finally {
					// Posts only a canvas that was actually locked.
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}

				// Called every iteration, even when drawing failed.
				gameView.releaseButtons();
				if (++tickCounter % 30 == 0)
					GameView.releaseUnusedBitmaps(gameView);
				// If a frame took 20 ms, the thread sleeps 33 - 20 = 13 ms, since 1000 / 30 is 33
				// in integer math.
				frameStartNanos = (System.nanoTime() - frameStartNanos)
						/ 1000000L;
				// Cap the loop at roughly 30 frames per second
				if (frameStartNanos < 1000L / 30L) {
					Thread.sleep(1000L / 30L - frameStartNanos);
				}
				int state = gameView.session.state;
				// States 4 and 5 post their state and clear running; continue then re-tests the
				// loop condition, so the thread ends.
				if (state == 4 || state == 5) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("gameStatus", gameView.session.state);
					message.setData(bundle);
					handler.sendMessage(message);
					running = false;
					continue;
				}
				// States 6 and 7 are posted only once, guarded by statusPosted. The loop keeps drawing
				// and the session keeps updating after that.
				if ((state != 6 && state != 7) || statusPosted)
					continue;
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("gameStatus", gameView.session.state);
				message.setData(bundle);
				handler.sendMessage(message);
				statusPosted = true;
			}
			catch (Exception exception)
			{
				// Catches what the inner block lets through, such as an interrupted sleep or a
				// failing message post, logs it, and keeps looping while running is true.
				Log.d("GameView", "Error at 'run2' method", exception);

			}
		}
	}
}
