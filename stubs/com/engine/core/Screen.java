/*
 * Stand-in for the game engine's screen (com.engine.core), which is outside code served nowhere.
 * The model and the renderer work in a fixed 569 x 320 space; init takes the surface's size, and
 * the factors map that space onto the surface (canvas) and a surface touch back into it.
 */
package com.engine.core;

public class Screen {
	public static int width = 569;
	public static int height = 320;
	private static int surfaceWidth = width;
	private static int surfaceHeight = height;

	public static void init(int w, int h) {
		surfaceWidth = w;
		surfaceHeight = h;
	}

	public static float scaleX() {
		return surfaceWidth / (float) width;
	}

	public static float scaleY() {
		return surfaceHeight / (float) height;
	}

	/** A surface x mapped into the game space. */
	public static int scaleX(int x) {
		return x * width / surfaceWidth;
	}

	public static int scaleY(int y) {
		return y * height / surfaceHeight;
	}
}
