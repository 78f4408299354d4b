/*
 * Minimal feed listener that receives each page of news items along with the StreamAd that
 * produced them.
 */
package com.galtenor.kxqp.stream.impl;

import com.galtenor.kxqp.stream.bean.StreamInfoBean;

import java.util.List;

public interface NewsCallBack {

    void onGetNews(List<StreamInfoBean> news, StreamAd streamAd);
}
