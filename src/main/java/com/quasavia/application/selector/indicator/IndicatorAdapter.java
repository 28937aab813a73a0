/*
 * Drives a row of numbered indicators, one per pager page, that show the pager's current page and
 * move to a page when tapped. Each bind sets the number, the click, a background and a size and
 * colour style, chosen by comparing the position with the pager's current item. The hint icon is
 * picked by finding the position's option string in the options array. No page listener is
 * registered here, so highlighting changes only when the adapter is re-bound.
 */
package com.quasavia.application.selector.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fairyscreen.livewallpaper.R;
import com.quasavia.application.UiUtils;
import com.quasavia.application.selector.WrapContentHeightViewPager;

import java.util.Arrays;
import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Source of both the item count and the current page, so the pager must have its adapter
     * before this list is laid out.
     */
    private WrapContentHeightViewPager pager;
    /**
     * Image for the actor indicator; when it is null, the hint image is left as it was.
     */
    private Bitmap previewBitmap;

    public IndicatorAdapter(Context context, WrapContentHeightViewPager pager,
                            Bitmap previewBitmap) {
        this.context = context;
        this.pager = pager;
        this.previewBitmap = previewBitmap;
    }

    /**
     * The two styles swap two sizes. Here the hint image gets the small hint size, the number gets
     * the larger normal size, and the hint is drawn in front; styleSelected reverses both and
     * brings the number forward.
     */
    private void styleNormal(IndicatorHolder holder) {
        ViewGroup.LayoutParams hintLayoutParams = holder.hintImage.getLayoutParams();
        // Layout params are edited in place, so the requestLayout calls at the end apply them;
        // getDimension gives float pixels that the cast truncates, e.g. 24.6 becomes 24.
        hintLayoutParams.width = (int)holder.hintImage.getContext()
                .getResources().getDimension(R.dimen.indicator_hint);
        hintLayoutParams.height = (int)holder.hintImage.getContext()
                .getResources().getDimension(R.dimen.indicator_hint);
        holder.hintImage.bringToFront();

        ViewGroup.LayoutParams textLayoutParams = holder.numberText.getLayoutParams();
        textLayoutParams.width = (int)holder.hintImage.getContext()
                .getResources().getDimension(R.dimen.indicator_normal);
        textLayoutParams.height = (int)holder.hintImage.getContext()
                .getResources().getDimension(R.dimen.indicator_normal);
        holder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.numberText.getContext()
                .getResources().getDimension(R.dimen.indicator_text_normal));

        holder.hintImage.requestLayout();
        holder.numberText.requestLayout();
    }

    private void styleSelected(IndicatorHolder holder) {
        ViewGroup.LayoutParams hintLayoutParams = holder.hintImage.getLayoutParams();
        hintLayoutParams.width = (int)holder.hintImage.getContext()
                .getResources().getDimension(R.dimen.indicator_normal);
        hintLayoutParams.height = (int)holder.hintImage.getContext()
                .getResources().getDimension(R.dimen.indicator_normal);

        ViewGroup.LayoutParams textLayoutParams = holder.numberText.getLayoutParams();
        textLayoutParams.width = (int)holder.hintImage.getContext()
                .getResources().getDimension(R.dimen.indicator_hint);
        textLayoutParams.height = (int)holder.hintImage.getContext()
                .getResources().getDimension(R.dimen.indicator_hint);
        holder.numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.numberText.getContext()
                .getResources().getDimension(R.dimen.indicator_text_hint));
        holder.numberText.bringToFront();

        holder.hintImage.requestLayout();
        holder.numberText.requestLayout();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIndicator((IndicatorHolder)holder, position);
    }

    public IndicatorHolder createHolder(final ViewGroup parent, final int viewType) {
        return new IndicatorHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.wallpaper_item_indicator, parent, false));
    }

    @Override
    public int getItemCount() {
        // Mirrors the pager's page count, so indicators and pages pair up by position.
        return pager.getAdapter().getCount();
    }

    public void bindIndicator(final IndicatorHolder holder, final int position) {
        // Numbers are one-based, e.g. position 0 shows "1".
        holder.numberText.setText("" + (position+1));
        holder.numberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position is read at click time, and true makes the pager scroll
                // smoothly.
                pager.setCurrentItem(holder.getLayoutPosition(), true);
            }
        });
        // Position 55 is shown as a special ad indicator.
        if (position == 55) {
            holder.numberText.setText("AD");
            holder.numberText.setTextSize(15);
            holder.numberText.setAllCaps(true);
            holder.numberText.setTypeface(null, Typeface.BOLD);
            holder.numberText.setBackgroundResource(R.drawable.indicator_background_special);
            holder.hintImage.setBackgroundResource(R.drawable.indicator_background_special);
        } else {
            // Holders are recycled, so positions other than 55 set the normal typeface and
            // backgrounds again.
            holder.numberText.setTypeface(UiUtils.getTypeface(context));
            holder.numberText.setBackgroundResource(R.drawable.indicator_background);
            holder.hintImage.setBackgroundResource(R.drawable.indicator_background);
        }
        // Both views get the selected state only for the pager's current page.
        holder.numberText.setSelected(position == pager.getCurrentItem());
        holder.hintImage.setSelected(position == pager.getCurrentItem());
        // Size styling runs last, so its pixel text size replaces any size set earlier in this
        // bind.
        if (position == pager.getCurrentItem()) {
            holder.numberText.setTextColor(
                    context.getResources().getColor(R.color.colorPrimary));
            styleSelected(holder);
        } else {
            // Unselected numbers use the accent colour, or the ad button colour for position 55.
            holder.numberText.setTextColor(
                    position != 55 ? context.getResources().getColor(R.color.colorAccent) :
                            context.getResources().getColor(R.color.button_ad_normal));
            styleNormal(holder);
        }
        // The filter is cleared on every bind because only the transition branch sets one, and a
        // recycled holder would otherwise keep it.
        holder.hintImage.clearColorFilter();
        List<String> options = Arrays.asList(context.getResources()
                .getStringArray(R.array.options));
        // indexOf returns -1 for options missing from the array, so their branch never matches; a
        // position that matches no branch keeps whatever image the holder had.
        if (position == options.indexOf(context.getResources().getString(R.string.option_actor))) {
            if (previewBitmap != null) {
                holder.hintImage.setImageBitmap(previewBitmap);
            }
        } else if (position == options.indexOf(
                context.getResources().getString(R.string.option_background))) {
            holder.hintImage.setImageResource(R.drawable.ic_background);
        } else if (position == options.indexOf(
                context.getResources().getString(R.string.option_sort))) {
            holder.hintImage.setImageResource(R.drawable.ic_sort_name);
        } else if (position == options.indexOf(
                context.getResources().getString(R.string.option_transition))) {
            holder.hintImage.setImageResource(R.drawable.ic_transition);
            // Tinted only when it is not the current page; this check uses the layout position
            // rather than position.
            if (holder.getLayoutPosition() != pager.getCurrentItem()) {
                holder.hintImage.setColorFilter(
                        context.getResources().getColor(R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY);
            }
        } else if (position == options.indexOf(
                context.getResources().getString(R.string.option_native_ad))) {
            holder.hintImage.setImageResource(R.drawable.ic_ads);
        } else if (position == options.indexOf(
                context.getResources().getString(R.string.option_more))) {
            holder.hintImage.setImageResource(R.drawable.ic_more);
        }
    }

}
