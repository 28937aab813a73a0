package com.quasavia.application.selector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager whose height is taken from its first page rather than from the tallest page.
 */
public class WrapContentHeightViewPager extends ViewPager {

    private int pageHeight = 0;

    private int cachedHeightSpec = -1;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageHeight(int height) {
        pageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height of the first page is measured once and reused for every later pass.
        if (cachedHeightSpec==-1) {
            // The pager adds its pages while measuring, so with no child yet it is measured once
            // first. If there is still no child or an exception occurs, the cache stays at -1, this
            // pass keeps the given height and the next pass measures again.
            try {
                View firstChild = getChildAt(0);
                if (firstChild == null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    firstChild = getChildAt(0);
                }
                if (firstChild != null) {
                    // UNSPECIFIED lets the child report its natural height.
                    firstChild.measure(
                            widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

                    // A first page measuring 300 px makes the pager exactly 300 px tall on every
                    // later pass, whatever the other pages need.
                    cachedHeightSpec = MeasureSpec.makeMeasureSpec(
                            firstChild.getMeasuredHeight(),
                            MeasureSpec.EXACTLY);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onMeasure(widthMeasureSpec, cachedHeightSpec == -1 ? heightMeasureSpec : cachedHeightSpec);
    }


}
