/*
 * Static holder: init stores the context for package code and passes it to BaiduIdManager, and
 * each later call replaces it.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;

/**
 * Keeps the application context that BdFactory.getInstance hands on, for the id settings and for
 * AdResumer.
 */
final class AdSdkInit {

    static Context appContext;

    static void init(Context app) {
        appContext = app;
        BaiduIdManager.setAppContext(app);
    }
}
