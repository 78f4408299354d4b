/* Stand-in for the Baidu ad SDK: what a banner AdView reports. */
package com.baidu.mobads;

public interface AdViewListener {

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClick();
}
