package com.quasavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * The start: plays the host's part. It launches the manifest's launcher activity, follows each
 * activity started after it, draws every screen, then runs the live wallpaper on a 1080x1920
 * surface for a second; each picture goes to target/screens as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    static final File OUT = new File("target/screens");

    /**
     * A SurfaceHolder over a bitmap, in place of the system's wallpaper surface; posted[0] counts
     * the frames posted to it.
     */
    public static SurfaceHolder holderOver(Bitmap bitmap, int[] posted) {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("unlockCanvasAndPost")) posted[0]++;
                    return method.getName().equals("lockCanvas") ? new Canvas(bitmap)
                            : method.getReturnType() == boolean.class ? false : null;
                });
    }

    /** Waits up to five seconds for the activity to start another one; null when none is. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    static void save(Bitmap bitmap, String name) throws Exception {
        OUT.mkdirs();
        File file = new File(OUT, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (!activity.isFinishing()) {
                View decor = activity.getWindow().getDecorView();
                Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(screen));
                save(screen, type.getSimpleName());
            }
            intent = nextStarted(activity);
        }

        WallpaperRenderer renderer = Robolectric.setupService(WallpaperImplementation.class).createRenderer();
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        SurfaceHolder holder = holderOver(frame, new int[1]);
        renderer.setHolder(holder);
        renderer.surfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        renderer.surfaceCreated(holder);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        renderer.surfaceDestroyed(holder);
        save(frame, "WallpaperImplementation");
    }
}
