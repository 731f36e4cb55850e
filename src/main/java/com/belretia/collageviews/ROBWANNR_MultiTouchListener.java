package com.belretia.collageviews;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belretia.firetextnameartmaker.ROBWANNR_BackChangerActivity;
import com.belretia.firetextnameartmaker.ROBWANNR_NameChangerActivity;

/**
 * Touch listener of every sticker: one finger drags it, two fingers scale and rotate it.
 * A press sets the editors' checkLong, a drag or pinch clears it, so only a sticker held still
 * offers the delete dialog. It returns false, leaving the view's own long-click handling running.
 */
public class ROBWANNR_MultiTouchListener implements View.OnTouchListener {

    // Positions are kept in the parent's coordinates, which do not move with the sticker.
    private float downX, downY, prevX, prevY, prevSpan, prevAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] points = new float[event.getPointerCount() * 2];
        for (int i = 0; i < event.getPointerCount(); i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = prevX = points[0];
                downY = prevY = points[1];
                setCheckLong(true);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                setCheckLong(false);
                prevSpan = span(points);
                prevAngle = angle(points);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the sticker goes on dragging from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                prevX = points[2 * stay];
                prevY = points[2 * stay + 1];
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(points);
                    float angle = angle(points);
                    if (prevSpan > 0) {
                        view.setScaleX(view.getScaleX() * span / prevSpan);
                        view.setScaleY(view.getScaleY() * span / prevSpan);
                    }
                    view.setRotation(view.getRotation() + angle - prevAngle);
                    prevSpan = span;
                    prevAngle = angle;
                } else {
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (Math.hypot(points[0] - downX, points[1] - downY) > slop) {
                        setCheckLong(false);
                    }
                    view.setTranslationX(view.getTranslationX() + points[0] - prevX);
                    view.setTranslationY(view.getTranslationY() + points[1] - prevY);
                    prevX = points[0];
                    prevY = points[1];
                }
                break;
        }
        return false;
    }

    private static float span(float[] points) {
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);
    }

    private static float angle(float[] points) {
        return (float) Math.toDegrees(Math.atan2(points[3] - points[1], points[2] - points[0]));
    }

    private static void setCheckLong(boolean value) {
        ROBWANNR_BackChangerActivity.checkLong = value;
        ROBWANNR_NameChangerActivity.checkLong = value;
    }
}
