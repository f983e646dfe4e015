/*
 * Stand-in for the game engine's bitmap loader (com.game.engine), which is outside code served
 * nowhere. It decodes assets and resources at their pixel size (no density scaling, alpha kept),
 * returns null for what is missing, and recycles all it loaded on release. The render thread
 * loads through it too, so it is synchronized.
 */
package com.game.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;

public class BitmapLoader {
	private final Context context;
	private final ArrayList<Bitmap> loaded = new ArrayList<Bitmap>();

	public BitmapLoader(Context context) {
		this.context = context;
	}

	public Bitmap load(String asset) {
		try (InputStream in = context.getAssets().open(asset)) {
			return keep(BitmapFactory.decodeStream(in, null, options()));
		} catch (Exception e) {
			return null;
		}
	}

	public Bitmap load(int resId) {
		try (InputStream in = context.getResources().openRawResource(resId)) {
			return keep(BitmapFactory.decodeStream(in, null, options()));
		} catch (Exception e) {
			return null;
		}
	}

	public Bitmap loadWithAlpha(String asset) {
		return load(asset);
	}

	public Bitmap loadWithAlpha(int resId) {
		return load(resId);
	}

	public synchronized void release() {
		for (Bitmap bitmap : loaded)
			bitmap.recycle();
		loaded.clear();
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return options;
	}

	private synchronized Bitmap keep(Bitmap bitmap) {
		if (bitmap != null)
			loaded.add(bitmap);
		return bitmap;
	}
}
