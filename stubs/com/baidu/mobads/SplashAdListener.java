/* Stand-in for the Baidu ad SDK: what a SplashAd reports. */
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdPresent();

    void onAdFailed(String reason);

    void onAdClick();

    void onAdDismissed();
}
