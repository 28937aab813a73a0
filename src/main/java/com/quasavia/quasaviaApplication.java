/*
 * Application entry that publishes itself to AppContextHolder and, on every process start, writes
 * a version string into the MyPref preferences.
 */
package com.quasavia;

import android.content.SharedPreferences;

import com.quasavia.application.AppContextHolder;
import com.quasavia.application.WallpaperApp;

/**
 * Subclass of WallpaperApp to setup the application context.
 */
public class quasaviaApplication extends WallpaperApp {
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static String versionCode;


    public static void saveVersionCode(String versionCode) {
        // Uses the static editor, so this works only after onCreate has assigned it; commit writes
        // synchronously.
        editor.putString("VersonCode", versionCode);
        editor.commit();
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate() so anything it reaches through AppContextHolder finds the
        // context already set.
        AppContextHolder.setAppContext(this);
        super.onCreate();
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = preferences.edit();
        versionCode= String.valueOf(2);
        saveVersionCode(versionCode);

    }


}
