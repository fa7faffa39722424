/*
 * Opens a full-screen WebView on the URL that comeOnBaby passes under KEY_URL.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class BrowserActivity extends Activity {
    private static final String KEY_URL = "key_url";

    public static void comeOnBaby(Context context, String url) {
        // No new-task flag is added, so callers need an Activity context, unlike
        // ReportActivity.comeOnBaby, which adds the flag for other contexts.
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra(KEY_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
