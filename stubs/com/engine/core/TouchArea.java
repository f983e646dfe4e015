/*
 * Stand-in for the game engine's HUD touch area (com.engine.core), which is outside code served
 * nowhere: a rect on the HUD that can be shown, becomes ready after a delay, and draws a bitmap.
 */
package com.engine.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TouchArea {
	private final Rect rect;
	private boolean visible;
	private int delay;

	public TouchArea(int left, int top, int right, int bottom) {
		rect = new Rect(left, top, right, bottom);
	}

	/** Shows the area; it is ready once delay ticks have passed. */
	public void show(int delay) {
		visible = true;
		this.delay = delay;
	}

	public void hide() {
		visible = false;
	}

	public void update() {
		if (visible && delay > 0)
			delay--;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isReady() {
		return visible && delay <= 0;
	}

	public boolean contains(int x, int y) {
		return rect.contains(x, y);
	}

	public Rect getRect() {
		return new Rect(rect);
	}

	public void draw(Canvas canvas, Bitmap bitmap, Paint paint) {
		if (visible && bitmap != null)
			canvas.drawBitmap(bitmap, null, rect, paint);
	}
}
