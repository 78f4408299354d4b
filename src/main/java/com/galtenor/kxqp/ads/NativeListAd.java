/*
 * Common shape of the list ads, where count loaded ads share the single set of ad_* fields. A
 * reader calls initElement(i) and then reads the fields, before the next call overwrites them.
 * Each register and unregister method comes in a plain form and in one that names the item index,
 * and clicks go to the AdListCallBack with that position.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Base of the native list ads: count ads are loaded, and initElement(i) fills the ad_* fields with
 * the one at index i.
 */
public abstract class NativeListAd {

    protected final AdsFactory rootFactory;

    public Context context;

    public AdListCallBack callback;

    public int count;

    public int index;

    public long request_start_time;

    public String ad_title;

    public String ad_body;

    public String ad_iconUrl;

    public String ad_imageUrl;

    public NativeListAd(AdsFactory rootFactory) {
        this.rootFactory = rootFactory;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(AdListCallBack callback) {
        this.callback = callback;
    }

    /**
     * Asks again with the context and callback of the last request.
     */
    public void applyNativeAd() {
        // Reuses whatever context and callback the fields hold, which are null if never set.
        applyNativeAd(context, callback);
    }

    public abstract void applyNativeAd(Context context, AdListCallBack callBack);

    public abstract boolean isValidOfNative();

    public abstract void setPlaceId(int placeId);

    public abstract void registerForViewInteraction(View view, List<View> clickableViews);

    public abstract void registerForViewInteraction(View view, List<View> clickableViews, int index);

    public abstract void unRegisterForViewInteraction(View view, List<View> clickableViews);

    public abstract void unRegisterForViewInteraction(View view, List<View> clickableViews, int index);

    public abstract void initElement(int index);

    public abstract void destroy();
}
