/*
 * Drives the text editor opened from the start screen's text button. It picks backgrounds and
 * letters from the strips, writes text stickers through the write dialog, selects and deletes them
 * by touch, clears the canvas, saves it and leaves. Each test starts from the launcher screen and
 * works through taps and touch events as a user would.
 */
package com.belretia.firetextnameartmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.belretia.colorpicker.ROBWANNR_ColorPicker;
import com.belretia.customview.BillRoss_TextStickerView;
import com.belretia.gallery.ROBWANNR_ImageDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import javax.imageio.ImageIO;

public class ROBWANNR_BackChangerActivityTest extends AppTestSupport {
    private Activity editor;
    private ViewGroup canvas;

    /**
     * The start screen's R.id.text button opens the editor; canvasLayout1 holds the background and
     * every sticker as its children.
     */
    private void openEditor() {
        editor = open(start(), R.id.text);
        canvas = editor.findViewById(R.id.canvasLayout1);
    }

    private View thumb(int stripId, int index) {
        return thumb(editor.findViewById(stripId), index);
    }

    /** Opens the write dialog and types the text; the caller ticks or crosses. */
    private Dialog write(String text) {
        editor.findViewById(R.id.writeBtn).performClick();
        idle();
        Dialog dialog = showing(R.id.editText);
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        return dialog;
    }

    private BillRoss_TextStickerView writeSticker(String text) {
        write(text).findViewById(R.id.tickBtn).performClick();
        // A ticked write adds its sticker as the canvas's last child, so that child is the new
        // one.
        idle();
        return (BillRoss_TextStickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static ShadowLegacyCanvas drawn(View view) {
        // Drawing into a fresh bitmap canvas lets the shadow canvas record each text and circle
        // call, with the coordinates the view passed, for the assertions to read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return (ShadowLegacyCanvas) shadowOf(canvas);
    }

    /** Where the sticker's text sits on the canvas: the editor puts new text at (width / 2, height / 3). */
    private float[] textAt() {
        return new float[]{editor.getResources().getDisplayMetrics().widthPixels / 2,
                editor.getResources().getDisplayMetrics().heightPixels / 3};
    }

    @Test
    public void backgroundStripShowsTheFullImage() {
        openEditor();
        ImageView background = editor.findViewById(R.id.img_back);
        assertEquals(120, bitmapWidth(background));

        editor.findViewById(R.id.backBtn).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hlvCustomListBack).getVisibility());
        // Choosing background strip item 2 swaps the background's bitmap, which shows up as a
        // change in its width.
        thumb(R.id.ln_bg, 2).performClick();

        assertEquals(100, bitmapWidth(background));
    }

    @Test
    public void letterStripAddsHalfWidthStickerAndCloses() {
        openEditor();
        int before = canvas.getChildCount();

        thumb(R.id.ln_text, 3).performClick();

        assertEquals(before + 1, canvas.getChildCount());
        ROBWANNR_CollageView sticker = (ROBWANNR_CollageView) canvas.getChildAt(before);
        // The new letter sticker's bitmap is half the screen width wide, and picking it closes the
        // letter strip.
        assertEquals(editor.getResources().getDisplayMetrics().widthPixels / 2, bitmapWidth(sticker));
        assertEquals(View.GONE, editor.findViewById(R.id.hlvCustomListAlpha).getVisibility());
    }

    @Test
    public void writeMakesTextStickerInPickedColourAndFont() {
        openEditor();
        Dialog dialog = write("Fire");
        ROBWANNR_ColorPicker picker = dialog.findViewById(R.id.colorPicker);
        dialog.findViewById(R.id.textColorBtn).performClick();
        idle();
        // Tapping a third across and half down the picker gives hue 120 at full saturation and
        // value, the pure green asserted below.
        tap(picker, picker.getWidth() / 3f, picker.getHeight() / 2f);
        dialog.findViewById(R.id.setFontBtn).performClick();
        thumb(dialog.findViewById(R.id.font_layout), 1).performClick();

        dialog.findViewById(R.id.tickBtn).performClick();
        idle();

        assertFalse(dialog.isShowing());
        BillRoss_TextStickerView sticker = (BillRoss_TextStickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        ShadowCanvas.TextHistoryEvent text = drawn(sticker).getDrawnTextEvent(0);
        assertEquals("Fire", text.text);
        assertEquals(picker.getColor(), text.paint.getColor());
        assertEquals(0xFF00FF00, picker.getColor());
        // Font item 1 is expected to set ROBWANNR_Util.typeface, and the sticker's paint must
        // share that same Typeface object.
        assertSame(ROBWANNR_Util.typeface, text.paint.getTypeface());
        assertNotNull(ROBWANNR_Util.typeface);
    }

    @Test
    public void emptyTextIsRefusedAndCrossCloses() {
        openEditor();
        Dialog dialog = write("");

        // With empty text the tick only shows a toast and leaves the dialog open; the cross then
        // closes it.
        dialog.findViewById(R.id.tickBtn).performClick();
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.crossBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void touchedStickerIsEditedAndItsDeleteMarkRemovesOnlyIt() {
        openEditor();
        BillRoss_TextStickerView first = writeSticker("One");
        BillRoss_TextStickerView second = writeSticker("Two");
        float[] at = textAt();
        // Moves the second sticker off the first.
        touch(canvas, MotionEvent.ACTION_DOWN, at[0], at[1]);
        // Both stickers start at the same spot. The canvas offers the press to its last-added
        // child first, and that sticker takes it because the point is inside its text. The move
        // therefore drags the second sticker 150 px down.
        touch(canvas, MotionEvent.ACTION_MOVE, at[0], at[1] + 150);
        touch(canvas, MotionEvent.ACTION_UP, at[0], at[1] + 150);
        // The first sticker draws no delete mark because it is not in edit mode.
        assertEquals(0, drawn(first).getCirclePaintHistoryCount());

        // The second sticker has moved away, so this press lies outside its frame and falls
        // through to the first sticker. The first sticker's onEdit then makes it the one shown in
        // edit mode.
        tap(canvas, at[0], at[1]);

        assertEquals(0, drawn(second).getCirclePaintHistoryCount());
        ShadowCanvas.CirclePaintHistoryEvent mark = drawn(first).getDrawnCircle(0);
        // drawCircle records the mark in the text's own coordinates. The test adds them to the
        // text position, which lands on the mark while the sticker's angle is 0 and its scale is
        // 1.
        tap(canvas, at[0] + mark.centerX, at[1] + mark.centerY);
        assertNull(first.getParent());
        assertSame(canvas, second.getParent());
    }

    @Test
    public void clearEmptiesOnYesKeepsOnNoAndBackgroundReturns() {
        openEditor();
        thumb(R.id.ln_text, 0).performClick();
        int children = canvas.getChildCount();

        editor.findViewById(R.id.clearBtn).performClick();
        // The confirm dialog is found by its yes button; pressing no leaves every child in place.
        showing(R.id.yes).findViewById(R.id.no).performClick();
        assertEquals(children, canvas.getChildCount());

        editor.findViewById(R.id.clearBtn).performClick();
        showing(R.id.yes).findViewById(R.id.yes).performClick();
        // Yes removes every child, the background image included, until a background is picked
        // again and img_back returns as the first child.
        assertEquals(0, canvas.getChildCount());

        editor.findViewById(R.id.backBtn).performClick();
        thumb(R.id.ln_bg, 1).performClick();
        assertSame(editor.findViewById(R.id.img_back), canvas.getChildAt(0));
    }

    @Test
    public void saveWritesCanvasPngAndOpensIt() throws Exception {
        openEditor();
        // Granting the storage permission first lets the save go straight through instead of
        // asking.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        editor.findViewById(R.id.saveBtn).performClick();

        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        Activity detail = build(shadowOf(editor).getNextStartedActivity());
        assertTrue(detail instanceof ROBWANNR_ImageDetail);
        File saved = new File(detail.getIntent().getStringExtra("ImgUrl"));
        // The file goes into the app's text folder on external storage and is a square as wide as
        // the screen.
        assertEquals(folder(R.string.text_folder_name), saved.getParentFile());
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, ImageIO.read(saved).getWidth());
        assertEquals(width, ImageIO.read(saved).getHeight());
        // After opening the saved image, the editor finishes.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesNothing() {
        openEditor();

        editor.findViewById(R.id.saveBtn).performClick();

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // list() returns null for a missing folder, so this also expects the folder to exist and
        // be empty.
        assertEquals(0, folder(R.string.text_folder_name).list().length);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        openEditor();

        editor.findViewById(R.id.back).performClick();
        Dialog dialog = showing(R.id.yes);
        // Back asks for confirmation; no keeps the editor open and yes finishes it.
        assertEquals("Are you sure want to exit ?", ((android.widget.TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.back).performClick();
        showing(R.id.yes).findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
    }
}
