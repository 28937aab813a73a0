/*
 * Checks the app's start-up path under Robolectric. The application object records its context and
 * a version string at launch. The splash screen writes its preferences and hands over to
 * ExitActivity, which finishes at once and opens SettingsActivity, whose screen is then inspected.
 * Each hand-over is awaited with AppStart.nextStarted, and the last test checks that leaving or
 * recreating the splash still yields a single ExitActivity start.
 */
package com.quasavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fairyscreen.livewallpaper.R;
import com.languagekbd.mylibrary.ExitActivity;
import com.quasavia.application.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void appStartHoldsContextAndStoresVersion() {
        // Robolectric creates the application before the test body runs, so these assertions see
        // what its start-up code has already stored.
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContextHolder.getAppContext());
        assertEquals("2", app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("VersonCode", null));
    }

    @Test
    public void splashLeadsThroughExitActivityToSettings() throws Exception {
        // setup() takes the splash through create, start and resume, and by then it must have
        // written the preferences checked below.
        Activity splash = Robolectric.buildActivity(wallpaper_SplashScreenActivity.class).setup().get();
        SharedPreferences x1 = splash.getSharedPreferences("X1", Context.MODE_PRIVATE);
        assertEquals(1, x1.getInt("send_notyification", 0));
        assertEquals("com.quasavia.SettingsActivity", x1.getString("main_class", null));
        assertEquals("2", x1.getString("virsioncode", null));

        Intent toExit = AppStart.nextStarted(splash);
        assertEquals(ExitActivity.class.getName(), toExit.getComponent().getClassName());
        // Only create() is driven, because ExitActivity is expected to finish and start the next
        // screen from its creation alone.
        Activity exit = Robolectric.buildActivity(ExitActivity.class, toExit).create().get();
        assertTrue(exit.isFinishing());
        Intent toSettings = AppStart.nextStarted(exit);
        assertEquals(SettingsActivity.class.getName(), toSettings.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        assertEquals("Live Wallpaper", ((TextView) settings.findViewById(R.id.tvTitle)).getText().toString());
        // The pager has two pages and the indicator two entries, one entry per page.
        assertEquals(2, ((ViewPager) settings.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) settings.findViewById(R.id.recycler_indicator)).getAdapter().getItemCount());
        assertNotNull(settings.findViewById(R.id.button_apply));
    }

    @Test
    public void backOrRecreationDuringTheSplashOpensOnlyOneExitScreen() throws Exception {
        // The first splash is left with back at once, and the second goes through a configuration
        // change, so three splash instances exist while their delays run.
        Robolectric.buildActivity(wallpaper_SplashScreenActivity.class).setup().get().onBackPressed();
        ActivityController<wallpaper_SplashScreenActivity> turned =
                Robolectric.buildActivity(wallpaper_SplashScreenActivity.class).setup();
        turned.recreate();

        assertEquals(ExitActivity.class.getName(), AppStart.nextStarted(turned.get()).getComponent().getClassName());
        // After a further second no second ExitActivity start may be recorded; that is what shows
        // only one exit screen opens.
        Thread.sleep(1000);
        assertNull(shadowOf(turned.get()).getNextStartedActivity());
    }
}
