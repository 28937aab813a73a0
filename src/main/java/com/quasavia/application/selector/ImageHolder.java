/*
 * Caches one selector item's image view, found by id once per holder, so adapters can bind bitmaps
 * without repeated lookups.
 */
package com.quasavia.application.selector;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fairyscreen.livewallpaper.R;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView image;

    public ImageHolder(final View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
    }

}
