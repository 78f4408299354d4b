/* Stand-in for the Baidu ad SDK: initialises it, so that it serves ads. */
package com.baidu.mobads;

import android.content.Context;

import com.baidu.mobads.production.BaiduXAdSDKContext;

public final class BaiduManager {

    public static void init(Context context) {
        BaiduXAdSDKContext.appContext = context;
    }
}
