/* Stand-in for the Baidu ad SDK: the SDK's state, set by BaiduManager.init and cleared by exit. */
package com.baidu.mobads.production;

import android.content.Context;

public final class BaiduXAdSDKContext {

    /** The context the SDK was initialised with; null before init and after exit. */
    public static Context appContext;

    public static void exit() {
        appContext = null;
    }
}
