/*
 * Tests the start screen. Launching it must create the name and text folders and request storage
 * permission. Its buttons open the two editors, My Work and the privacy page, or hand a share,
 * rate or store link to other apps. The consent test sets and reads the consent stub's static
 * userLocationWithinEea and Builder.dialog to see whether a consent dialog appears.
 */
package com.belretia.firetextnameartmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class ROBWANNR_StartStylishNameTest extends AppTestSupport {

    @Test
    public void launcherStartsStartScreenWithFoldersAndAsksForStorage() {
        Activity start = start();

        assertTrue(start instanceof ROBWANNR_StartStylishName);
        assertTrue(folder(R.string.name_folder_name).isDirectory());
        assertTrue(folder(R.string.text_folder_name).isDirectory());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void consentIsAskedOnceInTheEeaAndNeverOutside() {
        start();
        // With userLocationWithinEea still false, no consent dialog is built.
        assertNull(ConsentSDK.Builder.dialog);

        ConsentSDK.userLocationWithinEea = true;
        Activity first = start();
        AlertDialog consent = (AlertDialog) ConsentSDK.Builder.dialog;
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(consent.isShowing());
        // Answering stores isDone in the consentpreff preferences, and the third start below must
        // then not ask again.
        assertTrue(context.getSharedPreferences("consentpreff", 0).getBoolean("isDone", false));
        // The answer set up the ads, so the screen goes on.
        assertEquals(ROBWANNR_My_Work.class, open(first, R.id.creation).getClass());

        // The static dialog is cleared so that the null check proves the third start built no new
        // dialog, rather than finding the old one.
        ConsentSDK.Builder.dialog = null;
        start();
        assertNull(ConsentSDK.Builder.dialog);
    }

    @Test
    public void buttonsOpenTheEditorsAndMyWork() {
        Activity start = start();

        assertEquals(ROBWANNR_BackChangerActivity.class, open(start, R.id.text).getClass());
        assertEquals(ROBWANNR_NameChangerActivity.class, open(start, R.id.name).getClass());
        assertEquals(ROBWANNR_My_Work.class, open(start, R.id.creation).getClass());
    }

    @Test
    public void moreTogglesTheBottomBar() {
        Activity start = start();
        View more = start.findViewById(R.id.more);
        View bar = start.findViewById(R.id.bottom_lay);

        more.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // getCreatedFromResId tells which drawable resource the background came from: the pressed
        // one while the bar shows, and the unpressed one once it hides.
        assertEquals(R.drawable.more_presed, shadowOf(more.getBackground()).getCreatedFromResId());
        more.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(R.drawable.more_unpresed, shadowOf(more.getBackground()).getCreatedFromResId());
    }

    @Test
    public void shareRateAndMoreAppsHandOnToOtherApps() {
        Activity start = start();
        ShadowActivity shadow = shadowOf(start);

        start.findViewById(R.id.share_app).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, so the share text is read from
        // that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(start.getString(R.string.app_name)));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + start.getPackageName()));

        start.findViewById(R.id.rate_app).performClick();
        // Rating is started for a result, so it is read from the for-result queue rather than from
        // getNextStartedActivity.
        ShadowActivity.IntentForResult rate = shadow.getNextStartedActivityForResult();
        assertEquals(123, rate.requestCode);
        assertEquals(Uri.parse("market://details?id=" + start.getPackageName()), rate.intent.getData());

        start.findViewById(R.id.more_app).performClick();
        Intent more = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(start.getString(R.string.more_app), more.getDataString());
    }

    @Test
    public void privacyShowsThePolicy() {
        Activity policy = open(start(), R.id.privacy);

        assertTrue(policy instanceof ROBWANNR_priv_policy);
        // The policy screen's content view is a WebView, and the URL it last loaded must be the
        // privacy_link string.
        assertEquals(policy.getString(R.string.privacy_link), shadowOf((WebView) content(policy)).getLastLoadedUrl());
    }
}
