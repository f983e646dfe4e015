/*
 * Wraps a single MediaPlayer for a background track chosen by type: 1 picks the menu track and any
 * other value the tips track. play builds a new player each time, while pause and resume keep the
 * same player. releasePlayer frees the player and leaves the field null, so the next play or
 * resume recreates it. Nothing plays while soundEnabled is false, so callers must set it before
 * play.
 */
package com.lorrorel.game.devil2mis;

import android.content.Context;
import android.media.MediaPlayer;

final class MusicPlayer {

    private Context context = null;
    private boolean soundEnabled;
    private MediaPlayer player;
    private int musicType;

    public MusicPlayer(Context ctx, int type) {

    	player = null;
        context = ctx;
        musicType = type;
    }

    /**
     * Stop music
     */
    public void stopMusic(){
        this.releasePlayer();
    }

    public void setSoundEnabled(boolean enabled){
        soundEnabled = enabled;
    }

    public void play(){
        if(soundEnabled){

            // Releasing first means each play starts the track from the beginning on a new player,
            // instead of adding a second player.
            this.releasePlayer(); 
            //Release old media player 
            if (player == null) {

                int id;
                if(musicType == 1){
                    id = R.raw.m_menu;
                } else {
                    id = R.raw.tips;
                }
                // MediaPlayer.create returns null when the resource cannot be prepared. In that
                // case play returns silently and player stays null.
                player = MediaPlayer.create(context, id);
                if (player == null) {
                    return;
                }

            }
            player.start();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // Setting the field to null marks the player as gone. play and resumePlayer test for
            // this to decide whether to build a new one.
            player = null;
        }
    }

    public void pausePlayer(){
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    /**
     * An existing player restarts from its paused position. A released one is rebuilt through
     * play. Either way, this happens only while sound is enabled.
     */
    public void resumePlayer(){
        if (player != null) {
            if (soundEnabled) {
                if(!player.isPlaying()){
                    player.start();    
                }
            }
        } else {
            if (soundEnabled) {
                this.play();
            }
        }
    }

}
