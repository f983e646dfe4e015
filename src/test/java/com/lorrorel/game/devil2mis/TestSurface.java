/*
 * Stands in for a screen surface by drawing into an ARGB_8888 bitmap of the given size, so render
 * code can lock, draw and unlock and a test can then read the pixels. Every lock returns a new
 * Canvas over the same bitmap, so frames draw over earlier ones and nothing is ever posted.
 */
package com.lorrorel.game.devil2mis;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** A surface holder over a bitmap, in place of the screen that Robolectric does not give. */
class TestSurface implements SurfaceHolder {
	/**
	 * Holds all drawing, since every canvas handed out writes into it.
	 */
	final Bitmap bitmap;

	TestSurface(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	public Canvas lockCanvas() { return new Canvas(bitmap); }
	/**
	 * The dirty rectangle is ignored; the whole bitmap is always drawable.
	 */
	public Canvas lockCanvas(Rect dirty) { return new Canvas(bitmap); }
	/**
	 * Nothing needs posting because the canvas already drew into the bitmap.
	 */
	public void unlockCanvasAndPost(Canvas canvas) {}
	/**
	 * Reports the bitmap's size as the surface frame.
	 */
	public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
	/**
	 * No real Surface exists, so callers must not rely on getSurface.
	 */
	public Surface getSurface() { return null; }
	/**
	 * Callbacks are dropped, so no surfaceCreated, surfaceChanged or surfaceDestroyed events ever
	 * arrive.
	 */
	public void addCallback(Callback callback) {}
	public void removeCallback(Callback callback) {}
	public boolean isCreating() { return false; }
	public void setType(int type) {}
	public void setFixedSize(int width, int height) {}
	public void setSizeFromLayout() {}
	public void setFormat(int format) {}
	public void setKeepScreenOn(boolean screenOn) {}
}
