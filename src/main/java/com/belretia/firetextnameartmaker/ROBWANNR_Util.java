/*
 * Holds global mutable static state: text, font position, a default colour, a counter and a
 * typeface.
 */
package com.belretia.firetextnameartmaker;

import android.graphics.Color;
import android.graphics.Typeface;

public class ROBWANNR_Util {
    public static String LOGOTEXT;
    public static String FONTPOS;
    public static int COLOR = Color.parseColor("#270918");
    public static int count = 0;
    public static Typeface typeface = null;
}
