/*
 * Reports the device facts the shared code asks for on Android, all read from the Context given at
 * construction. Screen and status-bar sizes are read in pixels and divided by the display density,
 * so callers get dp. Tablet detection is left to DeviceUtil. The version and the build number both
 * come from packageInfo(), which gives null when the package cannot be found: getVersion then
 * returns null and getBuildNumber returns "0".
 */
package com.evtevia.editions.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.evtevia.editions.util.DeviceUtil;
import com.evtevia.kit.model.KITSize;
import com.evtevia.temp.service.device.DeviceService;
import com.evtevia.temp.service.device.Platform;

import javax.annotation.Nullable;

/**
 * The Android device: sizes in dp (the points of the layouts), tablet from 600 dp of smallest
 * width, version and build number from the package.
 */
public class AndroidDeviceService implements DeviceService {
    private final Context context;

    public AndroidDeviceService(Context context) {
        this.context = context;
    }

    @Override
    public Platform getPlatform() {
        return Platform.ANDROID;
    }

    @Override
    public KITSize getDeviceSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Each side is divided by the density and rounded. For example, 1080 px at density 2.75 is
        // 392.7, which becomes 393 dp.
        return new KITSize(Math.round(metrics.widthPixels / metrics.density), Math.round(metrics.heightPixels / metrics.density));
    }

    @Override
    public int getStatusBarHeight() {
        Resources resources = context.getResources();
        // The height is a framework dimen looked up by name. An id of 0 means no such resource
        // exists, and the method then reports 0 instead of failing in getDimensionPixelSize.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : Math.round(resources.getDimensionPixelSize(id) / resources.getDisplayMetrics().density);
    }

    @Override
    public boolean isTablet() {
        return DeviceUtil.isTablet(context);
    }

    @Nullable
    @Override
    public String getVersion() {
        PackageInfo packageInfo = packageInfo();
        return packageInfo == null ? null : packageInfo.versionName;
    }

    @SuppressWarnings("deprecation")
    @Override
    public String getBuildNumber() {
        PackageInfo packageInfo = packageInfo();
        // versionCode is the deprecated int field, so this method carries the suppression. A
        // missing package gives "0", never null.
        return String.valueOf(packageInfo == null ? 0 : packageInfo.versionCode);
    }

    @Nullable
    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
