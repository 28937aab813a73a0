/*
 * Drives SettingsActivity under Robolectric. Before each test a fresh, fully set-up screen is
 * built, and helpers reach into the view pager's pages to find each page's option list and its
 * laid-out rows. The tests check the title, the pages and the numbered indicator, and how tapping
 * a character or background row stores the choice in Prefs and moves the single highlight. They
 * also cover the pager's own measuring, the push receiver's pause and resume handling, and the
 * buttons and menu entries that start other screens or links.
 */
package com.quasavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fairyscreen.livewallpaper.R;
import com.languagekbd.mylibrary.ExitActivity;
import com.quasavia.application.Prefs;
import com.quasavia.application.UiUtils;
import com.quasavia.application.selector.WallpaperAdapter;
import com.quasavia.application.selector.WrapContentHeightViewPager;
import com.quasavia.application.wallpaper_PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Kept so that a test can move the screen through pause and resume after setup.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity activity;
    private ViewPager pager;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.view_pager);
    }

    /**
     * Each pager child is one page's layout, and the option list inside it carries the id
     * recylcer_option.
     */
    private RecyclerView list(int page) {
        return ((ViewGroup) pager.getChildAt(page)).findViewById(R.id.recylcer_option);
    }

    private View item(RecyclerView list, int position) {
        // Idles the main looper first so that pending layout passes run; a row not yet bound would
        // make findViewHolderForAdapterPosition return null and this call fail.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertOnlySelected(RecyclerView list, int position) {
        // Checks rows 0 to 2 only, so any list passed in must have at least three rows, and only
        // the given position may be selected.
        for (int i = 0; i < 3; i++) assertEquals("item " + i, i == position, item(list, i).isSelected());
    }

    @Test
    public void showsTitlePagesAndIndicator() {
        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals(activity.getString(R.string.app_title), title.getText().toString());
        assertSame(UiUtils.getTypeface(activity), title.getTypeface());
        assertEquals(activity.getString(R.string.step1), ((TextView) pager.getChildAt(0).findViewById(R.id.text_option)).getText().toString());
        assertEquals(activity.getString(R.string.step2), ((TextView) pager.getChildAt(1).findViewById(R.id.text_option)).getText().toString());
        assertTrue(pager.getHeight() > 0);
        // The pager is expected to take the height of its first page instead of filling the
        // screen.
        assertEquals(pager.getChildAt(0).getHeight(), pager.getHeight());
        // The character list has one row more than there are states; from the click test, row p
        // stores p - 1, so row 2 stores 1 and row 0 stores -1.
        assertEquals(states() + 1, list(0).getAdapter().getItemCount());
        assertEquals(activity.getResources().getStringArray(R.array.backgrounds).length, list(1).getAdapter().getItemCount());

        RecyclerView indicator = activity.findViewById(R.id.recycler_indicator);
        assertEquals("1", ((TextView) item(indicator, 0).findViewById(R.id.text)).getText().toString());
        assertTrue(item(indicator, 0).findViewById(R.id.text).isSelected());
        assertFalse(item(indicator, 1).findViewById(R.id.text).isSelected());
        assertNotNull(((ImageView) item(indicator, 0).findViewById(R.id.image_hint)).getDrawable());
        assertNotNull(((ImageView) item(indicator, 1).findViewById(R.id.image_hint)).getDrawable());
    }

    private int states() {
        return activity.getResources().getInteger(R.integer.states);
    }

    @Test
    public void choosingACharacterStoresItsStateAndMovesTheHighlight() {
        assertOnlySelected(list(0), 0);
        item(list(0), 2).performClick();
        assertEquals(1, Prefs.getActorState());
        assertOnlySelected(list(0), 2);
        item(list(0), 0).performClick();
        // Row 0 stores -1, the value that in the wallpaper gives the actors consecutive states
        // instead of one shared state.
        assertEquals(-1, Prefs.getActorState());
        assertOnlySelected(list(0), 0);
    }

    @Test
    public void choosingABackgroundStoresItsNameAndMovesTheHighlight() {
        assertOnlySelected(list(1), 0);
        item(list(1), 1).performClick();
        assertEquals("background1.jpg", Prefs.getBackgroundState());
        assertOnlySelected(list(1), 1);
        ((WallpaperAdapter) list(1).getAdapter()).onItemClick(99);
        // A position past the end of the list, here 99, is expected to fall back to the first
        // background, background0.jpg, and to select row 0.
        assertEquals("background0.jpg", Prefs.getBackgroundState());
        assertOnlySelected(list(1), 0);
    }

    @Test
    public void pagerWithoutAPageKeepsTheGivenHeight() {
        // Built without an adapter, so there is no page whose height could be wrapped.
        WrapContentHeightViewPager empty = new WrapContentHeightViewPager(activity);
        empty.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        // With an exact 200-pixel height spec and nothing to measure, the pager keeps the 200 it
        // was given.
        assertEquals(200, empty.getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tappingAnIndicatorNumberSwitchesThePage() {
        RecyclerView indicator = activity.findViewById(R.id.recycler_indicator);
        item(indicator, 1).findViewById(R.id.text).performClick();
        assertEquals(1, pager.getCurrentItem());
        TextView selected = item(indicator, 1).findViewById(R.id.text);
        TextView normal = item(indicator, 0).findViewById(R.id.text);
        assertTrue(selected.isSelected());
        assertFalse(normal.isSelected());
        // The xhdpi qualifier fixes the density the dimension resources resolve with. The selected
        // number must use the hint size and the other the normal size, compared within 0.01 pixel
        // for float rounding.
        assertEquals(activity.getResources().getDimension(R.dimen.indicator_text_hint), selected.getTextSize(), 0.01f);
        assertEquals(activity.getResources().getDimension(R.dimen.indicator_text_normal), normal.getTextSize(), 0.01f);
    }

    @Test
    public void pushBroadcastsAreHandledOnceAndOnlyWhileResumed() {
        // Screens of other tests share the LocalBroadcastManager, so only the difference counts.
        controller.pause();
        // While the screen is paused its receiver must not answer, so this count is the baseline
        // left by receivers of other screens.
        int paused = subscriptionsAfter("registrationComplete");
        // The screen is resumed, paused and resumed again. If a pause did not undo the resume's
        // registration, two receivers from this screen would answer instead of one.
        controller.resume().pause().resume();
        assertEquals(paused + 1, subscriptionsAfter("registrationComplete"));
    }

    private int subscriptionsAfter(String action) {
        // Resetting the log first makes the count cover this broadcast only. sendBroadcastSync
        // delivers on the calling thread, so every receiver has logged by the time it returns.
        ShadowLog.reset();
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent(action));
        // The test relies on each receiver that handles the broadcast logging once under the
        // FirebaseMessaging tag.
        return ShadowLog.getLogsForTag("FirebaseMessaging").size();
    }

    @Test
    public void applyOpensThePreview() {
        activity.findViewById(R.id.button_apply).performClick();
        assertEquals(wallpaper_PreviewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuLinksOpenTheirUrlsOnlyOnline() {
        assertTrue(shadowOf(activity).clickMenuItem(R.id.moreapp));
        // Under Robolectric's default network state the device counts as online, so More apps
        // starts a view of ExitActivity.moreAppsUrl.
        assertEquals(ExitActivity.moreAppsUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.privacy));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(ExitActivity.privacyPolicyUrl, privacy.getDataString());

        // Clearing the active network makes the app treat the device as offline, so the next tap
        // starts nothing and only shows a toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.moreapp));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Internet Connection Not Available..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backEndsTheAppThroughExitActivity() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, ExitActivity.ab);
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // The flags must be exactly these two, which makes the new ExitActivity replace the whole
        // task instead of stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.getFlags());

        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).create().get();
        // Given this intent, ExitActivity finishes during create and, unlike the start-up
        // hand-over, starts no further screen.
        assertTrue(exitActivity.isFinishing());
        assertEquals(0, ExitActivity.ab);
        assertNull(shadowOf(exitActivity).getNextStartedActivity());
    }
}
