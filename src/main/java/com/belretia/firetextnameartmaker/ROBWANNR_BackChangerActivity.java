/*
 * Builds a square canvas that layers a base image, picture stickers from the style1 assets, a
 * background image from the bg assets and text stickers, then saves that canvas as a PNG. onCreate
 * sizes every view against a 1080x1920 reference screen and starts two AsyncTasks that post each
 * thumbnail to the UI thread. It also shows the first background. Tapping a thumbnail adds a
 * sticker or swaps the background. The text dialog writes the text, colour and font into the
 * holder from BillRoss_DataHolderClass.getInstance(), and createTextStickView reads them back. The
 * static canvasLayout is shared with the static helpers and cleared in onDestroy, and a consent
 * check runs first while no result is stored.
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
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.belretia.collageviews.ROBWANNR_MultiTouchListener;
import com.belretia.colorpicker.ROBWANNR_ColorPicker;
import com.belretia.constant.ROBWANNR_Constant;
import com.belretia.customview.BillRoss_DataHolderClass;
import com.belretia.customview.BillRoss_TextStickerView;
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
 * Activity that is also the click listener for the clear, write and save buttons, dispatching on
 * view id in onClick; other buttons and thumbnails get their own anonymous listeners.
 */
@SuppressLint("NewApi")
public class ROBWANNR_BackChangerActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag for the line written when a text sticker is deleted.
     */
    private static final String TAG = "EditorActivity";

    /**
     * File name for mFileTemp, which onCreate places in external storage when it is mounted and in
     * the app's files directory otherwise.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "backphoto.jpg";
    HorizontalScrollView hlvCustomListBack,hlvCustomListAlpha;
    private Button alphaBtn, backBtn,writeBtn,clearBtn;
    /**
     * The canvas that every sticker, text view and the background image are added to; its drawing
     * cache is what saveImage and saveCard write out.
     */
    private static RelativeLayout canvasLayout;
    ImageView textColorBtn;
    ImageView writeTextBtn;
    ImageView setFontBtn;
    ViewFlipper viewFlipper,viewFlipper1;
    EditText editText,editText1;
    TextView txtSticker;

    TextView crossBtn,tickBtn;
    ROBWANNR_ColorPicker colorPicker;
    TextView previewTextview;

    /**
     * Text sticker currently in edit mode; setCurrentTextEdit, onEdit and setCurrentTextEdit2
     * replace it, and onDeleteClick removes it.
     */
    private BillRoss_TextStickerView mCurrentTextView;
    /**
     * Most recently created text sticker; it is null until the first text is confirmed, and it is
     * passed to setCurrentTextEdit2 before saving.
     */
    private BillRoss_TextStickerView mTextStickerView;
    /**
     * fontlist is filled from the fonts folder each time the text dialog opens; textlist holds the
     * style1 names that back the picture-sticker strip.
     */
    List<String> fontlist,textlist;
    /**
     * bglist holds bg_thumb names shown as thumbnails, and bg_list1 holds bg names loaded on tap;
     * both are read with the same index, so the two folders must list matching entries in matching
     * order.
     */
    List<String> bglist,bg_list1;

    private ImageView saveBtn;
    InputMethodManager imm;
    Typeface face;
    /**
     * Stream used by saveCard for its output file.
     */
    FileOutputStream outputStream;
    /**
     * Screen size in pixels from the default display; width also sets the square canvas and the
     * sticker scale, and height sets the text start position.
     */
    int width, height;
    Typeface customFont;
    RelativeLayout imgHeader;
    RelativeLayout linearStickerHorizontalListView;
    Boolean alphaCheck = true;


    /**
     * Tag given to the next picture sticker, starting at 1 and increased by one on each
     * enterBitmap call.
     */
    Integer stickerIndex = 1;

    ImageView back;

    private File mFileTemp;
    LinearLayout ln_bg, ln_text;
    ImageView btnOk, btnCancel;
    ImageView img_back;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
    private ConsentSDK consentSDK;

    /**
     * Read once when the class loads; saveImage builds its output folder beneath this path.
     */
    private static String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robwannr_back_changer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        width = metrics.widthPixels;


        // The builder must exist before checkConsent is called in the condition below.
        initConsentSDK(ROBWANNR_BackChangerActivity.this);

        // The consent form is requested only when no earlier result is stored, a network is
        // connected and ConsentSDK reports an EEA location; otherwise goToMain runs at once. The
        // view setup after this block runs in this same call in either case.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(ROBWANNR_BackChangerActivity.this)) {

            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isRequestLocationInEeaOrUnknown) {
                    // The flag is stored first so later launches skip the check; the form dialog,
                    // which the library keeps in a static field, is then closed.
                    setPref();

                    ConsentSDK.Builder.dialog.dismiss();

                    goToMain();

                }
            });
        } else {
            goToMain();
        }

        // height is read here, after the consent block, and is used later by the tick handler to
        // place new text.
        height = metrics.heightPixels;
        // The literal "mounted" equals Environment.MEDIA_MOUNTED, so this is the same test as
        // isSdPresent.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        hlvCustomListBack = findViewById(R.id.hlvCustomListBack);
        hlvCustomListAlpha = findViewById(R.id.hlvCustomListAlpha);
        img_back = findViewById(R.id.img_back);

        back =findViewById(R.id.back);
        ln_bg = findViewById(R.id.ln_bg);
        ln_text = findViewById(R.id.ln_text);

        // The on-screen back arrow goes through onBackPressed, so it shows the exit dialog instead
        // of closing at once.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        alphaBtn = findViewById(R.id.alphaBtn);
        writeBtn = findViewById(R.id.writeBtn);
        backBtn =findViewById(R.id.backBtn);
        clearBtn =findViewById(R.id.clearBtn);
        saveBtn = findViewById(R.id.saveBtn);
        imgHeader=findViewById(R.id.imgHeader);


        TextView textView=findViewById(R.id.title);
        face= Typeface.createFromAsset(getAssets(), "font/MONTSERRAT-MEDIUM_0.OTF");
        textView.setTypeface(face);


        // Sizes scale from a 1080x1920 design: the header spans the full width and 150/1920 of the
        // height, so a 1280-pixel-tall screen gets a 100-pixel header.
        RelativeLayout.LayoutParams llpp=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*1080/1080, getResources().getDisplayMetrics().heightPixels*150/1920);
        imgHeader.setLayoutParams(llpp);

        // Both sides use widthPixels, so the back button stays square: 75 pixels on a 1080-wide
        // screen and 50 on a 720-wide one.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75 / 1080, getResources().getDisplayMetrics().widthPixels * 75 / 1080);
        llp.addRule(RelativeLayout.CENTER_VERTICAL);
        llp.setMargins(10, 0, 0, 0);
        back.setLayoutParams(llp);

        // Same square size for the save button, pinned to the right edge with a 10-pixel right
        // margin.
        llp = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 75 / 1080, getResources().getDisplayMetrics().widthPixels * 75 / 1080);
        llp.addRule(RelativeLayout.CENTER_VERTICAL);
        llp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        llp.setMargins(0, 0, 10, 0);
        saveBtn.setLayoutParams(llp);



        linearStickerHorizontalListView = findViewById(R.id.linearStickerHorizontalListView);
        // The thumbnail strip takes 1079/1080 of the width and 190/1920 of the height, placed
        // above the button row.
        RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*1079/1080,getResources().getDisplayMetrics().heightPixels*190/1920);
        rlp.addRule(RelativeLayout.ABOVE, R.id.linearButton);
        linearStickerHorizontalListView.setLayoutParams(rlp);


        // The three asset folder listings feed the background thumbnails, the full backgrounds and
        // the picture stickers.
        String[] style_1 = null, bg = null,bg_thumb = null;
        try {
            bg = getAssets().list("bg");
            bg_thumb = getAssets().list("bg_thumb");
            style_1 = getAssets().list("style1");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // bglist drives the thumbnail strip while bg_list1 supplies the image loaded for the same
        // position in ThumbPreviewClick1.
        bglist = Arrays.asList(bg_thumb);
        textlist = Arrays.asList(style_1);
        bg_list1 = Arrays.asList(bg);

        canvasLayout = findViewById(R.id.canvasLayout1);

        // The canvas is a width-by-width square in the centre, so a 1080-wide screen gets a
        // 1080x1080 canvas.
        RelativeLayout.LayoutParams rllp=new RelativeLayout.LayoutParams(width,width);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        canvasLayout.setLayoutParams(rllp);

        // The base image from ROBWANNR_Constant.getBitmap() becomes the canvas's first sticker and
        // can be moved with the multi-touch listener.
        final ROBWANNR_CollageView col = new ROBWANNR_CollageView(getApplicationContext());
        col.setImageBitmap(ROBWANNR_Constant.getBitmap());
        col.setOnTouchListener(new ROBWANNR_MultiTouchListener());


        col.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onLongClick(View v) {
                // checkLong is public static and starts false; the delete prompt appears only
                // while it is true. Returning false leaves the long press unconsumed.
                if (checkLong) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ROBWANNR_BackChangerActivity.this);
                    alertDialogBuilder.setMessage("Are you sure to delete?");
                    alertDialogBuilder.setPositiveButton("YES",
                            new YesDeleteListener());
                    alertDialogBuilder.setNegativeButton("NO",
                            new NoCancelListener());

                    alertDialogBuilder.show();
                }
                return false;
            }
            class YesDeleteListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Removes only this base image view; other stickers and the background stay.
                    canvasLayout.removeView(col);
                }
            }
            class NoCancelListener implements DialogInterface.OnClickListener {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.cancel();
                }
            }
        });

        canvasLayout.addView(col);


        alphaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The alpha and back strips toggle against each other: opening one closes the
                // other, so at most one is visible.
                if (hlvCustomListAlpha.getVisibility() == View.VISIBLE) {
                    hlvCustomListAlpha.setVisibility(View.GONE);
                } else {
                    if (hlvCustomListBack.getVisibility() == View.VISIBLE) {
                        hlvCustomListBack.setVisibility(View.GONE);
                    }
                    hlvCustomListAlpha.setVisibility(View.VISIBLE);
                }
            }
        });

        clearBtn.setOnClickListener(this);

        writeBtn.setOnClickListener(this);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hlvCustomListBack.getVisibility() == View.VISIBLE) {
                    hlvCustomListBack.setVisibility(View.GONE);
                } else {
                    if (hlvCustomListAlpha.getVisibility() == View.VISIBLE) {
                        hlvCustomListAlpha.setVisibility(View.GONE);
                    }
                    hlvCustomListBack.setVisibility(View.VISIBLE);
                }

            }
        });

        // The alpha strip starts visible whatever the layout declared.
        if(hlvCustomListAlpha.getVisibility()==View.GONE){

            hlvCustomListAlpha.setVisibility(View.VISIBLE);

        }

        Bitmap bitmap;
        try {
            // The first bg entry is shown at start, which assumes the bg folder has at least one
            // file.
            bitmap = getBitmapFromAsset("bg/" + bg_list1.get(0));
            img_back.setImageBitmap(bitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }



        saveBtn.setOnClickListener(this);

        txtSticker = findViewById(R.id.txtStickers);



        // From HONEYCOMB on, the thread-pool executor lets both loading tasks run side by side.
        // Each constructor has already shown its progress dialog before execution starts.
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


        // One LayoutParams object is shared by the four bottom buttons: 176x195 pixels on a
        // 1080x1920 screen, with side margins of width/30, which is 36 pixels there.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 176 / 1080, getResources().getDisplayMetrics().heightPixels * 195 / 1920);
        layoutParams.setMargins(width/30, 0, width/30, 0);

        alphaBtn.setLayoutParams(layoutParams);
        writeBtn.setLayoutParams(layoutParams);
        backBtn.setLayoutParams(layoutParams);
        clearBtn.setLayoutParams(layoutParams);
    }

    /**
     * If the asset cannot be opened, the error is only logged and istr stays null; decodeStream
     * then returns null, so a missing asset yields a null bitmap instead of an exception. Only
     * close can throw here.
     */
    private Bitmap getBitmapFromAsset(String strName) throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            istr.close();
        }
        return bitmap;
    }

    /**
     * Same as the one-argument form, with the folder and name joined by "/".
     */
    private Bitmap getBitmapFromAsset(String foldername, String strName) throws IOException {
        AssetManager assetManager = getAssets();
        InputStream istr = null;
        try {
            istr = assetManager.open(foldername + "/" + strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            istr.close();
        }
        return bitmap;
    }

    /**
     * Adds a picture sticker centred on the canvas with a running tag, multi-touch handling and
     * the same checkLong-gated delete prompt as the base image.
     */
    public void enterBitmap(final Bitmap bitmap) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final ROBWANNR_CollageView col = new ROBWANNR_CollageView(getApplicationContext());
            layoutParams.gravity = Gravity.CENTER;
            col.setLayoutParams(layoutParams);
            col.setImageBitmap(bitmap);
            col.setTag(stickerIndex);
            stickerIndex++;
            col.setOnTouchListener(new ROBWANNR_MultiTouchListener());

            col.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onLongClick(View v) {
                    if (checkLong) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ROBWANNR_BackChangerActivity.this);
                        alertDialogBuilder.setMessage("Are you sure to delete?");
                        alertDialogBuilder.setPositiveButton("YES",
                                new YesDeleteListener());
                        alertDialogBuilder.setNegativeButton("NO",
                                new NoCancelListener());

                        alertDialogBuilder.show();
                    }
                    return false;
                }

                class YesDeleteListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Removes only the sticker this listener was created for, which the
                        // closure captures as col.
                        canvasLayout.removeView(col);
                    }
                }

                class NoCancelListener implements DialogInterface.OnClickListener {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                }
            });

            // Added last, so it is drawn above every earlier child of the canvas.
            canvasLayout.addView(col);

    }


    /**
     * This is static so it can be called without an instance. It works only once onCreate has
     * assigned the static canvasLayout, and until onDestroy releases it.
     */
    public static void showvisible(Context ctx) {
        canvasLayout.invalidate();
    }


    /**
     * Does the same as showvisible: it only asks the canvas to redraw.
     */
    public static void showInvisible(Context ctx) {
        canvasLayout.invalidate();
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch (id) {
          case R.id.clearBtn:

              clean_dialog();

                break;
            case R.id.saveBtn:

                // The previous current sticker and the newest text sticker both end up out of edit
                // mode before the canvas is captured.
                setCurrentTextEdit2(mTextStickerView);

                try {
                    canvasLayout.invalidate();

                    // When permission is missing, this call shows the system request and returns
                    // false, so nothing is saved on this tap.
                    if (isStoragePermissionGranted()) {
                        saveImage();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.writeBtn:

                show_font_dialog();
                break;

            // The three tab cases flip to child 0 (text), 1 (colour) or 2 (font), show the
            // keyboard for text and hide it for colour, and set the icons so that only the chosen
            // tab looks pressed.
            case R.id.writeTextBtn:

                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                viewFlipper.setDisplayedChild(0);

                writeTextBtn.setImageResource(R.drawable.edit_presed);
                textColorBtn.setImageResource(R.drawable.color_unpresed);
                setFontBtn.setImageResource(R.drawable.font_unpresed);
                break;

            case R.id.textColorBtn:

                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                viewFlipper.setDisplayedChild(1);

                writeTextBtn.setImageResource(R.drawable.edit_unpresed);
                textColorBtn.setImageResource(R.drawable.color_presed);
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
     * Unlike setCurrentTextEdit, this leaves the new current sticker out of edit mode as well, and
     * it accepts null, which is the value before any text sticker exists.
     */
    private void setCurrentTextEdit2(BillRoss_TextStickerView handlingSticker) {

        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = handlingSticker;

        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
    }

    /**
     * Confirmation dialog sized at 925/1080 by 344/1920 of the screen, which is 925x344 on a
     * 1080x1920 screen, with 215x79 buttons there.
     */
    public void clean_dialog() {
        View vv = getLayoutInflater().inflate(R.layout.robwannr_clean_dialog, null);

        RelativeLayout main_lay = vv.findViewById(R.id.main_lay);
        main_lay.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 925 / 1080, getResources().getDisplayMetrics().heightPixels * 344 / 1920));

        TextView msg = vv.findViewById(R.id.msg);
        ImageView no = vv.findViewById(R.id.no);
        ImageView yes = vv.findViewById(R.id.yes);
        msg.setTypeface(face);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 215 / 1080, getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        llp.setMargins(0, 0, 15, 0);
        no.setLayoutParams(llp);

        llp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 215 / 1080, getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        llp.setMargins(15, 0, 0, 0);
        yes.setLayoutParams(llp);

        final Dialog mBottomSheetDialog = new Dialog (ROBWANNR_BackChangerActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (vv);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.CENTER);
        mBottomSheetDialog.show ();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // removeAllViews also removes img_back, so check is set to tell ThumbPreviewClick1
                // to put it back at index 0 on the next background pick. mTextStickerList keeps
                // its entries.
                canvasLayout.removeAllViews();
                check =true;
                if(hlvCustomListBack.getVisibility() == View.VISIBLE )
                    hlvCustomListBack.setVisibility(View.GONE);
                if(hlvCustomListAlpha.getVisibility() == View.VISIBLE )
                    hlvCustomListAlpha.setVisibility(View.GONE);
                mBottomSheetDialog.dismiss ();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss ();
            }
        });
    }


    /**
     * Reuses the clean dialog layout with a different message. Yes finishes the activity, no
     * dismisses the dialog, and because the dialog is cancelable, back or an outside tap also
     * closes it.
     */
    public void exit_dialog() {
        View vv = getLayoutInflater().inflate(R.layout.robwannr_clean_dialog, null);

        RelativeLayout main_lay = vv.findViewById(R.id.main_lay);
        main_lay.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 925 / 1080, getResources().getDisplayMetrics().heightPixels * 344 / 1920));

        TextView msg = vv.findViewById(R.id.msg);
        msg.setText("Are you sure want to exit ?");
        ImageView no = vv.findViewById(R.id.no);
        ImageView yes = vv.findViewById(R.id.yes);
        msg.setTypeface(face);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 215 / 1080, getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        llp.setMargins(0, 0, 15, 0);
        no.setLayoutParams(llp);

        llp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 215 / 1080, getResources().getDisplayMetrics().heightPixels * 79 / 1920);
        llp.setMargins(15, 0, 0, 0);
        yes.setLayoutParams(llp);


        final Dialog mBottomSheetDialog = new Dialog (ROBWANNR_BackChangerActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (vv);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.CENTER);
        mBottomSheetDialog.show ();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ROBWANNR_BackChangerActivity.this.finish();

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss ();
            }
        });
    }

    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        return super.onCreateThumbnail(outBitmap, canvas);
    }

    /**
     * Text dialog sized at 833/1080 by 1200/1920 of the screen, which is 833x1200 on a 1080x1920
     * screen. It has three tabs in viewFlipper1 for text, colour and font.
     */
    public void show_font_dialog() {

        View vv = getLayoutInflater().inflate(R.layout.robwannr_dialog_text, null);

        RelativeLayout main_lay = vv.findViewById(R.id.main_lay);
        main_lay.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 833 / 1080, getResources().getDisplayMetrics().heightPixels * 1200 / 1920));

        final ROBWANNR_ColorPicker colorPicker = vv.findViewById(R.id.colorPicker);
        previewTextview = vv.findViewById(R.id.previewTextview);
        previewTextview.setTypeface(face);
        editText1 = vv.findViewById(R.id.editText);
        editText1.setTypeface(face);


        // The preview and the tab row are each 700x216 on the reference screen, stacked one below
        // the other.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 700 / 1080, getResources().getDisplayMetrics().heightPixels * 216 / 1920);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 40, 0, 0);
        previewTextview.setLayoutParams(layoutParams);

        RelativeLayout btn_lay = vv.findViewById(R.id.btn_lay);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 700 / 1080, getResources().getDisplayMetrics().heightPixels * 216 / 1920);
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.previewTextview);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams1.setMargins(0, 10, 0, 0);
        btn_lay.setLayoutParams(layoutParams1);


        final ImageView writeTextBtn = vv.findViewById(R.id.writeTextBtn);
        // The three tab icons are squares of 143/1080 of the width, placed left, centre and right
        // in the row.
        RelativeLayout.LayoutParams ll1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 143 / 1080, getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        ll1.addRule(RelativeLayout.CENTER_VERTICAL);
        ll1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        writeTextBtn.setLayoutParams(ll1);

        final ImageView setFontBtn = vv.findViewById(R.id.setFontBtn);
        RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 143 / 1080, getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        ll2.addRule(RelativeLayout.CENTER_IN_PARENT);
        setFontBtn.setLayoutParams(ll2);

        final ImageView textColorBtn = vv.findViewById(R.id.textColorBtn);
        RelativeLayout.LayoutParams ll3 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 143 / 1080, getResources().getDisplayMetrics().widthPixels * 143 / 1080);
        ll3.addRule(RelativeLayout.CENTER_VERTICAL);
        ll3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textColorBtn.setLayoutParams(ll3);

        viewFlipper1 = vv.findViewById(R.id.viewFlipper);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 700 / 1080, getResources().getDisplayMetrics().heightPixels * 350 / 1920);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams2.addRule(RelativeLayout.BELOW,R.id.btn_lay);
        viewFlipper1.setLayoutParams(layoutParams2);

        ImageView crossBtn = vv.findViewById(R.id.crossBtn);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 316 / 1080, getResources().getDisplayMetrics().heightPixels * 89 / 1920);
        llp.setMargins(15, 0, 0, 0);
        crossBtn.setLayoutParams(llp);

        ImageView tickBtn = vv.findViewById(R.id.tickBtn);
        llp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 316 / 1080, getResources().getDisplayMetrics().heightPixels * 89 / 1920);
        llp.setMargins(0, 0, 15, 0);
        tickBtn.setLayoutParams(llp);

        LinearLayout bottom_lay = vv.findViewById(R.id.bottom_lay);
        RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rllp1.addRule(RelativeLayout.BELOW,R.id.viewFlipper);
        bottom_lay.setLayoutParams(rllp1);


        ImageView divider = vv.findViewById(R.id.divider);
        llp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 660 / 1080, getResources().getDisplayMetrics().heightPixels * 3 / 1920);
        llp.setMargins(0, 5, 0, 0);
        divider.setLayoutParams(llp);

        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The preview always mirrors the current input.
                previewTextview.setText(s.toString());
            }
        });

        String fontsource[] = null;
        try {
            // The fonts folder is listed again on every opening, and fontlist is reassigned before
            // the font task below reads it.
            fontsource = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        fontlist = Arrays.asList(fontsource);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The constructor shows its progress dialog at once; the task fills font_layout inside
            // this dialog's view.
            new addFontThumbToHs1(vv).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new addFontThumbToHs1(vv).execute();
        }



        final Dialog mBottomSheetDialog = new Dialog (ROBWANNR_BackChangerActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (vv);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.CENTER);
        mBottomSheetDialog.show ();

        colorPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The colour is read on every touch event and applied to the preview, the input
                // and the holder; returning false lets the picker keep handling the touch.
                previewTextview.setTextColor(colorPicker.getColor());
                editText1.setTextColor(colorPicker.getColor());
                BillRoss_DataHolderClass.getInstance().setColor(colorPicker.getColor());
                return false;
            }
        });

        writeTextBtn.setImageResource(R.drawable.edit_presed);

        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                mBottomSheetDialog.dismiss();
            }
        });


        tickBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                String val = editText1.getText().toString();

                // Empty or blank input only shows a toast and leaves the dialog open.
                if (val == null || val.trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter some text", Toast.LENGTH_SHORT).show();
                } else {
                    // The colour and the untrimmed text are also copied into ROBWANNR_Util's
                    // static fields.
                    ROBWANNR_Util.COLOR=colorPicker.getColor();
                    ROBWANNR_Util.LOGOTEXT=editText1.getText().toString();
                    // The new text starts at half the width and a third of the height, for example
                    // x=540 and y=640 on a 1080x1920 screen, with no rotation and a scale of 1.
                    BillRoss_DataHolderClass.getInstance().setLayout_x(width / 2);
                    BillRoss_DataHolderClass.getInstance().setLayout_y(height / 3);
                    BillRoss_DataHolderClass.getInstance().setmRotateAngle(0);
                    BillRoss_DataHolderClass.getInstance().setmScale(1);
                    if (editText1.getText().toString().isEmpty()) {
                        Toast.makeText(ROBWANNR_BackChangerActivity.this, "you should add text first", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Shader mTvShader = editText1.getPaint().getShader();
                    BillRoss_DataHolderClass.getInstance().setTvShader(mTvShader);

                    // The text is stored trimmed.
                    BillRoss_DataHolderClass.getInstance().setText(editText1.getText().toString().trim());


                    if (BillRoss_DataHolderClass.getInstance().getText() != null) {

                        createTextStickView();

                        // The holder text is cleared after use so a later sticker cannot pick up
                        // stale text.
                        BillRoss_DataHolderClass.getInstance().setText(null);
                        BillRoss_DataHolderClass.getInstance().setEditTextStickerView(false);
                    }


                    mBottomSheetDialog.dismiss();
                }
            }
        });


        writeTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText1, InputMethodManager.SHOW_IMPLICIT);
                viewFlipper1.setDisplayedChild(0);
                writeTextBtn.setImageResource(R.drawable.edit_presed);
                textColorBtn.setImageResource(R.drawable.color_unpresed);
                setFontBtn.setImageResource(R.drawable.font_unpresed);
            }
        });

        textColorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
                viewFlipper1.setDisplayedChild(1);
                writeTextBtn.setImageResource(R.drawable.edit_unpresed);
                textColorBtn.setImageResource(R.drawable.color_presed);
                setFontBtn.setImageResource(R.drawable.font_unpresed);
            }
        });

        setFontBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFlipper1.setDisplayedChild(2);
                writeTextBtn.setImageResource(R.drawable.edit_unpresed);
                textColorBtn.setImageResource(R.drawable.color_unpresed);
                setFontBtn.setImageResource(R.drawable.font_presed);
            }
        });

    }

    /**
     * Creates a text sticker aligned to the top of the canvas with the holder's text and font,
     * registers it in mTextStickerList, adds it to the canvas and makes it the one in edit mode.
     */
    private void createTextStickView() {
        mTextStickerView = new BillRoss_TextStickerView(this, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mTextStickerView.setLayoutParams(params);
        mTextStickerView.setText(BillRoss_DataHolderClass.getInstance().getText());
        mTextStickerView.setType(BillRoss_DataHolderClass.getInstance().getFont());
        mTextStickerView.setOperationListener(new TextStickerListener());
        mTextStickerList.add(mTextStickerView);
        canvasLayout.addView(mTextStickerView);
        setCurrentTextEdit(mTextStickerView);
    }

    /**
     * handlingSticker must not be null, because it is dereferenced after becoming current.
     */
    private void setCurrentTextEdit(BillRoss_TextStickerView handlingSticker) {

        if (mCurrentTextView != null) {
            mCurrentTextView.setInEdit(false);
        }
        mCurrentTextView = handlingSticker;

        mCurrentTextView.setInEdit(true);

    }

    /**
     * Every text sticker created here is added to this list; onDeleteClick takes entries out.
     */
    private List<BillRoss_TextStickerView> mTextStickerList = new ArrayList<>();
    class TextStickerListener implements BillRoss_TextStickerView.OperationListener {
        @Override
        public void onDeleteClick() {
            Log.d(TAG, "gradient " + mCurrentTextView.getTag());
            mTextStickerList.remove(mCurrentTextView);
            canvasLayout.removeView(mCurrentTextView);
        }

        @Override
        public void onEdit(BillRoss_TextStickerView handling) {
            // mCurrentTextView must already be set, which holds once createTextStickView has run.
            mCurrentTextView.setInEdit(false);
            mCurrentTextView = handling;
            mCurrentTextView.setInEdit(true);
        }

        @Override
        public void onTop(BillRoss_TextStickerView handling) {

        }

    }


    /**
     * Each call builds a new Typeface from the fonts asset folder, both when thumbnails are built
     * and when one is tapped.
     */
    public Typeface getTextTypeface(String fontname) {
        return Typeface.createFromAsset(getAssets(), "fonts/" + fontname);
    }

    /**
     * Applies the font to the input and the preview, and records it in ROBWANNR_Util.typeface.
     */
    public void onTextFontChange(Typeface typeface, View view) {
        editText1.setTypeface(typeface);
        previewTextview.setTypeface(typeface);
        ROBWANNR_Util.typeface=typeface;
    }



    /*******************
     * background Stickers
     ***********************/
    ArrayList<LinearLayout> ll_sticker1 = new ArrayList<>();

    /**
     * Next bg_thumb index used by the background thumbnail runnables; reset to 0 in
     * doInBackground.
     */
    int pos3 = 0;


    /**
     * Set after a clear so the next background pick puts img_back back on the canvas.
     */
    boolean check = false;
    View.OnClickListener ThumbPreviewClick1 = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            // Index 0 places the background beneath every sticker added since the clear.
            if (check) {
                canvasLayout.addView(img_back, 0);
                check = false;
            }

            // The tag is the thumbnail's position; the full image comes from the bg folder at that
            // same position.
            int s = (int) v.getTag();

            Bitmap bitmap1;
            try {
                bitmap1 = getBitmapFromAsset("bg/" + bg_list1.get(s));
                img_back.setImageBitmap(bitmap1);

            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    };

    ArrayList<LinearLayout> ll_sticker = new ArrayList<>();

    /**
     * Next style1 index used by the sticker thumbnail runnables; reset to 0 in doInBackground.
     */
    int pos2 = 0;

    View.OnClickListener ThumbPreviewClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The alpha strip closes once a sticker is chosen.
            hlvCustomListAlpha.setVisibility(View.GONE);
            int s = (int) v.getTag();
            Bitmap bitmap;
            try {
                bitmap = getBitmapFromAsset("style1/" + textlist.get(s));
                // The sticker is scaled to a width/2 square without filtering, for example 540x540
                // on a 1080-wide screen, before enterBitmap adds it.
                bitmap = Bitmap.createScaledBitmap(bitmap, width / 2, width / 2, false);
                enterBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Fills the dialog's font_layout with one cell per font file, each showing a sample in that
     * font; tapping a cell applies the font.
     */
    private class addFontThumbToHs1 extends AsyncTask<Void, Void, Bitmap> {

        ArrayList<RelativeLayout> ll_font = new ArrayList<>();
        int pos = 0;
        /**
         * Built in a field initializer and shown in the constructor, so the task must be created
         * on the UI thread.
         */
        private ProgressDialog pd = new ProgressDialog(ROBWANNR_BackChangerActivity.this);
        LinearLayout font_layout;
        View v3;

        public addFontThumbToHs1(View v) {


            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
            font_layout = v.findViewById(R.id.font_layout);
            v3=v;
        }

        @Override
        protected void onPreExecute() {

            // Earlier cells are cleared so each pass starts from an empty row.
            font_layout.removeAllViewsInLayout();
            font_layout.refreshDrawableState();
            ll_font.clear();



        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            pos = 0;


            // The loop only posts one runnable per font to the UI thread. The runnables use the
            // shared pos counter, not i, and run in posting order on the main thread, so pos goes
            // 0, 1, 2 and so on. onPostExecute is queued after them, so the dialog closes once
            // every cell is added.
            for (int i = 0; i < fontlist.size(); i++) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {


                        RelativeLayout ll1 = new RelativeLayout(getApplicationContext());
                        // Each cell is 200x180 on a 1080x1920 screen, with 4-pixel margins.
                        ll1.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 200 / 1080, getResources().getDisplayMetrics().heightPixels * 180 / 1920));
                        ((LinearLayout.LayoutParams) ll1.getLayoutParams()).setMargins(4, 4, 4, 4);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 206 / 1080, getResources().getDisplayMetrics().heightPixels * 96 / 1920);
                        ll1.setGravity(Gravity.CENTER);
                        ll1.setPadding(2, 2, 2, 2);
                        ImageView ivPreview = new ImageView(getApplicationContext());
                        ivPreview.setLayoutParams(params);
                        ivPreview.setScaleType(ImageView.ScaleType.FIT_XY);

                        TextView text = new TextView(getApplicationContext());
                        text.setLayoutParams(params);
                        text.setGravity(Gravity.CENTER);
                        text.setTextColor(Color.parseColor("#ffffff"));
                        text.setTextSize(20);

                        // The sample text "abc" is drawn in the cell's font over the font_bg
                        // image.
                        text.setText("abc");

                        text.setTypeface(getTextTypeface(fontlist.get(pos)));

                        text.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 206 / 1080, getResources().getDisplayMetrics().heightPixels * 96 / 1920));
                        ivPreview.setImageResource(R.drawable.font_bg);
                        // The tag holds this cell's font index, which the click listener reads
                        // back.
                        ivPreview.setTag(pos);

                        pos++;

                        ll1.addView(ivPreview);
                        ll1.addView(text);

                        ivPreview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This local pos shadows the task's counter and comes from the
                                // tapped view's tag.
                                int pos = (int) v.getTag();
                                Typeface font = getTextTypeface(fontlist.get(pos));

                                onTextFontChange(font, v3);
                                BillRoss_DataHolderClass.getInstance().setFont(font);
                                // After a font is chosen, the dialog returns to the text tab.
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
        protected void onPostExecute(Bitmap result) {

            pd.dismiss();

        }

    }


    /**
     * Fills ln_bg with bg_thumb thumbnails; tapping one loads the matching full background through
     * ThumbPreviewClick1.
     */
    private class addBackgrondThumbToHs extends AsyncTask<Void, Void, Bitmap> {

        private ProgressDialog pd = new ProgressDialog(ROBWANNR_BackChangerActivity.this);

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


            // The same posting pattern as the font task: runnables run in order on the UI thread
            // and advance pos3, and the dialog closes after them.
            for (int i = 0; i < bglist.size(); i++) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LinearLayout ll = new LinearLayout(getApplicationContext());

                        // Square 135-pixel thumbnails on a 1080-wide screen and 90-pixel ones on a
                        // 720-wide screen.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 135 / 1080, getResources().getDisplayMetrics().widthPixels * 135 / 1080);
                        params.setMargins(2, 2, 2, 2);


                        ll.setLayoutParams(params);
                        ll.setGravity(Gravity.CENTER);

                        ll.setPadding(1, 1, 1, 1);


                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 135 / 1080, getResources().getDisplayMetrics().widthPixels * 135 / 1080);
                        ImageView ivPreview = new ImageView(getApplicationContext());
                        ivPreview.setLayoutParams(params1);
                        ivPreview.setScaleType(ImageView.ScaleType.FIT_XY);

                        Bitmap bitmap;
                        try {
                            // pos3 advances only when the asset read throws no IOException, so a
                            // failed close makes the next runnable reuse the same index.
                            bitmap = getBitmapFromAsset("bg_thumb", bglist.get(pos3));
                            ivPreview.setImageBitmap(bitmap);
                            ivPreview.setTag(pos3);

                            pos3++;

                            ll.addView(ivPreview);
                            ivPreview.setOnClickListener(ThumbPreviewClick1);
                            ln_bg.addView(ll);
                            ll_sticker1.add(ll);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            pd.dismiss();

        }

    }


    /**
     * Fills ln_text with style1 picture thumbnails; tapping one adds a scaled sticker through
     * ThumbPreviewClick.
     */
    private class addFontThumbToHs extends AsyncTask<Void, Void, Bitmap> {

        private ProgressDialog pd = new ProgressDialog(ROBWANNR_BackChangerActivity.this);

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


            for (int i = 0; i < textlist.size(); i++) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Each runnable reapplies the header size that onCreate already set, with
                        // the same values.
                        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*1080/1080, getResources().getDisplayMetrics().heightPixels*150/1920);
                        imgHeader.setLayoutParams(layoutParams);


                        LinearLayout ll = new LinearLayout(getApplicationContext());

                        // Square 140-pixel thumbnails on a 1080-wide screen, on the bg_bg frame.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 140 / 1080, getResources().getDisplayMetrics().widthPixels * 140 / 1080);
                        params.setMargins(2, 2, 2, 2);


                        ll.setLayoutParams(params);
                        ll.setGravity(Gravity.CENTER);

                        ll.setPadding(1, 1, 1, 1);
                        ll.setBackgroundResource(R.drawable.bg_bg);


                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 140 / 1080, getResources().getDisplayMetrics().widthPixels * 140 / 1080);
                        ImageView ivPreview = new ImageView(getApplicationContext());
                        ivPreview.setLayoutParams(params1);
                        ivPreview.setScaleType(ImageView.ScaleType.FIT_XY);

                        Bitmap bitmap;
                        try {
                            // As with the background task, pos2 advances only when the read
                            // succeeds.
                            bitmap = getBitmapFromAsset("style1", textlist.get(pos2));
                            ivPreview.setImageBitmap(bitmap);
                            ivPreview.setTag(pos2);

                            pos2++;

                            ll.addView(ivPreview);
                            ivPreview.setOnClickListener(ThumbPreviewClick);
                            ln_text.addView(ll);
                            ll_sticker.add(ll);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            pd.dismiss();

        }

    }


    private boolean isSdPresent() {
        // True when external storage is mounted, the same test onCreate makes for mFileTemp.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    @Override
    public void onBackPressed() {
        // Back shows the exit confirmation instead of finishing at once.
        exit_dialog();
    }


    /**
     * Resolved once when the class loads; saveCard writes under its fire subfolder.
     */
    public static String STORAGE_LOCATION = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fire/";
    /**
     * Public static gate for every long-press delete prompt in this activity.
     */
    public static Boolean checkLong = false;
    private static String newFolder = "/pictures/NameFire";

    /**
     * Saves the canvas as a PNG under STORAGE_LOCATION, creating the folder when it is missing,
     * and reports the result in a toast.
     */
    private void saveCard() {
        // File names carry year, short month name, day, hour, minute and second, so they are
        // unique only to the second; FileOutputStream replaces a file that already has that name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MMM_d_H_mm_s");
        String currentDateandTime = dateFormat.format(Calendar.getInstance().getTime());

        File folder = new File(STORAGE_LOCATION);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            outputStream = new FileOutputStream(folder + "/" + currentDateandTime + ".png");
            canvasLayout.setDrawingCacheEnabled(true);
            // The drawing cache is copied with createBitmap before the cache is disabled, because
            // disabling it releases the cached bitmap.
            Bitmap b = Bitmap.createBitmap(canvasLayout.getDrawingCache());
            canvasLayout.setDrawingCacheEnabled(false);
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            Toast.makeText(getApplicationContext(), "Successfully saved",
                    Toast.LENGTH_SHORT).show();

        } catch (FileNotFoundException e) {
            Toast.makeText(this, "" + e.toString() + "Error",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves the canvas as a PNG under the external storage directory in app_name/text_folder_name,
     * then opens ROBWANNR_ImageDetail with the file path and closes this screen.
     */
    private void saveImage() throws IOException {
        String fullPath = extStorageDirectory + "/" + getString(R.string.app_name) + "/" +
                getString(R.string.text_folder_name);
        // This pattern has no separators, and names are unique only to the second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMMddHmmss");
        String currentfull = dateFormat.format(Calendar.getInstance().getTime());

        File folder = new File(fullPath);
        if (!folder.exists())
            folder.mkdirs();
        try {
            String filepath = new File(fullPath + "/" + currentfull + ".png").getPath();

            FileOutputStream str = new FileOutputStream(filepath);

            // As in saveCard, the cache is copied before it is disabled.
            canvasLayout.setDrawingCacheEnabled(true);
            Bitmap b = Bitmap.createBitmap(canvasLayout.getDrawingCache());
            canvasLayout.setDrawingCacheEnabled(false);
            b.compress(Bitmap.CompressFormat.PNG, 100, str);
            str.close();
            Toast.makeText(this, "Successfully saved", Toast.LENGTH_SHORT).show();

            // The saved path is passed under the "ImgUrl" extra; finish() removes this editor from
            // the back stack.
            Intent in = new Intent(ROBWANNR_BackChangerActivity.this, ROBWANNR_ImageDetail.class);
            in.putExtra("ImgUrl", filepath);
            startActivity(in);
            finish();

        } catch (FileNotFoundException e) {
            Toast.makeText(this, "" + e.toString() + "Error",
                    Toast.LENGTH_SHORT).show();
        }

    }

    public boolean isStoragePermissionGranted() {
        // Runtime checks apply from API 23 on; earlier versions grant the permission at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("TAG", "Permission is granted");
                return true;
            } else {

                Log.v("TAG", "Permission is revoked");
                // Request code 1 identifies this request in any permission result callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG", "Permission is granted");
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference stops it from holding the destroyed activity's views; the
        // static helpers need it set again by a later onCreate.
        canvasLayout = null;
        super.onDestroy();
    }


    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting, while isNetworkAvailable, which onCreate
        // uses, requires a completed connection.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void initConsentSDK(Context context) {

        // Configures the consent builder with a custom log tag plus the privacy policy link and
        // publisher id from string resources.
        consentSDK = new ConsentSDK.Builder(ROBWANNR_BackChangerActivity.this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.publisher_id))
                .build();


    }

    void setPref() {
        // Marks consent as handled in the consentpreff file; apply writes asynchronously.
        SharedPreferences.Editor pref = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        pref.putBoolean("isDone", true);
        pref.apply();
    }

    boolean isConsentDone() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // Defaults to false, so the consent check runs until setPref has stored the flag.
        return pref.getBoolean("isDone", false);
    }



    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only for an active, fully connected network; a missing active network counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void goToMain() {

    }



}
