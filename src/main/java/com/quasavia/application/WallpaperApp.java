/*
 * Application subclass whose onCreate only runs the default startup.
 */
package com.quasavia.application;

import android.app.Application;

public class WallpaperApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
