/*
 * Loads the page named by R.string.privacy_link into a WebView built in code and shows that
 * WebView as the whole screen.
 */
package com.belretia.firetextnameartmaker;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the privacy policy page at R.string.privacy_link.
 */
public class ROBWANNR_priv_policy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.loadUrl(getString(R.string.privacy_link));
        setContentView(webView);
    }
}
