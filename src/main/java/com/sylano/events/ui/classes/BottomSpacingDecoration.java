/*
 * Reserves a fixed gap under each RecyclerView item; nothing is drawn in that gap.
 */
package com.sylano.events.ui.classes;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public BottomSpacingDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(
            final Rect outRect,
            final View view,
            final RecyclerView parent,
            final RecyclerView.State state
    ) {
        // Only the bottom edge is set, so items get no extra space above or beside them, and the
        // value is used as raw pixels.
        outRect.bottom = spacing;
    }
}
