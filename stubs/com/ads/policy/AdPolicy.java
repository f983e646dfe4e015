/*
 * Stand-in for the ad policy service (com.ads.policy). It does no ad work: the more-games page is
 * a setting (System property "moregames.url", by default a page on this machine), and the game
 * ad is always allowed, so GameoverActivity's own counters decide when the ad splash comes.
 */
package com.ads.policy;

public class AdPolicy {
	private static final String DEFAULT_URL = "http://127.0.0.1:8080/moregames";

	public static void onSplashClosed() {
	}

	/** The base URL, with no query: the menu appends "?p=". */
	public static String getMoreGamesUrl() {
		return System.getProperty("moregames.url", DEFAULT_URL);
	}

	public static boolean isValidUrl(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	public static String getDefaultUrl() {
		return DEFAULT_URL;
	}

	public static boolean shouldShowAd() {
		return true;
	}
}
