/*
 * Shared Robolectric fixture for the Baidu ad tests. startFactory resumes the factory that the
 * previous test's stopFactory destroyed. It also empties BaiduNativeAdManager's pool and the
 * record of served NativeResponses, so no ad or count carries over between tests. A test writes
 * its ads with adsFile and optionally its ids with idSettings, then starts a request with
 * callback. It spins idleUntil its events arrive and then checks events, loadedView and
 * served(title).
 */
package com.galtenor.kxqp.ads.baidu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.Ads_TongjiData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the app's part: gets the factory and resumes it before each test, destroys it after. The ads
 * file and the id settings are written in JSON with single quotes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    protected Application app;

    protected BdFactory factory;

    /** What the callbacks received, in order. */
    protected final List<String> events = new ArrayList<>();

    /** The view of the last onAdLoaded. */
    protected View loadedView;

    /**
     * Records each load as loaded followed by type, supplier and bannerId, each error by its
     * message and each click as click, so a test can compare the whole list at once.
     */
    protected final AdCallBack callback = new AdCallBack() {
        @Override
        public void onAdLoaded(View view, Ads_TongjiData tongjiData) {
            loadedView = view;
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

    @Before
    public void startFactory() {
        app = RuntimeEnvironment.getApplication();
        factory = BdFactory.getInstance(app);
        // Resumed before the pool is reset, because every earlier test ended with destory.
        factory.resumAd();
        BaiduNativeAdManager.resetPool();
        NativeResponse.served.clear();
    }

    @After
    public void stopFactory() {
        factory.destory();
    }

    /**
     * The path goes into the global baidu.ads system property, which stays set for later tests, so
     * each test writes its own file before it requests anything.
     */
    protected static void adsFile(String json) throws Exception {
        File file = File.createTempFile("ads", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("baidu.ads", file.getPath());
    }

    protected void idSettings(String json) {
        // commit writes synchronously, so the ids are in place before the next request reads them.
        app.getSharedPreferences("baidu", Context.MODE_MULTI_PROCESS).edit()
                .putString("idJson", json).commit();
    }

    /** Runs the main thread until done holds, for up to 5 s of other threads' work. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds of idling followed by a 10 ms sleep. If done never holds, it
        // returns quietly after about 5 s, and the caller's assertions report what is missing.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static NativeResponse served(String title) {
        for (NativeResponse response : NativeResponse.served) {
            if (response.getTitle().equals(title)) {
                return response;
            }
        }
        // A title that no response carries fails the test rather than returning null.
        throw new AssertionError("not served: " + title);
    }
}
