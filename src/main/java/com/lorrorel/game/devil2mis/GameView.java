/*
 * A SurfaceView that hosts one game round: the first surfaceChanged builds a GameModel for the
 * scene and level given through setSceneLevel, restores carried-over counters that showGameOver
 * saved for the previous level, loads the bitmaps, fonts and paints once, and starts a
 * GameRenderThread. Touch, long-press and button-release calls from the activity are scaled
 * through Screen and passed to the session, with model exceptions swallowed. surfaceDestroyed
 * stops and joins the render thread, then drops the image references unless the activity reports
 * it is ready. setSceneLevel must run before the first surface change, and setActivity before any
 * surface is destroyed, because both callbacks read those fields.
 */
package com.lorrorel.game.devil2mis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.game.engine.BitmapLoader;
import com.engine.core.Screen;
import com.lorrorel.game.devil2mis.model.BossStatus;
import com.lorrorel.game.devil2mis.model.Boss;
import com.lorrorel.game.devil2mis.model.GameModel;
import com.lorrorel.game.devil2mis.model.KeyBuilder;
import com.lorrorel.game.devil2mis.model.LevelConfig;
import com.lorrorel.game.devil2mis.model.PlayerCharacter;
import com.lorrorel.game.devil2mis.model.RoundStats;

import java.io.IOException;
import java.io.InputStream;

public class GameView extends SurfaceView   implements SurfaceHolder.Callback {
	/**
	 * The thread that actually draws the animation
	 */

	 private GameRenderThread renderThread;

	MainActivity activity;
	/**
	 * Set once the bitmaps, fonts and paints of surfaceChanged are loaded, so later surface
	 * changes reuse them; nothing in this class sets it back to false.
	 */
	private boolean resourcesLoaded=false;
	Bitmap bladeOneBitmap;
	Bitmap bladeTwoBitmap;
	Bitmap roadLeftBitmap;
	Bitmap roadMiddleBitmap ;
	Bitmap roadRightBitmap;
	Bitmap shadowBitmap;
	Bitmap rightRoadBitmap;
	Bitmap jumpRoadBitmap;
	Bitmap level5Bitmap;
	Bitmap level4Bitmap;
	Bitmap level6Bitmap;
	private Bitmap spareBitmap;
	Bitmap spareBitmapS;
	Bitmap bossFlashA;
	Bitmap bossFlashB;
	Bitmap bossHurtBitmap;
	Bitmap enemyRunBitmap;
	Bitmap enemyFallBitmap;
	Bitmap enemyDeadBitmap;
	Bitmap enemyKillBitmap;
	Bitmap enemyDeathBlood;
	Bitmap dragonFireBitmap;
	Bitmap dragonDeadBitmap;
	private Bitmap pauseButton; 
	Bitmap swordButton;
	Bitmap dartButton;
	Bitmap powerButton;
    Bitmap dragonButton;
	private Bitmap placeholderBitmap;
	Bitmap scoreFrame;
	private Bitmap scoreFill;
	Bitmap smallNumbers;
	Bitmap lifeBarBack;
	Bitmap lifeBarEmpty;
	Bitmap lifeBarFill;
	Bitmap bossLifeBarFill;
	Bitmap stageBackgroundA;
	Bitmap stageBackgroundB;
	Bitmap roadblock;
	Bitmap roadblock2;
	Bitmap roleHurt;
	Bitmap ballCounter;
	Bitmap dartCounter;
	 Bitmap counterNumbers;
	Bitmap levelPattern;
	
	Bitmap food;
	Bitmap coin;
	Bitmap coinAlt;
	Bitmap coinDead;
	Bitmap coinAltDead;
	Bitmap broadSword;
	Bitmap dart;
	Bitmap powerDart;
	Bitmap bossFireballDead;
	Bitmap bossMagicBallRun;
	Bitmap bossMagicBallDead;
	Bitmap powerDartDead;
	Bitmap powerSword;
	Bitmap powerSwordDead;
	Bitmap powerLine;
	Bitmap powerWave;
	Bitmap powerFire;
	Bitmap powerFireSword;
	Bitmap lightBeam;
	Bitmap bossImage;
	 Bitmap weaponBitmap;
	 Bitmap bossLife;
	 Bitmap bossBlood;
	 Bitmap bossFireballRun;
	 Bitmap bossBlueBallRun;
	 Bitmap powerBarTotal;
	 Bitmap powerBarFill;
	Bitmap extraBitmapG;
	Bitmap extraBitmapH;
	Bitmap killBackground;
	 Bitmap killLevel;
	 Bitmap killBonus;
	 Bitmap killNumber;
	 
	Bitmap secondaryA;
	Bitmap secondaryB;
	

	Bitmap bossHeadA;
	Bitmap bossHeadB;

 Bitmap powerBarMax;

	public boolean active=false;

	

	/**
	 * Holds the play counter and every per-scene, per-level result that showGameOver writes and
	 * surfaceChanged reads back.
	 */
	SharedPreferences prefs;
	private Paint scoreTextPaint; 
	Paint hudTextPaint; 
	private Paint hudGreenPaint;

	/**
	 * Null until the first surfaceChanged; each public entry point checks it except getState,
	 * which throws NullPointerException before then.
	 */
	GameModel session;

	/**
	 * Passed to the GameModel constructor; stays 0 unless setSceneLevel is called before the first
	 * surface change.
	 */
	private int gameMode;

 Typeface fontMain;
 Typeface fontSecondary;
 Typeface fontKill;


	int levelIndex;
	int sceneIndex;
	/**
	 * Read from prefs plus one in surfaceChanged and written back unchanged by showGameOver, so
	 * each round that reaches game over adds one to the stored count.
	 */
	int playCount;
	Context context;
	BitmapLoader imageLoader;
	
	public GameView(Context context, AttributeSet attrs) {
		super(context,attrs);

		this.context = context;

		gameMode=0;

		getHolder().addCallback(this);
		
		// messages from the render thread are handled on the UI thread
		uiHandler = new GameViewHandler(this);

		// Every key this view saves or reads lives in this one private preferences file.
		prefs=context.getSharedPreferences("com.ningo.game.action.stick",Context.MODE_PRIVATE);

		setFocusable(true);

	}

	/**
	 * Saves the results of the finished round and opens the game-over screen.
	 */
	static void showGameOver(GameView view, int gameStatus) {
		boolean isHurtOk = false;
		// Each commit writes synchronously; the play counter and the score keys are saved whatever
		// the session state, while the carry-over keys further down are saved only for state 5.
		view.prefs.edit().putInt("playCounter", view.playCount).commit();
		RoundStats stats = view.session.getStats();
		int score = view.session.getScore();
		// The stored high score defaults to 0, and only a strictly greater score replaces it:
		// stored 120 and score 150 gives high score 150 with isHighScoreOk true, while score 120
		// keeps 120 with false.
		int highScore = view.prefs.getInt(KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_HighScore"), 0);
		boolean isHighScoreOk;
		if (highScore < score) {
			highScore = score;
			isHighScoreOk = true;
		} else {
			isHighScoreOk = false;
		}
		String key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_isHighScoreOk");
		view.prefs.edit().putBoolean(key, isHighScoreOk).commit();
		key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_CurScore");
		view.prefs.edit().putInt(key, score).commit();
		key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_HighScore");
		view.prefs.edit().putInt(key, highScore).commit();
		if (view.session.state == 5) {
			// Float division: 49 kills of 50 spawned gives 0.98, which is not above 0.98, so
			// false; 50 of 50 gives true. With zero spawned, 0/0 is NaN and gives false, while any
			// kill over zero spawned gives Infinity and true.
			boolean isKillOk = stats.kills * 1.0F / stats.spawned > 0.98F;
			if (!stats.wasHit) {
				isHurtOk = true;
			}
			// These eight values are saved under keys that surfaceChanged reads back for the next
			// level, so a name changed here must change there too; note the escaped count goes
			// under end_killBossRewardCounter and the coin and gem values under the dragon, wave,
			// red and blue ball keys.
			int lifeCounter = view.session.player.getReserveCount();
			int bloodCounter = view.session.player.getHealth();
			int killBossRewardCounter = view.session.getEscapedCount();
			int dartsCounter = view.session.getWeapon().ammo;
			int dragonsCounter = view.session.getCoinReserve();
			int wavesCounter = view.session.getGemReserve();
			int redballsCounter = view.session.getCoinProgress();
			int blueballsCounter = view.session.getGemProgress();
			// Unlocks the following level of the same scene only below 15, so level 14 unlocks 15
			// and level 15 unlocks nothing.
			if (view.levelIndex < 15) {
				key = KeyBuilder.build(view.sceneIndex, view.levelIndex + 1, "level_unlock");
				view.prefs.edit().putBoolean(key, true).commit();
			}
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_isKillOk");
			view.prefs.edit().putBoolean(key, isKillOk).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_isHurtOk");
			view.prefs.edit().putBoolean(key, isHurtOk).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_lifeCounter");
			view.prefs.edit().putInt(key, lifeCounter).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_bloodCounter");
			view.prefs.edit().putInt(key, bloodCounter).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_killBossRewardCounter");
			view.prefs.edit().putInt(key, killBossRewardCounter).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_weaponDarts");
			view.prefs.edit().putInt(key, dartsCounter).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_weaponDragon");
			view.prefs.edit().putInt(key, dragonsCounter).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_weaponwave");
			view.prefs.edit().putInt(key, wavesCounter).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_redballs");
			view.prefs.edit().putInt(key, redballsCounter).commit();
			key = KeyBuilder.build(view.sceneIndex, view.levelIndex, "end_blueballs");
			view.prefs.edit().putInt(key, blueballsCounter).commit();
		}
		// The game-over screen receives the status, scene and level as extras; this method does
		// not finish the current activity.
		Intent intent = new Intent();
		intent.setClass(view.activity, GameoverActivity.class);
		intent.putExtra("gameStatus", gameStatus);
		intent.putExtra("sceneIndex", view.sceneIndex);
		intent.putExtra("levelIndex", view.levelIndex);
		view.activity.startActivity(intent);
	}

	/**
	 * Requires the view's context to be the MainActivity itself; any other context makes the cast
	 * throw ClassCastException.
	 */
	static void finishActivity(GameView view) {
		((MainActivity) view.context).finish();
	}

	/**
	 * Drops the bitmaps that the current game state no longer uses.
	 */
	static void releaseUnusedBitmaps(GameView view) {
		// Each test below drops a reference only when its player, session, milestone, boss or HUD
		// state shows the bitmap is not in use, letting the garbage collector reclaim it; none of
		// them reloads anything.
		PlayerCharacter player = view.session.player;
		int status = player.getState();
		if (status != 4 && view.level4Bitmap != null) {
			view.level4Bitmap = null;
		}
		if (status != 6 && view.level6Bitmap != null) {
			view.level6Bitmap = null;
		}
		if (player.getState() != 5 && view.level5Bitmap != null) {
			view.level5Bitmap = null;
		}
		// Both stage backgrounds are kept only while the session state is 2.
		if (view.session.state != 2) {
			if (view.stageBackgroundA != null) {
				view.stageBackgroundA = null;
			}
			if (view.stageBackgroundB != null) {
				view.stageBackgroundB = null;
			}
		}
		if (!player.isStepPhase() && view.bossFlashA != null) {
			view.bossFlashA = null;
		}
		if (!player.isDashing() && view.bossFlashB != null) {
			view.bossFlashB = null;
		}
		// The two secondary images are dropped together once the milestone display is hidden.
		if (!view.session.getMilestones().isVisible()) {
			if (view.secondaryA != null) {
				view.secondaryA = null;
			}
			if (view.secondaryB != null) {
				view.secondaryB = null;
			}
		}
		Boss boss = view.session.getBoss();
		// With no boss, weaponBitmap is kept.
		if (boss != null && boss.getState() != 6 && view.weaponBitmap != null) {
			view.weaponBitmap = null;
		}
		// Each boss head image follows the visibility of its own side of the HUD.
		BossStatus hud = view.session.getHud();
		if (!hud.getLeftArea().isVisible() && view.bossHeadA != null) {
			view.bossHeadA = null;
		}
		if (!hud.getRightArea().isVisible() && view.bossHeadB != null) {
			view.bossHeadB = null;
		}
	}

	public final int getState(){
		return session.state;
	}  
	private Handler uiHandler;

	/**
	 * Raw view coordinates are converted with Screen.scaleX and scaleY into the model's coordinate
	 * space; the result is the session's return value, or 0 when there is no session yet or the
	 * model throws.
	 */
	public final int handleTouch(int x, int y){
	    if(session!=null){
	    	try
	    	{
	    		return session.handleTouch(Screen.scaleX(x), Screen.scaleY(y));
	    	}catch(Exception e){
	    		
	    	}
	    	
	    }
	     
		
		return 0;
	}

	/**
	 * Ignored before the first surface change, since no session exists yet.
	 */
	public final void setState( int state){
		if(session!=null)
			session.state=state;
	 }

	/**
	 * These values feed the GameModel constructor and the preference keys in surfaceChanged, so
	 * they take effect only if set before the first surface change; showGameOver also reads the
	 * current scene and level.
	 */
	public final void setSceneLevel(int mode, int scene, int level){
		gameMode = mode;
		sceneIndex = scene;
		levelIndex = level;
	}
	 
	public final void setActivity(MainActivity activity){	
		this.activity = activity;
	}
	
	/**
	 * Like handleTouch, this is a no-op without a session, and any model exception is discarded.
	 */
	public final void releaseButtons()
	{
	 
	 if(session!=null)
		 try{
		 session.releaseButtons();
		 }catch(Exception e){
	    		
	  }
	}

	/**
	 * Coordinates are scaled the same way as in handleTouch; there is no return value, and
	 * exceptions are discarded.
	 */
	public final void handleLongPress(int x,int y)
	{

		if(session!=null)
			{
			try{
			session.handleLongPress(Screen.scaleX(x), Screen.scaleY(y));
			}catch(Exception e){
	    		
			}

			}
	}
	 


	

	/* Invoked when the surface is created */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
			
	}
	
	/**
	 * Decodes a raw resource, scales it to exactly width by height with filtering and recycles the
	 * unscaled decode; returns null and logs when decoding fails, so callers may receive null.
	 */
	private Bitmap loadImage(int resId, int width, int height)
	{
		Bitmap temp = null;
		InputStream in = context.getResources().openRawResource(resId);
		temp = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		if (temp == null)
		{
			Log.v("GameView", "loadImage():decodeResource() error");
			return null;
		}
	   
		 Bitmap scaledTemp = Bitmap.createScaledBitmap(temp, width, height, true);
		 
		temp.recycle();
		return scaledTemp;
	}
	@Override
	public void draw(Canvas canvas) {
	 super.draw(canvas);
	}
	 
	 
	/* Invoked when the surface changes */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		
	 	// The session is built only on the first surface change. Later surface changes keep the
	 	// running game and only start a render thread when none is running.
	 	if(session==null)
		{
		  // Screen is initialised once, with one more than the reported width, before the model is
		  // built, so the model and touch scaling use these dimensions.
		  Screen.init(width+1,height);
		  
		playCount = prefs.getInt("playCounter", 0) + 1;	
		    // Fast mode is on only when the stored value is 2; the default 1, or any other value,
		    // leaves it off.
		    boolean isFast = prefs.getInt("isFast", 1)==2;
		
		session = new GameModel(gameMode, isFast, sceneIndex, levelIndex);
		
		// Level 1 (or any index up to 0) starts from fixed counters, two lives and six health with
		// everything else zero; higher levels restore what showGameOver saved for the level
		// before, e.g. level 3 reads keys built from the scene and level 2.
		int previousLevel=levelIndex-1;	
		if(previousLevel<=0)
		{
			//int lifeCounter, int bloodCounter, int bossRewardCounter,int darts,int dragons,int waves,int redball,int blueball
			session.restoreState(2, 6, 0, 0, 0, 0, 0, 0);
		}
		else
		{
			String key="end_lifeCounter";
			String parseKey=KeyBuilder.build(this.sceneIndex, previousLevel,key );
			// Missing keys fall back to one life and zero for every other counter; these keys
			// exist only if the previous level ended with session state 5.
			int lifeCounter=prefs.getInt(parseKey, 1);
			key="end_bloodCounter";
			parseKey=KeyBuilder.build(this.sceneIndex, previousLevel,key );
			int bloodCounter=prefs.getInt(parseKey, 0);
			key="end_killBossRewardCounter";
			parseKey=KeyBuilder.build(this.sceneIndex, previousLevel,key );
			int killBossRewardCounter=prefs.getInt(parseKey, 0);
			
			
			
			key="end_weaponDarts";
			parseKey=KeyBuilder.build(this.sceneIndex, previousLevel,key );
			int dartsCounter=prefs.getInt(parseKey, 0);
			key="end_weaponDragon";
			parseKey=KeyBuilder.build(this.sceneIndex, previousLevel,key );
			int dragonsCounter=prefs.getInt(parseKey, 0);
			key="end_weaponwave";
			parseKey=KeyBuilder.build(this.sceneIndex, previousLevel,key );
			int wavesCounter=prefs.getInt(parseKey, 0);
			
			
			key="end_redballs";
			parseKey=KeyBuilder.build(this.sceneIndex, previousLevel,key );
			int redballsCounter=prefs.getInt(parseKey, 0);
			key="end_blueballs";
			parseKey=KeyBuilder.build(this.sceneIndex, previousLevel,key );
			int blueballsCounter=prefs.getInt(parseKey, 0);
			
			session.restoreState(lifeCounter, bloodCounter, killBossRewardCounter,dartsCounter,dragonsCounter,wavesCounter ,redballsCounter ,blueballsCounter);
		}
			 
		}

		// Runs on the first surface change only, because the flag is set at the end and never
		// reset here.
		if(!resourcesLoaded){
			LevelConfig parsedLevelInfo = session.getLevelConfig();

			System.gc(); 
			imageLoader =new  BitmapLoader(context);
			
			String scene;
			// Tiers 1 to 3 pick folders s1 to s3; any other tier, including 0 or above 3, falls
			// back to s4.
			switch(parsedLevelInfo.tier){
			case 1:scene="s1";break;
			case 2:scene="s2";break;
			case 3:scene="s3";break;
			default: scene ="s4"; break;
				}
			// Background and road images come from the tier's folder, while the shadow and the
			// other images below are shared by all tiers.
			String ba = "data/sc/"+scene+"/b1.bin";
			String bb =  "data/sc/"+scene+"/b2.bin";
			String rl =  "data/sc/"+scene+"/ro_l.bin";
			String rm =  "data/sc/"+scene+"/ro_m.bin";
			String rr =  "data/sc/"+scene+"/ro_r.bin";
			
			
			
			bladeOneBitmap =  imageLoader.load(ba);
			bladeTwoBitmap =  imageLoader.loadWithAlpha(bb);
			roadLeftBitmap =   imageLoader.load(rl);
			roadMiddleBitmap =   imageLoader.load(rm);
			roadRightBitmap =   imageLoader.load(rr);
			shadowBitmap =    imageLoader.loadWithAlpha("data/sc/ro_sh.bin") ;
	
			rightRoadBitmap = imageLoader.load("data/r_r.bin");
			jumpRoadBitmap =  imageLoader.load("data/r_j.bin");		
			enemyRunBitmap= imageLoader.load("data/e_r.bin");
			enemyFallBitmap=imageLoader.load("data/e_f.bin");
			enemyDeadBitmap=imageLoader.load("data/e_d.bin");
			enemyKillBitmap=imageLoader.load("data/e_kil.bin");
			enemyDeathBlood=imageLoader.load("data/e_d_b.bin");
			dragonFireBitmap=imageLoader.load("data/d_f.bin");
			dragonDeadBitmap=imageLoader.load("data/d_d.bin");
			bossImage =    imageLoader.load("data/b.bin") ;		
			
		 
			scoreFrame = imageLoader.load(R.drawable.score_frame);
		 	scoreFill= imageLoader.load(R.drawable.score_fill);
			smallNumbers= imageLoader.load(R.drawable.numbers_small);
			lifeBarBack= imageLoader.load(R.drawable.role_life_bg);
			lifeBarEmpty = imageLoader.load(R.drawable.role_life_em);
			lifeBarFill= imageLoader.load(R.drawable.role_life_fill);
			bossLifeBarFill =imageLoader.load(R.drawable.role_life_boss_fill);
			swordButton=imageLoader.load(R.drawable.btn_jump_sword);
			dartButton=imageLoader.load(R.drawable.btn_dart);
			pauseButton= imageLoader.load(R.drawable.btn_pause);
			powerButton=imageLoader.load(R.drawable.btn_img_power);
			dragonButton=imageLoader.load(R.drawable.btn_dragon);
			roadblock= imageLoader.loadWithAlpha(R.drawable.roadblock);
			roadblock2= imageLoader.loadWithAlpha(R.drawable.roadblock2);
			roleHurt= imageLoader.loadWithAlpha(R.drawable.role_hurt);
		 
			// The second ball-counter image is used only when both coinDarts and gemDarts are set.
			int ballFile=R.drawable.screen_ball_counter;
			if(parsedLevelInfo.coinDarts &&parsedLevelInfo.gemDarts){
				ballFile=R.drawable.screen_ball2_counter;
			}
			ballCounter=  imageLoader.load(ballFile);
			dartCounter= imageLoader.load( R.drawable.screen_dart_counter);
			 counterNumbers = imageLoader.load(R.drawable.screen_counter_num);

			
			// The level pattern file follows the index, e.g. level 7 loads data/lv/pa_lv7.bin.
			String levelFile = "pa_lv"+Integer.toString(levelIndex)+".bin";
			 
			levelPattern=  imageLoader.load("data/lv/"+levelFile);
		
		food=  imageLoader.load(R.drawable.food);
		coin=  imageLoader.load(R.drawable.coin);
		coinAlt=  imageLoader.load(R.drawable.coin2);
		coinDead=  imageLoader.load(R.drawable.coin_dead);
		coinAltDead=  imageLoader.load(R.drawable.coin2_dead);
		// The sword image depends on whether the level config marks the weapon as upgraded.
		if(parsedLevelInfo.weaponUpgraded){
			broadSword=  imageLoader.load(R.drawable.broadsword2); 
		}else{
		broadSword=  imageLoader.load(R.drawable.broadsword); 
		
		}
		
		dart=  imageLoader.load(R.drawable.dart);
		 powerDart=  imageLoader.load(R.drawable.dart_power);
		 
		 powerDartDead=  imageLoader.loadWithAlpha(R.drawable.power_dart_dead);
		 
		 powerSword=  imageLoader.load(R.drawable.power_sword);
		 
		 powerSwordDead=  imageLoader.loadWithAlpha(R.drawable.power_sword_dead);
		 
		 
		 powerLine=  imageLoader.loadWithAlpha(R.drawable.power_line2);
		 
		 powerWave=  imageLoader.loadWithAlpha(R.drawable.power_wave);
		 powerFire=  imageLoader.load(R.drawable.power_fire);
		 
		 powerFireSword=  imageLoader.load(R.drawable.power_fire_sword);
		 
		 // This is scaled to a fixed 110 by 55 through loadImage instead of the loader's native
		 // size.
		 lightBeam = this.loadImage(R.drawable.light, 110, 55);
		
		 bossLife =  imageLoader.load(R.drawable.boss_life);
		 
		 bossBlood=  imageLoader.load(R.drawable.boss_blood);
		 
		 bossFireballRun =  imageLoader.load(R.drawable.boss_fireball_run);
		 
		 bossFireballDead =  imageLoader.loadWithAlpha(R.drawable.boss_fireball_dead);
		 
		 bossMagicBallRun =  imageLoader.load(R.drawable.boss_magicball_run);
		 bossMagicBallDead = imageLoader.loadWithAlpha(R.drawable.boss_magicball_dead);
		 
		 bossBlueBallRun =  imageLoader.load(R.drawable.boss_blueball_run);		 
		 int powerBarTotalFile;
		 // Both items unlocked picks powerbar_total2, exactly one unlocked picks powerbar_total3,
		 // and both locked picks powerbar_total.
		 if(!parsedLevelInfo.coinItemLocked && !parsedLevelInfo.gemItemLocked)
			 powerBarTotalFile=R.drawable.powerbar_total2;
		 else if(!parsedLevelInfo.coinItemLocked || !parsedLevelInfo.gemItemLocked)
			 powerBarTotalFile=R.drawable.powerbar_total3;
		 else 
			 powerBarTotalFile=R.drawable.powerbar_total;
		 powerBarTotal=imageLoader.load(powerBarTotalFile);
		
		 // Scaled to a fixed 130 by 8 through loadImage, like the light beam.
		 powerBarFill=this.loadImage(R.drawable.powerbar_fill, 130, 8);
		
		 powerBarMax=  imageLoader.loadWithAlpha( R.drawable.powerbar_max);
		
			killBackground = imageLoader.load(R.drawable.kill_bg);	
			killLevel= imageLoader.load(R.drawable.kill_level);	
			killBonus = imageLoader.load(R.drawable.kill_bonus);
			killNumber = imageLoader.load(R.drawable.kill_num);
		

			System.gc();
		
			// Fonts are created from assets every time this block runs; only fontMain is attached
			// to a paint here.
			fontMain =Typeface.createFromAsset(getContext().getAssets(),"fonts/b.ttf");
			fontSecondary =Typeface.createFromAsset(getContext().getAssets(),"fonts/c.ttf");
			fontKill = Typeface.createFromAsset(getContext().getAssets(),"fonts/kill.ttf");
		
			// The score paint is yellow, 16 units and right-aligned in the main font; the two HUD
			// paints are 18 units, left-aligned in the default typeface and differ only in colour.
			scoreTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			scoreTextPaint.setColor(Color.YELLOW);
			scoreTextPaint.setStyle(Paint.Style.FILL);
			scoreTextPaint.setTextSize(16);
			scoreTextPaint.setTextAlign(Paint.Align.RIGHT);
			scoreTextPaint.setTypeface(fontMain);	
		
			hudTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			hudTextPaint.setColor(Color.YELLOW);
			hudTextPaint.setStyle(Paint.Style.FILL);
			hudTextPaint.setTextSize(18);
			hudTextPaint.setTextAlign(Paint.Align.LEFT);
		
			hudGreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			hudGreenPaint.setColor(Color.GREEN);
			hudGreenPaint.setStyle(Paint.Style.FILL);
			hudGreenPaint.setTextSize(18);
			hudGreenPaint.setTextAlign(Paint.Align.LEFT);
		 
		resourcesLoaded=true;
		}
		 
		//start up the render thread, unless the last one is still drawing
		if (renderThread == null || !renderThread.isAlive()) {
			// A fresh thread is created because a Java thread that has finished cannot be started
			// again; it is handed the UI handler so its messages reach the UI thread.
			renderThread = new GameRenderThread(this,holder,getContext(),uiHandler);
			renderThread.setRunning(true);
			renderThread.start();
		}
	}


	/* callback invoked when the Surface has been destroyed and must no longer be touched */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		//we have to tell thread to shut down
		if( renderThread!=null)
		{
			// Interrupting first wakes the thread if it is waiting, and setRunning(false) ends its
			// loop.
			renderThread.interrupt();
			renderThread.setRunning(false);
			boolean retry = true;
			// join is retried after each InterruptedException so this callback never returns while
			// the thread might still draw on the surface.
			while(retry)
			{
				try
				{
					renderThread.join();
					retry = false;
				}catch(InterruptedException e)
				{
					Log.d("", "Surface destroy failure:", e);
				}
			}
		}

		// When the activity reports it is ready, all images are kept for a later surface;
		// otherwise the loader is released and every field is cleared. activity must have been set
		// through setActivity, or this line throws NullPointerException.
		if(!activity.isReady())
		{
			Log.v("GameView", "freeImageRes()...ok");
			 imageLoader.release();
			
			if(bladeOneBitmap!=null)
				bladeOneBitmap=null;
			if(bladeTwoBitmap!=null)
				bladeTwoBitmap=null;
			if(roadLeftBitmap!=null)
				roadLeftBitmap=null;
			if(roadMiddleBitmap!=null)
				roadMiddleBitmap=null;
			if(roadRightBitmap!=null)
				roadRightBitmap=null;
			if(roadblock!=null)
				roadblock=null;
			if(roadblock2!=null)
				roadblock2=null;
			 
			if(rightRoadBitmap!=null)
				rightRoadBitmap=null;
			if(jumpRoadBitmap!=null)
				jumpRoadBitmap=null;
			if(level5Bitmap!=null)
				level5Bitmap=null;
			if(spareBitmapS!=null)
				spareBitmapS=null;
			if(enemyRunBitmap!=null)
				enemyRunBitmap=null;
			if(enemyFallBitmap!=null)
				enemyFallBitmap=null;
			if(enemyDeadBitmap!=null)
				enemyDeadBitmap=null;		
			if(enemyKillBitmap!=null)
				enemyKillBitmap=null;
			if(enemyDeathBlood!=null)
				enemyDeathBlood=null;
			if(dragonDeadBitmap!=null)
				dragonDeadBitmap=null;
			if(dragonFireBitmap!=null)
				dragonFireBitmap=null;
			if(pauseButton!=null)
				pauseButton=null;
				
			if(spareBitmap!=null)
				spareBitmap=null;
			if(swordButton!=null)
				swordButton=null;
			if(dartButton!=null)
				dartButton=null;
			 
			if(powerButton!=null)
				powerButton=null;
			if(dragonButton!=null)
				dragonButton=null;
			if(placeholderBitmap!=null)
				placeholderBitmap=null;
			
			if(scoreFill!=null)
				scoreFill=null;
 
			if(smallNumbers!=null)
				smallNumbers=null;	
				
			if(lifeBarBack!=null)
				lifeBarBack=null;
				
			if(lifeBarFill!=null)
				lifeBarFill=null;
			if(bossLifeBarFill!=null)
				bossLifeBarFill=null;
			if(roleHurt!=null)
				roleHurt=null;
				
				
			if(ballCounter!=null)
				ballCounter=null;
				
			if(dartCounter!=null)
				dartCounter=null;
			if(counterNumbers!=null)
				counterNumbers=null;
			if(food!=null)
				food=null;
				
			if(coin!=null)
				coin=null;
				
			if(coinAlt!=null)
				coinAlt=null;
				
			if(broadSword!=null)
				broadSword=null;
				
			if(dart!=null)
				dart=null;
			
			if(powerDart!=null)
				powerDart=null;
			
		 
			// These five are cleared without a null check; assigning null is harmless either way.
			powerDartDead=null;
			powerSwordDead=null;
			powerSword=null;
			powerLine=null;
			powerWave=null;
			if(powerFire!=null)
				powerFire=null;
			powerFireSword=null;
			if(lightBeam!=null)
				lightBeam=null;
			 
			if(bossImage!=null)
			bossImage=null;
			if(bossLife!=null)
				bossLife=null;
			if(bossBlood!=null)	
				bossBlood=null;
			if(bossFireballRun!=null)
				bossFireballRun=null;
			if(bossFireballDead!=null)
				bossFireballDead=null;
			if(bossMagicBallRun!=null)
				bossMagicBallRun=null;
			if(bossMagicBallDead!=null)
				bossMagicBallDead=null;
			if(bossBlueBallRun!=null)
				bossBlueBallRun=null;
			if(powerBarTotal!=null)
				powerBarTotal=null;
			if(powerBarFill!=null)
				powerBarFill=null;
			if(extraBitmapG!=null)
				extraBitmapG=null;
			if(extraBitmapH!=null)
				extraBitmapH=null;
			
			 if(killBackground!=null) 
				 killBackground=null;
			 if(killLevel!=null) 
				 killLevel=null;
			 if(killBonus!=null) 
				 killBonus=null;	
			 if(killNumber!=null) 
				 killNumber=null;	
 
			if(level4Bitmap!=null)
				level4Bitmap=null;
			if(bossFlashA!=null)
				bossFlashA=null;
			if(stageBackgroundA!=null)
				stageBackgroundA=null;
			if(stageBackgroundB!=null)
				stageBackgroundB=null;
			if(weaponBitmap!=null)
				weaponBitmap=null;
			
			if(extraBitmapG!=null)
				extraBitmapG=null;
			if(extraBitmapH!=null)
				extraBitmapH=null;
			if(spareBitmapS!=null)
				spareBitmapS=null;
			if(bossHeadA!=null)
				bossHeadA=null;
		 	if(bossHeadB!=null)
				bossHeadB=null;
		
			// Requests a collection after all references are dropped so the bitmap memory can be
			// reclaimed sooner.
			System.gc();
		}	
	}
	
 

}
