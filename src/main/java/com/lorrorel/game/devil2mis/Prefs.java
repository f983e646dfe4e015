/*
 * The options screen. It shows a banner ad, loads the vibrate and sound flags into checkboxes, and
 * shows the fast checkbox only once level 4 is unlocked. Each control gets its own listener
 * object, and each listener writes back through the package-visible preferences field. That field
 * must therefore be assigned before any listener can fire.
 */
package com.lorrorel.game.devil2mis;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lorrorel.game.devil2mis.model.KeyBuilder;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Prefs extends Activity {

    SharedPreferences preferences;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        setContentView(R.layout.options);

        // 加入廣生
        AdView adView = new AdView(this, AdSize.a, App.getAdUnitId());
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_layout);
        adLayout.addView(adView);
        adView.loadAd(new AdRequest());

        // 讀取設定檔
        preferences = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);

        // Missing keys default to on for both vibrate and sound, the same defaults MenuActivity
        // uses.
        boolean isVibrateEnabled = preferences.getBoolean("isVibrate", true);
        CheckBox vibrate = (CheckBox)findViewById(R.id.options_vibrate_checkbox);
        // setChecked runs before the listener is attached, so loading the stored state neither
        // writes it back nor plays a sound.
        vibrate.setChecked(isVibrateEnabled);
        vibrate.setOnCheckedChangeListener(new VibrateCheckListener(this));

        boolean isSoundEnabled = preferences.getBoolean("isSound", true);
        CheckBox sound = (CheckBox)findViewById(R.id.options_sounds_checkbox);
        sound.setChecked(isSoundEnabled);
        sound.setOnCheckedChangeListener(new SoundCheckListener(this));

        // 第四關解鎖後才顯示快速選項
        String level4Key = KeyBuilder.build(1, 4, "level_unlock");
        // The unlock key is built by KeyBuilder from 1 and 4. If the key is absent, the level
        // counts as locked and the fast option stays hidden.
        boolean isLevel4Unlocked = preferences.getBoolean(level4Key, false);

        CheckBox fast = (CheckBox)findViewById(R.id.options_fast_checkbox);
        if(isLevel4Unlocked){
            fast.setVisibility(View.VISIBLE);
            int isFast = preferences.getInt("isFast", 1);
            // isFast is stored as an int. Only 2 means checked; any other value, including the
            // default 1, means cleared.
            fast.setChecked(isFast==2);
            fast.setOnCheckedChangeListener(new FastCheckListener(this));
        }else{
            // GONE removes the checkbox from the layout, and no listener is attached, so the
            // checkbox cannot change isFast while level 4 is locked.
            fast.setVisibility(View.GONE);
        }


        Button reset = (Button)findViewById(R.id.btn_reset);
        reset.setOnClickListener(new ResetClickListener(this));

        Button back = (Button)findViewById(R.id.btn_back);
        back.setOnClickListener(new BackClickListener(this));


    }

}
