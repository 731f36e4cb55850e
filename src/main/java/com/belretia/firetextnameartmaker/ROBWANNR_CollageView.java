package com.belretia.firetextnameartmaker;

import android.content.Context;
import android.widget.ImageView;

/**
 * One sticker image on an editor's canvas; ROBWANNR_MultiTouchListener moves, scales and turns it.
 */
public class ROBWANNR_CollageView extends ImageView {

    public ROBWANNR_CollageView(Context context) {
        super(context);
    }
}
