/*
 * A scene picker. Its three buttons map to scene indexes 1, 2 and 3, and the chosen index is
 * passed as the "sceneIndex" extra to LevelChooseActivity before this screen finishes.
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
import android.widget.Button;

public class SceneChooseActivity extends Activity implements View.OnClickListener{

    private SharedPreferences preferences;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
        setContentView(R.layout.scene_choose);

        preferences = getBaseContext().getSharedPreferences("com.ningo.game.action.stick", Context.MODE_PRIVATE);

        Button romeBtn = (Button)findViewById(R.id.btn_scene1);
        romeBtn.setOnClickListener(this);
        Button chinaBtn = (Button)findViewById(R.id.btn_scene2);
        chinaBtn.setOnClickListener(this);
        Button grassBtn = (Button)findViewById(R.id.btn_scene3);
        grassBtn.setOnClickListener(this);        


    }

    public void onClick(View v) {

        // An id matching none of the cases leaves sceneIndex at 0, and that 0 is still sent to
        // LevelChooseActivity.
        int sceneIndex = 0;
        
        switch(v.getId()){
            case R.id.btn_scene1:
            	sceneIndex = 1;
                break;
            case R.id.btn_scene2:
            	sceneIndex = 2;
                break;
            case R.id.btn_scene3:
            	sceneIndex = 3;
                break;
        }

        Intent intent = new Intent(this, LevelChooseActivity.class);
        intent.putExtra("sceneIndex", sceneIndex);
        startActivity(intent);
        // Finishing takes the picker off the back stack, so backing out of level choice does not
        // return to this screen.
        finish();

    }


}
