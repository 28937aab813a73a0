/*
 * Stores the actor and background choices in the private prefs SharedPreferences file. The file is
 * reached through AppContextHolder, whose Context must be set before any call. Each setter opens a
 * new editor and saves with apply, which writes in the background.
 */
package com.quasavia.application;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    public static SharedPreferences getPreferences() {
        return AppContextHolder.getAppContext().getSharedPreferences("prefs",
                Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static void setActorState(int state) {
        getEditor().putInt("actor_state", state).apply();
    }

    public static int getActorState() {
        // Returns -1 when no actor state has been stored.
        return getPreferences().getInt("actor_state", -1);
    }

    public static void setBackgroundState(String state) {
        getEditor().putString("background_state", state).apply();
    }

    public static String getBackgroundState() {
        // The default matches the file name BitmapCache loads for a null background request.
        return getPreferences().getString("background_state", "background0.jpg");
    }
}
