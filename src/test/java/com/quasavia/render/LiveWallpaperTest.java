/*
 * Runs the live wallpaper engine against a surface holder backed by a bitmap. Each test gets a
 * fresh engine, reads its ActorWallpaperView through reflection and reports a 1080x1920 surface,
 * then advances the main looper's clock so that frames get drawn. The checks cover frame posting
 * while visible, what a frame shows, taps routed through onCommand, and Prefs changes reaching the
 * actors and background at once. They also cover the BitmapUtils and BitmapCache helpers the
 * renderer draws from.
 */
package com.quasavia.render;

import static com.quasavia.actor.MovementTest.stateOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.AppStart;
import com.quasavia.WallpaperImplementation;
import com.quasavia.actor.ActorBase;
import com.quasavia.application.BitmapCache;
import com.quasavia.application.Prefs;
import com.quasavia.imaging.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {

    /**
     * Every frame is drawn into this bitmap, so its pixels can be read back after the looper runs.
     */
    private final Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    /**
     * A one-element array, so the holder's proxy can count unlockCanvasAndPost calls from inside
     * its lambda.
     */
    private final int[] posted = new int[1];
    private WallpaperService.Engine engine;
    private ActorWallpaperView renderer;

    @Before
    public void start() throws Exception {
        engine = Robolectric.setupService(WallpaperImplementation.class).onCreateEngine();
        // The engine keeps its renderer in a private field named renderer; reading it gives the
        // test the actor list and the background.
        Field field = engine.getClass().getDeclaredField("renderer");
        field.setAccessible(true);
        renderer = (ActorWallpaperView) field.get(engine);
        SurfaceHolder holder = AppStart.holderOver(frame, posted);
        // The holder goes straight to the renderer, and onSurfaceChanged then reports the
        // 1080x1920 size through the engine.
        renderer.setHolder(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
    }

    private void runFor(long millis) {
        // Advances the looper's clock, running each drawing task that falls due within the span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int assetColour(String name) {
        // The reference colour is the pixel at (10, 10) of the decoded asset.
        return BitmapUtils.loadAsset(name).getPixel(10, 10);
    }

    @Test
    public void visibleSurfaceDrawsFramesUntilHiddenOrDestroyed() throws Exception {
        assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.number_of_actors), renderer.actors.size());
        for (ActorBase actor : renderer.actors) {
            // Only each actor's top-left corner has to start inside the surface.
            assertTrue(new Rect(0, 0, 1080, 1920).contains(actor.getBounds().left, actor.getBounds().top));
        }
        engine.onVisibilityChanged(true);
        runFor(330);
        // 10 to 12 posts in 330 ms fits a frame period near 30 ms, with one frame of slack either
        // way.
        assertTrue("frames: " + posted[0], posted[0] >= 10 && posted[0] <= 12);
        // Corner (0, 0) must show the default background, background0.jpg.
        assertEquals(assetColour("background0.jpg"), frame.getPixel(0, 0));
        ActorBase top = renderer.actors.get(renderer.actors.size() - 1);
        Rect bounds = top.getBounds();
        // The last actor is drawn on top, so its centre pixel must match the sprite sheet. Cells
        // are 64 pixels square with one row per state, and (32, state * 64 + 32) is the centre of
        // the first cell in that row.
        assertEquals(BitmapCache.getActorBitmap().getPixel(32, stateOf(top) * 64 + 32),
                frame.getPixel(bounds.centerX(), bounds.centerY()));

        engine.onVisibilityChanged(false);
        int shown = posted[0];
        runFor(330);
        // While hidden, the engine must post no more frames over the same span.
        assertEquals(shown, posted[0]);
        engine.onVisibilityChanged(true);
        // Made visible again and then destroyed: destruction must stop drawing even though
        // visibility was last set to true.
        engine.onDestroy();
        shown = posted[0];
        runFor(330);
        assertEquals(shown, posted[0]);
    }

    private boolean onAnActor(int x, int y) {
        for (ActorBase actor : renderer.actors) {
            if (actor.getBounds().contains(x, y)) return true;
        }
        return false;
    }

    @Test
    public void tapAdvancesTheActorHitAndNothingElse() throws Exception {
        engine.onVisibilityChanged(true);
        // A brief visible spell lets a frame run; hiding then stops updates, so the bounds do not
        // move between reading them and tapping.
        runFor(1);
        engine.onVisibilityChanged(false);
        int[] before = new int[renderer.actors.size()];
        for (int i = 0; i < before.length; i++) before[i] = stateOf(renderer.actors.get(i));

        Rect hit = renderer.actors.get(0).getBounds();
        engine.onCommand(WallpaperManager.COMMAND_TAP, hit.centerX(), hit.centerY(), 0, null, false);
        // The tapped actor's state advances by one and wraps at four, so from 3 it goes to 0.
        assertEquals((before[0] + 1) % 4, stateOf(renderer.actors.get(0)));
        for (int i = 1; i < before.length; i++) assertEquals(before[i], stateOf(renderer.actors.get(i)));

        // x then steps along the bottom row 7 pixels at a time (0, 7, 14, ...) until it reaches a
        // point no actor covers.
        int x = 0;
        while (onAnActor(x, 1919)) x += 7;
        before[0] = stateOf(renderer.actors.get(0));
        engine.onCommand(WallpaperManager.COMMAND_TAP, x, 1919, 0, null, false);
        // A tap on empty space changes no actor's state.
        for (int i = 0; i < before.length; i++) assertEquals(before[i], stateOf(renderer.actors.get(i)));
    }

    @Test
    public void preferenceChangesApplyAtOnce() throws Exception {
        Prefs.setActorState(2);
        // No drawing has run here, so the new state reaches every actor through the preference
        // change alone.
        for (ActorBase actor : renderer.actors) assertEquals(2, stateOf(actor));
        Prefs.setActorState(-1);
        for (int i = 1; i < renderer.actors.size(); i++) {
            // With -1, consecutive actors hold consecutive states modulo 4, for example 1, 2, 3,
            // 0.
            assertEquals((stateOf(renderer.actors.get(i - 1)) + 1) % 4, stateOf(renderer.actors.get(i)));
        }
        Prefs.setBackgroundState("background1.jpg");
        // The new background is rebuilt at once and fitted to the 1080-pixel-wide surface.
        assertEquals(1080, renderer.background.getWidth());
        assertEquals(assetColour("background1.jpg"), renderer.background.getPixel(540, 960));
    }

    @Test
    public void cropToFillKeepsTheCentreOfTheSource() {
        int[] stripes = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        // The wide image is 40x10 with four 10-pixel columns, red, green, blue and yellow from
        // left to right; the tall image has the same colours as four 10-row bands.
        int[] wide = new int[40 * 10];
        int[] tall = new int[10 * 40];
        for (int i = 0; i < wide.length; i++) {
            wide[i] = stripes[(i % 40) / 10];
            tall[i] = stripes[i / 100];
        }
        Bitmap fromWide = BitmapUtils.cropToFill(Bitmap.createBitmap(wide, 40, 10, Bitmap.Config.ARGB_8888), 20, 20);
        assertEquals(20, fromWide.getWidth());
        // Worked trace: covering 20x20 scales the 40x10 source by 2 to 80x20, and centring keeps x
        // 30 to 50, which is source columns 15 to 25. Output x 2 maps to source 16, which is
        // green, and x 17 to about 23.5, which is blue.
        assertEquals(Color.GREEN, fromWide.getPixel(2, 10));
        assertEquals(Color.BLUE, fromWide.getPixel(17, 10));
        Bitmap fromTall = BitmapUtils.cropToFill(Bitmap.createBitmap(tall, 10, 40, Bitmap.Config.ARGB_8888), 20, 20);
        // The same trace runs on rows: the tall source scales to 20x80, and rows 30 to 50 are
        // kept.
        assertEquals(Color.GREEN, fromTall.getPixel(10, 2));
        assertEquals(Color.BLUE, fromTall.getPixel(10, 17));
        Bitmap source = Bitmap.createBitmap(wide, 40, 10, Bitmap.Config.ARGB_8888);
        // A zero target width must return the very same source object.
        assertSame(source, BitmapUtils.cropToFill(source, 0, 20));
    }

    @Test
    public void backgroundCacheLoadsTheNamedAssetOrTheFirst() {
        assertEquals(assetColour("background0.jpg"), BitmapCache.getBackgroundBitmap(null).getPixel(10, 10));
        assertEquals(assetColour("background2.jpg"), BitmapCache.getBackgroundBitmap("background2.jpg").getPixel(10, 10));
        // The two assets must differ at the sample pixel, or a named lookup could not be told
        // apart from the fallback.
        assertNotEquals(assetColour("background0.jpg"), assetColour("background2.jpg"));
    }
}
