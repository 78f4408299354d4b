package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.mobads.AdView;
import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.Ads_TongjiData;

import org.junit.Test;

import java.util.Arrays;

public class BdBannerAdTest extends AdTestBase {

    private View bannerView;

    private final AdCallBack callback = new AdCallBack() {
        @Override
        public void onAdLoaded(View view, Ads_TongjiData tongjiData) {
            bannerView = view;
            events.add("loaded " + tongjiData.type + " " + tongjiData.supplier + " " + tongjiData.bannerId);
        }

        @Override
        public void onError(String message, int code) {
            events.add("error " + message);
        }

        @Override
        public void onAdclick(Ads_TongjiData tongjiData) {
            events.add("click");
        }
    };

    @Test
    public void bannerShowsTheSlotsFirstAdAndReportsItsClick() throws Exception {
        adsFile("{'YOUR_BAIDU_BANNER_AD_ID':[{'title':'Shoes'},{'title':'Hats'}]}");
        BdBannerAd banner = factory.getAD(0);
        banner.applyBanner(app, callback, 0);
        idleUntil(() -> !events.isEmpty());
        bannerView.performClick();

        assertEquals(Arrays.asList("loaded 0 1 YOUR_BAIDU_BANNER_AD_ID", "click"), events);
        assertEquals("Shoes", ((AdView) bannerView).getText().toString());
        assertEquals(1, served("Shoes").clicks);
    }

    @Test
    public void bannerOfAnAbsentSlotEndsInOnError() throws Exception {
        adsFile("{'other':[{'title':'Shoes'}]}");
        BdBannerAd banner = factory.getAD(0);
        banner.applyBanner(app, callback, 0);
        idleUntil(() -> !events.isEmpty());

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error no ad for"));
    }

    @Test
    public void idInTheAppsIdSettingsIsTheSlotARequestAsksFor() throws Exception {
        idSettings("{'baidu':{'bannerId':'B-9'}}");
        adsFile("{'B-9':[{'title':'Gloves'}]}");
        BdBannerAd banner = factory.getAD(0);
        banner.applyBanner(app, callback, 0);
        idleUntil(() -> !events.isEmpty());

        assertEquals(Arrays.asList("loaded 0 1 B-9"), events);
    }
}
