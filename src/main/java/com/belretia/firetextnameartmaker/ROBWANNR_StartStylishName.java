/*
 * Home screen that runs an ad-consent check, preloads full-screen ads, creates the app's storage
 * folders, sizes its buttons from the screen resolution and routes taps to the other screens.
 * onCreate drives everything, and the consent branch decides when goToMain creates and loads the
 * three interstitials. The text and creation buttons later show interstitialAd1 and
 * interstitialAd2 and open their screen only once the ad is closed. Consent completion is recorded
 * in a private preferences file, so once it is set the check is skipped on later launches. Storage
 * write permission is requested last, after the folders have been created.
 */
package com.belretia.firetextnameartmaker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class ROBWANNR_StartStylishName extends Activity {

    ImageView text, name, creation, more, share_app, rate_app, more_app, privacy;
    RelativeLayout more_lay;
    LinearLayout bottom_lay;
    /**
     * Request code passed to startActivityForResult when the store listing is opened.
     */
    public final int RESULT_FROM_RATE = 123;

    /**
     * Screen size in pixels, read from the default display in onCreate; width feeds the bottom
     * icons' side margins.
     */
    int width, height;

    /**
     * Created by goToMain, all with the same unit id; interstitialAd1 gates the text button and
     * interstitialAd2 the creation button.
     */
    InterstitialAd interstitialAd, interstitialAd1, interstitialAd2;
    /**
     * Request code for the storage write prompt; onRequestPermissionsResult only hands the result
     * to the superclass.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_CODE = 1000;

    // google ads
    private ConsentSDK consentSDK;

    /**
     * The suppression covers the ignored mkdirs results below.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robwannr_start_stylish_name);

        // The builder has to exist before checkConsent is called below, so it is built first.
        initConsentSDK(this);

        // Consent is only asked for when it was never recorded and a connection exists; offline or
        // already-consented launches go straight to loading ads.
        if (!isConsentDone() && isNetworkAvailable()) {
            // Outside the EEA no dialog is shown and setPref isn't called, so the flag stays false
            // and this location check repeats on each online launch.
            if (ConsentSDK.isUserLocationWithinEea(this)) {
                consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {

                    @Override
                    public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                        // Recording the flag here makes isConsentDone true on later launches, so
                        // this branch isn't entered again.
                        setPref();
                        // The dialog is reached through a static field of the library's builder
                        // rather than through consentSDK.
                        ConsentSDK.Builder.dialog.dismiss();
                        // In this branch the ads start loading only after the consent callback has
                        // run.
                        goToMain();
                    }
                });
            } else {
                goToMain();
            }
        } else {
            goToMain();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The width and height fields come from the default display here, while the view sizes
        // further down read getResources().getDisplayMetrics() instead.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        // The app folder is made first, then the name and text subfolders inside it; mkdirs also
        // creates missing parents, and each call's result is ignored.
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }

        File f = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.name_folder_name));
        if (!f.exists()) {
            f.mkdirs();
        }

        // This is the folder the text gallery lists and deletes from, built the same way from
        // app_name and text_folder_name.
        File f2 = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + getString(R.string.text_folder_name));
        if (!f2.exists()) {
            f2.mkdirs();
        }
        bottom_lay = findViewById(R.id.bottom_lay);

        text = findViewById(R.id.text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If the ad is ready, navigation waits for onAdClosed; otherwise the screen opens
                // at once without an ad.
                if (interstitialAd1.isLoaded()) {
                    // The listener is set just before show, so the close event opens this button's
                    // target.
                    interstitialAd1.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent i = new Intent(ROBWANNR_StartStylishName.this,
                                    ROBWANNR_BackChangerActivity.class);
                            startActivity(i);
                        }
                    });
                    interstitialAd1.show();
                } else {
                    Intent i = new Intent(ROBWANNR_StartStylishName.this,
                            ROBWANNR_BackChangerActivity.class);
                    startActivity(i);
                }
            }
        });

        name = findViewById(R.id.name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The name button opens its screen directly, with no ad.
                Intent i = new Intent(ROBWANNR_StartStylishName.this,
                        ROBWANNR_NameChangerActivity.class);
                startActivity(i);
            }
        });
        creation = findViewById(R.id.creation);
        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same ad-then-navigate pattern as the text button, using the second interstitial
                // and opening the saved-work screen.
                if (interstitialAd2.isLoaded()) {
                    interstitialAd2.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent i = new Intent(ROBWANNR_StartStylishName.this,
                                    ROBWANNR_My_Work.class);
                            startActivity(i);
                        }
                    });
                    interstitialAd2.show();
                } else {
                    Intent i = new Intent(ROBWANNR_StartStylishName.this,
                            ROBWANNR_My_Work.class);
                    startActivity(i);
                }
            }
        });
        more = findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View arg0) {
                // Toggles bottom_lay and swaps the button background to match, so the pressed
                // image shows while the bar is open.
                if (bottom_lay.getVisibility() == View.VISIBLE) {
                    more.setBackgroundResource(R.drawable.more_unpresed);
                    bottom_lay.setVisibility(View.GONE);
                } else {
                    more.setBackgroundResource(R.drawable.more_presed);
                    bottom_lay.setVisibility(View.VISIBLE);
                }
            }
        });
        share_app = findViewById(R.id.share_app);
        share_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plain-text share sheet with the app name as subject and a store link built from
                // the package name.
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

                shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "See Video Ringtone screen in " + getString(R.string.app_name)
                                + " from - " + "https://play.google.com/store/apps/details?id="
                                + getPackageName());

                startActivity(Intent.createChooser(shareIntent, "Share Application"));

            }

        });
        rate_app = findViewById(R.id.rate_app);
        rate_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The market scheme needs an installed app that handles it to open this package's
                // listing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                startActivityForResult(goToMarket, RESULT_FROM_RATE);
            }
        });
        more_app = findViewById(R.id.more_app);
        more_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The target link comes from the more_app string resource.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_app))));
            }
        });
        privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(ROBWANNR_StartStylishName.this, ROBWANNR_priv_policy.class);
                startActivity(i);
            }
        });
        more_lay = findViewById(R.id.more_lay);

        // Sizes scale from a 1080x1920 reference. On a 720x1280 screen the three main buttons get
        // 720*526/1080 = 350 by 1280*129/1920 = 86 pixels, with integer division dropping the
        // fraction; multiplying before dividing keeps precision.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 526 / 1080,
                getResources().getDisplayMetrics().heightPixels * 129 / 1920);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Margins here are raw pixels and don't scale with the screen.
        params2.setMargins(0, 30, 0, 0);
        text.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 526 / 1080,
                getResources().getDisplayMetrics().heightPixels * 129 / 1920);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW chains name under text and creation under name, so the three stack in that order.
        params3.addRule(RelativeLayout.BELOW, R.id.text);
        params3.setMargins(0, 40, 0, 0);
        name.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 526 / 1080,
                getResources().getDisplayMetrics().heightPixels * 129 / 1920);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.addRule(RelativeLayout.BELOW, R.id.name);
        params4.setMargins(0, 40, 0, 0);
        creation.setLayoutParams(params4);

        // The more panel is 231/1080 of the width and 219/1920 of the height, pinned bottom-right.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 231 / 1080,
                getResources().getDisplayMetrics().heightPixels * 219 / 1920);
        params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        more_lay.setLayoutParams(params5);

        // Both dimensions use widthPixels, so the button stays square, 80x80 on a 720-wide screen.
        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 120 / 1080,
                getResources().getDisplayMetrics().widthPixels * 120 / 1080);
        params6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params6.setMargins(0, 0, 20, 20);
        more.setLayoutParams(params6);

        // Square icons at 143/1080 of the width (95 pixels at 720 wide), with side margins of
        // width/30 (24 pixels there).
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 143 / 1080,
                getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        params7.setMargins(width / 30, 0, width / 30, 10);
        share_app.setLayoutParams(params7);

        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 143 / 1080,
                getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        params8.setMargins(width / 30, 0, width / 30, 10);
        rate_app.setLayoutParams(params8);

        LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 143 / 1080,
                getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        params9.setMargins(width / 30, 0, width / 30, 10);
        more_app.setLayoutParams(params9);

        LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * 143 / 1080,
                getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        params10.setMargins(width / 30, 0, width / 30, 10);
        privacy.setLayoutParams(params10);

        // Requested only when not yet granted; the answer changes nothing in this class, because
        // onRequestPermissionsResult only forwards it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_EXTERNAL_STORAGE_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Each loader makes a fresh InterstitialAd bound to this activity, using the fullscreen_id
     * unit, and starts loading it with the request ConsentSDK builds; the click handlers check
     * isLoaded before showing.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));

    }

    private void loadInterstitial1() {
        interstitialAd1 = new InterstitialAd(this);
        interstitialAd1.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd1.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void loadInterstitial2() {
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getString(R.string.fullscreen_id));
        interstitialAd2.loadAd(ConsentSDK.getAdRequest(this));
    }

    private void initConsentSDK(final Context context) {
        // Builds the consent helper from the privacy_link and publisher_id string resources,
        // passing the activity itself as context.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }

    // Loads the interstitial ads
    private void goToMain() {
        // Runs either from the consent callback or straight from onCreate; the text and creation
        // handlers read interstitialAd1 and interstitialAd2, which are only assigned here.
        loadInterstitial();
        loadInterstitial2();
        loadInterstitial1();
    }

    /**
     * Writes isDone=true to the consentpreff file; apply saves in the background, but the
     * in-memory value is visible to isConsentDone at once.
     */
    void setPref() {
        SharedPreferences shre = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor ed = shre.edit();
        ed.putBoolean("isDone", true);
        ed.apply();
    }

    /**
     * Reads the same key and defaults to false when the file or key is absent, as on first launch.
     */
    boolean isConsentDone() {
        SharedPreferences shre = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return shre.getBoolean("isDone", false);
    }

    /**
     * Counts as online only when an active network exists and reports connected; a null active
     * network is treated as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
