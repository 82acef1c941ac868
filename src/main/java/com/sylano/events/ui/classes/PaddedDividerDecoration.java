/*
 * Draws a divider under each visible RecyclerView child, like a full-width divider except that the
 * line starts inset from the left while its right end stays at the padding edge. The line is drawn
 * over children after they render, with no space reserved for it.
 */
package com.sylano.events.ui.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylano.events.util.DimensionUtils;

public class PaddedDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable   divider;
    /**
     * Run through DimensionUtils.dpToPx on every draw and added to the left padding; the
     * constructor always replaces the default 0.
     */
    private int inset = 0;

    public PaddedDividerDecoration(Context context, int resId,int inset) {
        divider = ContextCompat.getDrawable(context, resId);
        this.inset = inset;
    }

    // Draws the divider below every child, indented on the left by the inset
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + DimensionUtils.dpToPx(inset);
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            // Bottom is top plus the drawable's intrinsic height, e.g. a top of 208 with a 1 px
            // drawable gives 209.
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
