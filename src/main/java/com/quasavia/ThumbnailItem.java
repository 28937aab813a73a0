package com.quasavia;

import android.graphics.Bitmap;

/**
 * Preview entry: setFrame picks the state that the next getBitmap call renders.
 */
public interface ThumbnailItem {
	/**
	 * Creates a new bitmap from the item.
	 * @return the bitmap representation
	 */
	public Bitmap getBitmap();
	/**
	 * Set the current state.
	 * @param frame the state index
	 */
	public void setFrame(int frame);
}
