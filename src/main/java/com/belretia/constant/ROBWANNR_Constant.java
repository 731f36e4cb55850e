package com.belretia.constant;

import android.graphics.Bitmap;

/**
 * The bitmap that both editors put into the collage view they add in onCreate. Nothing sets it,
 * so it holds none.
 */
public class ROBWANNR_Constant {
    private static Bitmap bitmap;

    public static Bitmap getBitmap() {
        return bitmap;
    }
}
