/*
 * Keeps a single process-wide factory that sets up the Baidu ad SDK once and hands out Baidu ad
 * objects by an integer type code. getInstance builds the instance on first use, then on every
 * call counts one more user, runs AdSdkInit and sets the app id on AdView. destory reverses one
 * getInstance call and shuts the SDK down once the count reaches zero. Each getInstance call
 * should therefore be matched by exactly one destory call.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.jar.BuildConfig;
import com.baidu.mobads.AdView;
import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.baidu.mobads.production.BaiduXAdSDKContext;
import com.galtenor.kxqp.ads.AdIdManager;
import com.galtenor.kxqp.ads.AdsFactory;

import java.util.Map;

public class BdFactory extends AdsFactory{

    /**
     * Equals VERSION_CODE (40); the constructor stores it as the string "40" in the inherited
     * version field.
     */
    public static final int ver = BuildConfig.VERSION_CODE;

    private static final String TAG = "BdFactory";
    
    private static BdFactory mInstance;
    
    // Number of getInstance callers; the Baidu SDK is exited when it drops to zero.
    private static int useCount = 0;
    
    private boolean mInitFlag = false;
    
    /**
     * Runs only from getInstance, so it executes at most once per process. It also builds a
     * NativeCPUManager on BUILD_STREAM_ID1 with no listener and keeps no reference to it.
     */
    private BdFactory(Context context){
        super(context);
        version = ver+"";
        
        BaiduManager.init(context.getApplicationContext());            

        Log.d(TAG, "BdFactory: InitFlag = "+mInitFlag);
        // mInitFlag is a new instance field, so this block runs once per instance. Only
        // getInstance constructs, and it never clears mInstance.
        if(!mInitFlag){
            mInitFlag = true;
            
            new NativeCPUManager(context.getApplicationContext(), BuildConfig.BUILD_STREAM_ID1, null);                  
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
    }



    /**
     * Uses double-checked locking, so only the first call runs the constructor. The work after the
     * lock runs on every call, including calls that reuse the existing instance.
     */
    public static BdFactory getInstance(Context context) {
        if(mInstance == null) {
            synchronized(BdFactory.class) {
                if(mInstance == null) {
                    mInstance = new BdFactory(context);
                }
            }
        }
        // Counted outside the synchronized block, on every call. A caller that gets the instance
        // twice must call destory twice before the SDK exits.
        useCount++;
        
        if(context != null){
            AdSdkInit.init(context.getApplicationContext());
        }

        // The app id lookup passes BAIDU_AD_APPS_ID along. The id is applied only when the lookup
        // returns a non-empty string; otherwise any earlier setting stays in place.
        String appId = AdIdManager.getAppId(context, 1, BuildConfig.BAIDU_AD_APPS_ID);
        if (!TextUtils.isEmpty(appId)) {
            AdView.setAppSid(context, appId);
        }
        
        return mInstance;
    }
    
    @Override
    public void destory() {
        super.destory();
        
        useCount--;
        Log.d(TAG, "destory: "+useCount);
        
        // Uses <= rather than ==, so extra destory calls that push the count below zero still call
        // exit each time.
        if(useCount <= 0){
            Log.v(TAG, "exit BaiduXAd");

            BaiduXAdSDKContext.exit();
        }
    }

    public <T> T getAD(int type) {
        return getAD(type,null);
    }


    /**
     * Codes 0, 1, 3, 4 and 5 map to the banner, native (the only one given params), native list,
     * splash and CPU ads. Code 2 and unknown codes return null. The cast is unchecked, so the
     * caller's T must match the class built for the code.
     */
    public <T> T getAD(int type, Map<String, Object> params) {
        switch(type) {
        case 0:
            return (T) new BdBannerAd(this);
        case 1:
            return (T) new BaiduNativeAd(this,params);
        case 2:
            return null;
        case 3:
            return (T) new BaiduNativeListAd(this);
        case 4:
            return (T) new BaiduSplashAd(this);
        case 5:
            return (T) new BdCpuAd(this);
        default:
            return null;
        }
    }
    
    /**
     * Stream ads have no getAD type code; this method is the only way to obtain one here.
     */
    public BdStreamAd getStreamAd(){
        Log.d(TAG, "getStreamAd:");
        return new BdStreamAd(this);
    }
    
    @Override
    public void resumAd() {
        // Runs the parent's resume logic before AdResumer.resume().
        super.resumAd();
        
        AdResumer.resume();
    }
}
