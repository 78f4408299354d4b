/*
 * Common shape of the native ads: a subclass runs applyNativeAd with a context and an AdCallBack.
 * It puts the loaded ad's title, body, icon URL and image URL into the public fields. It then
 * binds a view through registerForViewInteraction so that clicks on it reach the callback. The
 * base fields come only from the constructor and the setters, and nothing here checks them.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.view.View;

import com.galtenor.kxqp.R;

import java.util.List;

/**
 * Base of the native ads: the loaded ad's fields and the ids of the views it is bound into.
 */
public abstract class NativeAd {

    protected final AdsFactory rootFactory;

    public Context context;

    public AdCallBack callback;

    public boolean isSupportNewCallBack;

    public String bannerId;

    public long request_start_time;

    public String ad_title;

    public String ad_body;

    public String ad_iconUrl;

    public String ad_imageUrl;

    public boolean isApp;

    /**
     * Resource ids of the native ad layout's views, copied from R so that subclasses can find the
     * icon, media, title, body, social context and call-to-action views.
     */
    protected final int id_native_ad_icon = R.id.native_ad_icon;
    protected final int id_native_ad_media = R.id.native_ad_media;
    protected final int id_native_ad_title = R.id.native_ad_title;
    protected final int id_native_ad_body = R.id.native_ad_body;
    protected final int id_native_ad_social_context = R.id.native_ad_social_context;
    protected final int id_native_ad_call_to_action = R.id.native_ad_call_to_action;

    public NativeAd(AdsFactory rootFactory) {
        this.rootFactory = rootFactory;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(AdCallBack callback) {
        this.callback = callback;
    }

    /**
     * Asks again with the context and callback of the last request.
     */
    public void applyNativeAd() {
        // Passes the fields exactly as they are; both are null if setContext and setCallback were
        // never called.
        applyNativeAd(context, callback);
    }

    public abstract void applyNativeAd(Context context, AdCallBack callBack);

    public abstract boolean isValidOfNative();

    public abstract void setPlaceId(int placeId);

    public abstract void registerForViewInteraction(View view, List<View> clickableViews);

    public abstract void unRegisterForViewInteraction(View view, List<View> clickableViews);

    /**
     * Called by the app when the registered ad view is on screen.
     */
    public void whenShow() {
    }

    public abstract void destroy();
}
