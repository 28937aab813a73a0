/*
 * Shared UI helpers. One part is a font read once from the font.ttf asset and kept in a static
 * field. The other is a pair of methods that restyle a list ImageView as selected or unselected.
 * The two methods differ only in the selected flag and the dimensions they read: each sets a
 * square size and equal margins on all sides, then requests a layout.
 */
package com.quasavia.application;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fairyscreen.livewallpaper.R;

public class UiUtils {

    private static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            // The first caller's Context supplies the assets; later calls ignore their context
            // argument.
            typeface = Typeface.createFromAsset(context.getAssets(), "font.ttf");
        }
        return typeface;
    }

    public static void styleUnselected(ImageView item) {
        item.setSelected(false);
        ViewGroup.LayoutParams params = item.getLayoutParams();
        params.width = (int) item.getContext().getResources().getDimension(R.dimen.item_normal);
        params.height = (int) item.getContext().getResources().getDimension(R.dimen.item_normal);

        // The item must be a direct RecyclerView child, because this cast throws
        // ClassCastException for any other layout params type.
        RecyclerView.LayoutParams marginParams = (RecyclerView.LayoutParams) params;
        int margin = (int) item.getContext().getResources().getDimension(R.dimen.item_margin_normal);
        marginParams.setMargins(margin, margin, margin, margin);

        // Start and end margins exist from API 17 on; older versions get only the four plain
        // margins set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //noinspection WrongConstant
            marginParams.setMarginStart(margin);
            //noinspection WrongConstant
            marginParams.setMarginEnd(margin);
        }

        // The changed size and margins take effect only after this layout request.
        item.requestLayout();
    }

    public static void styleSelected(ImageView item) {
        item.setSelected(true);
        ViewGroup.LayoutParams params = item.getLayoutParams();
        // Same steps as styleUnselected, using the item_selected size and item_margin_selected
        // margin instead.
        params.width = (int) item.getContext().getResources().getDimension(R.dimen.item_selected);
        params.height = (int) item.getContext().getResources().getDimension(R.dimen.item_selected);

        RecyclerView.LayoutParams marginParams = (RecyclerView.LayoutParams) params;
        int margin = (int) item.getContext().getResources().getDimension(R.dimen.item_margin_selected);
        marginParams.setMargins(margin, margin, margin, margin);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //noinspection WrongConstant
            marginParams.setMarginStart(margin);
            //noinspection WrongConstant
            marginParams.setMarginEnd(margin);
        }

        item.requestLayout();
    }
}
