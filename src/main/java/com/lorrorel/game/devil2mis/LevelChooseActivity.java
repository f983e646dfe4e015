/*
 * Builds the level-select grid for scene 1 and starts the chosen level. onCreate reads preferences
 * once. Level 1 is always open, and each of levels 2 to 15 is open only when its level_unlock key
 * is true. Open levels get their numbered art and three result icons from the same end_is keys the
 * game over screen reads; locked ones get lock art and their icons are hidden. onClick checks the
 * bLevelLocked array built there, so a lock state changed elsewhere only shows once this screen is
 * created again. A high-speed icon, gated on level 4's unlock key, leads to Prefs.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrorel.game.devil2mis.model.AdManager;
import com.lorrorel.game.devil2mis.model.KeyBuilder;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class LevelChooseActivity extends Activity implements OnClickListener{
	
	/**
	 * Set to 1 in onCreate and used in every preference key and in the extra sent to MainActivity.
	 */
	private int sceneIndex;
	/**
	 * Holds 1 to 15 after a level button tap; it is reset to 0 at the start of each click.
	 */
	private int selectedLevel;
	/**
	 * Indexed by level minus one, so level 5 lives at index 4; filled once in onCreate and only
	 * read by onClick.
	 */
	private boolean []bLevelLocked;
	/**
	 * Opened in onCreate; this screen only reads preferences and never writes them.
	 */
	private SharedPreferences prefs;
		
	public void onClick(View v) {
		selectedLevel = 0;
		// Every view given this listener in onCreate has a case here: the 15 level buttons, back,
		// and the speed icon when it is enabled.
		switch (v.getId()) {
		case R.id.btn_level_choose1: 
			// Each level case only records the number; the lock check and the launch follow after
			// the switch.
			selectedLevel = 1;
			break;

		case R.id.btn_level_choose2: 
			selectedLevel = 2;
			break;

		case R.id.btn_level_choose3: 
			selectedLevel = 3;
			break;

		case R.id.btn_level_choose4: 
			selectedLevel = 4;
			break;

		case R.id.btn_level_choose5: 
			selectedLevel = 5;
			break;

		case R.id.btn_level_choose6: 
			selectedLevel = 6;
			break;

		case R.id.btn_level_choose7: 
			selectedLevel = 7;
			break;

		case R.id.btn_level_choose8: 
			selectedLevel = 8;
			break;

		case R.id.btn_level_choose9: 
			selectedLevel = 9;
			break;

		case R.id.btn_level_choose10: 
			selectedLevel = 10;
			break;

		case R.id.btn_level_choose11: 
			selectedLevel = 11;
			break;

		case R.id.btn_level_choose12: 
			selectedLevel = 12;
			break;

		case R.id.btn_level_choose13: 
			selectedLevel = 13;
			break;

		case R.id.btn_level_choose14: 
			selectedLevel = 14;
			break;

		case R.id.btn_level_choose15: 
			selectedLevel = 15;
			break;

		case R.id.btn_level_back:
			// Returns before the lock lookup, while selectedLevel is still 0.
			finish();
			return;
			
		case R.id.img_speedup:
			// Prefs opens on top and this screen is not finished, so leaving Prefs comes back to
			// this list as it was drawn in onCreate.
			Intent intent = new Intent(this, Prefs.class);
			startActivity(intent);
			return;

		}
		// Locked buttons keep the listener too. A tap on one plays the grow animation and sound
		// 31 instead of starting a level.
		if (!bLevelLocked[selectedLevel-1]) {
			// The sound plays before the new screen starts, so it is heard during the switch.
			AdManager.playSound(1);
			
			// Only scene and level are passed; MainActivity takes playMode from preferences.
			// finish means leaving the game does not return to this list.
			Intent intent = new Intent(this, MainActivity.class);
	          
			intent.putExtra("sceneIndex", sceneIndex);
			intent.putExtra("levelIndex", selectedLevel);
	               
			startActivity(intent);
			finish();
		} else {
			AdManager.playSound(31);
			
			 // The tapped view is looked up again by its id so it can be treated as a Button for
			 // the animation.
			 Button btn = (Button) findViewById(v.getId());
			 Animation animation = AnimationUtils.loadAnimation(this, R.anim.grow_fade_in_center_match);
			 btn.startAnimation(animation);
		}
      }

      public void onCreate(Bundle savedInstanceState) {
    	  
             super.onCreate(savedInstanceState);
             
             // Turn off the window's title bar
             requestWindowFeature(Window.FEATURE_NO_TITLE);
             getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
             		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
             getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
             
             setContentView(R.layout.level_choose);
             
             AdView ad = new AdView(this, AdSize.a, App.getAdUnitId()); 
             LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
             layout.addView(ad);
             ad.loadAd(new AdRequest());
             
             // Fixed at 1 here, so only scene 1 keys are read no matter how this screen was
             // started; the sceneIndex extra sent by the game over screen is not read.
             sceneIndex = 1; 

     		// Same preference file name as the game and game over screens, so all three see the
     		// same keys.
     		prefs = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", MODE_PRIVATE); 
     		String keyName;
     		
     		// Sized for 15 levels; each entry starts false, and each block below then sets its own
     		// entry.
     		bLevelLocked = new boolean[15];
     		boolean bUnLocked;
     		for(int i=0; i<15; i++)
     			bLevelLocked[i] = false;
     		
            Button btn1 = (Button)findViewById(R.id.btn_level_choose1);
     		// Level 1 does not read a level_unlock key; bUnLocked is set directly, so its button
     		// always opens.
     		bUnLocked = true;
     		bLevelLocked[0] = !bUnLocked;
     		ImageView img11 = (ImageView)findViewById(R.id.img_l1_icon1);
     		ImageView img12 = (ImageView)findViewById(R.id.img_l1_icon2);
     		ImageView img13 = (ImageView)findViewById(R.id.img_l1_icon3);
     		if (bUnLocked) {
     			btn1.setOnClickListener(this);
     			btn1.setBackgroundResource(R.drawable.lv_btn_1);
         		// icon1, icon2 and icon3 show the kill, hurt and high-score results; a missing key
         		// gives the fail art.
         		keyName = KeyBuilder.build(sceneIndex, 1, "end_isKillOk");
         		img11.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 1, "end_isHurtOk");
         		img12.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 1, "end_isHighScoreOk");
         		img13.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn1.setOnClickListener(this);
     			btn1.setBackgroundResource(R.drawable.lv_btn_lock);
     			img11.setVisibility(View.GONE);
     			img12.setVisibility(View.GONE);
     			img13.setVisibility(View.GONE);
     		}

               // Level 2 reads its unlock key with default false, so with nothing stored it shows
               // the lock and bLevelLocked[1] is true.
               Button btn2 = (Button)findViewById(R.id.btn_level_choose2);
               keyName = KeyBuilder.build(sceneIndex, 2, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               // The array entry is the inverse of the stored flag; onClick later tests this entry
               // with level 2 minus one.
               bLevelLocked[1] = !bUnLocked;
     		ImageView img21 = (ImageView)findViewById(R.id.img_l2_icon1);
     		ImageView img22 = (ImageView)findViewById(R.id.img_l2_icon2);
     		ImageView img23 = (ImageView)findViewById(R.id.img_l2_icon3);
     		if (bUnLocked) {
     			btn2.setOnClickListener(this);
     			btn2.setBackgroundResource(R.drawable.lv_btn_2);
         		keyName = KeyBuilder.build(sceneIndex, 2, "end_isKillOk");
         		img21.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 2, "end_isHurtOk");
         		img22.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 2, "end_isHighScoreOk");
         		img23.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 // Locked buttons still get this listener so onClick can refuse with an animation;
                 // GONE icons also give up their space in the layout.
                 btn2.setOnClickListener(this);
     			btn2.setBackgroundResource(R.drawable.lv_btn_lock);
     			img21.setVisibility(View.GONE);
     			img22.setVisibility(View.GONE);
     			img23.setVisibility(View.GONE);
     		}

               // Level 3 uses index 2, and its icons img_l3_icon1 to 3 read level 3's own end
               // keys, not level 2's.
               Button btn3 = (Button)findViewById(R.id.btn_level_choose3);
               keyName = KeyBuilder.build(sceneIndex, 3, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[2] = !bUnLocked;
     		ImageView img31 = (ImageView)findViewById(R.id.img_l3_icon1);
     		ImageView img32 = (ImageView)findViewById(R.id.img_l3_icon2);
     		ImageView img33 = (ImageView)findViewById(R.id.img_l3_icon3);
     		if (bUnLocked) {
     			// Only an open level replaces its background with its numbered art, here lv_btn_3.
     			btn3.setOnClickListener(this);
     			btn3.setBackgroundResource(R.drawable.lv_btn_3);
         		keyName = KeyBuilder.build(sceneIndex, 3, "end_isKillOk");
         		img31.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 3, "end_isHurtOk");
         		img32.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 3, "end_isHighScoreOk");
         		img33.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn3.setOnClickListener(this);
     			btn3.setBackgroundResource(R.drawable.lv_btn_lock);
     			img31.setVisibility(View.GONE);
     			img32.setVisibility(View.GONE);
     			img33.setVisibility(View.GONE);
     		}

     		
               // Level 4's unlock key is read here for the grid and again at the end to gate the
               // speed icon.
               Button btn4 = (Button)findViewById(R.id.btn_level_choose4);
               keyName = KeyBuilder.build(sceneIndex, 4, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[3] = !bUnLocked;
     		ImageView img41 = (ImageView)findViewById(R.id.img_l4_icon1);
     		ImageView img42 = (ImageView)findViewById(R.id.img_l4_icon2);
     		ImageView img43 = (ImageView)findViewById(R.id.img_l4_icon3);
     		if (bUnLocked) {
     			btn4.setOnClickListener(this);
     			btn4.setBackgroundResource(R.drawable.lv_btn_4);
         		keyName = KeyBuilder.build(sceneIndex, 4, "end_isKillOk");
         		img41.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 4, "end_isHurtOk");
         		img42.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 4, "end_isHighScoreOk");
         		img43.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                btn4.setOnClickListener(this);
     			btn4.setBackgroundResource(R.drawable.lv_btn_lock);
     			img41.setVisibility(View.GONE);
     			img42.setVisibility(View.GONE);
     			img43.setVisibility(View.GONE);
     		}

               // Level 5 goes into index 4. keyName and bUnLocked are reused by every block, so
               // bUnLocked has to be read from preferences before it is copied into the array.
               Button btn5 = (Button)findViewById(R.id.btn_level_choose5);
               keyName = KeyBuilder.build(sceneIndex, 5, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[4] = !bUnLocked;
     		ImageView img51 = (ImageView)findViewById(R.id.img_l5_icon1);
     		ImageView img52 = (ImageView)findViewById(R.id.img_l5_icon2);
     		ImageView img53 = (ImageView)findViewById(R.id.img_l5_icon3);
     		if (bUnLocked) {
     			btn5.setOnClickListener(this);
     			btn5.setBackgroundResource(R.drawable.lv_btn_5);
         		keyName = KeyBuilder.build(sceneIndex, 5, "end_isKillOk");
         		img51.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 5, "end_isHurtOk");
         		img52.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 5, "end_isHighScoreOk");
         		img53.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn5.setOnClickListener(this);
     			btn5.setBackgroundResource(R.drawable.lv_btn_lock);
     			img51.setVisibility(View.GONE);
     			img52.setVisibility(View.GONE);
     			img53.setVisibility(View.GONE);
     		}

               // Level 6, index 5. A level counts as open only through its unlock key; stored
               // results for it without that key still show the lock.
               Button btn6 = (Button)findViewById(R.id.btn_level_choose6);
               keyName = KeyBuilder.build(sceneIndex, 6, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[5] = !bUnLocked;
     		ImageView img61 = (ImageView)findViewById(R.id.img_l6_icon1);
     		ImageView img62 = (ImageView)findViewById(R.id.img_l6_icon2);
     		ImageView img63 = (ImageView)findViewById(R.id.img_l6_icon3);
     		if (bUnLocked) {
     			btn6.setOnClickListener(this);
     			btn6.setBackgroundResource(R.drawable.lv_btn_6);
         		keyName = KeyBuilder.build(sceneIndex, 6, "end_isKillOk");
         		img61.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 6, "end_isHurtOk");
         		img62.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 6, "end_isHighScoreOk");
         		img63.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn6.setOnClickListener(this);
     			btn6.setBackgroundResource(R.drawable.lv_btn_lock);
     			img61.setVisibility(View.GONE);
     			img62.setVisibility(View.GONE);
     			img63.setVisibility(View.GONE);
     		}

               // Level 7, index 6. Result icons are read only for open levels, so stored results
               // of a locked level stay hidden.
               Button btn7 = (Button)findViewById(R.id.btn_level_choose7);
               keyName = KeyBuilder.build(sceneIndex, 7, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[6] = !bUnLocked;
     		ImageView img71 = (ImageView)findViewById(R.id.img_l7_icon1);
     		ImageView img72 = (ImageView)findViewById(R.id.img_l7_icon2);
     		ImageView img73 = (ImageView)findViewById(R.id.img_l7_icon3);
     		if (bUnLocked) {
     			btn7.setOnClickListener(this);
     			btn7.setBackgroundResource(R.drawable.lv_btn_7);
         		keyName = KeyBuilder.build(sceneIndex, 7, "end_isKillOk");
         		img71.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 7, "end_isHurtOk");
         		img72.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 7, "end_isHighScoreOk");
         		img73.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn7.setOnClickListener(this);
     			btn7.setBackgroundResource(R.drawable.lv_btn_lock);
     			img71.setVisibility(View.GONE);
     			img72.setVisibility(View.GONE);
     			img73.setVisibility(View.GONE);
     		}

               // Level 8, index 7; lv_btn_8 replaces the layout's background only when the level
               // is open.
               Button btn8 = (Button)findViewById(R.id.btn_level_choose8);
               keyName = KeyBuilder.build(sceneIndex, 8, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[7] = !bUnLocked;
     		ImageView img81 = (ImageView)findViewById(R.id.img_l8_icon1);
     		ImageView img82 = (ImageView)findViewById(R.id.img_l8_icon2);
     		ImageView img83 = (ImageView)findViewById(R.id.img_l8_icon3);
     		if (bUnLocked) {
     			btn8.setOnClickListener(this);
     			btn8.setBackgroundResource(R.drawable.lv_btn_8);
         		keyName = KeyBuilder.build(sceneIndex, 8, "end_isKillOk");
         		img81.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 8, "end_isHurtOk");
         		img82.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 8, "end_isHighScoreOk");
         		img83.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn8.setOnClickListener(this);
     			btn8.setBackgroundResource(R.drawable.lv_btn_lock);
     			img81.setVisibility(View.GONE);
     			img82.setVisibility(View.GONE);
     			img83.setVisibility(View.GONE);
     		}

               // Level 9, index 8; like the others, its three end keys default to false, so an
               // open but unplayed level shows three fail icons.
               Button btn9 = (Button)findViewById(R.id.btn_level_choose9);
               keyName = KeyBuilder.build(sceneIndex, 9, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[8] = !bUnLocked;
     		ImageView img91 = (ImageView)findViewById(R.id.img_l9_icon1);
     		ImageView img92 = (ImageView)findViewById(R.id.img_l9_icon2);
     		ImageView img93 = (ImageView)findViewById(R.id.img_l9_icon3);
     		if (bUnLocked) {
     			btn9.setOnClickListener(this);
     			btn9.setBackgroundResource(R.drawable.lv_btn_9);
         		keyName = KeyBuilder.build(sceneIndex, 9, "end_isKillOk");
         		img91.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 9, "end_isHurtOk");
         		img92.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 9, "end_isHighScoreOk");
         		img93.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn9.setOnClickListener(this);
     			btn9.setBackgroundResource(R.drawable.lv_btn_lock);
     			img91.setVisibility(View.GONE);
     			img92.setVisibility(View.GONE);
     			img93.setVisibility(View.GONE);
     		}

               // Level 10, index 9. From here the local icon names run to three digits, so
               // img_l10_icon1 is held in img101.
               Button btn10 = (Button)findViewById(R.id.btn_level_choose10);
               keyName = KeyBuilder.build(sceneIndex, 10, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[9] = !bUnLocked;
     		ImageView img101 = (ImageView)findViewById(R.id.img_l10_icon1);
     		ImageView img102 = (ImageView)findViewById(R.id.img_l10_icon2);
     		ImageView img103 = (ImageView)findViewById(R.id.img_l10_icon3);
     		if (bUnLocked) {
     			btn10.setOnClickListener(this);
     			btn10.setBackgroundResource(R.drawable.lv_btn_10);
         		keyName = KeyBuilder.build(sceneIndex, 10, "end_isKillOk");
         		img101.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 10, "end_isHurtOk");
         		img102.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 10, "end_isHighScoreOk");
         		img103.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn10.setOnClickListener(this);
     			btn10.setBackgroundResource(R.drawable.lv_btn_lock);
     			img101.setVisibility(View.GONE);
     			img102.setVisibility(View.GONE);
     			img103.setVisibility(View.GONE);
     		}

               // Level 11, index 10; its unlock key is read with default false, like every level
               // from 2 on.
               Button btn11 = (Button)findViewById(R.id.btn_level_choose11);
               keyName = KeyBuilder.build(sceneIndex, 11, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[10] = !bUnLocked;
     		ImageView img111 = (ImageView)findViewById(R.id.img_l11_icon1);
     		ImageView img112 = (ImageView)findViewById(R.id.img_l11_icon2);
     		ImageView img113 = (ImageView)findViewById(R.id.img_l11_icon3);
     		if (bUnLocked) {
     			btn11.setOnClickListener(this);
     			btn11.setBackgroundResource(R.drawable.lv_btn_11);
         		keyName = KeyBuilder.build(sceneIndex, 11, "end_isKillOk");
         		img111.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 11, "end_isHurtOk");
         		img112.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 11, "end_isHighScoreOk");
         		img113.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn11.setOnClickListener(this);
     			btn11.setBackgroundResource(R.drawable.lv_btn_lock);
     			img111.setVisibility(View.GONE);
     			img112.setVisibility(View.GONE);
     			img113.setVisibility(View.GONE);
     		}

               // Level 12, index 11; the open branch sets lv_btn_12 and reads level 12's three end
               // keys.
               Button btn12 = (Button)findViewById(R.id.btn_level_choose12);
               keyName = KeyBuilder.build(sceneIndex, 12, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[11] = !bUnLocked;
     		ImageView img121 = (ImageView)findViewById(R.id.img_l12_icon1);
     		ImageView img122 = (ImageView)findViewById(R.id.img_l12_icon2);
     		ImageView img123 = (ImageView)findViewById(R.id.img_l12_icon3);
     		if (bUnLocked) {
     			btn12.setOnClickListener(this);
     			btn12.setBackgroundResource(R.drawable.lv_btn_12);
         		keyName = KeyBuilder.build(sceneIndex, 12, "end_isKillOk");
         		img121.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 12, "end_isHurtOk");
         		img122.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 12, "end_isHighScoreOk");
         		img123.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn12.setOnClickListener(this);
     			btn12.setBackgroundResource(R.drawable.lv_btn_lock);
     			img121.setVisibility(View.GONE);
     			img122.setVisibility(View.GONE);
     			img123.setVisibility(View.GONE);
     		}

               // Level 13, index 12; a locked level 13 shows lv_btn_lock and hides img_l13_icon1
               // to 3.
               Button btn13 = (Button)findViewById(R.id.btn_level_choose13);
               keyName = KeyBuilder.build(sceneIndex, 13, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[12] = !bUnLocked;
     		ImageView img131 = (ImageView)findViewById(R.id.img_l13_icon1);
     		ImageView img132 = (ImageView)findViewById(R.id.img_l13_icon2);
     		ImageView img133 = (ImageView)findViewById(R.id.img_l13_icon3);
     		if (bUnLocked) {
     			btn13.setOnClickListener(this);
     			btn13.setBackgroundResource(R.drawable.lv_btn_13);
         		keyName = KeyBuilder.build(sceneIndex, 13, "end_isKillOk");
         		img131.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 13, "end_isHurtOk");
         		img132.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 13, "end_isHighScoreOk");
         		img133.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn13.setOnClickListener(this);
     			btn13.setBackgroundResource(R.drawable.lv_btn_lock);
     			img131.setVisibility(View.GONE);
     			img132.setVisibility(View.GONE);
     			img133.setVisibility(View.GONE);
     		}

               // Level 14, index 13; after this block only level 15 is left to fill in.
               Button btn14 = (Button)findViewById(R.id.btn_level_choose14);
               keyName = KeyBuilder.build(sceneIndex, 14, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[13] = !bUnLocked;
     		ImageView img141 = (ImageView)findViewById(R.id.img_l14_icon1);
     		ImageView img142 = (ImageView)findViewById(R.id.img_l14_icon2);
     		ImageView img143 = (ImageView)findViewById(R.id.img_l14_icon3);
     		if (bUnLocked) {
     			btn14.setOnClickListener(this);
     			btn14.setBackgroundResource(R.drawable.lv_btn_14);
         		keyName = KeyBuilder.build(sceneIndex, 14, "end_isKillOk");
         		img141.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 14, "end_isHurtOk");
         		img142.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 14, "end_isHighScoreOk");
         		img143.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn14.setOnClickListener(this);
     			btn14.setBackgroundResource(R.drawable.lv_btn_lock);
     			img141.setVisibility(View.GONE);
     			img142.setVisibility(View.GONE);
     			img143.setVisibility(View.GONE);
     		}

               // Level 15 fills the last entry at index 14; the array length of 15 matches the 15
               // blocks.
               Button btn15 = (Button)findViewById(R.id.btn_level_choose15);
               keyName = KeyBuilder.build(sceneIndex, 15, "level_unlock");
               bUnLocked = prefs.getBoolean(keyName, false);
               bLevelLocked[14] = !bUnLocked;
     		ImageView img151 = (ImageView)findViewById(R.id.img_l15_icon1);
     		ImageView img152 = (ImageView)findViewById(R.id.img_l15_icon2);
     		ImageView img153 = (ImageView)findViewById(R.id.img_l15_icon3);
     		if (bUnLocked) {
     			btn15.setOnClickListener(this);
     			btn15.setBackgroundResource(R.drawable.lv_btn_15);
         		keyName = KeyBuilder.build(sceneIndex, 15, "end_isKillOk");
         		img151.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon1_ok : R.drawable.level_icon1_fail);
         		keyName = KeyBuilder.build(sceneIndex, 15, "end_isHurtOk");
         		img152.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon2_ok : R.drawable.level_icon2_fail);
         		keyName = KeyBuilder.build(sceneIndex, 15, "end_isHighScoreOk");
         		img153.setBackgroundResource(prefs.getBoolean(keyName, false) ? R.drawable.level_icon3_ok : R.drawable.level_icon3_fail);
     		} else {
                 btn15.setOnClickListener(this);
     			btn15.setBackgroundResource(R.drawable.lv_btn_lock);
     			img151.setVisibility(View.GONE);
     			img152.setVisibility(View.GONE);
     			img153.setVisibility(View.GONE);
     		}
               // BACK
     		Button backBtn = (Button)findViewById(R.id.btn_level_back);
     		// Back is handled in onClick by finishing before the lock check.
     		backBtn.setOnClickListener(this);
     		
     		//high speed
     		ImageView imgSpeed = (ImageView)findViewById(R.id.img_speedup);
     		// Gated on level 4's unlock key for scene 1. With level 4 open and isFast missing or
     		// 1, the active icon appears and opens Prefs; with isFast 2 it is hidden. With level 4
     		// locked it shows gray art and gets no listener, so taps on it never reach onClick.
     		keyName = KeyBuilder.build(sceneIndex, 4, "level_unlock");
     		if (prefs.getBoolean(keyName, false)) {
	     		if (prefs.getInt("isFast", 1) != 2) {
	     			imgSpeed.setBackgroundResource(R.drawable.level_btn_highspeed);
	     			imgSpeed.setOnClickListener(this);
	     		} else
	     			imgSpeed.setVisibility(View.GONE);
     		} else
     			imgSpeed.setBackgroundResource(R.drawable.level_btn_highspeed_gray);

     }
}
