/*
 * Loads up to 31 effects once in init. playSound then starts them on a SoundPool and records each
 * stream in an eight-slot ring, so stopAll can cut earlier sounds while sparing the newest. Every
 * method is synchronized on the class, so calls from the UI and render threads never interleave.
 * release frees the pool and turns later calls into no-ops until init runs again; the sound and
 * vibrate switches keep their values across a release.
 */
package com.lorrorel.game.devil2mis.model;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.Arrays;

/**
 * The sound manager: plays the sound effects res/raw/snd_<id> by id through a SoundPool, and
 * vibrates when the player is hit. The UI and the render thread call it, at any time: before
 * init and after release every call does nothing.
 */
public final class AdManager {

    /**
     * The highest sound id. samples has MAX_ID + 1 slots so an id indexes it directly; slot 0
     * stays 0, so id 0 plays nothing, and ids below 0 or above 31 fall outside the array.
     */
    private static final int MAX_ID = 31;

    private static SoundPool pool;
    private static Vibrator vibrator;
    // pool's sample id per sound id, 0 where there is no file
    private static final int[] samples = new int[MAX_ID + 1];
    // the latest streams played, for stopAll
    private static final int[] streams = new int[8];
    /**
     * The next ring slot to overwrite. After eight plays it wraps to 0 and replaces the oldest
     * stream id, so stopAll only reaches the last eight streams.
     */
    private static int nextStream;
    // the stream of the latest playSound, 0 when it played nothing; stopAll leaves it playing
    private static int latestStream;
    private static boolean soundOn = true;
    private static boolean vibrateOn = true;

    public static synchronized void init(Context context) {
        // A second init is ignored, so the sample ids already loaded keep matching the live pool.
        if (pool != null) {
            return;
        }
        // The pool's stream limit equals the ring size, so every stream it can hold at once has a
        // slot in streams.
        pool = new SoundPool.Builder().setMaxStreams(streams.length)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        for (int id = 1; id <= MAX_ID; id++) {
            int res = context.getResources().getIdentifier("snd_" + id, "raw", context.getPackageName());
            // getIdentifier returns 0 when there is no snd_<id> file; that 0 is kept so playSound
            // skips the id.
            samples[id] = res != 0 ? pool.load(context, res, 1) : 0;
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized void setSoundEnabled(boolean enabled) {
        soundOn = enabled;
    }

    public static synchronized boolean isSoundOn() {
        return soundOn;
    }

    public static synchronized void setVibrateEnabled(boolean enabled) {
        vibrateOn = enabled;
    }

    /**
     * Plays sound id while sound is on. Ids 2 and 12 are the player's hits, which also vibrate
     * while vibration is on.
     */
    @SuppressWarnings("deprecation")
    public static synchronized void playSound(int id) {
        if (pool == null) {
            return;
        }
        // Cleared first, so a muted or missing sound leaves no earlier stream shielded from
        // stopAll.
        latestStream = 0;
        if (soundOn && samples[id] != 0) {
            streams[nextStream] = latestStream = pool.play(samples[id], 1f, 1f, 1, 0, 1f);
            // Example: after plays into slots 0 to 7, nextStream is back at 0 and the ninth play
            // overwrites slot 0.
            nextStream = (nextStream + 1) % streams.length;
        }
        if (vibrateOn && vibrator != null && (id == 2 || id == 12)) {
            vibrator.vibrate(40L);
        }
    }

    /** Stops what was playing before the latest sound; the sound just started plays on. */
    public static synchronized void stopAll() {
        if (pool == null) {
            return;
        }
        for (int i = 0; i < streams.length; i++) {
            // Empty slots are skipped, and each stopped slot is zeroed so it is not stopped a
            // second time.
            if (streams[i] != 0 && streams[i] != latestStream) {
                pool.stop(streams[i]);
                streams[i] = 0;
            }
        }
    }

    public static synchronized void release() {
        if (pool == null) {
            return;
        }
        // The pool is released and nulled so later calls return early; samples keeps its old ids
        // until a new init reloads them.
        pool.release();
        pool = null;
        vibrator = null;
        Arrays.fill(streams, 0);
    }

}
