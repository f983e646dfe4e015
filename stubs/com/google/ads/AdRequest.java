/*
 * Stand-in for the ad SDK's ad request (com.google.ads). It does no ad work and carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
