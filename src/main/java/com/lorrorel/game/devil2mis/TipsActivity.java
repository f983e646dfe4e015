/*
 * Shown before level selection, this screen has two mode buttons and a pager of tips. tipIndex 0
 * shows the story background, and pages 1 to 3 show tip images. showTip moves the index and sets
 * button visibility, so next hides on page 3 and prev hides on page 0. Choosing a mode stores
 * playMode (0 for classic, 1 for advanced) and opens LevelChooseActivity. The tips track plays
 * while the screen is visible and stops on finish or destroy.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorrorel.game.devil2mis.model.AdManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class TipsActivity extends Activity implements View.OnClickListener{

    private MusicPlayer musicPlayer;
    private SharedPreferences preferences;

    private LinearLayout layoutBg;
    private ImageView imageTips;
    private Button nextButton;
    private Button prevButton;

    private Animation slideInRightAnimation;
    private Animation slideInLeftAnimation;
    private int tipIndex;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();
        setContentView(R.layout.tips);

        preferences = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);
        // Extras are null when the activity starts without any, as it does from the play button;
        // showHelp then stays false.
        Bundle extras = getIntent().getExtras();
        tipIndex = 0;
        boolean showHelp =false;
        if(extras!=null){
            showHelp = extras.getBoolean("showHelp", false);
        }

        // Both slide animations are built once and reused for every page change, at 800 ms each.
        slideInRightAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideInRightAnimation.setDuration(800);
        slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        slideInLeftAnimation.setDuration(800);

        layoutBg = (LinearLayout)findViewById(R.id.layout_bg);
        imageTips = (ImageView)findViewById(R.id.image_tips);

        // 加入廣生
        AdView adView = new AdView(this, AdSize.a, App.getAdUnitId());
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout);
        adLayout.addView(adView);
        adView.loadAd(new AdRequest());

        // 開始遊戲
        Button btnClassic = (Button)findViewById(R.id.btn_classic);
        btnClassic.setOnClickListener(this);
        // The classic button slides in from the left and the advanced button from the right,
        // reusing the page animations.
        btnClassic.startAnimation(slideInLeftAnimation);
        
        Button btnAdvanced = (Button)findViewById(R.id.btn_advanced);
        btnAdvanced.setOnClickListener(this);
        btnAdvanced.startAnimation(slideInRightAnimation);

        nextButton = (Button)findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        
        prevButton = (Button)findViewById(R.id.btn_prev);
        // Prev starts hidden because the screen opens on page 0.
        prevButton.setVisibility(View.GONE);
        prevButton.setOnClickListener(this);

        // Help moves to page 1 by the same forward step the next button uses: tipIndex goes from 0
        // to 1, and prev and next both become visible.
        if(showHelp){
            showTip(true);
        }

        // Type 2 makes MusicPlayer load the tips track instead of the menu track.
        musicPlayer = new MusicPlayer(getBaseContext(), 2);
        boolean isSoundEnabled = preferences.getBoolean("isSound", true);
        musicPlayer.setSoundEnabled(isSoundEnabled);
        musicPlayer.play();
    }

    public void onClick(View v) {

        Intent intent = null;
        int id = v.getId();
        if((id == R.id.btn_classic) || (id == R.id.btn_advanced)) {
            AdManager.playSound(1);
            intent = new Intent(this, LevelChooseActivity.class);
            int playMode = id == R.id.btn_classic ? 0 : 1;
            // playMode is committed synchronously, so it is stored before the next screen starts.
            preferences.edit().putInt("playMode", playMode).commit();
            startActivity(intent);
            finish();
        } else if((id == R.id.btn_next) || (id == R.id.btn_prev)) {
            // Page changes play sound 27, a different sound from the mode buttons.
            AdManager.playSound(27);
            boolean forward = id == R.id.btn_next;
            showTip(forward);
        }

    }

    private void showTip(boolean forward){

        Animation animation = null;
        if(forward){
            // Forward moves use the right-slide animation and backward moves the left-slide one,
            // so the image enters from the direction of travel.
            tipIndex++;
            animation = slideInRightAnimation;
        } else {
            tipIndex--;
            animation = slideInLeftAnimation;
        }

        // Page 0 restores the story background and the help-styled next button, and hides the tip
        // image.
        if(tipIndex == 0){
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setBackgroundResource(R.drawable.tips_btn_help);
            layoutBg.setBackgroundResource(R.drawable.tips_bg_story);
            imageTips.setVisibility(View.GONE);
        } else {
            layoutBg.setBackgroundResource(R.drawable.tips_bg);
            nextButton.setBackgroundResource(R.drawable.tips_btn_next);
            int imageRes;
            // Page 3 is the only page that hides next, and page 0 the only one that hides prev, so
            // the buttons keep the index between 0 and 3. Page 2 falls through to the last branch.
            if(tipIndex == 1) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                imageRes = R.drawable.tips_desc_1;
            } else if(tipIndex == 3){
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                imageRes = R.drawable.tips_desc_3;
            } else {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                imageRes = R.drawable.tips_desc_2;
            }
            imageTips.setBackgroundResource(imageRes);
            imageTips.setVisibility(View.VISIBLE);
            // The tip image animates in on every page change except a move to page 0.
            imageTips.startAnimation(animation);
        }
    }

    protected void onPause() {
        super.onPause();
        // Pausing keeps the player, so onResume continues the track; if the player was released,
        // resumePlayer rebuilds it.
        musicPlayer.pausePlayer();
    }

    protected void onResume() {
        super.onResume();
        musicPlayer.resumePlayer();
    }

    protected void onDestroy() {
        super.onDestroy();
        // stopMusic runs from both finish and onDestroy. The second call finds player null and
        // does nothing.
        musicPlayer.stopMusic();
    }

    public void finish(){
        super.finish();
        musicPlayer.stopMusic();
    }


}
