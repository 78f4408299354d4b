/*
 * Calls BaiduManager.init with AdSdkInit.appContext, which is null unless AdSdkInit.init has
 * already run.
 */
package com.galtenor.kxqp.ads.baidu;

import com.baidu.mobads.BaiduManager;

/**
 * Brings the Baidu SDK back after BdFactory.destory() has exited it.
 */
final class AdResumer {

    static void resume() {
        BaiduManager.init(AdSdkInit.appContext);
    }
}
