/* Stand-in for the Baidu ad SDK: composes the content page URL of an app id and a channel. */
package com.baidu.mobads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class CpuInfoManager {

    public interface UrlListener {

        void onUrl(String url);
    }

    public static void getCpuInfoUrl(Context context, final String appId, final int channel,
            final UrlListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUrl(new Uri.Builder().scheme("https").authority("cpu.baidu.com")
                        .appendPath(String.valueOf(channel)).appendPath(appId).build().toString());
            }
        });
    }
}
