/*
 * Runs one level: a mission screen is shown over GameView first, and play starts once the start
 * button is tapped. onCreate takes scene and level from the extras and play mode from preferences,
 * loads the mission and level fill bitmaps through BitmapLoader, and shows the pause ad. onClick
 * removes that screen, frees the loader and sets the game state to 1. Back during state 1, and
 * onPause, move the view to state 2 with the pause ad. Touches go to a gesture detector when one
 * pointer is down and straight to GameView when two are.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.engine.BitmapLoader;
import com.lorrorel.game.devil2mis.model.AdManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements OnClickListener {
	
	private SharedPreferences prefs;

	GameView gameView;
	/**
	 * Built in onCreate; single-pointer touches go through it.
	 */
	private GestureDetector gestureDetector = null;
	private AsyncPlayer player = null;
	/**
	 * True while a two-pointer gesture is in progress; the next single-pointer event clears it.
	 */
	private boolean multiTouch = false;

	private AdView gameOverAd;
	private AdView pauseAd;
	private BitmapLoader bitmapLoader;
	private Bitmap      missionBitmap;
	private Bitmap 		fillBitmap;
	private RelativeLayout missionLayout;
	private RelativeLayout missionFillLayout;
	/**
	 * True from the end of onCreate until finish is called.
	 */
	private boolean       ready;
	
	Timer timer = new Timer();
	/**
	 * Scheduled from the start button, and only when sound is enabled.
	 */
	TimerTask timerTask = new MainTimerTask(this);

	/**
	 * Returns 0 when there is no game view; otherwise coordinates are cut to int, so 12.9 becomes
	 * 12.
	 */
	final int handleTouch(final float x, final float y) {
		if (gameView == null)
			return 0;
		return gameView.handleTouch((int) x, (int) y);
	}

	private void pauseGame() {
		if (gameView != null) {
			gameView.setState(2);
			showAd(2);
		}
	}

	final void releaseButtons() {
		if (gameView != null) {
			gameView.releaseButtons();
		}
	}

	final void stopMusic() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			// Set to null so the next playMusic builds a fresh player.
			player = null;
		}
	}
	
	public final void showAd(int which) {
		// 6 and 7 show the game-over ad, 2 the pause ad, anything else hides both
		if(which==6 || which==7) {
			if (pauseAd != null)
				pauseAd.setVisibility(View.GONE);

			// Each ad view is created and loaded on first use and after that only shown or hidden,
			// so repeated pauses reuse one request.
			if (gameOverAd == null) {
				gameOverAd = new AdView(this, AdSize.a, App.getAdUnitId());
				LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout_gameover);
				layout.addView(gameOverAd);
				gameOverAd.loadAd(new AdRequest());
			}
			gameOverAd.setVisibility(View.VISIBLE);
		} else if(which==2){
			if (gameOverAd != null)
				gameOverAd.setVisibility(View.GONE);

			if (pauseAd == null) {
				pauseAd = new AdView(this, AdSize.a, App.getAdUnitId());
				LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout_pause);
				layout.addView(pauseAd);
				pauseAd.loadAd(new AdRequest());
			}
			pauseAd.setVisibility(View.VISIBLE);
		} else {
			hideAds();
		}
	}

	public final boolean isReady() {
		return ready;
	}

	public final void hideAds() {
		if (pauseAd != null) {
			pauseAd.setVisibility(View.GONE);
		}
		if (gameOverAd != null) {
			gameOverAd.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing while sound is off. An existing player is stopped first so only one track
	 * plays, and the track loops on the music stream.
	 */
	public final void playMusic() {
		if (!AdManager.isSoundOn()) {
			return;
		}

		if (player == null) {			
			player = new AsyncPlayer("aPlayer");
			if (player == null) {
				return;
			}
		} else {
			player.stop();
		}
		
		try {
			player.play(getBaseContext(), 
				Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.m_game), 
				true, 
				AudioManager.STREAM_MUSIC);
		} catch (Exception e) {
		}	
	}

	@Override
	public void finish() {
		// Cleared before super.finish, so isReady turns false as soon as finishing begins, and the
		// music stops.
		ready = false;
		stopMusic();
		super.finish();
	}

	public void onClick(View v) {
		if (v.getId()==R.id.btn_start) {

			hideAds();
			// isSound defaults to true, so with no stored setting the timer fires 1000 ms later
			// and then every 500 ms.
			if(prefs.getBoolean("isSound", true))
				timer.schedule(timerTask, 1000L, 500L);
			
			AdManager.playSound(1);
			
			// drop the mission screen and its bitmaps
			missionLayout.setVisibility(View.GONE);
			missionLayout.setBackgroundDrawable(null);
			missionFillLayout.setBackgroundDrawable(null);
			missionBitmap = null;
			missionFillLayout = null;
			bitmapLoader.release();
			bitmapLoader = null;

			// start Game
			gameView.setState(1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Turn off the window's title bar
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		prefs = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", MODE_PRIVATE); 
		// playMode comes from preferences, not from any playMode extra a caller sends.
		int playMode = prefs.getInt("playMode", 0);
		
		Bundle myBundle = this.getIntent( ).getExtras( );
		int sceneIndex;
		int levelIndex;
		if (myBundle != null) {
			sceneIndex = myBundle.getInt("sceneIndex", 1);
			levelIndex = myBundle.getInt("levelIndex", 1);
		} else {
			sceneIndex = 1; 
			levelIndex = 1;
		}

		// Create the View
		gameView = (GameView) findViewById(R.id.gameview);
		gameView.setActivity(this);
		gameView.setSceneLevel(playMode, sceneIndex, levelIndex);

		// Create the gesture detector for later use
		gestureDetector = new GestureDetector(MainActivity.this, new MainGestureListener(this));

		// The pause ad shows over the mission screen until the start button hides it.
		showAd(2);
		
		bitmapLoader = new BitmapLoader(getBaseContext());
		missionLayout = (RelativeLayout)findViewById(R.id.mission_layout);
		missionFillLayout = (RelativeLayout)findViewById(R.id.mission_img_fill);
		missionBitmap = bitmapLoader.load("data/lv/mp.bin");
		// Level 7 loads data/lv/m7.bin; if the load returns null, fillBitmap stays null and this
		// is only logged.
		String fillPath = "data/lv/m" + Integer.toString(levelIndex) + ".bin";
		fillBitmap = bitmapLoader.load(fillPath);
		if (fillBitmap == null) {
			Log.v("*****", "mBmpFill = null");
		}
		
		BitmapDrawable bgImage0 = new BitmapDrawable(missionBitmap);
		missionLayout.setBackgroundDrawable(bgImage0);
		
		BitmapDrawable bgImage = new BitmapDrawable(fillBitmap);
		missionFillLayout.setBackgroundDrawable(bgImage);
		
		Button button = (Button) findViewById(R.id.btn_start);
		button.setOnClickListener(this);
		
		ready = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 玩的过程中，按返回键，弹出对话框：是否退出
			if (gameView != null && gameView.getState() == 1) {
				// pause game backgound
				pauseGame();

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				AlertDialog dialog = builder.setMessage("Do you want to exit?")
						.setTitle("Exit")
						.setIcon(R.drawable.icon)
						.setPositiveButton("Yes", new MainExitDialogListener(this))
						.setNeutralButton("Cancel", new MainDialogCancelListener(this)).create();
				dialog.setOnDismissListener(new MainDismissListener(this));
				dialog.show();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		// Back is never passed to super, so outside state 1 this method does nothing with it;
		// other keys return super's result.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		try {
			// A start tapped less than a second ago must not bring the music back while paused.
			timer.cancel();
			// A cancelled Timer cannot schedule again, so a new one is made before any later start
			// tap.
			timer = new Timer();
			stopMusic();

			// Any exception here, such as one from a null game view, is swallowed so onPause still
			// completes.
			if (gameView.getState() == 1)
				pauseGame();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		playMusic();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pointer counts need API level ECLAIR or later; older versions always take the
		// single-pointer path.
		boolean isMulti = Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR;
		if (isMulti && event.getPointerCount() < 2) {
			isMulti = false;
		}

		if (!isMulti) {
			multiTouch = false;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				releaseButtons();
			}
			super.onTouchEvent(event);
			return gestureDetector.onTouchEvent(event);
		}

		// The first two-pointer event sends both pointers to GameView; later events of the same
		// gesture send the fixed point (10, 310) instead.
		if (multiTouch) {
			handleTouch(10, 310);
		} else {
			multiTouch = true;

			for (int i = 0; i < 2; i++) {
				handleTouch((int) event.getX(i), (int) event.getY(i));
			}
		}

		return true;
	}
}
