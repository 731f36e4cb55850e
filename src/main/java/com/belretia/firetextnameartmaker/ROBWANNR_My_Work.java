/*
 * Shows the saved-work screen by placing ROBWANNR_TextFragment as the activity's whole content.
 */
package com.belretia.firetextnameartmaker;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * "My Work": hosts ROBWANNR_TextFragment, the grid of saved text art.
 */
public class ROBWANNR_My_Work extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ROBWANNR_TextFragment())
                    .commit();
        }
    }
}
