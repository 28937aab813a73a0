package com.languagekbd.mylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the maker's shared library (not served anywhere): its links and ad ids as plain
 * values, and the routing activity. Started from the splash it opens the activity stored as
 * main_class in prefs X1; started with ab == 1 it ends the app.
 */
public class ExitActivity extends Activity {

    public static int ab;
    public static String moreAppsUrl = "https://example.com/more-apps";
    public static String privacyPolicyUrl = "https://example.com/privacy-policy";
    public static String rewardedAdUnitId = "rewarded-ad-unit";
    public static String adMobAppId = "ad-app-id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ab == 1) {
            ab = 0;
            finishAffinity();
            return;
        }
        String mainClass = getSharedPreferences("X1", MODE_PRIVATE).getString("main_class", null);
        if (mainClass != null) {
            startActivity(new Intent().setClassName(this, mainClass));
        }
        finish();
    }
}
