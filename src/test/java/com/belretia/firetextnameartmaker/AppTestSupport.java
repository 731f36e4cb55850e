package com.belretia.firetextnameartmaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

/**
 * Runs the app as a user does: from the launcher's start screen, one tap at a time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /** One external storage for the whole run, as on a device: the editors keep its path. */
    static final File EXTERNAL = new File("target/external-storage").getAbsoluteFile();

    Context context;

    @Before
    public void setUpHost() {
        deleteAll(EXTERNAL);
        EXTERNAL.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        // Background tasks run at once, so their posted views exist when a test looks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConsentSDK.userLocationWithinEea = false;
        ConsentSDK.Builder.dialog = null;
        context = RuntimeEnvironment.getApplication();
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreOfTheDevice());
    }

    /** The device's media store, which lists none of the files the tests write. */
    static class MediaStoreOfTheDevice extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** Starts the activity that the manifest's launcher intent names. */
    Activity start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return build(launch);
    }

    Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view and opens the screen that the tap started. */
    Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        idle();
        return build(shadowOf(from).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog on screen that holds the view with this id, or null. */
    static Dialog showing(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** The view of a strip's item at this index: each item wraps one view. */
    static View thumb(View strip, int index) {
        return ((ViewGroup) ((ViewGroup) strip).getChildAt(index)).getChildAt(0);
    }

    /** The one view that a screen built in code shows. */
    static View content(Activity screen) {
        return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    static int bitmapWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    File folder(int folderName) {
        return new File(EXTERNAL, context.getString(R.string.app_name) + "/" + context.getString(folderName));
    }
}
