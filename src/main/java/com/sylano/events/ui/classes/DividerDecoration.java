/*
 * Paints one drawable line beneath each visible RecyclerView child, spanning the list's width
 * inside its horizontal padding. It draws over the items after they render and reserves no space,
 * so the line covers the top of whatever lies below unless other spacing leaves room.
 */
package com.sylano.events.ui.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable   divider;

    public DividerDecoration(Context context, int resId) {
        // Loaded once and reused for every child; its intrinsic height sets the line thickness.
        divider = ContextCompat.getDrawable(context, resId);
    }

    // Draws the divider below every child
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();

            // The bottom margin is added so the line starts past the child's margin, e.g. a child
            // bottom of 200 with margin 8 puts the line's top at 208.
            final int top = child.getBottom() + params.bottomMargin;
            // A drawable with no intrinsic height reports -1, which would make bottom smaller than
            // top.
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
