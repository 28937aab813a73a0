/*
 * Settings screen with two pickers: one chooses the actor state, the other the background asset,
 * and each click writes the choice to Prefs. loadContent registers a listener on the shared
 * preferences, and every change then refreshes the pager lists, so the previews follow the stored
 * values. The actor pager reserves getOffset() leading positions before the real states, and
 * positions and stored states differ by that offset in both directions. Pressing back opens
 * ExitActivity in a cleared new task.
 */
package com.quasavia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.actor.ActorBase;
import com.quasavia.actor.ActorFactory;
import com.quasavia.application.AppContextHolder;
import com.quasavia.application.BaseSettingsActivity;
import com.quasavia.application.BitmapCache;
import com.quasavia.application.Prefs;
import com.quasavia.application.selector.PreviewAdapter;
import com.quasavia.application.selector.StringBitmapAdapter;
import com.quasavia.imaging.BitmapUtils;
import com.languagekbd.mylibrary.ExitActivity;

/**
 * The settings activity for the wallpaper.
 */
public class SettingsActivity extends BaseSettingsActivity {

    /**
     * Listener for preference changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener;

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.Adapter createMainAdapter() {
        return new ActorPager();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.Adapter createSecondaryAdapter() {
        return new BackgroundPager();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadContent() {
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly; a local variable could be collected and would then stop receiving changes.
        listener = new PreferenceListener();
        Prefs.getPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public Bitmap getIndicatorIcon() {
        ActorBase actor = ActorFactory.createActor();
        // State 0 crops frame column 0 of the first row of the actor sheet; createFrameBitmap
        // returns null when the configured frame width or height is not positive.
        actor.setState(0);
        return actor.createFrameBitmap();
    }

    /**
     * Implementation of the main settings pager adapter.
     */
    private class ActorPager extends PreviewAdapter {

        @Override
        public int getCurrentPosition() {
            // Maps the stored state to a pager position, e.g. state 2 with an offset of 1 gives
            // position 3.
            return Prefs.getActorState() + getOffset();
        }

        @Override
        public boolean hasLeadingBitmap() {
            return true;
        }

        @Override
        public Bitmap createLeadingBitmap() {
            return BitmapCache.getMultiActorBitmap();
        }

        @Override
        public ThumbnailItem[] createItems() {
            final Context ctx = AppContextHolder.getAppContext();
            final Resources res = ctx.getResources();
            // One item per state plus the leading slots, e.g. 4 states and an offset of 1 give 5
            // items set to states -1, 0, 1, 2, 3; a negative state falls back to each actor's
            // instance-derived row.
            final ActorItem[] result = new ActorItem[res.getInteger(R.integer.states) + getOffset()];
            for (int n = 0; n < result.length; n++) {
                final ActorItem item = result[n] = new ActorItem(ActorFactory.createActor());
                item.setFrame(n - getOffset());
            }
            return result;
        }

        @Override
        public void onItemClick(int pos) {
            // Inverse of getCurrentPosition; a leading slot stores a negative state, which each
            // actor later replaces with its instance-derived state.
            Prefs.setActorState(pos - getOffset());
        }

        class ActorItem implements ThumbnailItem {
            /**
             * The drawn actor.
             */
            private ActorBase actor;

            /**
             * Initialize the actor.
             *
             * @param newActor The actor passed by the preview pager.
             */
            public ActorItem(ActorBase newActor) {
                this.actor = newActor;
            }

            @Override
            public void setFrame(int frame) {
                // The pager's frame index selects the sprite-sheet row (the state), not an
                // animation frame.
                actor.setState(frame);
            }

            @Override
            public Bitmap getBitmap() {
                return actor.createFrameBitmap();
            }
        }

    }


    /**
     * Implementation of the background settings adapter.
     */
    private class BackgroundPager extends StringBitmapAdapter {
        @Override
        public String getCurrentName() {
            return Prefs.getBackgroundState();
        }

        @Override
        public String[] createNames() {
            return AppContextHolder.getAppContext().getResources().getStringArray(R.array.backgrounds);
        }

        @Override
        public Bitmap[] createBitmaps() {
            // names is the base adapter's array; each entry is used as an asset name to load its
            // preview bitmap.
            final Bitmap[] result = new Bitmap[names.length];
            for (int i = 0; i < result.length; i++)
                result[i] = BitmapUtils.loadAsset(names[i]);
            return result;
        }

        @Override
        public void onItemClick(int pos) {
            // Out-of-range positions fall back to the first background, e.g. pos 5 with 3 names
            // stores names[0].
            if (pos < 0 || pos >= names.length)
                pos = 0;
            Prefs.setBackgroundState(names[pos]);
        }
    }

    /**
     * Reload things when the preferences are changed.
     */
    class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A change to any key other than actor_state also calls refreshBackgroundList();
            // refreshActorList() runs for every key.
            switch (key) {
                case "actor_state":
                    break;
                default:
                    pagerAdapter.refreshBackgroundList();
                    break;

            }
            pagerAdapter.refreshActorList();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // The base back handling runs first, then ExitActivity opens as the root of a fresh task,
        // clearing the activities of the current task.
        super.onBackPressed();
        ExitActivity.ab = 1;
        Intent intent = new Intent(getApplicationContext(), ExitActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    @SuppressLint("WrongConstant")
    @Override
    protected void setupViews() {
    }

}
