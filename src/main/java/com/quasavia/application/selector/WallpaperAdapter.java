/*
 * Base adapter for selector lists of images. It inflates a single-image item and binds that item's
 * bitmap, click handler and selected style. Subclasses supply the current position and the click
 * handling. Each bind step reads the holder's layout position rather than the position passed in.
 */
package com.quasavia.application.selector;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.application.UiUtils;

public abstract class WallpaperAdapter extends RecyclerView.Adapter {

    public Bitmap getBitmap(int position) {
        // The default gives null, which clears the item's image.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createHolder must return an ImageHolder for this cast to hold.
        bind((ImageHolder)holder, position);
    }

    protected void bindImage(final ImageHolder holder) {
        Log.w("msg", "updateResourse()");
        holder.image.setImageBitmap(getBitmap(
                holder.getLayoutPosition()));
    }

    public void bind(final ImageHolder holder, final int position) {
        bindImage(holder);
        bindClick(holder);
        updateSelection(holder);
    }

    protected void updateSelection(final ImageHolder holder) {
        // Styling is recomputed on every bind, so a recycled holder drops the previous item's
        // style.
        if (holder.getLayoutPosition() == getCurrentPosition()) {
            UiUtils.styleSelected(holder.image);
        } else {
            UiUtils.styleUnselected(holder.image);
        }
    }

    protected void bindClick(final ImageHolder holder) {
        holder.image.setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The position is read at click time, so it follows moves made after binding.
                onItemClick(holder.getLayoutPosition());
            }
        });
    }

    public abstract int getCurrentPosition();

    public ImageHolder createHolder(
            final ViewGroup parent, final int viewType) {
        return new ImageHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wallpaper_item_actor, parent, false));
    }

    public abstract void onItemClick(int position);

}
