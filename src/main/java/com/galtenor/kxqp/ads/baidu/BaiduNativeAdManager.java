/*
 * Keeps a pool of Baidu native feed ads that every manager instance shares, and gives each manager
 * the number of ads it asks for. loadAds takes unused ads from the pool, starting at the shared
 * poolIndex cursor. When too few remain, it asks Baidu for more, and the network listener adds the
 * distinct results to the pool and tries the fill again. The cycle ends when enough ads are
 * collected or requestCount reaches 3. It then calls the subclass's onAdsReady, or onAdFailed if
 * no ads were gathered.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.AdCallBackImp;
import com.galtenor.kxqp.ads.AdIdManager;
import com.galtenor.kxqp.ads.Ads_TongjiData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度原生广告管理模版
 * 该模版用于缓存返回的广告到广告池
 * 参数@needCount 需要多少广告ready可显示，不足时提高请求次数（最多3次）。
 */
public abstract class BaiduNativeAdManager {
    private final static String TAG = "NativeManager";
    /**
     * Static, so all managers draw from and add to the same pool; ads stay here after being handed
     * out until resetPool clears them.
     */
    private static List<NativeResponse> adPool = new ArrayList<>();
    /**
     * Together with the icon and title lists, records every ad ever pooled since the last reset,
     * so a later response repeating any of these values is skipped.
     */
    private static ArrayList<String> usedImageUrls = new ArrayList<>();
    private static ArrayList<String> usedIconUrls = new ArrayList<>();
    private static ArrayList<String> usedTitles = new ArrayList<>();
    /**
     * Shared cursor into adPool: entries before it were already handed to some manager, so two
     * managers never receive the same pooled ad.
     */
    public static int poolIndex = 0;
    /**
     * Counts retries for the current load; once it reaches 3, requestAd reports what was collected
     * instead of requesting again.
     */
    public int requestCount = 0;
    //百度联盟的banner id
    private String bannerId = "2569363";
    public Context context;
    private BaiduNative baiduNative;
    public List<NativeResponse> nativeResponses = new ArrayList<>();
    /**
     * Target size of nativeResponses; fillFromPool compares against it to decide whether the load
     * is complete.
     */
    public int neededCount = 1;
    Ads_TongjiData tongjiData;
    AdCallBack callBack;
    /**
     * Set by destroy; afterwards pool fills and network loads for this manager are ignored.
     */
    private boolean destroyed;

    public BaiduNativeAdManager(Context context, String id) {
        // Starts from the id supplied by AdIdManager (with "2569363" as the fallback passed in),
        // and a non-empty id argument overrides it.
        this.bannerId = AdIdManager.getBannerId(context, 1, "2569363");
        if (!TextUtils.isEmpty(id)) {
            bannerId = id;
        }
        Log.d(TAG, "bannerId: " + bannerId);
    }

    public BaiduNativeAdManager() {

    }

    public final void loadAds(Context context, int needCount) {
        Log.v(TAG, "needCount:" + needCount + "\t pool_index:" + poolIndex +
                "\tpool size:" + adPool.size());
        this.neededCount = needCount;
        this.context = context;
        // A new load starts with no ads and fresh retries, unless the manager is destroyed.
        nativeResponses.clear();
        if (!destroyed) {
            requestCount = 0;
        }
        // Lock on the shared pool so the empty-or-not check and the fill see the same contents as
        // other managers.
        synchronized (adPool) {
            if (!adPool.isEmpty()) {
                fillFromPool(needCount);
            } else {
                requestAd(context);
            }
        }
    }

    /**
     * 尝试从广告池中填充预想的数据;
     */
    private void fillFromPool(int needCount) {
        if (destroyed) {
            return;
        }
        int currentSize = nativeResponses.size();
        // Stops at needCount or the end of the pool. For example, with needCount 3, five pooled
        // ads and poolIndex 4, one ad is taken, poolIndex becomes 5, and the loop ends at size 1.
        while (currentSize < needCount && poolIndex < adPool.size()) {
            nativeResponses.add(adPool.get(poolIndex));
            poolIndex++;
            currentSize = nativeResponses.size();
        }
        // Finishes when the target is met or retries are used up; in the example above, size 1
        // with requestCount 0 falls through to another request.
        if (nativeResponses.size() == neededCount || requestCount >= 3) {
            if (nativeResponses.size() > 0) {
                onAdsReady();
                return;
            } else {
                onAdFailed("no free baidu ad in pool!!", 4);
                return;
            }

        }
        // Incremented before requesting, so repeated shortfalls push requestCount toward the cap
        // of 3.
        requestCount++;
        requestAd(context);
        Log.v(TAG, "requestTimes:" + requestCount +
                " getNativeResponses.size():" + nativeResponses.size());
    }

    private void requestAd(Context context) {
        // Reached also right after destroy, which sets requestCount to 3, so a destroyed manager
        // reports at once rather than requesting.
        if (requestCount >= 3) {
            Log.e(TAG, "requestTimes has been enough or manager is destory!!");
            Log.v(TAG, "needCount:" + neededCount +
                    "\t pool_index:" + poolIndex +
                    "\tgot size:" + nativeResponses.size());
            if (nativeResponses.size() > 0) {
                onAdsReady();
                return;
            } else {
                onAdFailed("no free baidu ad in pool!!", 4);
                return;
            }

        }
        synchronized (adPool) {
            // The BaiduNative client is created lazily, once per manager, and reused for every
            // later request.
            if (baiduNative == null) {
                Log.d(TAG, "bannerId = " + bannerId);
                baiduNative = new BaiduNative(context, bannerId, networkListener);
            }

            // setting request parameters
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    .build();
            baiduNative.makeRequest(requestParameters);
            // Each request made is reported to an AdCallBackImp as event 106, with the stats data
            // and the ad id used.
            if (callBack != null && callBack instanceof AdCallBackImp) {
                AdCallBackImp callBackImp = (AdCallBackImp) callBack;
                Map<String, Object> params = new HashMap<>();
                params.put("tongji_data", tongjiData);
                params.put("ad_id", bannerId);
                callBackImp.onHandle(106, params);
            }
        }
    }

    /**
     * 填充请求到的广告到广告池；
     */
    private synchronized void addToPool(List<NativeResponse> list) {
        Log.v(TAG, "fillDataPool:" + list.size());
        // An empty response counts as a retry and requests again; requestAd ends the cycle once
        // the count reaches 3.
        if (list == null || list.size() <= 0) {
            requestCount++;
            requestAd(context);
        } else {
            if (adPool == null) {
                adPool = new ArrayList<>();
            }
            String image;
            String icon;
            String title;
            for (int i = 0; i < list.size(); i++) {
                image = list.get(i).getImageUrl();
                icon = list.get(i).getIconUrl();
                title = list.get(i).getTitle();
                // An ad is pooled only if its image, icon and title are all unseen; matching any
                // single one drops it.
                if (!usedImageUrls.contains(image) && !usedIconUrls.contains(icon) && !usedTitles.contains(title)) {
                    usedImageUrls.add(image);
                    usedIconUrls.add(icon);
                    usedTitles.add(title);
                    adPool.add(list.get(i));
                    Log.v(TAG, "image:" + image);
                    Log.v(TAG, "icon:" + icon);
                    Log.v(TAG, "title:" + title);
                }
            }
            Log.v(TAG, "pool size:" + adPool.size());
            // Retries the fill with the enlarged pool, which either completes the load or triggers
            // another request.
            fillFromPool(neededCount);
        }
    }

    /**
     * Clears the pool and cursor for every manager, so already handed-out ads become eligible
     * again as duplicates are forgotten.
     */
    public static synchronized void resetPool() {
        poolIndex = 0;
        usedImageUrls.clear();
        usedIconUrls.clear();
        usedTitles.clear();
        adPool.clear();
    }

    public final void destroy() {
        destroyed = true;
        // Forcing the cap makes any pending or later request path finish without another network
        // call.
        requestCount = 3;
        resetPool();
    }

    public abstract void onAdsReady();

    public abstract void onAdFailed(String errorMessage, int errCode);

    private BaiduNative.BaiduNativeNetworkListener networkListener = new BaiduNative.BaiduNativeNetworkListener() {
        @Override
        public void onNativeFail(NativeErrorCode code) {
            Log.e(TAG, "onNativeFail reason:" + code.name());
            // A network failure is passed straight to onAdFailed, using the error enum's ordinal
            // as the code, with no retry.
            onAdFailed("baidu native ad fail：" + code.name(), code.ordinal());
        }

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            if (destroyed) {
                return;
            }
            addToPool(list);
        }
    };

}
