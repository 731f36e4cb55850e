/*
 * Adds a letter sticker to the text editor and feeds raw touch events to the canvas, which passes
 * them to the sticker under the point. The tests check one-finger dragging and two-finger scaling
 * and turning. They also check that only a press held still brings up the delete dialog, whose
 * buttons keep or remove the sticker.
 */
package com.belretia.firetextnameartmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Letter stickers in the text editor: drag, pinch, and the long-press delete.
 */
public class ROBWANNR_MultiTouchListenerTest extends AppTestSupport {
    private ViewGroup canvas;

    private ROBWANNR_CollageView addLetter() {
        Activity editor = open(start(), R.id.text);
        canvas = editor.findViewById(R.id.canvasLayout1);
        // Letter strip item 0 adds a ROBWANNR_CollageView as the canvas's last child.
        thumb(editor.findViewById(R.id.ln_text), 0).performClick();
        idle();
        return (ROBWANNR_CollageView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private AlertDialog holdStill(float x, float y) {
        // Clearing the shown dialogs first means the latest dialog can only come from this press.
        ShadowAlertDialog.reset();
        idle();
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        // Two seconds is well past the long-press timeout, so the view's long-click fires while
        // the finger is still down.
        idleFor(2000);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void oneFingerDragsTheSticker() {
        ROBWANNR_CollageView sticker = addLetter();

        touch(canvas, MotionEvent.ACTION_DOWN, 20, 20);
        touch(canvas, MotionEvent.ACTION_MOVE, 70, 50);
        touch(canvas, MotionEvent.ACTION_UP, 70, 50);

        // Moving from (20, 20) to (70, 50) shifts the sticker by the pointer's change: 50 across
        // and 30 down.
        assertEquals(50, sticker.getTranslationX(), 0.01);
        assertEquals(30, sticker.getTranslationY(), 0.01);
    }

    @Test
    public void twoFingersScaleAndTurnTheSticker() {
        ROBWANNR_CollageView sticker = addLetter();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[0].id = 0;
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 20;
        at[0].y = 20;
        at[1].x = 60;
        at[1].y = 20;

        touch(canvas, MotionEvent.ACTION_DOWN, 20, 20);
        // Pointer index 1 goes down, so the fingers at (20, 20) and (60, 20) start 40 apart at 0
        // degrees.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        at[1].x = 20;
        at[1].y = 100;
        // The second finger moves to (20, 100), which is 80 away at 90 degrees. Scale becomes 80 /
        // 40 = 2 and rotation becomes 0 + 90.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));

        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(2, sticker.getScaleY(), 0.01);
        assertEquals(90, sticker.getRotation(), 0.01);
    }

    @Test
    public void holdingStillOffersDeleteYesRemovesNoKeeps() {
        ROBWANNR_CollageView sticker = addLetter();

        AlertDialog dialog = holdStill(20, 20);
        assertEquals("Are you sure to delete?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertSame(canvas, sticker.getParent());

        holdStill(20, 20).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(canvas, sticker.getParent());
    }

    @Test
    public void draggingThenHoldingOffersNoDelete() {
        ROBWANNR_CollageView sticker = addLetter();
        ShadowAlertDialog.reset();

        touch(canvas, MotionEvent.ACTION_DOWN, 20, 20);
        // The move ends about 84.9 px from the press, beyond the touch slop. That clears
        // checkLong, so the later long-click offers no dialog.
        touch(canvas, MotionEvent.ACTION_MOVE, 80, 80);
        idleFor(2000);
        touch(canvas, MotionEvent.ACTION_UP, 80, 80);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertSame(canvas, sticker.getParent());
    }
}
