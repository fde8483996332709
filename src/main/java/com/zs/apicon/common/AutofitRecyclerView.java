/*
 * A grid RecyclerView whose column count follows its measured width. The constructor reads
 * android:columnWidth and installs a one-column GridLayoutManager. Each onMeasure then resets the
 * span count to the number of whole columns that fit.
 */
package com.zs.apicon.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A grid that lays its items out in as many columns of android:columnWidth as fit its width.
 */
public class AutofitRecyclerView extends RecyclerView {

    private final GridLayoutManager manager;
    private final int columnWidth;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
        // When the attribute is missing, the width defaults to one pixel, so a missing attribute
        // does not lead to a division by zero below.
        columnWidth = array.getDimensionPixelSize(0, 1);
        array.recycle();
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // This runs after super.onMeasure so that getMeasuredWidth is the new width. For example,
        // 1080 px / 300 px gives 3 columns, and a 200 px width gives 0, which is raised to 1.
        manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
    }
}
