/*
 * Checks that the content page ad, factory.getAD(5), answers with a URL rather than a view, and
 * which channel number ends up in that URL.
 */
package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galtenor.kxqp.ads.CpuAd;

import org.junit.Test;

import java.util.Arrays;

public class BdCpuAdTest extends AdTestBase {

    private CpuAd loadCpuAd(int channel) throws Exception {
        BdCpuAd cpuAd = factory.getAD(5);
        if (channel != -1) {
            cpuAd.setChannel(channel);
        }
        cpuAd.applyCpuAd(app, callback);
        idleUntil(() -> !events.isEmpty());
        return cpuAd;
    }

    @Test
    public void contentPageOfTheChosenChannelComesBackAsItsUrl() throws Exception {
        CpuAd cpuAd = loadCpuAd(4);

        assertEquals(Arrays.asList("loaded 5 1 null"), events);
        assertNull(loadedView);
        assertEquals("https://cpu.baidu.com/1006/BAIDU_APP_ID", cpuAd.url);
    }

    @Test
    public void contentPageWithoutAChannelAsksForTheAutomotiveChannel() throws Exception {
        // When setChannel is never called, 1007 is requested.
        assertEquals("https://cpu.baidu.com/1007/BAIDU_APP_ID", loadCpuAd(-1).url);
    }
}
