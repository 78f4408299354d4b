/*
 * Requests a Baidu banner ad and relays its outcome to an AdCallBack. applyBanner records the
 * context and callback, resolves the banner id (with the build-time Baidu id as fallback), creates
 * the AdView and attaches a listener that forwards ready, failure and click events to the
 * callback.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.jar.BuildConfig;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.AdIdManager;
import com.galtenor.kxqp.ads.Ads_TongjiData;
import com.galtenor.kxqp.ads.AdsFactory;
import com.galtenor.kxqp.ads.BannerAd;

public final class BdBannerAd extends BannerAd {

    public BdBannerAd(AdsFactory rootFactory) {
        super(rootFactory);
    }

    public final void applyBanner(Context context, final AdCallBack callback,  int type) {
        setContext(context);
        setCallback(callback);
        // One tracking record is shared by the loaded and click callbacks, so both carry the same
        // resolved banner id.
        final Ads_TongjiData tongjiData = new Ads_TongjiData(0, 1);
        tongjiData.bannerId = AdIdManager.getBannerId(context, 1, BuildConfig.BAIDU_AD_BANNER_ID);
        AdView adView = new AdView(context, tongjiData.bannerId);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdReady(AdView view) {
                // The view reaches the caller only here, after Baidu reports it ready.
                callback.onAdLoaded(view, tongjiData);
            }

            @Override
            public void onAdFailed(String reason) {
                Log.e("BdBannerAd", "onAdFailed: " + reason);
                // A failure hands over the text reason and the code 1 rather than the tracking
                // record.
                callback.onError(reason, 1);
            }

            @Override
            public void onAdClick() {
                callback.onAdclick(tongjiData);
            }
        });
    }
}
