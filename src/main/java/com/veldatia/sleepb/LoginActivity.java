/*
 * Login screen: the tag of the tapped button names the account source, and the trimmed account
 * text goes to SleepRequester with it.
 */
package com.veldatia.sleepb;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.veldatia.sleepb.model.User;
import com.veldatia.sleepb.network.SleepRequester;
import com.veldatia.sleepb.utils.LogUtils;

import rx.Subscriber;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    public void onLogin(View view) {
        String account = ((EditText) findViewById(R.id.etAccount)).getText().toString().trim();
        // Blank or whitespace-only input only shows a toast and sends no request.
        if (TextUtils.isEmpty(account)) {
            LogUtils.showToastShort(getString(R.string.login_empty));
            return;
        }
        // The button's tag must be a String equal to a User.From constant name, or valueOf throws.
        User.From from = User.From.valueOf((String) view.getTag());
        SleepRequester.getInstance().login(account, from, new Subscriber<User>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.showToastShort(e.getMessage());
            }

            @Override
            public void onNext(User user) {
                // The user is saved and the screen closed only on success; an error only toasts
                // its message and leaves the screen open.
                user.save();
                finish();
            }
        });
    }
}
