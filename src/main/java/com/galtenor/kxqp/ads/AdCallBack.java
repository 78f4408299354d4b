/*
 * Abstract listener for single-ad requests: it receives the loaded view with its Ads_TongjiData,
 * an error message with a code, or a click.
 */
package com.galtenor.kxqp.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * Handed in by the caller. A non-null native_contain is filled in place of a new ad view.
 */
public abstract class AdCallBack {

    public ViewGroup native_contain;

    public abstract void onAdLoaded(View adView, Ads_TongjiData tongjiData);

    public abstract void onError(String message, int code);

    public abstract void onAdclick(Ads_TongjiData tongjiData);
}
