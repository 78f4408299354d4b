/*
 * Base listener for splash ads, told through onAdDismissed when the splash goes away.
 */
package com.galtenor.kxqp.ads;

/**
 * Handed in by the caller, which sets callBackHasUsed once it has acted on the splash.
 */
public abstract class AdSplashCallBack {

    public boolean callBackHasUsed;

    public abstract void onAdDismissed();
}
