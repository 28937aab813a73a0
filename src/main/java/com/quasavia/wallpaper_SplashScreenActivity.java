/*
 * Full-screen splash that records launch bookkeeping in the X1 preferences and, three seconds
 * later, opens ExitActivity unless the user pressed back. onCreate writes the values and schedules
 * the timer; the timer task calls startExitActivity, which starts the next screen and finishes
 * this one; onDestroy stops the timer.
 */
package com.quasavia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fairyscreen.livewallpaper.R;
import com.languagekbd.common.SessionState;
import com.languagekbd.mylibrary.ExitActivity;

import java.util.Timer;
import java.util.TimerTask;

public class wallpaper_SplashScreenActivity extends Activity {
    boolean backPressed;
    String mainClassName = "com.quasavia.SettingsActivity";
    private int notificationCount;
    private Timer timer;

    private void startExitActivity() {

        // With the startTheme extra set, the intent is built from the application context,
        // otherwise from this activity; the extra defaults to false.
        boolean startTheme = getIntent().getBooleanExtra("startTheme", false);
        Intent intent;
        if (startTheme) {
         intent = new Intent(getApplicationContext(), ExitActivity.class);
        }else{
        intent = new Intent(this, ExitActivity.class);}
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Read by SplashTask, so a back press before the delay ends keeps the next screen from
        // opening.
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wallpaper_activity_splash_screen);
        SessionState.counter = 0;
        SharedPreferences sharedRuntimePreferences = getSharedPreferences("X1", Context.MODE_PRIVATE);
        // The stored count grows by one on each creation, e.g. 0 before the first launch becomes
        // 1.
        notificationCount = sharedRuntimePreferences.getInt("send_notyification", 0) + 1;
        SharedPreferences.Editor editor = sharedRuntimePreferences.edit();
        editor.putString("main_class", mainClassName);
        editor.putInt("send_notyification", notificationCount);
        editor.putString("virsioncode", String.valueOf(2));
        editor.putString("splash_not","splesh");
        editor.commit();
        editor.apply();
        // The Timer fires SplashTask on its own background thread after 3000 ms, and the next
        // activity is started from that thread unless back was pressed. Destroying the screen
        // cancels the Timer and ends its thread.
        timer = new Timer();
        timer.schedule(new SplashTask(), 3000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    class SplashTask extends TimerTask {

        @Override
        public void run() {
            if (!backPressed) startExitActivity();
        }
    }
}
