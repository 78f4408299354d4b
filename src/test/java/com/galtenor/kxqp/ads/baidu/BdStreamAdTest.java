/*
 * Checks the app's news feed, BdStreamAd, against the SDK classes that read feed items from the
 * ads file. It covers how each item becomes a StreamInfoBean, how paging, clicks and impressions
 * reach the SDK, and how empty or unreadable answers are reported. applyStreamAd gives channel
 * 1022 through setNewsInfo, applies the feed and idles, while the callback records every call as a
 * string in events.
 */
package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.galtenor.kxqp.stream.bean.StreamInfoBean;
import com.galtenor.kxqp.stream.impl.NewsCallBackChild;
import com.galtenor.kxqp.stream.impl.StreamAd;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BdStreamAdTest extends AdTestBase {

    private List<StreamInfoBean> news;

    private final NewsCallBackChild callback = new NewsCallBackChild() {
        @Override
        public void onGetNews(List<StreamInfoBean> list, StreamAd streamAd) {
            news = list;
            events.add("news " + list.size());
        }

        @Override
        public void onStreamRequest(int plat, int channelId) {
            events.add("request " + plat + " " + channelId);
        }

        @Override
        public void onLoadMore(List<StreamInfoBean> list) {
            events.add("more " + list.size());
        }

        @Override
        public void onLoadMoreFailed() {
            events.add("more failed");
        }

        @Override
        public void onError(StreamAd streamAd, String code) {
            events.add("error " + code);
        }

        @Override
        public void onErrorCode(String code) {
            events.add("code " + code);
        }

        @Override
        public void onClick(boolean isAd) {
            events.add("click " + isAd);
        }
    };

    private BdStreamAd applyStreamAd(String adsJson) throws Exception {
        if (adsJson != null) {
            adsFile(adsJson);
        }
        // pages is static and outlives each test, so it is emptied before each feed is built.
        NativeCPUManager.pages.clear();
        BdStreamAd streamAd = factory.getStreamAd();
        Map<String, Integer> info = new HashMap<>();
        info.put("channelId", 1022);
        info.put("request_type", 0);
        streamAd.setNewsInfo(app, info);
        streamAd.applyStreamAd(app, callback);
        // Five seconds of main-looper time let the posted load run, along with every retry in the
        // unreadable-file test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return streamAd;
    }

    private static void assertBean(StreamInfoBean bean, String imgUrl, String... images) {
        assertEquals(imgUrl, bean.getImgUrl());
        assertEquals(Arrays.asList(images), bean.getImages());
    }

    @Test
    public void newsFeedDeliversItsItemsLoadsMoreAndPassesOnClicksAndImpressions() throws Exception {
        BdStreamAd streamAd = applyStreamAd("{'YOUR_BAIDU_STREAM_ID_1':["
                + "{'type':'ad','title':'Car','desc':'Fast','author':'Motors','updateTime':'09:00',"
                + "'imageUrls':['car.png'],'adLogoUrl':'ad.png','baiduLogoUrl':'bd.png'},"
                + "{'type':'news','title':'Rain','iconUrl':'rain.png','smallImageUrls':['s1.png','']},"
                + "{'type':'video','title':'Goal','iconUrl':'goal.png','thumbUrl':'t.png'}]}");

        assertEquals(Arrays.asList("request 3 1022", "news 3"), events);
        StreamInfoBean ad = news.get(0);
        assertEquals(Arrays.asList("Car", "Fast", "Motors", "09:00", "ad.png", "bd.png"), Arrays.asList(
                ad.getTitle(), ad.getDesc(), ad.getSource(), ad.getPublishTime(), ad.getAdLogoUrl(),
                ad.getPlatLogoUrl()));
        assertTrue(ad.isAd());
        // An ad with exactly one image shows it as imgUrl and keeps images empty.
        assertBean(ad, "car.png");
        // The empty second small image is dropped, which leaves only s1.png.
        assertBean(news.get(1), "rain.png", "s1.png");
        assertFalse(news.get(1).isAd());
        assertBean(news.get(2), "goal.png", "t.png");
        assertTrue(news.get(2).isVideo());

        // Load more asks for page 2 and gets the same three items, because every page holds them
        // all, so the feed now has six.
        streamAd.loadMoreInfo();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is the Car ad, so it reports click true and counts on its response. Position
        // 1 is news and reports click false.
        streamAd.clickView(new View(app), 0);
        streamAd.clickView(new View(app), 1);
        // Showing position 1 records an impression on Rain and triggers no callback.
        streamAd.expouseView(new View(app), 1);

        assertEquals(Arrays.asList("request 3 1022", "news 3", "request 3 1022", "more 3", "click true",
                "click false"), events);
        assertEquals(Arrays.asList(1, 2), NativeCPUManager.pages);
        assertEquals(1, served("Car").clicks);
        assertEquals(1, served("Rain").impressions);
        // After load more, position 3 is the Car ad again and 4 is Rain. Position 6 lies past the
        // six items and counts as no ad.
        assertTrue(streamAd.isAd(3));
        assertFalse(streamAd.isAd(4));
        assertFalse(streamAd.isAd(6));
    }

    @Test
    public void imagesFollowTheRuleOfEachItemType() throws Exception {
        applyStreamAd("{'YOUR_BAIDU_STREAM_ID_1':["
                + "{'type':'ad','iconUrl':'icon.png','imageUrls':[]},"
                + "{'type':'ad','iconUrl':'icon.png','imageUrls':['p1','p2','p3']},"
                + "{'type':'image','iconUrl':'icon.png','imageUrls':['g1']},"
                + "{'type':'text','iconUrl':'icon.png'},{'type':'news','iconUrl':'icon.png'}]}");

        assertBean(news.get(0), "icon.png");
        // An ad with three images has no imgUrl and lists all three.
        assertBean(news.get(1), null, "p1", "p2", "p3");
        assertBean(news.get(2), "icon.png", "g1");
        // A text item has no imgUrl and lists its icon as its only image.
        assertBean(news.get(3), null, "icon.png");
        assertBean(news.get(4), "icon.png");
    }

    @Test
    public void noNewsIsAnErrorOnTheFirstLoadAndAFailedLoadMoreAfter() throws Exception {
        // With the stream id absent, the SDK answers no ad with code 0. The first load turns that
        // into error 1 plus code 0, and load more turns it into more failed plus code 0.
        BdStreamAd streamAd = applyStreamAd("{}");
        streamAd.loadMoreInfo();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("request 3 1022", "error 1", "code 0", "request 3 1022", "more failed",
                "code 0"), events);
    }

    @Test
    public void unreadableAdsFileIsAnErrorRetriedAtMostThreeTimes() throws Exception {
        // A missing file makes every read throw, so each attempt ends in error 1 and, unlike the
        // no-ad case, gets no code event.
        System.setProperty("baidu.ads", "no/such/ads.json");
        applyStreamAd(null);

        List<String> firstAndThreeRetries = new ArrayList<>();
        // The first request plus three retries gives four identical pairs, and no fifth request
        // comes within the idled seconds.
        for (int i = 0; i < 4; i++) {
            firstAndThreeRetries.addAll(Arrays.asList("request 3 1022", "error 1"));
        }
        assertEquals(firstAndThreeRetries, events);
    }
}
