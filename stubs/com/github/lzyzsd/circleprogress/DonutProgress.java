// Stand-in for DonutProgress (com.github.lzyzsd.circleprogress), a ring-shaped progress view
// which no registry serves: draws the progress out of 100 as an arc over a grey ring, with the
// percentage in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    /**
     * Fixed at 100; the library's view can change it through setMax.
     */
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads no donut_* attributes from attrs, so colors, stroke and text size are fixed, unlike
     * the library, which styles them from XML.
     */
    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float stroke = size / 10;
        bounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(66, 145, 241));
        canvas.drawArc(bounds, -90, 360 * progress / MAX, false, ringPaint);
        textPaint.setTextSize(size / 4);
        canvas.drawText((int) progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
