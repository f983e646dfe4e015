/*
 * Stand-in for the ad SDK's banner size (com.google.ads). It does no ad work; a is the one size
 * the screens ask for.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize a = new AdSize();
}
