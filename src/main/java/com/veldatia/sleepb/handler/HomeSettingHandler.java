/*
 * Backs the settings tab through data binding. User state comes from User.read(). newRecordCount
 * counts SleepItem rows whose Belong is null, meaning not yet stamped with a user key. Backup
 * uploads those rows and, on success, stamps them with the user key, which resets the count.
 * Login, logout and updateUserStatus keep the name, header icon, logout button and backup button
 * in step with the login state. The other callbacks open mail, browser, market or activity
 * screens.
 */
package com.veldatia.sleepb.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;

import com.veldatia.sleepb.AboutActivity;
import com.veldatia.sleepb.BrowserActivity;
import com.veldatia.sleepb.DeveloperActivity;
import com.veldatia.sleepb.LoginActivity;
import com.veldatia.sleepb.R;
import com.veldatia.sleepb.SleepApplication;
import com.veldatia.sleepb.database.SleepItemDao;
import com.veldatia.sleepb.database.model.SleepItem;
import com.veldatia.sleepb.databinding.FragmentHomeSettingBinding;
import com.veldatia.sleepb.model.User;
import com.veldatia.sleepb.network.SleepRequester;
import com.veldatia.sleepb.utils.LogUtils;
import com.veldatia.sleepb.utils.SysPreferences;
import com.veldatia.sleepb.utils.SysUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Subscriber;

public class HomeSettingHandler {
    public ObservableField<String> mVersion;
    public ObservableField<String> mUserName;
    public ObservableBoolean isDraw;
    public ObservableBoolean showEnvironment;
    public ObservableInt newRecordCount;
    public ObservableInt mBackUp;
    public ObservableInt mLogoutStatus;

    /**
     * Snapshot of the user, replaced by updateUserStatus. onBackup and updateLocalData call
     * User.read() again instead of using it.
     */
    private User mUser;
    private Context mContext;
    private FragmentHomeSettingBinding mBinding;
    private SleepItemDao mSleepItemDao;

    public HomeSettingHandler(Context context, FragmentHomeSettingBinding binding) {
        mContext = context;
        mBinding = binding;
        mUser = User.read();
        mVersion = new ObservableField<>(SysUtils.getAppVersionName());
        mUserName = new ObservableField<>(mUser.getUserName());
        isDraw = new ObservableBoolean(SysPreferences.isDraw());
        showEnvironment = new ObservableBoolean(false);
        newRecordCount = new ObservableInt();
        // Only a first value: initRecordCount, called below, hides it whenever there are unstamped
        // records.
        mBackUp = new ObservableInt(mUser.isLogin() ? View.VISIBLE : View.GONE);
        mLogoutStatus = new ObservableInt(mUser.isLogin() ? View.VISIBLE : View.GONE);
        mSleepItemDao = SleepApplication.getDBSession().getSleepItemDao();
        initRecordCount();
    }

    private void initRecordCount() {
        QueryBuilder<SleepItem> builder = mSleepItemDao.queryBuilder();
        // A null Belong marks a row not yet assigned to a user. onBackup and updateLocalData run
        // the same query.
        builder.where(SleepItemDao.Properties.Belong.isNull());
        List<SleepItem> sleepItems = builder.list();
        // For example, 3 unstamped rows give a count of 3 and a hidden backup button. No rows give
        // a count of 0 and a button that is visible only when logged in.
        if (sleepItems != null && sleepItems.size() > 0) {
            newRecordCount.set(sleepItems.size());
            mBackUp.set(View.GONE);
        } else {
            newRecordCount.set(0);
            mBackUp.set(mUser.isLogin() ? View.VISIBLE : View.GONE);
        }
    }

    public void onLogin(View view) {
        // A user who is already logged in is not sent to the login screen.
        if (!mUser.isLogin()) {
            SysUtils.comeOnBaby(mContext, LoginActivity.class);
        }
    }

    public void onLogout(View view) {
        MobclickAgent.onEvent(mContext, "account_logout");
        if (mUser.isLogin()) {
            // updateUserStatus reads the now logged-out user and resets the name, header icon and
            // record count.
            User.logout();
            updateUserStatus();
            mLogoutStatus.set(View.GONE);
            LogUtils.showToastShort(mContext.getString(R.string.home_setting_logout_success));
        }
    }

    public void onBackup(View view) {
        MobclickAgent.onEvent(mContext, "click_backup_data");
        // Reads the user again, so a login completed after this handler was built is still seen.
        if (User.read().isLogin()) {
            QueryBuilder<SleepItem> builder = mSleepItemDao.queryBuilder();
            builder.where(SleepItemDao.Properties.Belong.isNull());
            List<SleepItem> sleepItems = builder.list();
            if (sleepItems != null && sleepItems.size() > 0) {
                SleepRequester.getInstance().saveRecords(sleepItems, new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        // Only a true result stamps the local rows. An error shows a toast, and
                        // false leaves everything unchanged.
                        if (isSuccess) {
                            updateLocalData();
                        }
                    }
                });
            } else {
                // Nothing to upload: the count is reset and the backup button is shown.
                newRecordCount.set(0);
                mBackUp.set(View.VISIBLE);
            }
        } else {
            LogUtils.showToastShort(mContext.getString(R.string.home_setting_login));
            SysUtils.comeOnBaby(mContext, LoginActivity.class);
        }
    }

    private void updateLocalData() {
        // Queries the unstamped rows again and stamps each with the current user's key.
        // insertOrReplace then writes it back, so those rows leave the Belong-is-null count.
        String belong = User.read().getUserKey();
        QueryBuilder<SleepItem> builder = mSleepItemDao.queryBuilder();
        builder.where(SleepItemDao.Properties.Belong.isNull());
        List<SleepItem> sleepItems = builder.list();
        if (sleepItems != null && sleepItems.size() > 0) {
            for (SleepItem sleepItem : sleepItems) {
                sleepItem.setBelong(belong);
                mSleepItemDao.insertOrReplace(sleepItem);
            }
        }
        newRecordCount.set(0);
        mBackUp.set(View.VISIBLE);
    }

    public void onMailFeedback(View view) {
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("plain/text");
        mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mContext.getString(R.string.feedback_email)});
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.feedback_title));

        // The blank lines come first, so there is room for the user's message above the device
        // details.
        String extra = "";
        extra += "\n\n\n\n\n\n";
        extra += "\n---------------------------";
        extra += "\nProduct: " + Build.PRODUCT;
        extra += "\nMODEL:" + Build.MODEL;
        extra += "\nVersion:" + Build.DISPLAY + "\t" + Build.VERSION.RELEASE;
        extra += "\n---------------------------";

        mailIntent.putExtra(Intent.EXTRA_TEXT, extra);
        mContext.startActivity(mailIntent);
    }

    public void onFaq(View view) {
        BrowserActivity.comeOnBaby(mContext, mContext.getString(R.string.home_setting_faq_url));
    }

    public void onPermission(View view) {
        BrowserActivity.comeOnBaby(mContext, SysUtils.getPermissionWithMobileBrandUrl());
    }

    public void onEvaluate(View view) {
        Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // When no app can handle the market: URI, startActivity throws ActivityNotFoundException,
        // which is shown as a toast.
        try {
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            LogUtils.showToastShort(mContext.getString(R.string.home_setting_no_market));
        }
    }

    public void onAbout(View view) {
        SysUtils.comeOnBaby(mContext, AboutActivity.class);
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setting is saved, then an on or off event is reported depending on the new state.
        SysPreferences.setDraw(isChecked);
        MobclickAgent.onEvent(mContext, isChecked ? "click_draw_on" : "click_draw_off");
    }

    public void updateUserStatus() {
        mUser = User.read();
        // The default icon is used when logged out, and also when the login source matches none of
        // the cases below.
        int iconId = R.drawable.ic_account_default;
        if (!mUser.isLogin()) {
            initRecordCount();
            mUserName.set(mContext.getString(R.string.home_setting_unlogin));
            mBinding.ivHeader.setImageResource(iconId);
            mLogoutStatus.set(View.GONE);
        } else {
            mUserName.set(mUser.getUserName());
            // Each known login source chooses its own small header icon.
            switch (mUser.getFrom()) {
                case Boohee:
                    iconId = R.drawable.ic_account_boohee_small;
                    break;
                case WeChat:
                    iconId = R.drawable.ic_account_wechat_small;
                    break;
                case Sina:
                    iconId = R.drawable.ic_account_weibo_small;
                    break;
            }
            mBinding.ivHeader.setImageResource(iconId);
            mLogoutStatus.set(mUser.isLogin() ? View.VISIBLE : View.GONE);
            // Recomputes the record count and backup button visibility for the newly read user.
            initRecordCount();
        }
    }

    public void onDeveloper(View view) {
        SysUtils.comeOnBaby(mContext, DeveloperActivity.class);
    }
}
