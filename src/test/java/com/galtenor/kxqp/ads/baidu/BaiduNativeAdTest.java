package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenor.kxqp.R;
import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.Ads_TongjiData;
import com.galtenor.kxqp.ads.NativeAd;

import org.junit.Test;

import java.util.Arrays;

public class BaiduNativeAdTest extends AdTestBase {

    private View adView;

    private final AdCallBack callback = new AdCallBack() {
        @Override
        public void onAdLoaded(View view, Ads_TongjiData tongjiData) {
            adView = view;
            events.add("loaded " + tongjiData.type + " " + tongjiData.bannerId);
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
    public void nativeAdBindsTheFirstUsableAdAndLoadsItsImage() throws Exception {
        adsFile("{'2569363':[{'title':'Gone','iconUrl':'i1','imageUrl':'file://example/b.png','available':false},"
                + "{'title':'Tea','desc':'Green tea','brandName':'Leaf','iconUrl':'i2','imageUrl':'file://example/a.png'}]}");
        NativeAd ad = factory.getAD(1);
        ad.applyNativeAd(app, callback);
        idleUntil(() -> adView != null);

        assertEquals(Arrays.asList("loaded 1 2569363"), events);
        assertEquals("Tea", ((TextView) adView.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Green tea", ((TextView) adView.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals("Leaf", ((TextView) adView.findViewById(R.id.native_ad_social_context)).getText().toString());
        assertNotNull(((ImageView) adView.findViewById(R.id.native_ad_media)).getDrawable());

        ad.registerForViewInteraction(adView, null);
        ad.whenShow();
        ad.whenShow();
        adView.performClick();
        assertEquals(1, served("Tea").impressions);
        assertEquals(1, served("Tea").clicks);
        assertEquals("click", events.get(1));
        ad.destroy();
    }

    @Test
    public void nativeAdOfAnAbsentSlotEndsInOnError() throws Exception {
        adsFile("{}");
        NativeAd ad = factory.getAD(1);
        ad.applyNativeAd(app, callback);
        idleUntil(() -> !events.isEmpty());

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error baidu native ad fail"));
    }
}
