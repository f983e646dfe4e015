/*
 * Scrolls one background bitmap: update adds speed to an offset kept below width, and draw starts
 * at minus that offset and repeats the bitmap every width px until it passes the screen's right
 * edge.
 */
package com.lorrorel.game.devil2mis.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.engine.core.Screen;

/**
 * A background strip that scrolls left by speed px per tick and wraps every width px, so one
 * bitmap of that width repeats without a seam.
 */
public final class ScrollLayer {
    private final int width;
    private float speed;
    private float offset;

    public ScrollLayer(int width) {
        this.width = width;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void update() {
        this.offset += this.speed;
        if (this.offset >= this.width) {
            // Subtracting keeps the leftover: width 600, offset 598 and speed 4 give 2, not 0, so
            // the scroll keeps an even pace.
            this.offset -= this.width;
        }
    }

    /** Tiles the bitmap across the screen, its bottom on the screen's bottom edge. */
    public void draw(Canvas canvas, Bitmap bitmap) {
        float top = Screen.height - bitmap.getHeight();
        for (float x = -this.offset; x < Screen.width; x += this.width) {
            canvas.drawBitmap(bitmap, x, top, null);
        }
    }
}
