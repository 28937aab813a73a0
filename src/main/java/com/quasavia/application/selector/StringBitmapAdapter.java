/*
 * Base for selector lists built from names and bitmaps, selecting the item whose name matches the
 * current one.
 */
package com.quasavia.application.selector;

import android.graphics.Bitmap;

import java.util.Arrays;

public abstract class StringBitmapAdapter extends WallpaperAdapter {

    protected String[] names;
    protected Bitmap[] bitmaps;

    public StringBitmapAdapter() {
        // Both run before subclass field initializers, so overrides must not rely on subclass
        // fields.
        names = createNames();
        bitmaps = createBitmaps();
    }

    public abstract String[] createNames();
    public abstract Bitmap[] createBitmaps();
    public abstract String getCurrentName();

    @Override
    public int getItemCount() {
        return bitmaps.length;
    }

    @Override
    public Bitmap getBitmap(int position) {
        return bitmaps[position];
    }

    @Override
    public int getCurrentPosition() {
        // The index in names is used as the bitmap position, so both arrays need the same order;
        // no match gives -1.
        return Arrays.asList(names).indexOf(getCurrentName());
    }

}
