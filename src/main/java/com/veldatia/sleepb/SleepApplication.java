/*
 * Holds the app-wide context and the single greenDAO session, both set once in onCreate and read
 * through static getters.
 */
package com.veldatia.sleepb;

import android.app.Application;
import android.content.Context;

import com.veldatia.sleepb.database.DaoMaster;
import com.veldatia.sleepb.database.DaoSession;

public class SleepApplication extends Application {
    private static SleepApplication mInstance;
    private static DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // DevOpenHelper opens or creates sleep.db and, as greenDAO defines it, drops and recreates
        // all tables when the schema version rises.
        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "sleep.db").getWritableDb()).newSession();
    }

    public static Context getContext() {
        return mInstance;
    }

    public static DaoSession getDBSession() {
        return mDaoSession;
    }
}
