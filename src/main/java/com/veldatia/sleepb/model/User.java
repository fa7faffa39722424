/*
 * Keeps the signed-in account in the private "user" preferences. save writes the three fields and
 * read builds a User back from them. logout clears the file, after which read gives a User whose
 * fields are all null and whose isLogin is false.
 */
package com.veldatia.sleepb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.veldatia.sleepb.SleepApplication;

/**
 * The signed-in account: its name, the key that the sleep server gave it, and where it came from.
 */
public class User {
    public enum From {
        Boohee, WeChat, Sina
    }

    private String mUserName;
    private String mUserKey;
    private From mFrom;

    public User(String userName, String userKey, From from) {
        mUserName = userName;
        mUserKey = userKey;
        mFrom = from;
    }

    private static SharedPreferences sp() {
        return SleepApplication.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static User read() {
        SharedPreferences sp = sp();
        String from = sp.getString("from", null);
        // From is stored by its enum name, so valueOf restores it. A stored name that matches no
        // constant would throw IllegalArgumentException.
        return new User(sp.getString("name", null), sp.getString("key", null), from == null ? null : From.valueOf(from));
    }

    public void save() {
        // mFrom must be non-null here, because name() is called on it.
        sp().edit().putString("name", mUserName).putString("key", mUserKey).putString("from", mFrom.name()).apply();
    }

    public static void logout() {
        sp().edit().clear().apply();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(mUserKey);
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserKey() {
        return mUserKey;
    }

    public From getFrom() {
        return mFrom;
    }
}
