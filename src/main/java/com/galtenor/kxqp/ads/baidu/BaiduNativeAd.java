/*
 * Loads one Baidu native feed ad through a BaiduNativeAdManager requester, picks the first usable
 * response, fills a layout with its text and images, and reports progress to the caller's
 * AdCallBack. applyNativeAd stores the callback and context and starts a load. The requester's
 * onAdsReady hands the responses to handleLoadedResponses, which skips unusable ones and binds the
 * chosen one through bindNativeAdView. BaiduImageLoadListener then reports the ad as loaded once
 * the main image arrives. Callbacks implementing AdCallBackImp get numbered onHandle events with
 * the stats data and ad ID; others get onAdLoaded, onAdclick and onError, and
 * registerForViewInteraction, whenShow and the click listener report impressions and clicks on the
 * shown view.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.AdCallBackImp;
import com.galtenor.kxqp.ads.AdIdManager;
import com.galtenor.kxqp.ads.AdsFactory;
import com.galtenor.kxqp.ads.Ads_TongjiData;
import com.galtenor.kxqp.ads.NativeAd;
import com.galtenor.kxqp.ads.ObtainData;
import com.galtenor.kxqp.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BaiduNativeAd extends NativeAd {

  /**
   * Static, so every instance of this class shares the same list.
   */
  public static List<NativeResponse> nativeResponses;

  /**
   * 最近使用过的广告图片地址，最多保留5个，用于避免重复展示
   */
  private static ArrayList<String> loadedImageUrls = new ArrayList<>(5);
  //百度原生广告
  private BaiduNative baiduNative;
  /**
   * The response chosen by handleLoadedResponses; it stays null until a load succeeds, and until
   * then impression and click handling return without doing anything.
   */
  private NativeResponse nativeResponse;
  /**
   * Root view given to registerForViewInteraction; clicks and delayed impressions are reported
   * against this view, not the sub-view that was tapped.
   */
  View adView;
  /**
   * Performs the network request; built in the constructor with its success and failure hooks
   * routed into this instance.
   */
  BaiduNativeAdManager requester = null;
  private Ads_TongjiData tongjiData;
  /**
   * Ad slot ID: taken from AdIdManager, replaced by a non-empty "adId" constructor parameter, and
   * sent with every numbered onHandle event.
   */
  private String adId;
  /**
   * Set by whenShow so an impression is recorded at most once; only the constructor sets it back
   * to false.
   */
  private boolean impressionRecorded;

  @Override
  public void applyNativeAd() {
    super.applyNativeAd();
  }

  public BaiduNativeAd(AdsFactory rootFactory, Map<String, Object> params) {
    super(rootFactory);
    // This local shadows the field. The field first takes AdIdManager's ID, and the parameter
    // replaces it only when present and non-empty: for params {"adId": 123}, String.valueOf gives
    // "123", which becomes adId, bannerId and tongjiData.bannerId; an absent key or empty string
    // keeps the AdIdManager value.
    String adId = null;
    tongjiData = new Ads_TongjiData(1, 1);
    this.adId = AdIdManager.getBannerId(this.rootFactory.getApplictionContext(), 1, "2569363");
    impressionRecorded = false;
    isSupportNewCallBack = true;
    if (params != null && params.get("adId") != null) {
      adId = String.valueOf(params.get("adId"));
    }
    if (!TextUtils.isEmpty(adId)) {
      this.adId = adId;
    }
    tongjiData.bannerId = this.adId;
    bannerId = this.adId;
    Log.d("BdNativeAd", "bannerId: " + bannerId + ", context = " + context);
    // No context may have been set yet, so the requester falls back to the application context.
    Context requesterContext = context;
    if (requesterContext == null) {
      requesterContext = rootFactory.getApplictionContext();
    }
    requester = new BaiduNativeAdManager(requesterContext, bannerId) {
      @Override
      public void onAdsReady() {
        // Hands the loaded responses to the same selection and binding path used for every load.
        handleLoadedResponses(nativeResponses);
      }

      @Override
      public void onAdFailed(String message, int platform) {
        if (callback != null) {
          callback.onError(message, platform);
        }
        // With the callback dropped, later events from this request reach no caller until
        // applyNativeAd sets a new one.
        callback = null;
      }
    };
  }

  @Override
  public synchronized void applyNativeAd(Context context, AdCallBack callBack) {
    Log.v("BdNativeAd", "applyNativeAd");
    setCallback(callBack);
    setContext(context);
    request_start_time = System.currentTimeMillis();
    // Event 100 is sent before the load starts.
    if (callBack != null && callBack instanceof AdCallBackImp) {
      AdCallBackImp adCallBackImp = (AdCallBackImp) callBack;
      Map<String, Object> params = new HashMap<>();
      params.put("tongji_data", tongjiData);
      params.put("ad_id", adId);
      adCallBackImp.onHandle(100, params);
    }
    // The requester gets the same callback and stats object before loadAds runs.
    if (requester != null) {
      requester.callBack = callBack;
      requester.tongjiData = tongjiData;
    }
    requester.loadAds(context, 1);
  }

  @Override
  public boolean isValidOfNative() {
    return true;
  }

  @Override
  public void setPlaceId(int placeId) {
    // Re-reads adId from AdIdManager with the constructor's slot arguments, using the current
    // context or, when none is set, the application context; an ID passed in the constructor
    // parameters is replaced.
    Context placeIdContext = context;
    if (placeIdContext == null) {
      placeIdContext = rootFactory.getApplictionContext();
    }
    adId = AdIdManager.getBannerId(placeIdContext, 1, "2569363");
  }

  @Override
  public void registerForViewInteraction(View view, List<View> clickableViews) {
    // adView is stored before the response check, so it is kept even when no ad is loaded yet.
    adView = view;
    if (nativeResponse == null) {
      Log.e("BdNativeAd", "nativeResponse is null");
      return;
    }
    if (view != null) {
      try {
        // getMethod sees only public methods of NativeAd and its supertypes. If none is named
        // whenShow, the impression is recorded here at once; otherwise recording waits for
        // whenShow.
        NativeAd.class.getMethod("whenShow");
      } catch (NoSuchMethodException e) {
        nativeResponse.recordImpression(view);
        Log.v("BdNativeAd", "whenShow method is not exist");
      }
      // With no clickable views the whole root is clickable; otherwise only the listed views get
      // the listener.
      if (clickableViews == null || clickableViews.isEmpty()) {
        view.setOnClickListener(clickListener);
      } else {
        for (int i = 0; i < clickableViews.size(); i++) {
          View clickableView = clickableViews.get(i);
          clickableView.setOnClickListener(clickListener);
        }
      }
    } else {
      Log.e("BdNativeAd", "view is null!");
    }
  }

  @Override
  public void unRegisterForViewInteraction(View view, List<View> clickableViews) {
  }

  /**
   * Records the impression for the registered view on the first call after a response and view
   * exist; later calls do nothing because impressionRecorded stays true.
   */
  public void whenShow() {
    if (adView != null && !impressionRecorded) {
      impressionRecorded = true;
      Log.v("BdNativeAd", "nativeResponse.recordImpression(view) " + System.currentTimeMillis());
      if (nativeResponse != null) {
        nativeResponse.recordImpression(adView);
      }
    }
  }

  @Override
  public void destroy() {
    // loadedImageUrls is static, so destroying any instance empties the recently used list for all
    // of them.
    loadedImageUrls.clear();
    baiduNative = null;
    context = null;
    callback = null;
    adView = null;
    //百度广告销毁
    requester.destroy();
  }

  private final View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Needs both the response and the registered root. The click goes to Baidu with the root
      // view, then to the caller as event 103 or as onAdclick.
      if (nativeResponse != null && adView != null) {
        nativeResponse.handleClick(adView);
        if (callback != null) {
          if (callback instanceof AdCallBackImp) {
            AdCallBackImp callBackImp = (AdCallBackImp) callback;
            Map<String, Object> params = new HashMap<>();
            params.put("tongji_data", tongjiData);
            params.put("ad_id", adId);
            callBackImp.onHandle(103, params);
          } else {
            callback.onAdclick(tongjiData);
          }
        }
      }
    }
  };

  private BaiduNative.BaiduNativeNetworkListener networkListener = new BaiduNative.BaiduNativeNetworkListener() {
    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
      Log.e("BdNativeAd", "onNativeFail reason:" + (errorCode == null ? "" : errorCode.name()));
      if (callback != null) {
        callback.onError(errorCode == null ? "" : errorCode.name(), 4);
      }
      callback = null;
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
      if (BaiduNativeAd.nativeResponses == null) {
        BaiduNativeAd.nativeResponses = new ArrayList<>();
      }
      BaiduNativeAd.nativeResponses.addAll(list);
      handleLoadedResponses(BaiduNativeAd.nativeResponses);
    }
  };

  /**
   * Picks the first usable response and removes each one it inspects. A response is skipped when
   * its image URL is empty, is among the last five used, or isAdAvailable is false; the method
   * then recurses on the shorter list. An empty list, including one emptied by skipping, starts a
   * new applyNativeAd. Example: for [A with a recently used URL, B usable], A is removed, the
   * recursive call chooses B, removes it and records B's URL.
   */
  private void handleLoadedResponses(List<NativeResponse> responses) {
    if (responses.size() > 0) {
      // Sent on every call with a non-empty list, so each skipped response repeats event 101.
      if (callback != null && callback instanceof AdCallBackImp) {
        AdCallBackImp adCallBackImp = (AdCallBackImp) callback;
        Map<String, Object> params = new HashMap<>();
        params.put("tongji_data", tongjiData);
        params.put("ad_id", adId);
        adCallBackImp.onHandle(101, params);
      }
      NativeResponse nr = responses.get(0);
      boolean requestAdAvailable = nr.isAdAvailable(context);
      String imgUrl = nr.getImageUrl();
      Log.d("BdNativeAd", "imageUrl = " + imgUrl);
      if (TextUtils.isEmpty(imgUrl)
          || loadedImageUrls.contains(imgUrl)
          || !requestAdAvailable) {
        //移除该广告并且重新回调
        responses.remove(0);
        handleLoadedResponses(responses);

        Log.v("BdNativeAd", "imagUrls:" + nr.getImageUrl() + "\t" + requestAdAvailable);
      } else {
        //真正可以使用的广告对象
        nativeResponse = nr;
        //移除
        responses.remove(nativeResponse);

        loadedImageUrls.add(nativeResponse.getImageUrl());
        // Keeps five URLs: adding a sixth drops the oldest at index 0, so an image can be chosen
        // again after five other ads.
        if (loadedImageUrls.size() > 5) {
          loadedImageUrls.remove(0);
        }
        // Without a callback or context nothing is bound, but nativeResponse is already set, so
        // impressions and clicks can still be registered.
        if (callback != null && context != null) {
          ad_title = nativeResponse.getTitle();
          ad_body = nativeResponse.getDesc();
          ad_iconUrl = nativeResponse.getIconUrl();
          ad_imageUrl = nativeResponse.getImageUrl();
          isApp = nativeResponse.isDownloadApp();
          Log.v("BdNativeAd", "ad_title:" + ad_title);
          Log.v("BdNativeAd", "ad_body:" + ad_body);
          Log.v("BdNativeAd", "ad_iconUrl:" + ad_iconUrl);
          Log.v("BdNativeAd", "ad_imageUrl:" + ad_imageUrl);
          // When the caller supplies no native_contain, the bd_nativead layout is inflated without
          // a parent and used instead.
          if (callback.native_contain == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int ad_res = ObtainData.idOfLayout("bd_nativead", context);
            Log.v("BdNativeAd", "ad_unit:" + ad_res);
            ViewGroup adView = (ViewGroup) inflater
                .inflate(ad_res, null);
            Log.v("BdNativeAd", "adView==null:" + (adView == null));

            // The inflated view reaches the caller only through the image listener, once the main
            // image has loaded.
            bindNativeAdView(adView);

          } else {
            bindNativeAdView(callback.native_contain);
          }
        }
      }
    } else {
      applyNativeAd(context, callback);
    }
  }

  /**
   * Fills the superclass's view IDs that exist in the container and skips the missing ones.
   * Returns the container untouched when it, the response or the context is null. Success is
   * reported only from BaiduImageLoadListener, so a container without the media view gets no
   * loaded callback from here; event 109 is sent just before the main image starts loading.
   */
  private ViewGroup bindNativeAdView(ViewGroup adView) {
    if (adView == null || nativeResponse == null || context == null) {
      Log.e("BdNativeAd",
          "create contain is null:" + (adView == null) + " nativeResponse is null:" + (
              nativeResponse == null) + "  context is null:" + (context == null));
      return adView;
    }
    ImageView nativeIcon = adView.findViewById(id_native_ad_icon);
    TextView nativeTitle = adView
        .findViewById(id_native_ad_title);
    TextView nativeBody = adView
        .findViewById(id_native_ad_body);
    ImageView nativeAdMedia = adView.findViewById(id_native_ad_media);


    TextView nativeSocialContext = adView.findViewById(id_native_ad_social_context);
    Button nativeCta = adView.findViewById(id_native_ad_call_to_action);
    if (nativeSocialContext != null) {
      nativeSocialContext.setText(nativeResponse.getBrandName());
    }
    if (nativeCta != null) {
      nativeCta.setText(nativeResponse.getDesc());
    }
    if (nativeTitle != null) {
      nativeTitle.setText(nativeResponse.getTitle());
    }
    if (nativeIcon != null) {
      ImageLoaderUtil.displayImage(context, nativeResponse.getIconUrl(), nativeIcon, null, 0, 0, 0);
    }
    if (nativeBody != null) {
      nativeBody.setText(nativeResponse.getDesc());
    }
    if (nativeAdMedia != null) {
      if (callback != null && callback instanceof AdCallBackImp) {
        AdCallBackImp adCallBackImp = (AdCallBackImp) callback;
        Map<String, Object> params = new HashMap<>();
        params.put("tongji_data", tongjiData);
        params.put("ad_id", adId);
        adCallBackImp.onHandle(109, params);
      }
      ImageLoaderUtil
          .displayImage(context, nativeResponse.getImageUrl(), nativeAdMedia,
              new BaiduImageLoadListener(adView), 0, 0, 0);
      Log.v("BdNativeAd", Uri.parse(nativeResponse.getImageUrl()).toString());
    }
    return adView;
  }

  /**
   * Turns the main image's load result into the caller's result: success delivers the bound
   * container, and failure reports an error on platform 1 and drops the callback so no later
   * success is delivered.
   */
  public final class BaiduImageLoadListener implements ImageLoadingListener {

    private final ViewGroup container;

    public BaiduImageLoadListener(ViewGroup container) {
      this.container = container;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
      if (callback != null) {
        callback.onError("image loading failed", 1);
      }
      callback = null;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      Log.d("BdNativeAd", "onLoadingComplete: " + container + ", " + callback);
      // A null callback means the request has already failed or been dropped, and the container is
      // what gets delivered.
      if (callback != null && container != null) {
        if (callback instanceof AdCallBackImp) {
          AdCallBackImp adCallBackImp = (AdCallBackImp) callback;
          Map<String, Object> params = new HashMap<>();
          params.put("ad_view", container);
          params.put("tongji_data", tongjiData);
          params.put("ad_id", adId);
          params.put("ad_title", ad_title);
          adCallBackImp.onHandle(102, params);
        } else {
          callback.onAdLoaded(container, tongjiData);
        }
      }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
  }

}
