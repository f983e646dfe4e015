/*
 * Stand-in for the game engine's sprite base (com.game.engine), which is outside code served
 * nowhere. Written from its callers: a box (x, y, width, height), a state and a 1-based frame
 * (0 = hidden), with the moves, edges and overlap tests that the model and the renderer use.
 */
package com.game.engine;

import android.graphics.Point;
import android.graphics.Rect;

public class GameObject {
	protected int boxOffsetX;
	protected int boxOffsetY;
	protected int boxWidth;
	protected int boxHeight;
	protected int actionMode;
	protected int actionFrame;
	protected int timer;
	protected int speed;
	protected int maxHealth;
	protected int power;
	protected int defence;

	public GameObject() {
	}

	public GameObject(int x, int y, int width, int height) {
		boxOffsetX = x;
		boxOffsetY = y;
		boxWidth = width;
		boxHeight = height;
	}

	public void setStats(int speed, int maxHealth, int power, int defence) {
		this.speed = speed;
		this.maxHealth = maxHealth;
		this.power = power;
		this.defence = defence;
	}

	public void setTimer(int ticks) {
		timer = ticks;
	}

	/** Counts the timer down; subclasses add their own motion and animation. */
	public void update() {
		if (timer > 0)
			timer--;
	}

	public int getX() { return boxOffsetX; }
	public int getY() { return boxOffsetY; }
	public int getLeft() { return boxOffsetX; }
	public int getTop() { return boxOffsetY; }
	public int getRight() { return boxOffsetX + boxWidth; }
	public int getBottom() { return boxOffsetY + boxHeight; }
	public int getWidth() { return boxWidth; }
	public int getHeight() { return boxHeight; }
	public int getCenterX() { return boxOffsetX + boxWidth / 2; }
	public int getCenterY() { return boxOffsetY + boxHeight / 2; }

	public Point getCenter() {
		return new Point(getCenterX(), getCenterY());
	}

	public void setX(int x) { boxOffsetX = x; }
	public void setY(int y) { boxOffsetY = y; }

	/** The callers give an absolute y here: it places the box's top. */
	public void setVerticalSpeed(int y) {
		boxOffsetY = y;
	}

	public void moveX(int dx) { boxOffsetX += dx; }
	public void moveY(int dy) { boxOffsetY += dy; }

	public int getState() { return actionMode; }

	public void setActionMode(int mode) {
		actionMode = mode;
	}

	/** Goes through setActionMode so that a subclass's per-state set-up runs. */
	public void setState(int state) {
		setActionMode(state);
	}

	public boolean isActive() { return actionMode != 0; }

	public int getFrame() { return actionFrame; }

	public void advanceFrame() { actionFrame++; }

	/** A new Rect each call: the renderer edits the one it gets. */
	public Rect getRect() {
		return new Rect(boxOffsetX, boxOffsetY, getRight(), getBottom());
	}

	/** A width by height Rect centred on this sprite. */
	public Rect sizedRect(int width, int height) {
		int left = getCenterX() - width / 2;
		int top = getCenterY() - height / 2;
		return new Rect(left, top, left + width, top + height);
	}

	public boolean intersects(int left, int top, int right, int bottom) {
		return boxOffsetX < right && left < getRight() && boxOffsetY < bottom && top < getBottom();
	}

	public boolean collidesWith(GameObject other) {
		return other != null && intersects(other.getLeft(), other.getTop(), other.getRight(), other.getBottom());
	}
}
