/*
 * Tests the name editor, opened from the start screen's name button. A name typed into the name
 * dialog becomes one image strip, read as the last child of canvasLayout1. Most checks compare
 * that strip's pixel width with the sum of its letters' widths, which change with the chosen
 * style. Other tests cover the letter picker, the background, the clear and back confirmations,
 * and saving into the name folder.
 */
package com.belretia.firetextnameartmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.belretia.gallery.ROBWANNR_ImageDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ROBWANNR_NameChangerActivityTest extends AppTestSupport {
    /**
     * editor and canvas are set by openEditor, which each test calls first; until then they are
     * null.
     */
    private Activity editor;
    private ViewGroup canvas;

    private void openEditor() {
        editor = open(start(), R.id.name);
        canvas = editor.findViewById(R.id.canvasLayout1);
    }

    /** Types the name into the name dialog on screen and taps OK; returns the dialog. */
    private Dialog enterName(String name) {
        Dialog dialog = showing(R.id.edit_name);
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
        // The dialog is returned even when OK leaves it open, so a refused name can be seen still
        // showing.
        return dialog;
    }

    private View thumb(int stripId, int index) {
        return thumb(editor.findViewById(stripId), index);
    }

    private Bitmap shown() {
        // If the last canvas child is not an ImageView holding a BitmapDrawable, a cast fails and
        // the test errors.
        ImageView strip = (ImageView) canvas.getChildAt(canvas.getChildCount() - 1);
        return ((BitmapDrawable) strip.getDrawable()).getBitmap();
    }

    @Test
    public void nameDialogJoinsTheLettersIntoOneStrip() {
        openEditor();

        Dialog dialog = enterName("Am");

        assertFalse(dialog.isShowing());
        // 60 + 80 = 140 puts both letters side by side in one bitmap, and x = 139 is its last
        // column, which must be opaque.
        assertEquals(60 + 80, shown().getWidth());
        assertEquals(255, Color.alpha(shown().getPixel(139, 1)));
        assertEquals(80, shown().getHeight());
    }

    @Test
    public void blankNameIsRefused() {
        openEditor();

        Dialog dialog = enterName("");

        assertEquals("Name can not be blank!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void eachStyleShowsTheNameInItsLetters() {
        openEditor();
        enterName("Ab");

        editor.findViewById(R.id.styleBtn).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_style).getVisibility());
        int[] styles = {R.id.style1, R.id.style2, R.id.style3, R.id.style4};
        for (int i = 0; i < styles.length; i++) {
            editor.findViewById(styles[i]).performClick();
            // Style i (0 to 3) is expected to make each letter 60 + 4i wide, so "Ab" in style3 (i
            // = 2) is 2 × 68 = 136.
            assertEquals(2 * (60 + 4 * i), shown().getWidth());
        }
    }

    @Test
    public void letterStripShowsStyleOneLettersAndPicksFromTheLastStyle() {
        openEditor();
        ViewGroup letters = editor.findViewById(R.id.ln_text);
        assertEquals(26, letters.getChildCount());
        // The 26 thumbs show style-one letters, so the last one is 60 wide.
        assertEquals(60, bitmapWidth((ImageView) thumb(R.id.ln_text, 25)));
        enterName("Ab");

        editor.findViewById(R.id.styleBtn).performClick();
        editor.findViewById(R.id.style3).performClick();
        editor.findViewById(R.id.alphaBtn).performClick();
        thumb(R.id.ln_text, 4).performClick();

        // A picked letter takes the last chosen style, so one style3 letter is 60 + 4 × 2 = 68
        // wide. The picker then hides.
        assertEquals(68, shown().getWidth());
        assertEquals(View.GONE, editor.findViewById(R.id.hlvCustomListAlpha).getVisibility());
    }

    @Test
    public void backgroundClearWriteAgainAndBack() {
        openEditor();
        enterName("Ab");
        ImageView background = editor.findViewById(R.id.img_back);
        assertEquals(120, bitmapWidth(background));

        editor.findViewById(R.id.clearBtn).performClick();
        showing(R.id.yes).findViewById(R.id.no).performClick();
        // No keeps all three canvas children, and Yes removes every one of them, background
        // included.
        assertEquals(3, canvas.getChildCount());
        editor.findViewById(R.id.clearBtn).performClick();
        showing(R.id.yes).findViewById(R.id.yes).performClick();
        assertEquals(0, canvas.getChildCount());

        editor.findViewById(R.id.backBtn).performClick();
        thumb(R.id.ln_bg, 1).performClick();
        // Picking a background puts the same ImageView back at index 0 with the new bitmap, rather
        // than adding another view.
        assertSame(background, canvas.getChildAt(0));
        assertEquals(110, bitmapWidth(background));

        editor.findViewById(R.id.writeBtn).performClick();
        enterName("Xyz");
        assertEquals(3 * 60, shown().getWidth());
        // After a clear, a new name leaves only the background and the new strip, which is 3 × 60
        // = 180 wide for "Xyz".
        assertEquals(2, canvas.getChildCount());

        editor.findViewById(R.id.back).performClick();
        showing(R.id.yes).findViewById(R.id.no).performClick();
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.back).performClick();
        showing(R.id.yes).findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesPngIntoNameFolderAndOpensIt() {
        openEditor();
        enterName("Ab");
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        editor.findViewById(R.id.saveBtn).performClick();

        Activity detail = build(shadowOf(editor).getNextStartedActivity());
        assertTrue(detail instanceof ROBWANNR_ImageDetail);
        File saved = new File(detail.getIntent().getStringExtra("ImgUrl"));
        assertTrue(saved.isFile());
        assertEquals(folder(R.string.name_folder_name), saved.getParentFile());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveIntoMissingFolderTellsAndOpensNothing() {
        openEditor();
        enterName("Ab");
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        deleteAll(folder(R.string.name_folder_name));
        // Drops intents recorded earlier, so the null check below sees only what saving starts.
        shadowOf(editor).clearNextStartedActivities();

        editor.findViewById(R.id.saveBtn).performClick();

        // With the folder gone the write fails, and the toast carries the exception's name. No
        // detail screen opens and the editor stays open.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("FileNotFoundException"));
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
