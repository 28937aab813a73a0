/*
 * Loads asset bitmaps on first request and keeps them in static fields, so later callers get the
 * same instances. The flipped actor image is built from the actor image, which is loaded first if
 * needed. The background slot holds one image at a time and is reloaded whenever a different name
 * is asked for.
 */
package com.quasavia.application;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.quasavia.imaging.BitmapUtils;

public class BitmapCache {

    private static Bitmap actorBitmap;
    private static Bitmap multiActorBitmap;
    private static Bitmap backgroundBitmap;
    private static Bitmap flippedBitmap;
    private static String currentBackgroundName;

    public static Bitmap getActorBitmap() {
        if (actorBitmap == null) {
            actorBitmap = BitmapUtils.loadAsset("actor.png");
        }
        return actorBitmap;
    }

    public static Bitmap getFlippedActorBitmap() {
        if (flippedBitmap == null) {
            Matrix t = new Matrix();
            // A horizontal scale of -1 mirrors the image left to right when createBitmap applies
            // this matrix to the whole actor bitmap.
            t.preScale(-1.0f, 1.0f);
            flippedBitmap = Bitmap.createBitmap(getActorBitmap(), 0, 0,
                    getActorBitmap().getWidth(), getActorBitmap().getHeight(), t, false);
        }
        return flippedBitmap;
    }

    public static Bitmap getMultiActorBitmap() {
        if (multiActorBitmap == null) {
            multiActorBitmap = BitmapUtils.loadAsset("multi_actor.png");
        }
        return multiActorBitmap;
    }

    public static Bitmap getBackgroundBitmap(String fileName) {
        if (backgroundBitmap == null || !currentBackgroundName.equals(fileName)) {
            // A null name maps to background0.jpg. The name comparison above runs first, so a null
            // request made while an image is loaded reloads that default on every call.
            if (fileName == null) {
                fileName = "background0.jpg";
            }

            currentBackgroundName = fileName;
            backgroundBitmap = BitmapUtils.loadAsset(fileName);
        }
        return backgroundBitmap;
    }
}
