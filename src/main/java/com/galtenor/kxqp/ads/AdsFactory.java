/*
 * Stores context.getApplicationContext() rather than the context passed in, so ads are built with
 * the application's context. destory and resumAd do nothing here, and subclasses override them.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;

/**
 * Base of the ad factories: keeps the application context that the ads are built with.
 */
public abstract class AdsFactory {

    public String version;

    private final Context applicationContext;

    public AdsFactory(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplictionContext() {
        return applicationContext;
    }

    public void destory() {
    }

    public void resumAd() {
    }
}
