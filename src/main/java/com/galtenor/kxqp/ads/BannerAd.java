/*
 * Holds the factory that built the banner, which is final, plus the context and AdCallBack of the
 * current request, each set through its setter.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;

public abstract class BannerAd {

    protected final AdsFactory rootFactory;

    public Context context;

    public AdCallBack callback;

    public BannerAd(AdsFactory rootFactory) {
        this.rootFactory = rootFactory;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(AdCallBack callback) {
        this.callback = callback;
    }
}
