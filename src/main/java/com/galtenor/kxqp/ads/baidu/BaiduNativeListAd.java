/*
 * Loads a batch of Baidu native ads for a list and exposes them by index. applyNativeAd uses a
 * BaiduNativeAdManager requester when placeType is 1 and a BaiduNative built with placementId
 * otherwise. Both success paths filter the responses into nativeResponses, dropping repeated image
 * URLs and unavailable ads, set count, and call onAdLoaded with an empty LinearLayout. Callers
 * then pass an index below count to initElement and registerForViewInteraction to read that ad's
 * fields and record its impression and clicks.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.galtenor.kxqp.ads.AdListCallBack;
import com.galtenor.kxqp.ads.AdsFactory;
import com.galtenor.kxqp.ads.Ads_TongjiData;
import com.galtenor.kxqp.ads.NativeListAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BaiduNativeListAd extends NativeListAd {

  //百度原生广告
  private BaiduNative baiduNative;
  /**
   * Filtered responses of the latest successful load; replaced on each load, so an index always
   * refers to the current batch.
   */
  private List<NativeResponse> nativeResponses;
  BaiduNativeAdManager requester = new BaiduNativeAdManager() {
    @Override
    public void onAdsReady() {
      Log.v("BdNativeListAd", "loadSuccess" + nativeResponses.size());
      Log.v("BdNativeListAd", "callback!=null" + (callback != null));

      // An empty batch is not reported on this path, unlike the BaiduNative path, which sends an
      // error.
      if (nativeResponses.size() > 0) {
        if (BaiduNativeListAd.this.nativeResponses == null) {
          BaiduNativeListAd.this.nativeResponses = new ArrayList<NativeResponse>();
        } else {
          // A reload also clears impressionMap, so each index can record an impression for the new
          // ad at that position.
          BaiduNativeListAd.this.nativeResponses.clear();
          impressionMap.clear();
        }
        ArrayList<String> urlArrayList = new ArrayList<String>();
        for (int i = 0; i < nativeResponses.size(); i++) {
          NativeResponse nr = nativeResponses.get(i);
          boolean requestAdAvailable = nr.isAdAvailable(BaiduNativeListAd.this.context);
          if (!urlArrayList.contains(nr.getImageUrl()) && requestAdAvailable) {
            urlArrayList.add(nr.getImageUrl());
            BaiduNativeListAd.this.nativeResponses.add(nr);
          } else {
            Log.v("BdNativeListAd",
                "loadSuccess: " + nr.getImageUrl() + "\t" + requestAdAvailable);
          }
        }

        count = BaiduNativeListAd.this.nativeResponses.size();
        if (callback != null) {
          callback.onAdLoaded(new LinearLayout(BaiduNativeListAd.this.context),
              BaiduNativeListAd.this.tongjiData);
        }
        Log.v("BdNativeListAd", "count:" + count);
      }
    }

    @Override
    public void onAdFailed(String message, int platform) {
      if (callback != null) {
        callback.onError(message, platform);
      }
    }
  };
  /**
   * Slot ID used only by the BaiduNative path; setPlaceId replaces it.
   */
  private String placementId = BaiduIdManager.getId("ibid", "2668428");
  private Ads_TongjiData tongjiData = new Ads_TongjiData(3, 1);
  /**
   * Maps list index to whether its impression was recorded for the current batch.
   */
  Map<Integer, Boolean> impressionMap = new HashMap<Integer, Boolean>();
  /**
   * 1 selects the requester path in applyNativeAd; any other value selects BaiduNative.
   */
  int placeType = 1;

  @Override
  public void applyNativeAd() {
    super.applyNativeAd();
  }


  public BaiduNativeListAd(AdsFactory rootFactory) {
    super(rootFactory);
  }


  @Override
  public void applyNativeAd(Context context, AdListCallBack callBack) {
    Log.v("BdNativeListAd", "applyNativeAd");
    setCallback(callBack);
    setContext(context);
    request_start_time = System.currentTimeMillis();
    if (placeType == 1) {
      requester.loadAds(context, 2);
    } else {
      // baiduNative is built once with the placementId current at that moment; a later setPlaceId
      // does not change it until destroy clears the field.
      if (baiduNative == null) {
        baiduNative = new BaiduNative(context, placementId, networkListener);
      }
      RequestParameters requestParameters = new RequestParameters.Builder()
          .downloadAppConfirmPolicy(1)
          .build();
      baiduNative.makeRequest(requestParameters);
    }
  }

  @Override
  public boolean isValidOfNative() {
    return true;
  }

  /**
   * 设置广告位
   */
  @Override
  public void setPlaceId(int placeId) {
    // placeId sets both the load path and the slot ID: 3 reads "bannerId", 2 reads "lbid" and any
    // other value reads "ibid", each with its own default. setPlaceId(2) selects BaiduNative with
    // the "lbid" ID, while setPlaceId(1) keeps the requester path, where placementId is not used.
    placeType = placeId;
    switch (placeId) {
      case 3:
        placementId = BaiduIdManager.getId("bannerId", "2569363");
        break;
      case 2:
        placementId = BaiduIdManager.getId("lbid", "2652906");
        break;
      default:
        placementId = BaiduIdManager.getId("ibid", "2668428");
    }
  }

  @Override
  public void registerForViewInteraction(View view, List<View> clickableViews) {
    // Uses the index field inherited from the superclass.
    registerForViewInteraction(view, clickableViews, index);
  }

  @Override
  public void registerForViewInteraction(View view, List<View> clickableViews, int index) {
    // Needs a successful load and an index below count; otherwise get throws.
    final NativeResponse nativeResponse = nativeResponses.get(index);
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (nativeResponse != null) {
          // The click is reported with the tapped view, and the caller learns which index was
          // clicked.
          nativeResponse.handleClick(view);
          if (callback != null) {
            callback.onAdclick(tongjiData, BaiduNativeListAd.this, index);
          }
        }
      }
    };
    if (view == null || nativeResponse == null) {
      Log.e("BdNativeListAd", "view is null!");
      return;
    }
    // Impressions are tracked per list index, so each index is recorded once per load.
    Boolean isImpression = impressionMap.get(index);
    // A missing entry counts as not recorded.
    if (isImpression == null || !isImpression) {
      impressionMap.put(index, true);
      Log.v("BdNativeListAd", " index :" + index + " nativeResponse.recordImpression(view)");
      nativeResponse.recordImpression(view);
    }

    if (clickableViews == null || clickableViews.isEmpty()) {
      view.setOnClickListener(clickListener);
    } else {
      for (int i = 0; i < clickableViews.size(); i++) {
        View clickableView = clickableViews.get(i);
        clickableView.setOnClickListener(clickListener);
      }
    }
  }

  @Override
  public void unRegisterForViewInteraction(View view, List<View> clickableViews) {
    unRegisterForViewInteraction(view, clickableViews, index);
  }

  @Override
  public void unRegisterForViewInteraction(View view, List<View> clickableViews, int index) {
  }

  @Override
  public void destroy() {
    context = null;
    callback = null;
    baiduNative = null;
    requester.destroy();
  }

  @Override
  public void initElement(int index) {
    // Copies the ad at index into the superclass's ad_* fields; the same index precondition as
    // registerForViewInteraction applies.
    NativeResponse nativeResponse = nativeResponses.get(index);
    ad_title = nativeResponse.getTitle();
    ad_body = nativeResponse.getDesc();
    ad_iconUrl = nativeResponse.getIconUrl();
    ad_imageUrl = nativeResponse.getImageUrl();
  }

  private final BaiduNative.BaiduNativeNetworkListener networkListener = new BaiduNative.BaiduNativeNetworkListener() {
    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
      Log.e("BdNativeListAd",
          "onNativeFail reason:" + (errorCode == null ? "" : errorCode.name()));
      if (callback != null) {
        callback.onError(errorCode == null ? "" : errorCode.name(), 4);
      }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
      // Reset to -1 as soon as any response arrives, empty or not.
      request_start_time = -1;
      Log.v("BdNativeListAd", "loadSuccess" + list.size());
      Log.v("BdNativeListAd", "callback!=null" + (callback != null));
      if (list.size() > 0) {
        if (BaiduNativeListAd.this.nativeResponses == null) {
          BaiduNativeListAd.this.nativeResponses = new ArrayList<NativeResponse>();
        } else {
          BaiduNativeListAd.this.nativeResponses.clear();
          impressionMap.clear();
        }
        ArrayList<String> urlArrayList = new ArrayList<String>();
        // Example: for [A with URL u, B with URL u, C unavailable], only A is kept and count
        // becomes 1.
        for (int i = 0; i < list.size(); i++) {
          NativeResponse nr = list.get(i);
          boolean requestAdAvailable = nr.isAdAvailable(context);
          if (!urlArrayList.contains(nr.getImageUrl()) && requestAdAvailable) {
            urlArrayList.add(nr.getImageUrl());
            nativeResponses.add(nr);
          } else {
            Log.v("BdNativeListAd",
                "loadSuccess: " + nr.getImageUrl() + "\t" + requestAdAvailable);
          }
        }

        count = nativeResponses.size();
        if (callback != null) {
          callback.onAdLoaded(new LinearLayout(context), tongjiData);
        }
        Log.v("BdNativeListAd", "count:" + count);
      } else if (callback != null) {
        callback.onError("baidu native ad list is empty", 4);
      }
    }
  };


}
