/*
 * Listener for the whole feed lifecycle, so an implementer must write all six methods plus
 * onGetNews. Errors arrive in two ways: with the StreamAd through onError, or as a bare code
 * through onErrorCode.
 */
package com.galtenor.kxqp.stream.impl;

import com.galtenor.kxqp.stream.bean.StreamInfoBean;

import java.util.List;

/**
 * A NewsCallBack that also hears of requests, further pages, failures and clicks.
 */
public interface NewsCallBackChild extends NewsCallBack {

    void onStreamRequest(int plat, int channelId);

    void onLoadMore(List<StreamInfoBean> news);

    void onLoadMoreFailed();

    void onError(StreamAd streamAd, String code);

    void onErrorCode(String code);

    void onClick(boolean isAd);
}
