/*
 * Resolves ad-slot ids: every getter funnels into getId, which asks BaiduIdManager by key only for
 * platform 1 and returns the caller's default for any other. The Context parameters are never
 * read. Splash keys are "splash_" plus place, so place home looks up splash_home.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;

import com.baidu.jar.BuildConfig;
import com.galtenor.kxqp.ads.baidu.BaiduIdManager;

/**
 * Ad-slot ids per platform, from the app's id settings, else the default. Platform 1 is Baidu.
 */
public final class AdIdManager {

    private static final int PLAT_BAIDU = 1;

    public static String getAppId(Context context, int plat, String defVal) {
        return getId(plat, "appId", defVal);
    }

    public static String getBannerId(Context context, int plat, String defVal) {
        return getId(plat, "bannerId", defVal);
    }

    public static String getSplashId(Context context, int plat, String place, String defVal) {
        return getId(plat, "splash_" + place, defVal);
    }

    public static String getStreamId(Context context, int plat, int type) {
        // Type 0 picks streamId1 and every other value, negative ones too, picks streamId2, each
        // with its build-time default.
        return type == 0 ? getId(plat, "streamId1", BuildConfig.BUILD_STREAM_ID1)
                : getId(plat, "streamId2", BuildConfig.BUILD_STREAM_ID2);
    }

    private static String getId(int plat, String key, String defVal) {
        return plat == PLAT_BAIDU ? BaiduIdManager.getId(key, defVal) : defVal;
    }
}
