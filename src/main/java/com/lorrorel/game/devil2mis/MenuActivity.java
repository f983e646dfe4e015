/*
 * The main menu screen. On create it goes full screen, keeps the screen on, adds a banner ad,
 * wires six buttons to its own onClick, reads settings from the shared preferences file, starts
 * the menu music and initialises AdManager. onResume re-reads the sound and vibrate settings each
 * time, so changes made in the options screen take effect on return. onClick plays a click sound,
 * then sends each button to a screen, a browser or a share chooser. finish releases AdManager and
 * notifies App.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ads.policy.AdPolicy;
import com.lorrorel.game.devil2mis.model.AdManager;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MenuActivity extends Activity implements View.OnClickListener{

    private MusicPlayer musicPlayer;
    private SharedPreferences preferences;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws, so this
        // order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getHeight();
        setContentView(R.layout.menu_activity);

        // 加入廣生
        AdView adView = new AdView(this, AdSize.a, App.getAdUnitId());
        // The banner is added to the layout's ad_layout container, and its request starts loading
        // immediately.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout);
        adLayout.addView(adView);
        adView.loadAd(new AdRequest());
        // 開始遊戲
        Button playButton = (Button)findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);

        Button helpButton = (Button)findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);

        Button moreButton = (Button)findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        Button optionsButton = (Button)findViewById( R.id.btn_options);
        optionsButton.setOnClickListener(this);

        Button exitButton = (Button)findViewById( R.id.btn_exit);
        exitButton.setOnClickListener(this);

        Button shareButton = (Button)findViewById( R.id.btn_share);
        shareButton.setOnClickListener(this);

        // 讀取設定檔
        preferences = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);
        // Sound counts as on when the "isSound" key has never been written, as on first launch.
        boolean isSoundEnabled = this.isSoundEnabled();
        // 播放背景音樂
        musicPlayer = new MusicPlayer(getBaseContext(), 1);
        // Type 1 selects the menu track. setSoundEnabled must come before play, because play does
        // nothing while sound is disabled.
        musicPlayer.setSoundEnabled(isSoundEnabled);
        musicPlayer.play();

        // AdManager is initialised after the music starts. onResume and onClick depend on it for
        // the sound and vibrate settings and for click sounds.
        AdManager.init(getBaseContext());

        // 動畫
        Animation leftInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        // The play button slides in from the left over 800 ms. Help, more, options and exit share
        // one right-slide Animation object lasting 500 ms, so they move together. The share button
        // is not animated.
        leftInAnimation.setStartTime(1500);
        leftInAnimation.setDuration(800);
        playButton.startAnimation(leftInAnimation);

        Animation rightInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        rightInAnimation.setStartTime(700);
        rightInAnimation.setDuration(500);
        helpButton.startAnimation(rightInAnimation);
        moreButton.startAnimation(rightInAnimation);
        optionsButton.startAnimation(rightInAnimation);
        exitButton.startAnimation(rightInAnimation);

    }

    protected void onPause() {
        super.onPause();
        // The music is paused rather than released, so onResume can continue the same player from
        // where it stopped.
        musicPlayer.pausePlayer();
    }

    protected void onResume() {
        super.onResume();
        // Both settings are re-read on every resume because the options screen, opened from here,
        // may have changed them.
        boolean isSoundEnabled = this.isSoundEnabled();
        AdManager.setSoundEnabled(isSoundEnabled);

        boolean isVibrate = preferences.getBoolean("isVibrate", true);
        AdManager.setVibrateEnabled(isVibrate);
        if(isVibrate){
            Log.v("MenuActivity", "SoundManager.vibrate=true");
        }else{
            Log.v("MenuActivity", "SoundManager.vibrate=flase");
        }

        // When sound is off, the player is released rather than paused. Once sound is turned back
        // on, resumePlayer finds it null and rebuilds it through play.
        if(musicPlayer!=null){
            musicPlayer.setSoundEnabled(isSoundEnabled);
            if(isSoundEnabled){
                musicPlayer.resumePlayer();
            }
            else{
                musicPlayer.releasePlayer();
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the only way to leave the menu is the exit button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onClick(View v) {

        Intent intent = null;
        // Every button plays click sound 1 before its own action.
        AdManager.playSound(1);

        // Play, help and options only build an intent, which the shared startActivity at the end
        // launches. Exit and share launch their own activity and return early. More launches its
        // own activity and then breaks with intent still null.
        switch (v.getId()) {
            case R.id.btn_play:
                intent = new Intent(this, TipsActivity.class);
                break;
            case R.id.btn_help:
                intent = new Intent(this, TipsActivity.class);
                // Play and help open the same TipsActivity. With this extra, TipsActivity moves
                // straight to the first tip page.
                intent.putExtra("showHelp", true);
                break;
            case R.id.btn_options:
                intent = new Intent(this, Prefs.class);
                break;
            case R.id.btn_exit:
                // Exit opens AdSplash and then finishes the menu. This runs the overridden finish
                // below, which releases AdManager.
                intent = new Intent(this, AdSplash.class);
                startActivity(intent);
                finish();
                return;
            case R.id.btn_more:
                Intent intentMore = new Intent();
                // If AdPolicy accepts the more-games URL, the URL is opened in the in-app
                // AdWebMoreGame view with "?p=" and the package name appended. Otherwise the
                // default URL is sent to any app that handles ACTION_VIEW.
                String adUrl = AdPolicy.getMoreGamesUrl();
                boolean isUrlValid = AdPolicy.isValidUrl(adUrl);
                if(isUrlValid){
                    String paramName = "p";
                    String packageName = this.getPackageName();
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(adUrl);
                    urlBuilder.append("?").append(paramName).append("=").append(packageName);
                    String urlWithParam = urlBuilder.toString();
                	intentMore.setClass(this, AdWebMoreGame.class);
                	Log.v("MenuActivity", "url="+urlWithParam);
                    intentMore.putExtra("gamead.webview.url", urlWithParam);
                }else{
                    String urlDefault = AdPolicy.getDefaultUrl() /* Default url */;
                    intentMore.setAction(Intent.ACTION_VIEW);
                    intentMore.setData(Uri.parse(urlDefault));
                }
                
                startActivity(intentMore);
                break;
            case R.id.btn_share:
                // Share sends plain text naming the game, with a store link built from this
                // package name. It goes through a chooser so the user picks the app.
                String pakName = this.getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Game");
                StringBuilder shareTxtBuilder = new StringBuilder();
                shareTxtBuilder.append("I enjoy playing this game 'Devil Ninja2 -Mission' , ");
                shareTxtBuilder.append("https://market.android.com/details?id=").append(pakName);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareTxtBuilder.toString());
                this.startActivity(Intent.createChooser(shareIntent, "Complete action using"));
                return;
        }


        // intent stays null for the more branch and for any id the switch does not match, so
        // nothing more starts.
        if(intent!=null){
            startActivity(intent);
        }


    }

    /**
     * A missing key counts as enabled, the same default Prefs uses.
     */
    private boolean isSoundEnabled(){
        return preferences.getBoolean("isSound", true);
    }

    /**
     * super.finish runs first, then AdManager is released and App is told the menu closed. This
     * applies to the exit button and to any other call to finish.
     */
    public void finish(){
        super.finish();
        AdManager.release();
        App.onMenuFinish();
    }

}
