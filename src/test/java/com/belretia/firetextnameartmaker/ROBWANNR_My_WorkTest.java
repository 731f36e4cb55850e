/*
 * Tests the My Work screen, which lists saved PNG art from the text folder in a grid and lets the
 * user open or delete each item. Each test writes real PNG files and opens the screen through the
 * start screen's creation button. It then reads the grid's adapter or clicks views inside its
 * children. The delete and tap helpers index visible children, which match adapter positions only
 * while the grid shows its first item at the top.
 */
package com.belretia.firetextnameartmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ImageView;

import com.belretia.gallery.ROBWANNR_ImageDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ROBWANNR_My_WorkTest extends AppTestSupport {

    /**
     * Writes a size-by-size PNG into the text folder. The size lets a later check tell images
     * apart by width, and try-with-resources closes the stream even if compress throws.
     */
    private File save(String name, int size) throws IOException {
        File file = new File(folder(R.string.text_folder_name), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private GridView grid(Activity myWork) {
        return (GridView) myWork.findViewById(R.id.lvImageList);
    }

    /**
     * Each adapter item must be the file's path as a String, so tests compare it with
     * File.getPath.
     */
    private String path(Activity myWork, int position) {
        return (String) grid(myWork).getAdapter().getItem(position);
    }

    /**
     * answer is a DialogInterface button id. The idle call runs whatever the answer posted, so
     * callers can assert on the file and the grid right after.
     */
    private void delete(Activity myWork, int position, int answer) {
        grid(myWork).getChildAt(position).findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this Photo?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(answer).performClick();
        idle();
    }

    /**
     * The click only records an intent; build turns it into a live activity whose extras and
     * content can be read.
     */
    private Activity tap(Activity myWork, int position) {
        grid(myWork).getChildAt(position).findViewById(R.id.ivImageThumb).performClick();
        return build(shadowOf(myWork).getNextStartedActivity());
    }

    @Test
    public void listsSavedArtNewestFirst() throws IOException {
        Activity start = start();
        File older = save("2026Dec011200.png", 10);
        File newer = save("2026Dec021200.png", 10);
        // The text file must be left out, so the count is 2, and the file saved second is expected
        // at position 0.
        new File(folder(R.string.text_folder_name), "notes.txt").createNewFile();

        Activity myWork = open(start, R.id.creation);

        assertEquals(2, grid(myWork).getAdapter().getCount());
        assertEquals(newer.getPath(), path(myWork, 0));
        assertEquals(older.getPath(), path(myWork, 1));
    }

    @Test
    public void emptyOrMissingFolderListsNothing() throws IOException {
        Activity start = start();
        // Each of three cases expects no items: an empty folder, a deleted folder, and a plain
        // file created where the folder was.
        assertEquals(0, grid(open(start, R.id.creation)).getAdapter().getCount());

        deleteAll(folder(R.string.text_folder_name));
        assertEquals(0, grid(open(start, R.id.creation)).getAdapter().getCount());

        assertTrue(folder(R.string.text_folder_name).createNewFile());
        assertEquals(0, grid(open(start, R.id.creation)).getAdapter().getCount());
    }

    @Test
    public void turnedWhileLoadingListsOnTheNewScreen() throws IOException {
        Activity start = start();
        save("2026Dec011200.png", 10);
        start.findViewById(R.id.creation).performClick();
        idle();
        List<Runnable> loads = new ArrayList<>();
        // Background tasks are collected instead of run, so the first load is still pending when
        // the activity is recreated. The recreated activity starts a second load, hence two, and
        // both run only afterwards.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<ROBWANNR_My_Work> myWork =
                Robolectric.buildActivity(ROBWANNR_My_Work.class, shadowOf(start).getNextStartedActivity()).setup();

        myWork.recreate();
        for (Runnable load : loads) {
            load.run();
        }
        idle();

        assertEquals(2, loads.size());
        assertEquals(1, grid(myWork.get()).getAdapter().getCount());
    }

    @Test
    public void tappingOneShowsItInImageDetail() throws IOException {
        Activity start = start();
        File art = save("2026Dec011200.png", 12);
        Activity myWork = open(start, R.id.creation);

        Activity detail = tap(myWork, 0);

        assertTrue(myWork.isFinishing());
        assertTrue(detail instanceof ROBWANNR_ImageDetail);
        assertEquals(art.getPath(), detail.getIntent().getStringExtra("ImgUrl"));
        // Width 12 matches the bitmap saved above, so the detail screen shows that file.
        assertEquals(12, bitmapWidth((ImageView) content(detail)));
    }

    @Test
    public void deleteAsksFirstAndYesDeletesNoKeeps() throws IOException {
        Activity start = start();
        File art = save("2026Dec011200.png", 10);
        Activity myWork = open(start, R.id.creation);

        delete(myWork, 0, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(art.exists());
        assertEquals(1, grid(myWork).getAdapter().getCount());

        delete(myWork, 0, DialogInterface.BUTTON_POSITIVE);
        assertFalse(art.exists());
        assertEquals(0, grid(myWork).getAdapter().getCount());
    }

    @Test
    public void afterDeletingTheFirstTheOneLeftOpens() throws IOException {
        Activity start = start();
        File left = save("2026Dec011200.png", 10);
        save("2026Dec021200.png", 10);
        Activity myWork = open(start, R.id.creation);

        // Position 0 held the file saved second. After deleting it, position 0 must open the file
        // left, which fails if the grid kept its old list.
        delete(myWork, 0, DialogInterface.BUTTON_POSITIVE);

        assertEquals(left.getPath(), tap(myWork, 0).getIntent().getStringExtra("ImgUrl"));
    }
}
