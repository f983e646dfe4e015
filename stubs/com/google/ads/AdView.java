/*
 * Stand-in for the ad SDK's banner view (com.google.ads), which is not on Maven Central. It does
 * no ad work: an empty frame that the screens add to their ad layouts, and loadAd does nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	/**
	 * The size and ad unit id are ignored here, where the SDK's view uses them for its ad
	 * requests.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
