/*
 * Holds the factory that built the page plus the context, AdCallBack and channel of a request; url
 * stays null until something assigns it. The channel stays at -1 unless setChannel is called, and
 * setChannel accepts any value without checking it.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;

/**
 * Base of the content page ads: the chosen channel (-1 = unset) and the page URL once loaded.
 */
public abstract class CpuAd {

    protected final AdsFactory rootFactory;

    public Context context;

    public AdCallBack callback;

    public int channel = -1;

    public String url;

    public CpuAd(AdsFactory rootFactory) {
        this.rootFactory = rootFactory;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(AdCallBack callback) {
        this.callback = callback;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
