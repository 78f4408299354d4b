/*
 * Checks the app's banner ad, factory.getAD(0). It covers which slot the banner requests, that it
 * shows and counts the slot's first ad, and how an absent slot surfaces as a single error event.
 */
package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.AdView;

import org.junit.Test;

import java.util.Arrays;

public class BdBannerAdTest extends AdTestBase {

    @Test
    public void bannerShowsTheSlotsFirstAdAndReportsItsClick() throws Exception {
        adsFile("{'YOUR_BAIDU_BANNER_AD_ID':[{'title':'Shoes'},{'title':'Hats'}]}");
        BdBannerAd banner = factory.getAD(0);
        banner.applyBanner(app, callback, 0);
        idleUntil(() -> !events.isEmpty());
        // The AdView delivered on load carries the click listener the SDK set, so this click
        // counts on Shoes and reports click.
        loadedView.performClick();

        assertEquals(Arrays.asList("loaded 0 1 YOUR_BAIDU_BANNER_AD_ID", "click"), events);
        assertEquals("Shoes", ((AdView) loadedView).getText().toString());
        assertEquals(1, served("Shoes").clicks);
    }

    @Test
    public void bannerOfAnAbsentSlotEndsInOnError() throws Exception {
        adsFile("{'other':[{'title':'Shoes'}]}");
        BdBannerAd banner = factory.getAD(0);
        banner.applyBanner(app, callback, 0);
        idleUntil(() -> !events.isEmpty());

        assertEquals(1, events.size());
        // The reason is the SDK's exception message, "no ad for " followed by the slot id, passed
        // on unchanged.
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
