/*
 * Drives each Baidu ad type end to end inside Robolectric, as an app would. Every request is
 * started first, and runMainThread then lets the SDK's threads and the paused main looper deliver
 * the callbacks. Only after that are the stored views registered, shown and clicked. A second run
 * lets the click and load-more results print before the factory is destroyed. Printer and
 * NewsPrinter turn every callback into a line on standard output, and Printer also keeps the
 * loaded view that the click phase needs.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.AdListCallBack;
import com.galtenor.kxqp.ads.AdSplashCallBackImp;
import com.galtenor.kxqp.ads.Ads_TongjiData;
import com.galtenor.kxqp.ads.NativeAd;
import com.galtenor.kxqp.ads.NativeListAd;
import com.galtenor.kxqp.ads.SplashAd;
import com.galtenor.kxqp.ads.baidu.BdBannerAd;
import com.galtenor.kxqp.ads.baidu.BdCpuAd;
import com.galtenor.kxqp.ads.baidu.BdFactory;
import com.galtenor.kxqp.ads.baidu.BdStreamAd;
import com.galtenor.kxqp.stream.bean.StreamInfoBean;
import com.galtenor.kxqp.stream.impl.NewsCallBackChild;
import com.galtenor.kxqp.stream.impl.StreamAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/**
 * Does the app's part under Robolectric: gets the factory, asks it for each ad and the news feed,
 * prints what the callbacks receive, clicks one of each and gives the factory up. Run it with
 * mvn -q test -Dtest=BaiduAdsExample -Dbaidu.ads=example/ads.json
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAdsExample {

    @Test
    public void run() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        BdFactory factory = BdFactory.getInstance(app);

        // getAD is generic, so the returned ad is cast to the declared type; a number whose ad is
        // of another class fails here with a ClassCastException.
        BdBannerAd banner = factory.getAD(0);
        Printer bannerPrinter = new Printer("banner");
        banner.applyBanner(app, bannerPrinter, 0);

        NativeAd nativeAd = factory.getAD(1);
        Printer nativePrinter = new Printer("native ad");
        nativeAd.applyNativeAd(app, nativePrinter);

        final NativeListAd listAd = factory.getAD(3);
        listAd.applyNativeAd(app, new AdListCallBack() {
            @Override
            public void onAdLoaded(View adView, Ads_TongjiData tongjiData) {
                // count and the ad_* fields live on the one NativeListAd, so each item must be
                // printed right after its initElement(i), before the next call overwrites the
                // fields.
                System.out.println("list ad loaded: count " + listAd.count);
                for (int i = 0; i < listAd.count; i++) {
                    listAd.initElement(i);
                    System.out.println("  " + i + ": " + listAd.ad_title + " - " + listAd.ad_body);
                }
            }

            @Override
            public void onError(String message, int code) {
                System.out.println("list ad error " + code + ": " + message);
            }

            @Override
            public void onAdclick(Ads_TongjiData tongjiData, NativeListAd ad, int position) {
                System.out.println("list ad clicked at " + position);
            }
        });

        // Created here so the click phase can reach the splash view as this container's first
        // child.
        FrameLayout splashContainer = new FrameLayout(app);
        SplashAd splash = factory.getAD(4);
        splash.applySplashAd(app, new AdSplashCallBackImp() {
            @Override
            public void onAdHandle(int event, Map<String, Object> params) {
                System.out.println("splash event " + event + " " + params);
            }

            @Override
            public void onAdDismissed() {
                System.out.println("splash dismissed");
            }
        }, splashContainer);

        final BdCpuAd cpuAd = factory.getAD(5);
        cpuAd.setChannel(7);
        // Subclasses Printer only to print the page URL; the override does not store adView, so
        // the content page is never clicked later.
        cpuAd.applyCpuAd(app, new Printer("content page") {
            @Override
            public void onAdLoaded(View adView, Ads_TongjiData tongjiData) {
                System.out.println("content page loaded: " + cpuAd.url);
            }
        });

        final BdStreamAd streamAd = factory.getStreamAd();
        streamAd.applyStreamAd(app, new NewsPrinter());

        // Without this wait the loads have not completed, the adView fields are still null and the
        // clicks below throw NullPointerException.
        runMainThread();
        // One plain view serves as both the list ad's item 0 and the feed's item 1.
        View firstItem = new View(app);
        bannerPrinter.adView.performClick();
        // Registered before whenShow and the click, the same order in which BaiduNativeAdTest
        // counts one impression and one click.
        nativeAd.registerForViewInteraction(nativePrinter.adView, null);
        nativeAd.whenShow();
        nativePrinter.adView.performClick();
        listAd.registerForViewInteraction(firstItem, null, 0);
        firstItem.performClick();
        splashContainer.getChildAt(0).performClick();
        // The feed item is reported as exposed before it is clicked, both at index 1.
        streamAd.expouseView(firstItem, 1);
        streamAd.clickView(firstItem, 1);
        streamAd.loadMoreInfo();
        // A second run delivers the click, load-more and image results before destory tears the
        // factory down.
        runMainThread();

        factory.destory();
    }

    /** Lets the main thread run as the app's would, while the SDK answers and images load. */
    private static void runMainThread() throws InterruptedException {
        // Twenty rounds, each sleeping 20 ms of real time for the SDK's own threads and then
        // moving the paused main looper's clock on by 100 ms to run what fell due. That is about
        // 0.4 s of real time and 2 s of looper time in all.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Collects the text of every TextView under view, depth first, each wrapped in brackets. Empty
     * TextViews and views that are neither TextView nor ViewGroup add nothing, so a layout holding
     * the title Tea, an empty body and an image gives [Tea].
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : "[" + text + "]";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Prints what an ad callback receives, and keeps the ad's view to click. */
    private static class Printer extends AdCallBack {

        private final String ad;

        /**
         * Null until onAdLoaded runs, which is why run waits before clicking it.
         */
        View adView;

        Printer(String ad) {
            this.ad = ad;
        }

        @Override
        public void onAdLoaded(View adView, Ads_TongjiData tongjiData) {
            this.adView = adView;
            System.out.println(ad + " loaded from slot " + tongjiData.bannerId + ": " + texts(adView));
        }

        @Override
        public void onError(String message, int code) {
            System.out.println(ad + " error " + code + ": " + message);
        }

        @Override
        public void onAdclick(Ads_TongjiData tongjiData) {
            System.out.println(ad + " clicked");
        }
    }

    private static class NewsPrinter implements NewsCallBackChild {

        private static void print(String what, List<StreamInfoBean> news) {
            System.out.println(what + ": " + news.size() + " items");
            for (StreamInfoBean item : news) {
                // An item flagged as both ad and video prints as ad, since isAd is tested first; a
                // null images list prints as null.
                System.out.println("  " + (item.isAd() ? "ad" : item.isVideo() ? "video" : "news") + ": "
                        + item.getTitle() + " (" + item.getSource() + ", " + item.getPublishTime() + ") "
                        + item.getImgUrl() + " " + item.getImages());
            }
        }

        @Override
        public void onGetNews(List<StreamInfoBean> news, StreamAd streamAd) {
            print("news feed", news);
        }

        @Override
        public void onStreamRequest(int plat, int channelId) {
            System.out.println("news feed requested: plat " + plat + ", channel " + channelId);
        }

        @Override
        public void onLoadMore(List<StreamInfoBean> news) {
            print("news feed, more", news);
        }

        @Override
        public void onLoadMoreFailed() {
            System.out.println("news feed: no more");
        }

        @Override
        public void onError(StreamAd streamAd, String code) {
            System.out.println("news feed error " + code);
        }

        @Override
        public void onErrorCode(String code) {
            System.out.println("news feed error code " + code);
        }

        @Override
        public void onClick(boolean isAd) {
            System.out.println("news item clicked, ad: " + isAd);
        }
    }
}
