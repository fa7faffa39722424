/*
 * Shows the app name, a space and the version name from SysUtils in one TextView built in code,
 * with no layout file.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.veldatia.sleepb.utils.SysUtils;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.app_name) + " " + SysUtils.getAppVersionName());
        setContentView(textView);
    }
}
