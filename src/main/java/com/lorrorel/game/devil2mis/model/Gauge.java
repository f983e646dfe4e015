/*
 * Keeps floating score popups in a list and animates them by wall-clock age rather than by ticks.
 * show appends a popup stamped with the current time. Each draw call sets the shared paint's
 * typeface and colour, derives alpha and rise from age, and drops popups whose age has reached
 * LIFE. Because draw removes expired entries, drawing one channel also prunes them for the other.
 */
package com.lorrorel.game.devil2mis.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Floating score popups. Each rises from its point and fades out over LIFE ms, then is dropped;
 * nothing has to update them. Channel 2 draws the main text, channel 1 the label above it and
 * the note below it.
 */
public final class Gauge {
    private static final long LIFE = 1000L;
    private final LinkedList<Popup> popups = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final class Popup {
        int x;
        int y;
        String label;
        String text;
        String note;
        long start = System.currentTimeMillis();
    }

    public Gauge() {
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(18F);
    }

    public void show(int x, int y, String label, String text, String note) {
        Popup popup = new Popup();
        popup.x = x;
        popup.y = y;
        popup.label = label;
        popup.text = text;
        popup.note = note;
        this.popups.add(popup);
    }

    public void draw(Canvas canvas, int channel, Typeface typeface, int color) {
        this.paint.setTypeface(typeface);
        this.paint.setColor(color);
        long now = System.currentTimeMillis();
        for (Iterator<Popup> iterator = this.popups.iterator(); iterator.hasNext();) {
            Popup popup = iterator.next();
            long age = now - popup.start;
            if (age >= LIFE) {
                iterator.remove();
                continue;
            }
            // Alpha falls linearly from 255 to 0: at age 500 ms it is 255 * 500 / 1000 = 127.
            this.paint.setAlpha((int) (255 * (LIFE - age) / LIFE));
            // Rises 1 px per 40 ms, so 25 px over the whole second.
            float y = popup.y - age / 40F;
            if (channel == 2) {
                canvas.drawText(popup.text, popup.x, y, this.paint);
            } else {
                // Label and note sit 18 px, one text size, above and below the main text's
                // baseline.
                canvas.drawText(popup.label, popup.x, y - 18F, this.paint);
                canvas.drawText(popup.note, popup.x, y + 18F, this.paint);
            }
        }
    }
}
