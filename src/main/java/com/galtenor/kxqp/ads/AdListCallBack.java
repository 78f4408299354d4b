/*
 * Listener for list ad requests; unlike AdCallBack, a click also reports the NativeListAd and the
 * position of the clicked item.
 */
package com.galtenor.kxqp.ads;

import android.view.View;

public abstract class AdListCallBack {

    public abstract void onAdLoaded(View adView, Ads_TongjiData tongjiData);

    public abstract void onError(String message, int code);

    public abstract void onAdclick(Ads_TongjiData tongjiData, NativeListAd ad, int position);
}
