/*
 * Small helpers for starting an activity by class and for checking whether PlayMusicService is
 * among the running services. They also give random numbers, the app's version name, and a
 * permission help address chosen by the device brand.
 */
package com.veldatia.sleepb.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.veldatia.sleepb.R;
import com.veldatia.sleepb.SleepApplication;
import com.veldatia.sleepb.service.PlayMusicService;

import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

public class SysUtils {
    // brands with a permission guide of their own
    private static final String[] BRANDS = {"huawei", "xiaomi", "meizu", "oppo", "vivo"};

    private static final Random RANDOM = new Random();

    public static void comeOnBaby(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static boolean isPlayMusicServiceRunning() {
        ActivityManager manager = (ActivityManager) SleepApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the match is on the full class
        // name.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PlayMusicService.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int createRandom(int max) {
        // Returns 0 to max - 1; max must be positive, or nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(max);
    }

    public static String getAppVersionName() {
        Context context = SleepApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPermissionWithMobileBrandUrl() {
        // Locale.US keeps lowercasing independent of the device language, so the brand compares
        // equal to the lowercase list.
        String brand = Build.BRAND.toLowerCase(Locale.US);
        if (!Arrays.asList(BRANDS).contains(brand)) {
            // Unlisted brands fall back to the "default" guide, whose name is then formatted into
            // permission_url.
            brand = "default";
        }
        return SleepApplication.getContext().getString(R.string.permission_url, brand);
    }
}
