/*
 * Image view that clips all of its drawing to a rounded rectangle before the normal image draw.
 */
package com.jk.jkbd.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose corners are rounded with a 10dp radius.
 */
public class RoundedImageViews10 extends AppCompatImageView {
    private final Path path = new Path();

    public RoundedImageViews10(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius in pixels from 10dp: at a density of 3.0 it is 30px.
        float radius = 10 * getResources().getDisplayMetrics().density;
        // The path is reused, so reset clears the last frame's shape before the current size is
        // added.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
