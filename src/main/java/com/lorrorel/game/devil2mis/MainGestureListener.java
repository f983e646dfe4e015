package com.lorrorel.game.devil2mis;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MainGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MainActivity mainActivity;

    MainGestureListener(MainActivity activity){
        super();
        mainActivity = activity;
    }

    /**
     * Must return true, or GestureDetector drops the rest of the gesture. Only cells 3 and 4 act
     * here, toggling ads and music.
     */
    @Override
    public boolean onDown(MotionEvent e){
        int i = (int)e.getX();
        int j = (int)e.getY();
        int cell = mainActivity.getTouchedCell(i, j);
        if(cell == 3){
            mainActivity.showAd(2);
            mainActivity.stopMusic();
        } else if(cell == 4){
            mainActivity.hideAds();
            mainActivity.playMusic();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e){
    }

    /**
     * A tap, scroll or fling all end by calling releaseGame.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e){
        mainActivity.releaseGame();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end, float f, float g){
        mainActivity.releaseGame();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e){
        int i = (int)e.getX();
        int j = (int)e.getY();
        // Coordinates are truncated to whole pixels before being sent to the game view.
        mainActivity.gameView.sendInput(i, j);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float f, float g){
        mainActivity.releaseGame();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e){
        return true;
    }

}
