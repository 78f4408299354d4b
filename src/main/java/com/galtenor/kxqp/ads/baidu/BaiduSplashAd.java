/*
 * Shows a Baidu splash ad in a caller-supplied container and reports its lifecycle to an
 * AdSplashCallBack. applySplashAd creates the Baidu SplashAd with the current placeId, notes the
 * start time and starts a main-thread poll. The poll re-checks the superclass's timeout state and
 * reports a timeout through handleRequestTimeout. The SplashAdListener stops the poll on
 * presentation and forwards events, and numbered onAdHandle events carrying adId and adPlat 1 go
 * only to AdSplashCallBackImp callbacks. Failure and timeout both clear the callback, so at most
 * one of them is reported.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAdListener;
import com.galtenor.kxqp.ads.AdIdManager;
import com.galtenor.kxqp.ads.AdSplashCallBack;
import com.galtenor.kxqp.ads.AdSplashCallBackImp;
import com.galtenor.kxqp.ads.AdsFactory;
import com.galtenor.kxqp.ads.Ads_TongjiData;
import com.galtenor.kxqp.ads.SplashAd;

import java.util.HashMap;
import java.util.Map;

public final class BaiduSplashAd extends SplashAd {

  private com.baidu.mobads.SplashAd splashAd;
  private ViewGroup adContainer;
  /**
   * Field initializers run after the superclass constructor, so rootFactory must already be set
   * there; the default slot is the "main" one.
   */
  private String placeId = AdIdManager.getSplashId(rootFactory.getApplictionContext(), 1,
      "main", "6773908");
  private Ads_TongjiData tongjiData;
  /**
   * The handler re-arms every 500 ms while a request is active, and the superclass decides when it
   * has timed out.
   */
  private long pollIntervalMs = 500;
  private boolean requestActive = false;

  public BaiduSplashAd(AdsFactory rootFactory) {
    super(rootFactory);
    tongjiData = new Ads_TongjiData(4, 1);
    isSupportNewCallBack = true;
  }

  @Override
  public void applySplashAd(Context context, AdSplashCallBack splashAdCallBack,
      ViewGroup adContainer) {
    setContext(context);
    setCallBack(splashAdCallBack);
    Log.v("BdSplashAd", "ADPLACEID:" + placeId);
    this.adContainer = adContainer;
    // placeId is read here, so setPlaceId must be called before applySplashAd to take effect.
    splashAd = new com.baidu.mobads.SplashAd(
        context,
        this.adContainer,
        splashListener,
        placeId,
        true
    );
    tongjiData.splashId = placeId;
    requestStartTime = System.currentTimeMillis();
    // Starts the poll; the handler keeps at most one pending message.
    timeoutHandler.sendEmptyMessageDelayed(0, pollIntervalMs);
    if (callBack != null && callBack instanceof AdSplashCallBackImp) {
      Map<String, Object> params = new HashMap<>();
      params.put("adId", placeId);
      params.put("adPlat", 1);
      ((AdSplashCallBackImp) callBack).onAdHandle(1000, params);
    }
  }

  @Override
  public void setPlaceId(int placeId) {
    // Values other than 4, 5 and 6 leave placeId unchanged.
    switch (placeId) {
      case 5:
        this.placeId = AdIdManager.getSplashId(rootFactory.getApplictionContext(), 1, "app", "6773908");
        break;
      case 4:
        this.placeId = AdIdManager.getSplashId(rootFactory.getApplictionContext(), 1, "main", "6773908");
        break;
      case 6:
        this.placeId = AdIdManager.getSplashId(rootFactory.getApplictionContext(), 1, "shortcut", "6773908");
    }
  }


  /**
   * 广告加载监听
   */
  SplashAdListener splashListener = new SplashAdListener() {

    @Override
    public void onAdDismissed() {
      // 广告关闭后回调此函数
      resetRequestStartTime();
      Log.i("BdSplashAd", "onAdDismissed");
      // Dismissal is forwarded to every callback type, not only AdSplashCallBackImp.
      if (callBack != null) {
        callBack.onAdDismissed();
      }
    }

    @Override
    public void onAdPresent() {
      // 成功展现广告后回调此函数
      timeoutHandler.removeMessages(0);
      resetRequestStartTime();
      // The poll was stopped above, so a pending check cannot report a timeout after the ad
      // appears; the same map, including the container, is sent as 1001 and then 1004.
      if (callBack != null && callBack instanceof AdSplashCallBackImp) {
        Map<String, Object> params = new HashMap<>();
        params.put("adId", placeId);
        params.put("adPlat", 1);
        params.put("adView", adContainer);
        ((AdSplashCallBackImp) callBack).onAdHandle(1001, params);
        ((AdSplashCallBackImp) callBack).onAdHandle(1004, params);
      }
      Log.i("BdSplashAd", "onAdPresent");
    }

    @Override
    public void onAdFailed(String failedReason) {
      // 广告展示失败时回调此函数
      resetRequestStartTime();
      Log.i("BdSplashAd", "onAdFailed " + failedReason);
      Log.d("BdSplashAd", "onErrorWithFailed: " + failedReason);
      // Only an AdSplashCallBackImp stops the poll and is cleared here, which keeps a later
      // timeout check or destory from also reporting 1003.
      if (callBack != null && callBack instanceof AdSplashCallBackImp) {
        if (timeoutHandler != null) {
          timeoutHandler.removeMessages(0);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("adId", placeId);
        params.put("adPlat", 1);
        params.put("errorMsg", failedReason);
        ((AdSplashCallBackImp) callBack)
            .onAdHandle(1002, params);
        setCallBack(null);
        Log.d("BdSplashAd", "onErrorWithFailed: " + callBack);
      }
    }

    @Override
    public void onAdClick() {
      // 点击广告后回调此函数
      resetRequestStartTime();
      Log.i("BdSplashAd", "onAdClick");
      if (callBack != null && callBack instanceof AdSplashCallBackImp) {
        Map<String, Object> params = new HashMap<>();
        params.put("adId", placeId);
        params.put("adPlat", 1);
        ((AdSplashCallBackImp) callBack).onAdHandle(1005, params);
      }
    }
  };

  /**
   * Sends event 1003 only to an AdSplashCallBackImp whose callBackHasUsed flag is false, then
   * clears the callback so it fires at most once. It is synchronized because both the handler and
   * destory call it.
   */
  private synchronized void handleRequestTimeout() {
    Log.d("BdSplashAd", "onErrorOutTime: " + callBack + ", " + (callBack != null ? callBack.callBackHasUsed : ""));
    if (callBack != null && !callBack.callBackHasUsed
        && callBack instanceof AdSplashCallBackImp) {
      Map<String, Object> params = new HashMap<>();
      params.put("adId", placeId);
      params.put("adPlat", 1);
      ((AdSplashCallBackImp) callBack)
          .onAdHandle(1003, params);
      setCallBack(null);
    }
  }

  /**
   * 超时处理
   */
  Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          Log.d("BdSplashAd", "handleMessage: isRequestTimeOut = " + timeout);
          // Each tick either reports the timeout or re-arms itself while the superclass still
          // reports a request in progress; when neither holds, polling stops.
          if (isRequestTimeOut()) {
            handleRequestTimeout();
          } else if (isRequesting()) {
            // Removing first keeps only one pending check.
            removeMessages(0);
            sendEmptyMessageDelayed(0, pollIntervalMs);
            Log.v("BdSplashAd", "is no time out ");
          }
      }
    }
  };

  @Override
  public void destory() {
    super.destory();
    timeoutHandler.removeMessages(0);
    if (splashAd != null) {
      splashAd.destroy();
    }
    Log.v("BdSplashAd", tongjiData.supplier + " destory called " + callBack);
    // Runs before callBack is cleared, so destroying during an unfinished request reports 1003 to
    // a callback whose callBackHasUsed flag is false.
    handleRequestTimeout();

    context = null;
    callBack = null;
  }

}
