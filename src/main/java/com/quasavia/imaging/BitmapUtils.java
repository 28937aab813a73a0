/*
 * Static bitmap helpers. randomInt draws bounded integers from one shared Random, cropToFill
 * centre-crops a bitmap to fill an exact size, and loadAsset decodes an image from the app's
 * assets through the context held by AppContextHolder.
 */
package com.quasavia.imaging;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.quasavia.application.AppContextHolder;

import java.io.InputStream;
import java.util.Random;

public class BitmapUtils {
    private static Random random = new Random();

    /**
     * Returns a value in [0, range). For a range of zero or less it returns 1 instead of letting
     * nextInt throw.
     */
    public static int randomInt(int range) {
        if (range <= 0) {
            return 1;
        }
        return random.nextInt(range);
    }

    /**
     * Scales by the larger of the two ratios so the source covers the whole target, then centres
     * it so the overflow is cut equally from both sides. A zero or negative size returns src
     * unchanged. Example: a 200x100 source into 100x100 gives ratios 0.5 and 1.0, so scale 1.0 and
     * a 200x100 rect at left -50, top 0.
     */
    public static Bitmap cropToFill(Bitmap src, int newW, int newH) {
        if (newH <= 0 || newW <= 0) {
            return src;
        }
        float sizeDividerW = newW / (float) src.getWidth();
        float sizeDividerH = newH / (float) src.getHeight();

        float newSizeW;
        float newSizeH;
        float newSizeLeft;
        float newSizeTop;

        if (sizeDividerW > sizeDividerH) {
            newSizeW = src.getWidth() * sizeDividerW;
            newSizeH = src.getHeight() * sizeDividerW;

            newSizeLeft = (newW - newSizeW) / 2;
            newSizeTop = (newH - newSizeH) / 2;
        } else {
            newSizeW = src.getWidth() * sizeDividerH;
            newSizeH = src.getHeight() * sizeDividerH;

            newSizeLeft = (newW - newSizeW) / 2;
            newSizeTop = (newH - newSizeH) / 2;
        }

        RectF trg = new RectF(newSizeLeft, newSizeTop, newSizeLeft + newSizeW, newSizeTop + newSizeH);

        Bitmap dest = Bitmap.createBitmap(newW, newH, src.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(src, null, trg, null);
        return dest;
    }

    public static Bitmap loadAsset(String asset) {
        try {
            AssetManager am = AppContextHolder.getAppContext().getAssets();
            // A missing asset or any other exception is printed, and null is returned.
            InputStream in = am.open(asset);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;

        } catch (Exception e) {
            //noinspection ErrorNotProcessed
            e.printStackTrace();
        }
        return null;
    }
}
