package com.galtenor.kxqp.ads.baidu;

import android.content.Context;

import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.AdsFactory;
import com.galtenor.kxqp.ads.BannerAd;

/**
 * Created by BdFactory for ad type 0.
 */
public final class BdBannerAd extends BannerAd {

    public BdBannerAd(AdsFactory rootFactory) {
        super(rootFactory);
    }

    public final void applyBanner(Context context, final AdCallBack callback,  int type) {

    }
}
