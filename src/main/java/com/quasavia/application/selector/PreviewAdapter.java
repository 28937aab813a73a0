/*
 * Base for selector lists backed by thumbnail items, where position zero can be replaced by a
 * leading bitmap.
 */
package com.quasavia.application.selector;

import android.graphics.Bitmap;

import com.quasavia.ThumbnailItem;

public abstract class PreviewAdapter extends WallpaperAdapter {

    protected ThumbnailItem[] items;

    public PreviewAdapter() {
        // This runs before subclass field initializers, so createItems overrides must not rely on
        // subclass fields.
        items = createItems();
    }

    public abstract ThumbnailItem[] createItems();

    public abstract boolean hasLeadingBitmap();

    public abstract Bitmap createLeadingBitmap();

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public Bitmap getBitmap(int position) {
        if (hasLeadingBitmap() && position == 0) {
            return createLeadingBitmap();
        }
        // Positions index items directly, without subtracting getOffset.
        return items[position].getBitmap();
    }

    public int getOffset() {
        return hasLeadingBitmap() ? 1 : 0;
    }

}
