/* Stand-in for the Baidu ad SDK: requests the native ads of a slot from the ads file. */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.AdServer;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class BaiduNative {

    public interface BaiduNativeNetworkListener {

        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(List<NativeResponse> list);
    }

    private final String placeId;

    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    /**
     * The parameters are ignored here, so the download confirm policy has no effect, unlike the
     * Baidu SDK, which applies them to the request.
     */
    public void makeRequest(RequestParameters parameters) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeResponse> list = new ArrayList<>();
                JSONArray ads;
                try {
                    ads = AdServer.ads(placeId);
                    for (int i = 0; ads != null && i < ads.length(); i++) {
                        list.add(new NativeResponse(ads.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    listener.onNativeFail(NativeErrorCode.INTERNAL_ERROR);
                    return;
                }
                // An absent slot has no ad; an empty one is answered with an empty list.
                if (ads == null) {
                    listener.onNativeFail(NativeErrorCode.NO_AD);
                } else {
                    listener.onNativeLoad(list);
                }
            }
        });
    }
}
