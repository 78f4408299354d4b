/*
 * Timing base for splash ads, while subclasses supply the request itself and the place id.
 */
package com.galtenor.kxqp.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Base of the splash ads. A request runs from requestStartTime until it is reset, and times out
 * after timeout ms.
 */
public abstract class SplashAd {

    protected final AdsFactory rootFactory;

    public Context context;

    public AdSplashCallBack callBack;

    public boolean isSupportNewCallBack;

    public long requestStartTime;

    public long timeout = 5000;

    public SplashAd(AdsFactory rootFactory) {
        this.rootFactory = rootFactory;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallBack(AdSplashCallBack callBack) {
        this.callBack = callBack;
    }

    public void resetRequestStartTime() {
        // Zero marks that no request is running, so isRequesting and isRequestTimeOut both become
        // false.
        requestStartTime = 0;
    }

    public boolean isRequesting() {
        return requestStartTime > 0;
    }

    public boolean isRequestTimeOut() {
        // The comparison is strictly greater: with requestStartTime 10000 and timeout 5000, the
        // request is still running at 15000 and is timed out from 15001. A start time of 0 never
        // times out.
        return isRequesting() && System.currentTimeMillis() - requestStartTime > timeout;
    }

    public abstract void applySplashAd(Context context, AdSplashCallBack callBack, ViewGroup adContainer);

    public abstract void setPlaceId(int placeId);

    public void destory() {
    }
}
