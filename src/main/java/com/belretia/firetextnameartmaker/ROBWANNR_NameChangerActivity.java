/*
 * Builds a picture of a typed name from per-letter image assets and places it as a movable view on
 * a square canvas over a background picture, then saves the canvas as a PNG. onCreate lists the
 * asset folders, shows the first background, adds a movable view holding
 * ROBWANNR_Constant.getBitmap(), opens the name dialog and starts two AsyncTasks that fill the
 * style and background thumbnail strips on the UI thread. Confirming a name fills four
 * letter-bitmap lists through after_show. Each style button joins one list with combineImages and
 * hands the strip to enterBitmap, which re-adds the one reusable col view. The static canvasLayout
 * is shared by the click handlers and the static helpers, and the check flag tells the next
 * background pick to put the background view back after the canvas was cleared. Saving renders
 * canvasLayout's drawing cache to a timestamped file and opens a detail screen with that path.
 */
package com.belretia.firetextnameartmaker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.belretia.collageviews.ROBWANNR_MultiTouchListener;
import com.belretia.colorpicker.ROBWANNR_ColorPicker;
import com.belretia.constant.ROBWANNR_Constant;
import com.belretia.gallery.ROBWANNR_ImageDetail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnClickListener so that the save, clear and write buttons all go through the one
 * switch in onClick.
 */
public class ROBWANNR_NameChangerActivity extends Activity implements OnClickListener {

    /**
     * File name for mFileTemp, placed in the external storage root when it is mounted and in the
     * app's private files directory otherwise.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "backphoto.jpg";
    /**
     * Folder that saveCard writes to. It is computed once, when the class loads, and saveCard
     * creates it with mkdirs if it is missing.
     */
    public static String STORAGE_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fire/";
    /**
     * The long-press handlers on the collage views show the delete dialog only while this is true;
     * otherwise a long press does nothing. Being static, it is shared by every instance.
     */
    public static Boolean checkLong = false;
    /**
     * Static so the static showvisible and showInvisible can reach it. It holds the layout of the
     * most recently created instance, until it is destroyed.
     */
    private static RelativeLayout canvasLayout;
    /**
     * Root path that saveImage builds its output folder under.
     */
    private static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    /**
     * File names listed from the style1 to style4 asset folders. Only a_style1 is copied into
     * all_style for the thumbnail strip.
     */
    List<String> a_style1, a_style2, a_style3, a_style4;
    ImageView back, style1, style2, style3, style4;
    ImageView setFontBtn, writeTextBtn, textColorBtn;
    ImageView btnOk, btnCancel, styleBtn;
    TextView tickBtn, crossBtn;
    /**
     * fontlist holds the names in "fonts", bglist the names in "bg_thumb" and bg_list1 the names
     * in "bg". A background thumbnail's tag is an index into bglist that is reused to pick from
     * bg_list1, so the two folder listings must pair up by position.
     */
    List<String> fontlist, bglist, bg_list1;
    RelativeLayout imgHeader;
    /**
     * Asset folder that the style thumbnails and ThumbPreviewClick read from. The style buttons
     * and after_show set it.
     */
    String style_name = "style1";
    LinearLayout ln_bg, ln_text, rl_style;
    EditText editText, editText1;
    HorizontalScrollView hlvCustomListBack, hlvCustomListAlpha;
    Boolean alphaCheck = true;
    ImageView img_back;
    InputMethodManager imm;
    RelativeLayout linearStickerHorizontalListView;
    TextView previewTextview;
    Typeface face;
    /**
     * Incremented by enterBitmap and written as col's tag, so each call gives col a new tag value:
     * 1, then 2, and so on.
     */
    Integer stickerId = 1;
    /**
     * Lowercased characters of the last accepted name. after_show walks it to look up one picture
     * per character.
     */
    char[] chars;
    /**
     * The single view that shows the name image. enterBitmap reuses it rather than creating a new
     * view, so at most one name image is on the canvas.
     */
    ROBWANNR_CollageView col;
    /**
     * Letter bitmaps for style1 (bit_arr) to style4 (bit_arr3). Index i holds the picture for
     * chars[i], so joining a list in order spells the name.
     */
    ArrayList<Bitmap> bit_arr, bit_arr1, bit_arr2, bit_arr3;
    int counter = 0;
    private ImageView clearBtn, saveBtn, alphaBtn, writeBtn, backBtn;
    private File mFileTemp;
    FileOutputStream outputStream;
    ROBWANNR_ColorPicker colorPicker;
    Typeface customFont;
    /**
     * Names from the style1 folder. Thumbnails index into it but load from the folder in
     * style_name, so the other style folders are expected to use the same file names.
     */
    ArrayList<String> all_style = new ArrayList<String>();
    ArrayList<LinearLayout> ll_sticker = new ArrayList<>();
    /**
     * Running index shared by the runnables of addFontThumbToHs. Each runnable reads it and then
     * increments it, so the cells get tags 0, 1, 2 and so on in the order they run.
     */
    int pos2 = 0;
    ViewFlipper viewFlipper1;
    ViewFlipper viewFlipper;
    View.OnClickListener ThumbPreviewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A style picture replaces the name image, so the strip closes to free the view.
            hlvCustomListAlpha.setVisibility(View.GONE);
            // The tag set by addFontThumbToHs indexes all_style. For example, tag 3 with
            // style_name "style2" loads "style2/" + all_style.get(3).
            int pos = (Integer) v.getTag();

            try {
                Bitmap bitmap = getBitmapFromAsset(style_name + "/" + all_style.get(pos));
                enterBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
    ArrayList<LinearLayout> ll_sticker1 = new ArrayList<>();
    /**
     * Running index for addBackgrondThumbToHs, used the same way as pos2.
     */
    int pos3 = 0;
    View.OnClickListener ThumbPreviewClick1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing the canvas removed img_back along with every other child. Re-adding it at
            // index 0 puts it below the other children, so the name image stays drawn on top of
            // the background.
            if (check) {
                canvasLayout.addView(img_back, 0);
                check = false;
            }
            int pos = (Integer) v.getTag();

            try {
                // The thumbnail strip shows pictures from "bg_thumb", but the canvas gets the full
                // picture with the same index from "bg".
                Bitmap bitmap = getBitmapFromAsset("bg/" + bg_list1.get(pos));
                img_back.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Set to true by the clear dialog after removeAllViews, and reset by ThumbPreviewClick1 once
     * img_back is back in the layout.
     */
    boolean check = false;
    /**
     * Screen size in pixels. width sets the square canvas side, the toolbar margins and the style
     * thumbnail size.
     */
    int width, height;
    private ConsentSDK consentSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robwannr_name_changer);
        // Lets the window turn the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // These lists must exist before after_show clears them, and after_show can run as soon as
        // the name dialog opened below is confirmed.
        bit_arr = new ArrayList<>();
        bit_arr1 = new ArrayList<>();
        bit_arr2 = new ArrayList<>();

        // consentSDK must be built before checkConsent is called on it in the next step.
        initConsentSDK(this);

        // The consent form is requested only when no earlier consent is stored, a network is
        // connected and the library reports the user's location as inside the EEA. The callback
        // stores the flag so later launches skip the form, dismisses the library's static dialog
        // and then calls goToMain, as the else branch does.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(ROBWANNR_NameChangerActivity.this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }


        bit_arr3 = new ArrayList<>();

        // Reads the full display size. Both values are used below, width far more than height.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // Default typeface for the title and for the text in the dialogs.
        face = Typeface.createFromAsset(getAssets(), "font/MONTSERRAT-MEDIUM_0.OTF");
        // The name dialog opens straight away on launch, before the rest of the screen is set up.
        add_text_dialog();

        TextView title = findViewById(R.id.title);
        title.setTypeface(face);
        // Created with the application context, not the activity. enterBitmap reuses this one
        // instance for every name image.
        col = new ROBWANNR_CollageView(getApplicationContext());


        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        hlvCustomListBack = findViewById(R.id.hlvCustomListBack);
        hlvCustomListAlpha = findViewById(R.id.hlvCustomListAlpha);
        img_back = findViewById(R.id.img_back);
        styleBtn = findViewById(R.id.styleBtn);

        rl_style = findViewById(R.id.rl_style);
        style1 = findViewById(R.id.style1);
        style2 = findViewById(R.id.style2);
        style3 = findViewById(R.id.style3);
        style4 = findViewById(R.id.style4);

        back = findViewById(R.id.back);
        ln_bg = findViewById(R.id.ln_bg);
        ln_text = findViewById(R.id.ln_text);

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        alphaBtn = findViewById(R.id.alphaBtn);
        writeBtn = findViewById(R.id.writeBtn);
        backBtn = findViewById(R.id.backBtn);
        clearBtn = findViewById(R.id.clearBtn);
        saveBtn = findViewById(R.id.saveBtn);
        imgHeader = findViewById(R.id.imgHeader);

        // Each array stays null if listing the assets throws.
        String[] bg = null, bg_thumb = null, style_1 = null, style_2 = null, style_3 = null, style_4 = null;
        try {
            bg = getAssets().list("bg");
            bg_thumb = getAssets().list("bg_thumb");

            style_1 = getAssets().list("style1");
            style_2 = getAssets().list("style2");
            style_3 = getAssets().list("style3");
            style_4 = getAssets().list("style4");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The strip uses the thumbnail names; bg_list1 below holds the full-size names with the
        // same indices.
        bglist = Arrays.asList(bg_thumb);
        a_style1 = Arrays.asList(style_1);
        a_style2 = Arrays.asList(style_2);
        a_style3 = Arrays.asList(style_3);
        a_style4 = Arrays.asList(style_4);

        // Only style1's names feed the thumbnail strip, whatever style is picked later.
        all_style.addAll(a_style1);

        bg_list1 = Arrays.asList(bg);

        // The style-thumbnail strip is open when the screen first appears.
        if (hlvCustomListAlpha.getVisibility() == View.GONE) {
            hlvCustomListAlpha.setVisibility(View.VISIBLE);
        }
        try {
            // Shows the first full-size background by default, which needs at least one file in
            // the "bg" folder.
            Bitmap bitmap = getBitmapFromAsset("bg/" + bg_list1.get(0));
            img_back.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        canvasLayout = findViewById(R.id.canvasLayout1);
        // A square of width by width centered in the parent, so a 1080-pixel-wide screen gets a
        // 1080 × 1080 canvas, and saved images have that size.
        RelativeLayout.LayoutParams imageViewSquareLayoutParams = new RelativeLayout.LayoutParams(width, width);

        imageViewSquareLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        canvasLayout.setLayoutParams(imageViewSquareLayoutParams);
        // A second view, separate from col. Its delete dialog removes only this view, and
        // enterBitmap never touches it.
        final ROBWANNR_CollageView collage = new ROBWANNR_CollageView(getApplicationContext());
        collage.setImageBitmap(ROBWANNR_Constant.getBitmap());
        // Each collage view gets its own touch listener instance.
        collage.setOnTouchListener(new ROBWANNR_MultiTouchListener());
        collage.setOnLongClickListener(new OnLongClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onLongClick(View v) {

                if (checkLong) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            ROBWANNR_NameChangerActivity.this);
                    alertDialogBuilder.setMessage("Are you sure to delete?");
                    alertDialogBuilder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    canvasLayout.removeView(collage);
                                }
                            });

                    alertDialogBuilder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder
                            .create();
                    alertDialog.show();

                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        canvasLayout.addView(collage);

        // The three strip buttons share one pattern: tapping a visible panel hides it, and opening
        // one hides the other two. Through these buttons at most one of hlvCustomListAlpha,
        // hlvCustomListBack and rl_style is visible at a time.
        alphaBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hlvCustomListAlpha.getVisibility() == View.VISIBLE) {
                    hlvCustomListAlpha.setVisibility(View.GONE);
                } else {
                    if (hlvCustomListBack.getVisibility() == View.VISIBLE) {
                        hlvCustomListBack.setVisibility(View.GONE);
                    }
                    if (rl_style.getVisibility() == View.VISIBLE) {
                        rl_style.setVisibility(View.GONE);
                    }
                    hlvCustomListAlpha.setVisibility(View.VISIBLE);
                }
            }
        });

        // Clear, write and save are handled in this class's onClick switch by view id.
        clearBtn.setOnClickListener(this);
        writeBtn.setOnClickListener(this);

        backBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (hlvCustomListBack.getVisibility() == View.VISIBLE) {
                    hlvCustomListBack.setVisibility(View.GONE);
                } else {
                    if (hlvCustomListAlpha.getVisibility() == View.VISIBLE) {
                        hlvCustomListAlpha.setVisibility(View.GONE);
                    }
                    if (rl_style.getVisibility() == View.VISIBLE) {
                        rl_style.setVisibility(View.GONE);
                    }
                    hlvCustomListBack.setVisibility(View.VISIBLE);
                }
            }
        });
        saveBtn.setOnClickListener(this);
        // executeOnExecutor with the thread pool lets the two thumbnail tasks run side by side.
        // The plain execute fallback is for platforms before Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new addFontThumbToHs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new addFontThumbToHs().execute();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new addBackgrondThumbToHs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new addBackgrondThumbToHs().execute();
        }
        styleBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rl_style.getVisibility() == View.VISIBLE) {
                    rl_style.setVisibility(View.GONE);
                } else {
                    if (hlvCustomListAlpha.getVisibility() == View.VISIBLE) {
                        hlvCustomListAlpha.setVisibility(View.GONE);
                    }
                    if (hlvCustomListBack.getVisibility() == View.VISIBLE) {
                        hlvCustomListBack.setVisibility(View.GONE);
                    }
                    rl_style.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each style button sets style_name and shows that style's letter list joined into one
        // strip. Before any name is entered the list is empty, so combineImages returns null and
        // that null is passed to enterBitmap.
        style1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                style_name = "style1";
                enterBitmap(combineImages(bit_arr));
            }
        });
        style2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                style_name = "style2";
                enterBitmap(combineImages(bit_arr1));
            }
        });
        style3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                style_name = "style3";
                enterBitmap(combineImages(bit_arr2));
            }
        });
        style4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                style_name = "style4";
                enterBitmap(combineImages(bit_arr3));
            }
        });

        linearStickerHorizontalListView = findViewById(R.id.linearStickerHorizontalListView);
        // Sizes scale from a 1080 × 1920 reference screen. On a 720 × 1280 screen this strip is
        // 720*1079/1080 = 719 by 1280*190/1920 = 126 pixels (integer division), placed above
        // linearButton.
        RelativeLayout.LayoutParams stickerBackgroundLayoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1079 / 1080,
                getResources().getDisplayMetrics().heightPixels * 190 / 1920);
        stickerBackgroundLayoutParams.addRule(RelativeLayout.ABOVE, R.id.linearButton);
        linearStickerHorizontalListView.setLayoutParams(stickerBackgroundLayoutParams);

        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
                getResources().getDisplayMetrics().heightPixels * 150 / 1920);

        imgHeader.setLayoutParams(headerLayoutParams);

        // A square of 75/1080 of the screen width, for example 75 px on a 1080-wide screen or 50
        // px on a 720-wide one.
        RelativeLayout.LayoutParams backBtnParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75 / 1080,
                getResources().getDisplayMetrics().widthPixels * 75 / 1080);
        backBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backBtnParams.setMargins(10, 0, 0, 0);
        back.setLayoutParams(backBtnParams);

        RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75 / 1080,
                getResources().getDisplayMetrics().widthPixels * 75 / 1080);
        saveParams.addRule(RelativeLayout.CENTER_VERTICAL);
        saveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        saveParams.setMargins(0, 0, 10, 0);

        saveBtn.setLayoutParams(saveParams);
        // One params object is shared by all five toolbar buttons: 176/1080 of the width by
        // 195/1920 of the height, with width/30 margins on both sides.
        LinearLayout.LayoutParams btnParm = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 176 / 1080,
                getResources().getDisplayMetrics().heightPixels * 195 / 1920);

        btnParm.setMargins(width / 30, 0, width / 30, 0);

        alphaBtn.setLayoutParams(btnParm);
        writeBtn.setLayoutParams(btnParm);
        backBtn.setLayoutParams(btnParm);
        clearBtn.setLayoutParams(btnParm);
        styleBtn.setLayoutParams(btnParm);

        // The four style buttons are squares of 140/1080 of the screen width, spaced like the
        // toolbar buttons.
        LinearLayout.LayoutParams style = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 140 / 1080,
                getResources().getDisplayMetrics().widthPixels * 140 / 1080);

        style.setMargins(width / 30, 0, width / 30, 0);
        style1.setLayoutParams(style);
        style2.setLayoutParams(style);
        style3.setLayoutParams(style);
        style4.setLayoutParams(style);

    }

    /**
     * Joins the bitmaps side by side, in list order, into one ARGB_8888 strip whose height comes
     * from the first bitmap. Any exception, such as an empty list or a null entry, makes it
     * return null instead of a partial strip.
     */
    public Bitmap combineImages(ArrayList<Bitmap> c) {
        Bitmap cs = null;
        int width, height = 0;

        try {

            // An empty list makes get(0) throw, and the catch below turns that into a null result.
            height = c.get(0).getHeight();


            // The width is the sum of the pieces' widths: letters 100 and 90 px wide and 120 px
            // high give a 190 × 120 canvas.
            width = 0;
            for (Bitmap piece : c) {
                width += piece.getWidth();
            }


            // createBitmap throws for a zero width, for example when every piece is zero pixels
            // wide, and that also ends in null.
            cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas comboImage = new Canvas(cs);

            float sum = 0;

            // Each piece is drawn at an x offset equal to the total width of the pieces before it,
            // all at y 0. With pieces 100 and 90 wide they land at x 0 and x 100.
            for (int i = 0; i < c.size(); i++) {
                comboImage.drawBitmap(c.get(i), sum, 0, null);
                sum = sum + c.get(i).getWidth();
            }

        } catch (Exception e) {
            return null;
        }
        return cs;

    }

    /**
     * Opens a path relative to the assets root. If opening fails the error is printed and
     * decodeStream gets null, which yields a null bitmap rather than an exception.
     */
    private Bitmap getBitmapFromAsset(String strName) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is closed after decoding. An IOException from close is the only one the
        // caller sees.
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            inputStream.close();
        }
        return bitmap;
    }

    /**
     * Same as the one-argument overload, with the folder and name joined by "/", for example
     * ("bg_thumb", name) opens "bg_thumb/" + name.
     */
    private Bitmap getBitmapFromAsset(String folder, String strName) throws IOException {
        AssetManager assetManager = getAssets();

        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(folder + "/" + strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            inputStream.close();
        }
        return bitmap;
    }

    /**
     * Reuses col for every name image. Each call gives col a new tag and new touch and long-click
     * listeners, which replace the ones set earlier. It then removes col and adds it again, so col
     * ends up last among canvasLayout's children and is drawn above the background and the collage
     * view.
     */
    public void enterBitmap(Bitmap bitmap) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The LinearLayout params set here are on a view added to a RelativeLayout; canvasLayout
        // is a RelativeLayout.
        layoutParams.gravity = Gravity.CENTER;
        col.setLayoutParams(layoutParams);
        col.setImageBitmap(bitmap);
        col.setTag(stickerId);
        stickerId++;

        col.setOnTouchListener(new ROBWANNR_MultiTouchListener());
        col.setOnLongClickListener(new OnLongClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onLongClick(View v) {

                if (checkLong) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            ROBWANNR_NameChangerActivity.this);
                    alertDialogBuilder.setMessage("Are you sure to delete?");
                    alertDialogBuilder.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // After removal col is no longer a child, but the next
                                    // enterBitmap adds it back.
                                    canvasLayout.removeView(col);
                                }
                            });

                    alertDialogBuilder.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder
                            .create();
                    alertDialog.show();

                }
                return false;
            }
        });
        try {
            // A view can have only one parent, and adding it while it is still attached throws
            // IllegalStateException. Removing it first makes re-adding col safe; removeView on a
            // view that is not a child does nothing.
            canvasLayout.removeView(col);
        } catch (Exception e) {

        }
        canvasLayout.addView(col);
    }

    /**
     * showvisible and showInvisible do the same thing: they redraw the canvas of the current
     * instance and do not use the context. They must only be called while an instance exists,
     * since onDestroy sets canvasLayout to null.
     */
    public static void showvisible(Context context) {

        canvasLayout.invalidate();
    }

    public static void showInvisible(Context context) {

        canvasLayout.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The canvas is invalidated before the save. When storage permission still has to be
            // requested, isStoragePermissionGranted returns false and nothing is saved on this
            // tap.
            case R.id.saveBtn:
                try {
                    canvasLayout.invalidate();
                    if (isStoragePermissionGranted()) {
                        saveImage();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.clearBtn:
                // Opens a confirmation dialog; the canvas is cleared only when the user taps yes
                // there.
                clean_dialog();
                break;
            case R.id.writeBtn:

                // Opens the name dialog again. A new name rebuilds all four style lists and
                // replaces the name image.
                add_text_dialog();

                break;
            case R.id.textColorBtn:
                imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                viewFlipper.setDisplayedChild(1);
                writeTextBtn.setImageResource(R.drawable.edit_unpresed);
                textColorBtn.setImageResource(R.drawable.color_presed);
                setFontBtn.setImageResource(R.drawable.font_unpresed);

                break;
            case R.id.writeTextBtn:
                imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                viewFlipper.setDisplayedChild(0);
                writeTextBtn.setImageResource(R.drawable.edit_presed);
                textColorBtn.setImageResource(R.drawable.color_unpresed);
                setFontBtn.setImageResource(R.drawable.font_unpresed);
                break;

            case R.id.setFontBtn:
                viewFlipper.setDisplayedChild(2);
                writeTextBtn.setImageResource(R.drawable.edit_unpresed);
                textColorBtn.setImageResource(R.drawable.color_unpresed);
                setFontBtn.setImageResource(R.drawable.font_presed);
                break;
        }

    }

    /**
     * Builds a text dialog with three pages in viewFlipper1: 0 for typing, 1 for color and 2 for
     * font. The three tab buttons switch pages and swap their pressed images. The preview mirrors
     * the typed text, a touch on the color picker colors the preview and the field, and the font
     * grid comes from addFontThumbToHs1. The tick and cross buttons both only dismiss the dialog.
     */
    public void show_font_dialog() {
        View view2 = getLayoutInflater().inflate(R.layout.robwannr_dialog_text, null);
        RelativeLayout main_lay = view2.findViewById(R.id.main_lay);
        // The panel takes 833/1080 of the screen width and 1200/1920 of its height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 833 / 1080,
                getResources().getDisplayMetrics().heightPixels * 1200 / 1920);
        main_lay.setLayoutParams(layoutParams);
        // This local colorPicker hides the field of the same name; only the local one is wired up
        // below.
        final ROBWANNR_ColorPicker colorPicker = view2.findViewById(R.id.colorPicker);

        // Kept in fields rather than locals so that onTextFontChange, which the font grid calls,
        // can restyle them.
        previewTextview = view2.findViewById(R.id.previewTextview);
        previewTextview.setTypeface(face);

        editText1 = view2.findViewById(R.id.editText);
        editText1.setTypeface(face);
        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 700 / 1080,
                getResources().getDisplayMetrics().heightPixels * 216 / 1920);
        previewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        previewParams.setMargins(0, 40, 0, 0);
        previewTextview.setLayoutParams(previewParams);

        RelativeLayout btn_lay = view2.findViewById(R.id.btn_lay);
        RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 700 / 1080,
                getResources().getDisplayMetrics().heightPixels * 216 / 1920);
        btnlp.addRule(RelativeLayout.BELOW, R.id.previewTextview);
        btnlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnlp.setMargins(0, 10, 0, 0);
        btn_lay.setLayoutParams(btnlp);

        final ImageView writeTextBtn = view2.findViewById(R.id.writeTextBtn);
        RelativeLayout.LayoutParams writeTextParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 143 / 1080,
                getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        writeTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        writeTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        writeTextBtn.setLayoutParams(writeTextParams);


        final ImageView setFontBtn = view2.findViewById(R.id.setFontBtn);
        RelativeLayout.LayoutParams setFontParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 143 / 1080,
                getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        setFontParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        setFontBtn.setLayoutParams(setFontParams);

        final ImageView textColorBtn = view2.findViewById(R.id.textColorBtn);
        RelativeLayout.LayoutParams textColorParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 143 / 1080,
                getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        textColorParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textColorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textColorBtn.setLayoutParams(textColorParams);


        viewFlipper1 = view2.findViewById(R.id.viewFlipper);

        RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 700 / 1080,
                getResources().getDisplayMetrics().heightPixels * 350 / 1920);
        flipperParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flipperParams.addRule(RelativeLayout.BELOW, R.id.btn_lay);
        viewFlipper1.setLayoutParams(flipperParams);

        final ImageView crossImage = view2.findViewById(R.id.crossBtn);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 316 / 1080,
                getResources().getDisplayMetrics().heightPixels * 89 / 1920);
        layoutParams1.setMargins(15, 0, 0, 0);
        crossImage.setLayoutParams(layoutParams1);

        final ImageView tickImage = view2.findViewById(R.id.tickBtn);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 316 / 1080,
                getResources().getDisplayMetrics().heightPixels * 89 / 1920);
        layoutParams2.setMargins(0, 0, 15, 0);
        tickImage.setLayoutParams(layoutParams2);

        LinearLayout bottom_lay = view2.findViewById(R.id.bottom_lay);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams3.addRule(RelativeLayout.BELOW, R.id.viewFlipper);
        bottom_lay.setLayoutParams(layoutParams3);

        ImageView divider = view2.findViewById(R.id.divider);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 660 / 1080,
                getResources().getDisplayMetrics().heightPixels * 3 / 1920);
        layoutParams4.setMargins(0, 5, 0, 0);
        divider.setLayoutParams(layoutParams4);

        // Only afterTextChanged does work: it copies the whole text to the preview after each
        // edit.
        editText1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                previewTextview.setText(s.toString());

            }
        });

        String[] fonts = null;
        try {
            fonts = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // fontlist must be set before the task starts, because its runnables read it by index.
        fontlist = Arrays.asList(fonts);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The task's constructor shows the progress dialog right away, before the bottom sheet
            // is shown below.
            new addFontThumbToHs1(view2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new addFontThumbToHs1(view2).execute();
        }

        final Dialog mBottomSheetDialog = new Dialog(ROBWANNR_NameChangerActivity.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view2);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        // The color is read on every touch event, including moves, so the preview follows the
        // finger. Returning false lets the picker handle the touch itself.
        colorPicker.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                previewTextview.setTextColor(colorPicker.getColor());
                editText1.setTextColor(colorPicker.getColor());
                return false;
            }
        });

        // The text page is showing first, so its tab starts in the pressed state.
        writeTextBtn.setImageResource(R.drawable.edit_presed);
        crossImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        tickImage.setOnClickListener(new OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                mBottomSheetDialog.dismiss();
            }
        });


        writeTextBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Asks for the keyboard on editText1 and switches to the typing page.
                imm.showSoftInput(editText1, InputMethodManager.SHOW_IMPLICIT);
                viewFlipper1.setDisplayedChild(0);
                writeTextBtn.setImageResource(R.drawable.edit_presed);
                textColorBtn.setImageResource(R.drawable.color_unpresed);
                setFontBtn.setImageResource(R.drawable.font_unpresed);
            }
        });


        textColorBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard first so it does not cover the color page.
                imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
                viewFlipper1.setDisplayedChild(1);
                writeTextBtn.setImageResource(R.drawable.edit_unpresed);
                textColorBtn.setImageResource(R.drawable.color_presed);
                setFontBtn.setImageResource(R.drawable.font_unpresed);
            }
        });

        setFontBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewFlipper1.setDisplayedChild(2);
                writeTextBtn.setImageResource(R.drawable.edit_unpresed);
                textColorBtn.setImageResource(R.drawable.color_unpresed);
                setFontBtn.setImageResource(R.drawable.font_presed);
            }
        });
    }

    /**
     * Shows the name dialog (925/1080 by 344/1920 of the screen). OK stores the lowercased name in
     * chars, runs after_show and then dismisses. A blank name shows a toast and leaves the dialog
     * open.
     */
    public void add_text_dialog() {
        View view2 = getLayoutInflater().inflate(R.layout.robwannr_add_name_dialog, null);
        RelativeLayout main_lay = view2.findViewById(R.id.main_lay);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 925 / 1080,
                getResources().getDisplayMetrics().heightPixels * 344 / 1920);
        main_lay.setLayoutParams(layoutParams);

        final EditText edit_name = view2.findViewById(R.id.edit_name);
        edit_name.setTypeface(face);

        final ImageView okBtn = view2.findViewById(R.id.ok);
        ImageView divider = view2.findViewById(R.id.divider);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 660 / 1080,
                getResources().getDisplayMetrics().heightPixels * 3 / 1920);
        layoutParams1.setMargins(0, 2, 0, 0);
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.edit_name);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        divider.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 316 / 1080,
                getResources().getDisplayMetrics().heightPixels * 89 / 1920);
        layoutParams2.setMargins(0, 0, 0, 20);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The OK button is centered and pinned 20 px above the bottom of the panel.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        okBtn.setLayoutParams(layoutParams2);


        final Dialog mBottomSheetDialog = new Dialog(ROBWANNR_NameChangerActivity.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view2);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        // setCancelable(true) lets back or an outside tap close the dialog without entering a
        // name, leaving the canvas as it was.
        mBottomSheetDialog.show();


        okBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A name made only of spaces counts as blank.
                // Lowercasing maps upper- and lowercase input to the same asset names.
                if (!edit_name.getText().toString().trim().matches("")) {


                    try {
                        chars = null;
                        chars = edit_name.getText().toString().toLowerCase().toCharArray();

                        // Logs each character under the tag "array".
                        for (int i = 0; i < edit_name.getText().toString().length(); i++) {
                            Log.d("array", String.valueOf(chars[i]));
                        }
                        // after_show runs before the dismiss, so if it throws, the empty catch
                        // leaves the dialog open.
                        after_show();
                        mBottomSheetDialog.dismiss();

                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Name can not be blank!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }

    /**
     * The confirmation uses the same layout and sizes as the exit dialog but keeps that layout's
     * own message, shown in black.
     */
    public void clean_dialog() {
        View view2 = getLayoutInflater().inflate(R.layout.robwannr_clean_dialog, null);
        RelativeLayout main_lay = view2.findViewById(R.id.main_lay);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 925 / 1080,
                getResources().getDisplayMetrics().heightPixels * 344 / 1920);
        main_lay.setLayoutParams(layoutParams);

        TextView msg = view2.findViewById(R.id.msg);
        ImageView no = view2.findViewById(R.id.no);
        ImageView yes = view2.findViewById(R.id.yes);
        msg.setTypeface(face);
        msg.setTextColor(Color.parseColor("#000000"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 215 / 1080,
                getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        layoutParams1.setMargins(0, 0, 15, 0);
        no.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 215 / 1080,
                getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        layoutParams2.setMargins(15, 0, 0, 0);
        yes.setLayoutParams(layoutParams2);

        final Dialog mBottomSheetDialog = new Dialog(ROBWANNR_NameChangerActivity.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view2);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // Removes every child, including the background view, the collage view and col.
                // Setting check makes the next background pick add img_back back at the bottom.
                canvasLayout.removeAllViews();
                check = true;
                // Both thumbnail strips are hidden; the style panel is left as it was.
                if (hlvCustomListBack.getVisibility() == View.VISIBLE) {
                    hlvCustomListBack.setVisibility(View.GONE);
                }
                if (hlvCustomListAlpha.getVisibility() == View.VISIBLE) {
                    hlvCustomListAlpha.setVisibility(View.GONE);
                }
                mBottomSheetDialog.dismiss();

            }
        });

        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the clear dialog's layout and replaces its message with an exit question. Yes
     * finishes the activity and no only closes the dialog.
     */
    public void exit_dialog() {
        View view2 = getLayoutInflater().inflate(R.layout.robwannr_clean_dialog, null);
        RelativeLayout main_lay = view2.findViewById(R.id.main_lay);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 925 / 1080,
                getResources().getDisplayMetrics().heightPixels * 344 / 1920);
        main_lay.setLayoutParams(layoutParams);

        TextView msg = view2.findViewById(R.id.msg);
        msg.setText("Are you sure want to exit ?");
        ImageView no = view2.findViewById(R.id.no);
        ImageView yes = view2.findViewById(R.id.yes);
        msg.setTypeface(face);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 215 / 1080,
                getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        layoutParams1.setMargins(0, 0, 15, 0);
        no.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 215 / 1080,
                getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        layoutParams2.setMargins(15, 0, 0, 0);
        yes.setLayoutParams(layoutParams2);


        final Dialog mBottomSheetDialog = new Dialog(ROBWANNR_NameChangerActivity.this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view2);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                finish();


            }
        });

        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Starts four new lists and, for each character, loads "<folder>/<char>_pic.png" from style1
     * to style4. The name "ab" reads style1/a_pic.png, style1/b_pic.png, and the same in the other
     * three folders. A character with no matching asset adds a null entry, which makes
     * combineImages return null for that style. It ends by showing style1 and resetting style_name
     * to it.
     */
    public void after_show() {
        bit_arr.clear();
        bit_arr1.clear();
        bit_arr2.clear();
        bit_arr3.clear();

        bit_arr = new ArrayList<>();
        bit_arr1 = new ArrayList<>();
        bit_arr2 = new ArrayList<>();
        bit_arr3 = new ArrayList<>();
        for (int i = 0; i < chars.length; i++) {
            try {
                bit_arr.add(getBitmapFromAsset("style1/" + String.valueOf(chars[i]) + "_pic.png"));
                bit_arr1.add(getBitmapFromAsset("style2/" + String.valueOf(chars[i]) + "_pic.png"));
                bit_arr2.add(getBitmapFromAsset("style3/" + String.valueOf(chars[i]) + "_pic.png"));
                bit_arr3.add(getBitmapFromAsset("style4/" + String.valueOf(chars[i]) + "_pic.png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        style_name = "style1";
        enterBitmap(combineImages(bit_arr));
    }

    /**
     * Loads from the "fonts" asset folder and creates a new Typeface on each call; nothing is
     * cached.
     */
    public Typeface getTextTypeface(String fontName) {
        return Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
    }

    /**
     * Applies the font to the dialog's field and preview, and stores it in ROBWANNR_Util.typeface.
     * The view argument is not used.
     */
    public void onTextFontChange(Typeface typeface, View view) {
        editText1.setTypeface(typeface);
        previewTextview.setTypeface(typeface);
        ROBWANNR_Util.typeface = typeface;
    }

    /**
     * True only when external storage is mounted with read and write access.
     */
    private boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Back, and the on-screen back arrow that calls this method, ask for confirmation through
     * exit_dialog instead of closing the screen at once.
     */
    @Override
    public void onBackPressed() {

        exit_dialog();
    }

    /**
     * Writes the canvas to STORAGE_LOCATION under a name built from the current time to the
     * second, so two saves in the same second write to the same file.
     */
    private void saveCard() {
        String dateformat = new SimpleDateFormat("yyyy_MMM_d_H_mm_s")
                .format(Calendar.getInstance().getTime());

        File pictureFilesDir = new File(STORAGE_LOCATION);
        if (!pictureFilesDir.exists()) {
            pictureFilesDir.mkdirs();
        }

        try {

            outputStream = new FileOutputStream(pictureFilesDir + "/"
                    + dateformat + ".png");
            canvasLayout.setDrawingCacheEnabled(true);
            // The cache is copied because setDrawingCacheEnabled(false) on the next line discards
            // the cached bitmap. PNG is lossless, so the quality value 100 is ignored.
            Bitmap b = Bitmap.createBitmap(canvasLayout
                    .getDrawingCache());
            canvasLayout
                    .setDrawingCacheEnabled(false);
            b.compress(Bitmap.CompressFormat.PNG, 100,
                    outputStream);

            outputStream.close();

            Toast.makeText(getApplicationContext(), "Successfully saved",
                    Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            // A file that cannot be opened shows the exception text in a toast; other IO errors
            // are only printed.
            Toast.makeText(ROBWANNR_NameChangerActivity.this,
                    e.toString() + "Error", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the canvas into a folder named by the app_name and name_folder_name string resources
     * under the external storage root. The folder is not created here, so if it is missing
     * FileOutputStream throws FileNotFoundException and the error is shown in a toast. On success
     * it opens ROBWANNR_ImageDetail with the file path in the "ImgUrl" extra and finishes this
     * activity.
     */
    private void saveImage() throws IOException {
        String folder = extStorageDirectory + "/" + getString(R.string.app_name) + "/" + getString(R.string.name_folder_name);

        //file name
        String dateformat = new SimpleDateFormat("yyyyMMMddHmmss").format(Calendar.getInstance().getTime());

        try {
            String path = new File(folder + "/" + dateformat + ".png").getPath();
            FileOutputStream stream = new FileOutputStream(path);
            canvasLayout.setDrawingCacheEnabled(true);
            // Copied out of the drawing cache for the same reason as in saveCard: disabling the
            // cache on the next line discards the cached bitmap.
            Bitmap b = Bitmap.createBitmap(canvasLayout.getDrawingCache());
            canvasLayout.setDrawingCacheEnabled(false);
            b.compress(Bitmap.CompressFormat.PNG, 100, stream);

            stream.close();
            Toast.makeText(ROBWANNR_NameChangerActivity.this, "Successfully saved", Toast.LENGTH_SHORT).show();
            Intent i=new Intent(ROBWANNR_NameChangerActivity.this,ROBWANNR_ImageDetail.class);
            i.putExtra("ImgUrl",path);
            startActivity(i);
            finish();
        } catch (FileNotFoundException e) {
            Toast.makeText(ROBWANNR_NameChangerActivity.this, e.toString() + "Error", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Fills the font grid of the text dialog. doInBackground only posts one runnable per font name
     * to the UI thread, where the views are built. Those runnables are queued before
     * doInBackground returns, so they run on the main thread ahead of onPostExecute, and the
     * progress dialog stays up until every cell has been added.
     */
    private class addFontThumbToHs1 extends AsyncTask<Void, Void, Bitmap> {
        private ProgressDialog pd = new ProgressDialog(ROBWANNR_NameChangerActivity.this);
        LinearLayout font_layout;
        ArrayList<RelativeLayout> ll_font = new ArrayList<>();
        int pos = 0;
        View v3;

        /**
         * The progress dialog is shown in the constructor, which runs on the thread that creates
         * the task, here the UI thread in show_font_dialog.
         */
        public addFontThumbToHs1(View v1) {
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
            font_layout = v1.findViewById(R.id.font_layout);
            v3 = v1;

        }

        @Override
        protected void onPreExecute() {
            font_layout.removeAllViewsInLayout();
            font_layout.refreshDrawableState();
            ll_font.clear();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            // Each runnable uses the shared pos at the time it runs, not the loop index i, then
            // increments it. The cells therefore get tags 0 to size-1 in the order the runnables
            // run.
            pos = 0;
            for (int i = 0; i < fontlist.size(); i++) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        RelativeLayout ll1 = new RelativeLayout(getApplicationContext());
                        // Each cell is 200/1080 by 180/1920 of the screen and holds a font_bg
                        // picture with a white "abc" sample in that font, each 206/1080 by
                        // 96/1920.
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 200 / 1080,
                                getResources().getDisplayMetrics().heightPixels * 180 / 1920);

                        layoutParams1.setMargins(4, 4, 4, 4);

                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 206 / 1080,
                                getResources().getDisplayMetrics().heightPixels * 96 / 1920);

                        ll1.setLayoutParams(layoutParams1);
                        ll1.setGravity(Gravity.CENTER);
                        ll1.setPadding(2, 2, 2, 2);

                        ImageView ivPreview = new ImageView(getApplicationContext());

                        ivPreview.setLayoutParams(layoutParams);
                        ivPreview.setScaleType(ScaleType.FIT_XY);
                        TextView tv = new TextView(getApplicationContext());
                        tv.setLayoutParams(layoutParams);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.parseColor("#ffffff"));
                        tv.setTextSize(20);
                        tv.setText("abc");

                        tv.setTypeface(getTextTypeface(fontlist.get(pos)));

                        RelativeLayout.LayoutParams fontimage = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 206 / 1080,
                                getResources().getDisplayMetrics().heightPixels * 96 / 1920);

                        tv.setLayoutParams(fontimage);

                        ivPreview.setImageResource(R.drawable.font_bg);
                        ivPreview.setTag(pos);
                        pos++;
                        ll1.addView(ivPreview);
                        ll1.addView(tv);

                        ivPreview.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // This pos hides the task's field. It is the cell's tag, an index
                                // into fontlist. Picking a font applies it and returns to the
                                // typing page.
                                int pos = (Integer) v.getTag();
                                Typeface font = getTextTypeface(fontlist.get(pos));
                                onTextFontChange(font, v3);
                                viewFlipper1.setDisplayedChild(0);
                            }
                        });

                        font_layout.addView(ll1);
                        ll_font.add(ll1);
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            pd.dismiss();
        }

    }

    /**
     * Fills the style-thumbnail strip from all_style, loading each file from the folder in
     * style_name at the time the runnable runs. It posts to the UI thread the same way
     * addFontThumbToHs1 does. Tapping a cell goes to ThumbPreviewClick.
     */
    private class addFontThumbToHs extends AsyncTask<Void, Void, Bitmap> {

        private ProgressDialog pd = new ProgressDialog(ROBWANNR_NameChangerActivity.this);

        public addFontThumbToHs() {
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPreExecute() {
            ln_text.removeAllViewsInLayout();
            ln_text.refreshDrawableState();
            ll_sticker.clear();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            pos2 = 0;
            for (int i = 0; i < all_style.size(); i++) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LinearLayout ll1 = new LinearLayout(getApplicationContext());
                        // Cells are squares one sixth of the screen width, for example 180 px on a
                        // 1080-wide screen.
                        int k = width / 6;
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(k, k);
                        layoutParams1.setMargins(2, 2, 2, 2);
                        ll1.setLayoutParams(layoutParams1);
                        ll1.setGravity(Gravity.CENTER);
                        ll1.setPadding(1, 1, 1, 1);

                        ImageView ivPreview = new ImageView(getApplicationContext());

                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(k, k);

                        ivPreview.setLayoutParams(imageParams);
                        ivPreview.setScaleType(ScaleType.FIT_XY);
                        try {
                            // pos2 is incremented only after the picture loads, so the tag always
                            // matches the all_style index that was read.
                            ivPreview.setImageBitmap(getBitmapFromAsset(style_name, all_style.get(pos2)));
                            ivPreview.setTag(pos2);
                            pos2++;
                            ll1.addView(ivPreview);
                            ivPreview.setOnClickListener(ThumbPreviewClick);
                            ln_text.addView(ll1);
                            ll_sticker.add(ll1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            pd.dismiss();
        }

    }

    /**
     * Fills the background strip from bglist with thumbnails from "bg_thumb", the same way as the
     * style strip. Tapping a cell goes to ThumbPreviewClick1, which loads the full picture with
     * the same index from "bg".
     */
    private class addBackgrondThumbToHs extends AsyncTask<Void, Void, Bitmap> {
        private ProgressDialog pd = new ProgressDialog(ROBWANNR_NameChangerActivity.this);

        public addBackgrondThumbToHs() {
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPreExecute() {
            ln_bg.removeAllViewsInLayout();
            ln_bg.refreshDrawableState();
            ll_sticker1.clear();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            pos3 = 0;
            for (int i = 0; i < bglist.size(); i++) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LinearLayout ll1 = new LinearLayout(getApplicationContext());
                        // Cells are squares of 135/1080 of the screen width, for example 135 px at
                        // 1080 wide or 90 px at 720 wide.
                        int k = (getResources().getDisplayMetrics().widthPixels * 135) / 1080;
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(k, k);
                        layoutParams1.setMargins(2, 2, 2, 2);
                        ll1.setLayoutParams(layoutParams1);
                        ll1.setGravity(Gravity.CENTER);
                        ll1.setPadding(1, 1, 1, 1);

                        ImageView ivPreview = new ImageView(getApplicationContext());

                        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(k, k);

                        ivPreview.setLayoutParams(imageParams);
                        ivPreview.setScaleType(ScaleType.FIT_XY);
                        try {
                            ivPreview.setImageBitmap(getBitmapFromAsset("bg_thumb", bglist.get(pos3)));
                            ivPreview.setTag(pos3);
                            pos3++;
                            ll1.addView(ivPreview);
                            ivPreview.setOnClickListener(ThumbPreviewClick1);
                            ln_bg.addView(ll1);
                            ll_sticker1.add(ll1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            pd.dismiss();
        }

    }

    /**
     * Before Android M, permissions are granted at install time, so the method returns true. From
     * M on it checks WRITE_EXTERNAL_STORAGE at runtime; if that is missing, it requests it with
     * request code 1 and returns false, and the caller skips saving.
     */
    public boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.v("TAG", "Permission is granted");
            return true;
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {
                Log.v("TAG", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the static reference so it does not keep a destroyed activity's views reachable.
        canvasLayout = null;
        super.onDestroy();
    }

    /**
     * Counts a network that is still connecting as online, unlike isNetworkAvailable, which needs
     * a completed connection.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void initConsentSDK(Context context) {


        // The builder takes a custom log tag and reads the privacy policy and publisher id from
        // string resources. It is built with the activity itself; the context argument is not
        // used.
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) // Add your admob publisher id
                .build();
    }

    /**
     * Stored in the private preferences file "consentpreff" under "isDone". isConsentDone reads
     * the same key and defaults to false.
     */
    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * A true value skips the consent request in onCreate.
     */
    boolean isConsentDone() {
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone", false);
    }

    /**
     * onCreate uses this to skip the consent request when no connected network is present, even if
     * consent was never recorded.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void goToMain() {

    }
}
