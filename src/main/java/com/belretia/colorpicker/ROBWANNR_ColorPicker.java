/*
 * Paints a colour field into a bitmap sized to the view and records the colour under each touch.
 * getColor returns the last colour picked, or black until the first touch.
 */
package com.belretia.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field: hue runs left to right, and top to bottom runs from white through the full
 * colour to black. Touching it picks the colour under the finger.
 */
public class ROBWANNR_ColorPicker extends View {
    private int color = Color.BLACK;
    private Bitmap field;

    public ROBWANNR_ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    /**
     * Clamps the point to the view. Hue is then 360 times the fraction across. Saturation rises to
     * 1 by mid-height, and value falls from 1 there to 0 at the bottom. A tap a third across and
     * half down gives hue 120 at saturation 1 and value 1, which is 0xFF00FF00.
     */
    private int colorAt(float x, float y) {
        float across = Math.max(0, Math.min(1, x / getWidth()));
        float down = Math.max(0, Math.min(1, y / getHeight()));
        return Color.HSVToColor(new float[]{360 * across, Math.min(1, 2 * down), Math.min(1, 2 - 2 * down)});
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height cannot make a bitmap, so the field stays as it was.
        if (w == 0 || h == 0) {
            return;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = colorAt(x, y);
            }
        }
        field = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (field != null) {
            canvas.drawBitmap(field, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        color = colorAt(event.getX(), event.getY());
        // Returning true keeps the rest of the gesture coming, so each move repicks.
        return true;
    }
}
