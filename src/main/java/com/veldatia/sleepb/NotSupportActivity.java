/*
 * Shows the not-supported message in a plain TextView.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class NotSupportActivity extends Activity {

    public static void comeOnBaby(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as a
        // service or the application.
        context.startActivity(new Intent(context, NotSupportActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText(R.string.not_support);
        setContentView(textView);
    }
}
