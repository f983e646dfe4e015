/*
 * Shows the result screen after a level ends and sends the player on from there. onCreate reads
 * status, scene and level from the intent extras. It looks up that level's stored results in
 * shared preferences through KeyBuilder and fills in the badges, scores and level image. It also
 * keeps a game-over counter that can schedule GameoverTimerTask. onClick then restarts the level,
 * starts the next one, opens the level list, or shows a rate popup whose buttons are wired to
 * separate listener classes. The static helpers take the activity as an argument and use its prefs
 * field, so they need onCreate to have run first.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ads.policy.AdPolicy;
import com.lorrorel.game.devil2mis.model.AdManager;
import com.lorrorel.game.devil2mis.model.KeyBuilder;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class GameoverActivity extends Activity implements OnClickListener{

	/**
	 * Assigned in onCreate and used by onClick and markRated; it is null until onCreate opens it.
	 */
	SharedPreferences prefs;
	/**
	 * Value 5 selects the completed art and the next button; any other value, including the
	 * default 4, hides next.
	 */
	private int gameStatus;
	private int sceneIndex;
	private int levelIndex;
	private boolean killOk;
	private boolean hurtOk;
	private boolean highScoreOk;
	private int curScore;
	private int highScore;
	private Typeface font;
	PopupWindow rateDialog;
    /**
     * Set once the rate popup opens, so later menu taps on this same screen skip the counter and
     * go straight to the level list.
     */
    private boolean rateShown = false;

	/**
	 * The task is scheduled at most once, from onCreate, with a 500 ms delay and a 300 ms period.
	 */
	Timer timer = new Timer();
	TimerTask timerTask = new GameoverTimerTask(this);

	/**
	 * Starts AdSplash with Dialog_is_exit false and leaves this screen as it is.
	 */
	static void showAdSplash(GameoverActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, AdSplash.class);
		intent.putExtra("Dialog_is_exit", false);
		activity.startActivity(intent);
	}

	/**
	 * Builds a market URI from this app's package name; if no activity can handle it, the
	 * exception is swallowed and nothing happens.
	 */
	static void openMarket(GameoverActivity activity) {
		String uri = "market://details?id=" + activity.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Once isRate is true, the menu branch in onClick never offers the popup again; commit writes
	 * the value before returning.
	 */
	static void markRated(GameoverActivity activity) {
		activity.prefs.edit().putBoolean("isRate", true).commit();
	}

	/**
	 * Every handled button plays the click sound, even when no activity is started, as when
	 * the rate dialog opens.
	 */
	public void onClick(View v) {
		Intent intent = null;
        switch (v.getId()) {
        // Replays the same scene and level; playMode 0 is sent, although MainActivity takes
        // playMode from preferences.
        case R.id.btn_tryagain: {
        	try {
        		// Holds the click handler for 800 ms before the new screen is built.
        		Thread.sleep(800);
        	} catch (Exception e) {
        	}

        	intent = new Intent(GameoverActivity.this, MainActivity.class);
            intent.putExtra("playMode", 0);
            intent.putExtra("sceneIndex", sceneIndex);
            intent.putExtra("levelIndex", levelIndex);
            break;
        }
        case R.id.btn_menu: {
        	boolean gotoLevelChoice = false;
        	
        	boolean showRate = false;
        	// Level 1 never counts toward the popup. For other levels the counter is stored first,
        	// and the popup fires when it leaves remainder 1 on division by 3: on the 1st, 4th and
        	// 7th menu tap, while the 2nd and 3rd go straight to the list.
        	if (	levelIndex != 1 &&
        			!prefs.getBoolean("isRate", false) &&
        			!rateShown) {
        		int not_show_counter = prefs.getInt("not_rate_counter", 0);
                not_show_counter++;
                prefs.edit().putInt("not_rate_counter", not_show_counter).commit();
                if(not_show_counter % 3 == 1)
                	showRate = true;
        	}

        	if(showRate) {
            	LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            	View popupView = layoutInflater.inflate(R.layout.rate_dlg, null, false);
        		// The popup is 355 by 250 pixels, focusable, and centred over the main view.
        		// intent stays null, so this screen remains underneath.
        		rateDialog = new PopupWindow(popupView, 355, 250, true);
        		popupView.findViewById(R.id.btn_cancel).setOnClickListener(new GameoverDismissListener(this));
        		popupView.findViewById(R.id.btn_rate).setOnClickListener(new GameoverRetryListener(this));
        		
        		rateShown = true;
    			rateDialog.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
        	} else 
        		gotoLevelChoice = true;

        	if(gotoLevelChoice) {
	        	intent = new Intent(this, LevelChooseActivity.class);
	            intent.putExtra("sceneIndex", sceneIndex);
        	}
            break;
        }

        case R.id.btn_next: {
        	try {
        		Thread.sleep(800);
        	} catch (Exception e) {
        	}
				
        	intent = new Intent(GameoverActivity.this, MainActivity.class);
            intent.putExtra("playMode", 0);
            intent.putExtra("sceneIndex", sceneIndex);
            // Pre-increment updates the field before it is sent, so level 7 sends 8; the button is
            // hidden at 15, so 16 is never sent from here.
            intent.putExtra("levelIndex", ++levelIndex);
            break;
        }
        default:
        	return;
        }

        AdManager.playSound(1);
        
        // Only the rate popup path leaves intent null; every other handled button finishes this
        // screen after starting the next one.
        if (intent != null) {
            startActivity(intent);
            finish();
        }
	}

	public void onCreate(Bundle savedInstanceState) {
		// Turn off the window's title bar
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.gameover);
        AdView ad = new AdView(this, AdSize.a, App.getAdUnitId());
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
        layout.addView(ad);
        ad.loadAd(new AdRequest());
        
        // Without extras, gameStatus stays 4 and sceneIndex and levelIndex keep their field
        // default of 0.
        Bundle myBundle = this.getIntent( ).getExtras( );
        int drawable = R.drawable.gaover_fail;
        gameStatus = 4;
        if (myBundle != null) {
			gameStatus = myBundle.getInt("gameStatus", 4);
			sceneIndex = myBundle.getInt("sceneIndex", 1);
			levelIndex = myBundle.getInt("levelIndex", 1);
			Log.v("GameOver", "sceneIndex=" + sceneIndex + ",LevelIdx=" + levelIndex);
        }
        
		Button restart = (Button) findViewById(R.id.btn_tryagain);
		restart.setOnClickListener(this);
		Button quit = (Button) findViewById(R.id.btn_menu);
		quit.setOnClickListener(this);

		if(gameStatus == 5) {
			Button btnNext = (Button) findViewById(R.id.btn_next);
			// At level 15 the next button is hidden even on status 5.
			if (levelIndex == 15)
				btnNext.setVisibility(View.GONE);
			else 
				btnNext.setOnClickListener(this);
			drawable = R.drawable.gaover_complete;
		} else {
			Button btnNext = (Button) findViewById(R.id.btn_next);
			btnNext.setVisibility(View.GONE);
		}
		
		ImageView imageView = (ImageView)findViewById(R.id.img_title);
		imageView.setBackgroundResource(drawable);
		
    	font = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/b.ttf");
		prefs = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", MODE_PRIVATE); 
  		// Each key combines scene, level and a suffix. Missing keys give false or 0, so a level
  		// with nothing stored shows gray badges and zero scores.
  		String keyName = KeyBuilder.build(sceneIndex, levelIndex, "end_isKillOk");
  		killOk = prefs.getBoolean(keyName, false);
  		keyName = KeyBuilder.build(sceneIndex, levelIndex, "end_isHurtOk");
  		hurtOk = prefs.getBoolean(keyName, false);
  		keyName = KeyBuilder.build(sceneIndex, levelIndex, "end_isHighScoreOk");
  		highScoreOk = prefs.getBoolean(keyName, false);
  		keyName = KeyBuilder.build(sceneIndex, levelIndex, "end_CurScore");
  		curScore = prefs.getInt(keyName, 0);
  		keyName = KeyBuilder.build(sceneIndex, levelIndex, "end_HighScore");
  		highScore = prefs.getInt(keyName, 0);
  		
		ImageView imgKill = (ImageView)findViewById(R.id.img_kill);
		imgKill.setBackgroundResource(killOk ? R.drawable.gaover_kill : R.drawable.gaover_kill_gray);
		ImageView imgLife = (ImageView)findViewById(R.id.img_life);
		imgLife.setBackgroundResource(hurtOk ? R.drawable.gaover_life : R.drawable.gaover_life_gray);
		ImageView imgStar = (ImageView)findViewById(R.id.img_star);
		imgStar.setBackgroundResource(highScoreOk ? R.drawable.gaover_star : R.drawable.gaover_star_gray);
		
		TextView collectBallsText = (TextView)findViewById(R.id.tv_collect_balls);
		collectBallsText.setTypeface(font);
		collectBallsText.setTextSize(20);
		// The raw score goes here and 100 times it below: curScore 12 shows 12 here and 1200 as
		// the score.
		collectBallsText.setText(" " + Integer.toString(curScore) + " ");
		
		TextView scoreText = (TextView)findViewById(R.id.tv_score);
		scoreText.setTypeface(font);
		scoreText.setTextSize(20);
		scoreText.setText(" " + Integer.toString(curScore*100) + " ");
		
		TextView highScoreText = (TextView)findViewById(R.id.tv_highscore);
		highScoreText.setTypeface(font);
		highScoreText.setTextSize(20);
		highScoreText.setText(" " + Integer.toString(highScore*100) + "   ");
		
		ImageView imgLevel = (ImageView)findViewById(R.id.img_level);
		// Values 1 to 14 pick l1 to l14; 15 and any other value, including 0 when extras are
		// absent, fall through to l15.
		imgLevel.setBackgroundResource((levelIndex == 1) ? R.drawable.l1 : (
				(levelIndex == 2) ? R.drawable.l2 : (
						(levelIndex == 3) ? R.drawable.l3 : (
								(levelIndex == 4) ? R.drawable.l4 : (
										(levelIndex == 5) ? R.drawable.l5 : (
												(levelIndex == 6) ? R.drawable.l6 : (
														(levelIndex == 7) ? R.drawable.l7 : (
																(levelIndex == 8) ? R.drawable.l8 : (
																		(levelIndex == 9) ? R.drawable.l9 : (
																				(levelIndex == 10) ? R.drawable.l10 : (
																						(levelIndex == 11) ? R.drawable.l11 : (
																								(levelIndex == 12) ? R.drawable.l12 : (
																										(levelIndex == 13) ? R.drawable.l13 : (
																												(levelIndex == 14) ? R.drawable.l14 : R.drawable.l15))))))))))))));

        try {
        	// Pauses onCreate for 600 ms before the ad counter is updated.
        	Thread.sleep(600);
        } catch (Exception e) {
        }
	    // the game ad is offered once three game overs have passed without one
	    int not_show_counter = prefs.getInt("gamead_notshow_counter", -1);
	    int play_counter = prefs.getInt("playCounter", 0);
	    // -1 marks a missing key. A player with playCounter 2 or more starts at 3, so the first
	    // count reaches 4 and can offer the ad at once; other players start at 0 and need three
	    // game overs.
	    if(not_show_counter == -1) {
	    	if(play_counter >= 2) {
	    		not_show_counter = 3;
	    	} else
	    		not_show_counter = 0;
	    }

        boolean gamead_show = false;
        not_show_counter++;
        
        // If AdPolicy declines, the counter is not reset and keeps climbing, so every later game
        // over checks again.
        if (not_show_counter >= 3) {
        	if(AdPolicy.shouldShowAd())
        	{
        		timer.schedule(timerTask, 500L, 300L);
        		gamead_show = true;
        	}
        		
        	if(gamead_show)
        		not_show_counter = 0;
        }
        
        // The counter is stored whether or not the ad was scheduled.
        prefs.edit().putInt("gamead_notshow_counter", not_show_counter).commit();
	}
	
        /**
         * These lifecycle overrides only call super.
         */
        @Override
        protected void onResume() {
                super.onResume();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
        }

        @Override
        protected void onPause() {
                super.onPause();
        }

}
