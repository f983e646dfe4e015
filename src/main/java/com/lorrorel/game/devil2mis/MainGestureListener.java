/*
 * Routes gestures from a GestureDetector to MainActivity. A press is hit-tested by handleTouch,
 * and the result may switch ads and music. A long press goes straight to the game view. Taps,
 * scrolls and flings all release the buttons, and double taps are consumed with no action.
 */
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
     * Must return true, or GestureDetector drops the rest of the gesture. Only results 3 (paused)
     * and 4 (resumed) act here, toggling ads and music.
     */
    @Override
    public boolean onDown(MotionEvent e){
        // Coordinates are truncated to whole pixels before they are passed to handleTouch.
        int x = (int)e.getX();
        int y = (int)e.getY();
        int result = mainActivity.handleTouch(x, y);
        if(result == 3){
            mainActivity.showAd(2);
            mainActivity.stopMusic();
        } else if(result == 4){
            mainActivity.hideAds();
            mainActivity.playMusic();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e){
    }

    /**
     * A tap, scroll or fling all end by calling releaseButtons.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e){
        mainActivity.releaseButtons();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY){
        mainActivity.releaseButtons();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e){
        // A long press skips handleTouch entirely and gives the press point to the game view
        // directly.
        int x = (int)e.getX();
        int y = (int)e.getY();
        mainActivity.gameView.handleLongPress(x, y);
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY){
        mainActivity.releaseButtons();
        return true;
    }

    /**
     * Returning true consumes the double tap without calling releaseButtons or handleTouch.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e){
        return true;
    }

}
