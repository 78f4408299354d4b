/*
 * Runs the app's splash ad, factory.getAD(4), against the SDK classes that read the ads file, and
 * records each callback as its event code plus adId. The SDK posts its work to the main looper, so
 * nothing happens until a test idles it.
 */
package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtenor.kxqp.ads.AdSplashCallBackImp;
import com.galtenor.kxqp.ads.SplashAd;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

public class BaiduSplashAdTest extends AdTestBase {

    private FrameLayout container;

    private final AdSplashCallBackImp callback = new AdSplashCallBackImp() {
        @Override
        public void onAdHandle(int event, Map<String, Object> params) {
            events.add(event + " " + params.get("adId"));
            // Event 1001 must hand back the very container passed to applySplashAd.
            if (event == 1001) {
                assertSame(container, params.get("adView"));
            }
        }

        @Override
        public void onAdDismissed() {
            events.add("dismissed");
        }
    };

    private SplashAd applySplash(String adsJson) throws Exception {
        adsFile(adsJson);
        container = new FrameLayout(app);
        SplashAd splash = factory.getAD(4);
        splash.applySplashAd(app, callback, container);
        return splash;
    }

    @Test
    public void splashPresentsTheAdInTheContainerAndReportsItsClick() throws Exception {
        applySplash("{'6773908':[{'title':'Sale'}]}");
        // Idling only until three events arrive keeps the SDK's five-second timed dismissal from
        // firing before the click.
        idleUntil(() -> events.size() == 3);
        assertEquals("Sale", ((TextView) container.getChildAt(0)).getText().toString());
        // The click adds the last two entries. The SDK reports the click and dismisses at once,
        // and that dismissal also cancels the timed one, so dismissed appears only once.
        container.getChildAt(0).performClick();

        assertEquals(Arrays.asList("1000 6773908", "1001 6773908", "1004 6773908", "1005 6773908",
                "dismissed"), events);
        assertEquals(1, served("Sale").clicks);
    }

    @Test
    public void splashFailureIsReportedOnceAndNoTimeoutFollows() throws Exception {
        SplashAd splash = applySplash("{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        splash.destory();

        assertEquals(Arrays.asList("1000 6773908", "1002 6773908"), events);
    }

    @Test
    public void splashWithNoAnswerReportsATimeoutOnce() throws Exception {
        SplashAd splash = applySplash("{'6773908':[{'title':'Sale'}]}");
        // Calling destory before any idling cancels the SDK's posted present. No answer ever
        // comes, the container stays empty and 1003 is reported once.
        splash.destory();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals(Arrays.asList("1000 6773908", "1003 6773908"), events);
        assertEquals(0, container.getChildCount());
    }
}
