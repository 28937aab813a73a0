/*
 * Keeps the number label and hint image of one indicator item, looked up by id once per holder so
 * each bind reuses them.
 */
package com.quasavia.application.selector.indicator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fairyscreen.livewallpaper.R;

public class IndicatorHolder extends RecyclerView.ViewHolder {

    public TextView numberText;
    public ImageView hintImage;

    public IndicatorHolder(final View itemView) {
        super(itemView);
        numberText = itemView.findViewById(R.id.text);
        hintImage = itemView.findViewById(R.id.image_hint);
    }

}
