/*
 * Finds a digit's pixel span in the strip by adding up the widths before it, and measures a
 * number's drawn width the same way.
 */
package com.lorrorel.game.devil2mis.model;

/**
 * A strip of the digits 0-9 laid side by side, each with its own width, all of one height.
 * Digit d starts where the widths of the digits before it end.
 */
public final class DigitAtlas {
    private final int height;
    private final int[] widths;

    /** The 11 x 14 counter digits. */
    public DigitAtlas() {
        // Ten widths of 11 at a height of 14.
        this(14, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11);
    }

    /** The strip's height, then the widths of the digits 0 to 9. */
    public DigitAtlas(int height, int... widths) {
        this.height = height;
        this.widths = widths;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth(int digit) {
        return this.widths[digit];
    }

    /**
     * Example with the default widths: digit 3 starts at 33 and ends at 44.
     */
    public int getLeft(int digit) {
        int left = 0;
        for (int d = 0; d < digit; d++) {
            left += this.widths[d];
        }
        return left;
    }

    public int getRight(int digit) {
        return getLeft(digit) + this.widths[digit];
    }

    /** The width of every decimal digit of n, as written without leading zeros. */
    public int getTextWidth(int n) {
        int width = 0;
        for (char c : Integer.toString(n).toCharArray()) {
            // The minus sign of a negative number is skipped, so -25 measures 22 with the default
            // widths.
            if (Character.isDigit(c)) {
                width += this.widths[c - '0'];
            }
        }
        return width;
    }
}
