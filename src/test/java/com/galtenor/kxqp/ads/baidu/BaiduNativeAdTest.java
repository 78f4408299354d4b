/*
 * Checks the Baidu native ad. It skips an entry marked unavailable and binds the next entry's
 * title, description, brand name and image into the loaded view. It counts one impression however
 * often whenShow is called, and one click. An absent or empty slot ends in onError.
 */
package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenor.kxqp.R;
import com.galtenor.kxqp.ads.NativeAd;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;

public class BaiduNativeAdTest extends AdTestBase {

    private String text(int id) {
        return ((TextView) loadedView.findViewById(id)).getText().toString();
    }

    @Test
    public void nativeAdBindsTheFirstUsableAdAndLoadsItsImage() throws Exception {
        // The first entry is marked unavailable, so Tea must be the one that is bound.
        adsFile("{'2569363':[{'title':'Gone','iconUrl':'i1','imageUrl':'file://example/b.png',"
                + "'available':false},{'title':'Tea','desc':'Green tea','brandName':'Leaf','iconUrl':'i2',"
                + "'imageUrl':'file://example/a.png'}]}");
        NativeAd ad = factory.getAD(1, new HashMap<String, Object>());
        ad.applyNativeAd(app, callback);
        idleUntil(() -> loadedView != null);

        assertEquals(Arrays.asList("loaded 1 1 2569363"), events);
        assertEquals("Tea", text(R.id.native_ad_title));
        assertEquals("Green tea", text(R.id.native_ad_body));
        assertEquals("Leaf", text(R.id.native_ad_social_context));
        // A drawable shows that the file image was loaded, not just that the view was built.
        assertNotNull(((ImageView) loadedView.findViewById(R.id.native_ad_media)).getDrawable());

        ad.registerForViewInteraction(loadedView, null);
        ad.whenShow();
        // Called twice on purpose, because the impression count below must still be 1.
        ad.whenShow();
        loadedView.performClick();
        assertEquals(1, served("Tea").impressions);
        assertEquals(1, served("Tea").clicks);
        assertEquals("click", events.get(1));
        ad.destroy();
    }

    @Test
    public void nativeAdOfAnAbsentOrEmptySlotEndsInOnError() throws Exception {
        // An ads file without the slot key makes the request fail outright.
        adsFile("{}");
        NativeAd ad = factory.getAD(1);
        ad.applyNativeAd(app, callback);
        idleUntil(() -> !events.isEmpty());

        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error baidu native ad fail"));

        events.clear();
        // The slot exists but holds nothing, so the pool has no ad to give.
        adsFile("{'2569363':[]}");
        factory.<NativeAd>getAD(1).applyNativeAd(app, callback);
        // A bounded number of tasks, so that asking again and again fails instead of hanging.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(Arrays.asList("error no free baidu ad in pool!!"), events);
    }
}
