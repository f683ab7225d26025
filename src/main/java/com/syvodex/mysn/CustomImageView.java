/*
 * Image view whose content is drawn inside a rounded rectangle: each draw clips the canvas to the
 * view's bounds with rounded corners before the normal image drawing runs.
 */
package com.syvodex.mysn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CustomImageView extends AppCompatImageView {

    /**
     * Static, so one value applies to every instance; changing it affects each view from its next
     * draw onward.
     */
    public static float radius = 18.0f;

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();

        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Clipping must come before super.onDraw, or the image is drawn with square corners.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }
}
