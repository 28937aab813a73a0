/*
 * Exercises wallpaper_PreviewActivity's two locked buttons: one ends in the system's live
 * wallpaper chooser and the other sets the chosen background as the system wallpaper. Tapping a
 * locked button shows an unlock dialog. The tests drive its cancel and watch buttons, call
 * onRewarded directly as if a rewarded video had finished, and read the lock_video preferences the
 * reward writes. A WallpaperManager shadow records the bitmap that the unlocked background button
 * sets.
 */
package com.quasavia.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.WallpaperImplementation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {

    private wallpaper_PreviewActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(wallpaper_PreviewActivity.class).setup().get();
    }

    /**
     * Taps a button and returns the dialog it raised, failing if none is showing; ShadowDialog
     * keeps the latest dialog shown.
     */
    private Dialog tapLocked(int button) {
        activity.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private int lock(String key) {
        // Reads an int from the lock_video preferences, with 0 when the key has never been
        // written.
        return activity.getSharedPreferences("lock_video", Context.MODE_PRIVATE).getInt(key, 0);
    }

    @Test
    public void lockedButtonShowsTheUnlockDialogAndCancelClosesIt() {
        Dialog dialog = tapLocked(R.id.button_apply2);
        assertEquals("Watch a Short Video to Unlock This Feature", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.image)).getDrawable());
        // A locked tap must start nothing; the dialog alone answers it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.dialogButtoncancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling leaves the lock key unwritten.
        assertEquals(0, lock("videoloaded1"));
    }

    @Test
    public void watchWithNoAdLoadedFallsBackOnlineAndToastsOffline() {
        Dialog dialog = tapLocked(R.id.button_apply3);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
        // Online with no ad loaded, the OK tap is expected to log exactly once under the AdHelper
        // tag.
        assertEquals(1, ShadowLog.getLogsForTag("AdHelper").size());

        // Clearing the active network makes the next OK tap show a toast instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog = tapLocked(R.id.button_apply3);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Internet Not Connected...", ShadowToast.getTextOfLatestToast());
        // ShadowLog is not reset in between, so an unchanged count of 1 shows that the offline tap
        // logged nothing under AdHelper.
        assertEquals(1, ShadowLog.getLogsForTag("AdHelper").size());
    }

    @Test
    public void rewardUnlocksTheLiveWallpaperChooser() {
        Dialog dialog = tapLocked(R.id.button_apply2);
        // onRewarded is called directly with null as the reward. The reward goes to the button
        // tapped last, so only videoloaded1 changes.
        activity.onRewarded(null);
        assertFalse(dialog.isShowing());
        assertEquals(11, lock("videoloaded1"));
        assertEquals(0, lock("videoloaded2"));

        // Once unlocked, the same button skips the dialog and starts the live wallpaper chooser,
        // preset to this app's wallpaper service.
        activity.findViewById(R.id.button_apply2).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(activity, WallpaperImplementation.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks, so this
     * one stands in for the system's wallpaper and keeps the bitmap set.
     */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        /**
         * Static so that the test can read the bitmap after the activity has set it, without
         * holding the shadow instance.
         */
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    @Test
    @Config(shadows = SystemWallpaper.class)
    public void rewardUnlocksSettingTheChosenBackground() {
        // background2.jpg is chosen first so that the unlocked button has a named background to
        // set.
        Prefs.setBackgroundState("background2.jpg");
        tapLocked(R.id.button_apply3);
        activity.onRewarded(null);
        assertEquals(11, lock("videoloaded2"));
        assertEquals(0, lock("videoloaded1"));

        activity.findViewById(R.id.button_apply3).performClick();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // The bitmap handed to the system is expected to be 960 pixels tall under this test's
        // screen configuration.
        assertEquals(960, SystemWallpaper.wallpaper.getHeight());
    }

    @Test
    public void upArrowClosesThePreview() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar2);
        // The toolbar's navigation button is an ImageButton child, so clicking every ImageButton
        // child reaches it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(activity.isFinishing());
    }
}
