/*
 * Turns messages into UI actions on the GameView's activity. Each message carries an int
 * "gameStatus" in its data Bundle.
 */
package com.lorrorel.game.devil2mis;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class GameViewHandler extends Handler {

    final GameView view;

    GameViewHandler(GameView gameView) {
        super();
        view = gameView;
    }

    @Override
    public void handleMessage(Message msg){
        Bundle bundle = msg.getData();
        int gameStatus = bundle.getInt("gameStatus");
        // Messages that arrive once the view has no activity are dropped without any action.
        if(view.activity != null){
            // Statuses 4 and 5 show the game-over result and then finish the activity. Statuses 6
            // and 7 pass the status through to showAd. Any other value does nothing, including 0,
            // which Bundle.getInt returns when the key is absent.
            if(gameStatus == 5 || gameStatus == 4){
                GameView.showGameOver(view, gameStatus);
                GameView.finishActivity(view);
            } else if(gameStatus == 6){
                view.activity.showAd(gameStatus);
            } else if(gameStatus == 7){
                view.activity.showAd(gameStatus);
            }
        }
    }

}
