/*
 * Checks that BdFactory hands every caller one instance and configures the SDK from the id
 * settings. It also checks that the SDK is exited only on the last destory.
 */
package com.galtenor.kxqp.ads.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.mobads.AdView;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.mobads.production.BaiduXAdSDKContext;

import org.junit.Test;

public class BdFactoryTest extends AdTestBase {

    @Test
    public void oneFactoryServesEveryUserAndTheLastDestoryExitsTheSdk() {
        idSettings("{'baidu':{'appId':'app-7'}}");

        assertSame(factory, BdFactory.getInstance(app));
        assertEquals("app-7", AdView.appSid);
        assertTrue(MobadsPermissionSettings.readDeviceId);
        assertSame(app, BaiduXAdSDKContext.appContext);

        // The first destory must leave the SDK initialised and only the second clears appContext.
        // resumAd then initialises it again.
        factory.destory();
        assertNotNull(BaiduXAdSDKContext.appContext);
        factory.destory();
        assertNull(BaiduXAdSDKContext.appContext);

        factory.resumAd();
        assertSame(app, BaiduXAdSDKContext.appContext);
    }
}
