/*
 * Joins the settings tab layout to a HomeSettingHandler. Texts, a switch, the new-record count and
 * two visibilities follow its observables, and each row's click goes to a handler method. ivHeader
 * is public so code outside the binding can set the header image.
 */
package com.veldatia.sleepb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.sleepb.R;
import com.veldatia.sleepb.handler.HomeSettingHandler;

public class FragmentHomeSettingBinding extends LayoutBinding {
    public final ImageView ivHeader;

    private FragmentHomeSettingBinding(View root) {
        super(root);
        ivHeader = root.findViewById(R.id.ivHeader);
    }

    public static FragmentHomeSettingBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new FragmentHomeSettingBinding(inflater.inflate(R.layout.fragment_home_setting, parent, false));
    }

    public void setHandler(final HomeSettingHandler handler) {
        // Both the header image and the user name call onLogin.
        click(R.id.ivHeader, handler::onLogin);
        click(R.id.tvUserName, handler::onLogin);
        text(R.id.tvUserName, handler.mUserName);
        text(R.id.tvVersion, handler.mVersion);
        checked(R.id.swDraw, handler.isDraw, handler::onCheckedChanged);
        click(R.id.tvBackup, handler::onBackup);
        final TextView count = mRoot.findViewById(R.id.tvNewRecordCount);
        // newRecordCount holds a number, not a String, so it is turned into text here instead of
        // going through text().
        bind(handler.newRecordCount, () -> count.setText(String.valueOf(handler.newRecordCount.get())));
        // visibility applies the int as a View visibility constant, so mBackUp and mLogoutStatus
        // must hold values such as View.VISIBLE or View.GONE.
        visibility(R.id.tvBackUpDone, handler.mBackUp);
        click(R.id.tvMail, handler::onMailFeedback);
        click(R.id.tvFaq, handler::onFaq);
        click(R.id.tvPermission, handler::onPermission);
        click(R.id.tvEvaluate, handler::onEvaluate);
        click(R.id.tvAbout, handler::onAbout);
        click(R.id.tvDeveloper, handler::onDeveloper);
        click(R.id.btLogout, handler::onLogout);
        visibility(R.id.btLogout, handler.mLogoutStatus);
    }
}
