/*
 * Checks the Baidu list ad. A two-ad load fills count and initElement, and registering an index
 * records one impression however often it is repeated. Clicks report the list and the position,
 * and a reload moves on to unseen ads. Place 2 reads its own slot. The pool drops ads it has
 * already handed out or that are unavailable, so a native ad requested afterwards gets none.
 */
package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.galtenor.kxqp.ads.AdCallBackImp;
import com.galtenor.kxqp.ads.AdListCallBack;
import com.galtenor.kxqp.ads.Ads_TongjiData;
import com.galtenor.kxqp.ads.NativeAd;
import com.galtenor.kxqp.ads.NativeListAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

public class BaiduNativeListAdTest extends AdTestBase {

    private NativeListAd clickedAd;

    /**
     * Hides AdTestBase.callback, since list ads need an AdListCallBack, and keeps the clicked ad
     * to compare with the one that was requested.
     */
    private final AdListCallBack callback = new AdListCallBack() {
        @Override
        public void onAdLoaded(View adView, Ads_TongjiData tongjiData) {
            events.add("loaded " + tongjiData.type);
        }

        @Override
        public void onError(String message, int code) {
            events.add("error " + message);
        }

        @Override
        public void onAdclick(Ads_TongjiData tongjiData, NativeListAd ad, int position) {
            clickedAd = ad;
            events.add("click " + tongjiData.type + " " + position);
        }
    };

    @Test
    public void listAdLoadsTwoAdsWithOneImpressionPerIndexAndTheirClicks() throws Exception {
        adsFile("{'2569363':[{'title':'Tea','iconUrl':'i1','imageUrl':'m1'},"
                + "{'title':'Cake','iconUrl':'i2','imageUrl':'m2'}]}");
        NativeListAd ad = factory.getAD(3);
        ad.applyNativeAd(app, callback);
        idleUntil(() -> !events.isEmpty());

        assertEquals(2, ad.count);
        // Index 1 is read before index 0 to show that initElement works in any order.
        ad.initElement(1);
        assertEquals("Cake", ad.ad_title);
        ad.initElement(0);
        assertEquals("Tea", ad.ad_title);
        View first = new View(app);
        View second = new View(app);
        ad.registerForViewInteraction(first, null, 0);
        // Registering the same index again must not add a second Tea impression.
        ad.registerForViewInteraction(first, null, 0);
        ad.registerForViewInteraction(second, null, 1);
        // Only the second view is clicked, so the click must carry position 1 and only Cake counts
        // it.
        second.performClick();

        assertEquals(1, served("Tea").impressions);
        assertEquals(1, served("Cake").impressions);
        assertEquals(1, served("Cake").clicks);
        assertEquals(Arrays.asList("loaded 3", "click 3 1"), events);
        assertSame(ad, clickedAd);
    }

    @Test
    public void reloadedListAdHoldsTheNextAdsAndRecordsTheirImpressions() throws Exception {
        adsFile("{'2569363':[{'title':'Tea','iconUrl':'i1','imageUrl':'m1'},"
                + "{'title':'Cake','iconUrl':'i2','imageUrl':'m2'},{'title':'Pie','iconUrl':'i3','imageUrl':'m3'},"
                + "{'title':'Jam','iconUrl':'i4','imageUrl':'m4'}]}");
        NativeListAd ad = factory.getAD(3);
        ad.applyNativeAd(app, callback);
        idleUntil(() -> !events.isEmpty());
        // Registering index 0 after the first load records Tea's impression.
        ad.registerForViewInteraction(new View(app), null, 0);
        // Asks again on the same object; index 0 is then expected to be Pie, so the first load's
        // ads are not handed out twice.
        ad.applyNativeAd(app, callback);
        idleUntil(() -> events.size() == 2);
        ad.registerForViewInteraction(new View(app), null, 0);

        ad.initElement(0);
        assertEquals("Pie", ad.ad_title);
        assertEquals(1, served("Pie").impressions);
    }

    @Test
    public void listAdOfPlace2AsksItsSlotStraightFromTheSdk() throws Exception {
        // The file holds only the place-2 slot key, and both entries share an image URL, so
        // exactly one ad is expected.
        adsFile("{'2652906':[{'title':'Tea','imageUrl':'m1'},{'title':'Cake','imageUrl':'m1'}]}");
        NativeListAd ad = factory.getAD(3);
        ad.setPlaceId(2);
        ad.applyNativeAd(app, callback);
        idleUntil(() -> !events.isEmpty());

        assertEquals(Arrays.asList("loaded 3"), events);
        assertEquals(1, ad.count);
    }

    @Test
    public void poolDropsSeenAndUnavailableAdsThenAsksAtMostThreeTimesInAll() throws Exception {
        // The file is built so that only the first Tea survives: the second repeats its title,
        // Cake repeats its icon URL, Pie repeats its image URL, and Jam is marked unavailable. The
        // list therefore expects a count of 1.
        adsFile("{'2569363':[{'title':'Tea','iconUrl':'i1','imageUrl':'m1'},"
                + "{'title':'Tea','iconUrl':'i2','imageUrl':'m2'},"
                + "{'title':'Cake','iconUrl':'i1','imageUrl':'m3'},"
                + "{'title':'Pie','iconUrl':'i4','imageUrl':'m1'},"
                + "{'title':'Jam','iconUrl':'i5','imageUrl':'m5','available':false}]}");
        NativeListAd list = factory.getAD(3);
        list.applyNativeAd(app, callback);
        idleUntil(() -> !events.isEmpty());
        assertEquals(1, list.count);
        list.initElement(0);
        assertEquals("Tea", list.ad_title);

        events.clear();
        NativeAd ad = factory.getAD(1);
        // An AdCallBackImp is used so that the numbered events are recorded alongside the error.
        ad.applyNativeAd(app, new AdCallBackImp() {
            @Override
            public void onHandle(int event, Map<String, Object> params) {
                events.add(String.valueOf(event));
            }

            @Override
            public void onAdLoaded(View adView, Ads_TongjiData tongjiData) {
                events.add("loaded");
            }

            @Override
            public void onError(String message, int code) {
                events.add("error " + message);
            }

            @Override
            public void onAdclick(Ads_TongjiData tongjiData) {
            }
        });
        idleUntil(() -> events.get(events.size() - 1).startsWith("error"));

        // Expects event 100 once, then 106 twice, then the pool error, because with Tea already
        // served nothing is left.
        assertEquals(Arrays.asList("100", "106", "106", "error no free baidu ad in pool!!"), events);
    }
}
