/*
 * Fetches a URL from Baidu's CpuInfoManager for a selected channel and reports it through an
 * AdCallBack. setChannel turns the caller's small channel index into a Baidu channel code and
 * stores it in the inherited channel field. applyCpuAd reads that field, falling back to the
 * automotive code when it is -1, so setChannel must be called first for a different channel to
 * take effect. The returned URL is stored in the inherited url field before the callback fires.
 */
package com.galtenor.kxqp.ads.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.CpuInfoManager;
import com.galtenor.kxqp.ads.AdCallBack;
import com.galtenor.kxqp.ads.AdsFactory;
import com.galtenor.kxqp.ads.Ads_TongjiData;
import com.galtenor.kxqp.ads.CpuAd;

public final class BdCpuAd extends CpuAd {
    private static String channelId = BaiduIdManager.getId(
            "channer_id", "BAIDU_APP_ID");
    /**
     * Created once per instance, so repeated applyCpuAd calls report the same tracking record.
     */
    private Ads_TongjiData tongjiData = new Ads_TongjiData(5, 1);

    public BdCpuAd(AdsFactory rootFactory) {
        super(rootFactory);
    }

    public final void applyCpuAd(Context context, final AdCallBack callback) {
        setContext(context);
        setCallback(callback);
        // A channel of -1 means no code has been set, so the request falls back to 1007.
        if (channel == -1) {
            channel = Channel.CHANNEL_AUTOMOTIVE.channelCode;
        }
        CpuInfoManager.getCpuInfoUrl(context,
                BaiduIdManager.getId("channer_id", "BAIDU_APP_ID"), channel,
                new CpuInfoManager.UrlListener() {
                    @Override
                    public final void onUrl(String url) {
                        BdCpuAd.this.url = url;
                        Log.v("CpuAd", "url:" + url);
                        // A null view is passed because the result of this ad is the URL stored
                        // just above.
                        callback.onAdLoaded(null, tongjiData);
                    }
                });
    }


    @Override
    public final void setChannel(int channel) {
        // The super call runs first, then this.channel is overwritten, so the field ends up
        // holding a Baidu code rather than the index.
        super.setChannel(channel);
        Channel ads_channel;
        // Index 2 and any value outside 0–7 fall to the default; for example, setChannel(2) stores
        // 1003 and setChannel(7) stores 1021.
        switch (channel) {
            case 0:
                ads_channel = Channel.CHANNEL_ENTERTAINMENT;
                break;
            case 1:
                ads_channel = Channel.CHANNEL_SPORT;
                break;
            case 3:
                ads_channel = Channel.CHANNEL_MOBILE;
                break;
            case 4:
                ads_channel = Channel.CHANNEL_FINANCE;
                break;
            case 5:
                ads_channel = Channel.CHANNEL_AUTOMOTIVE;
                break;
            case 6:
                ads_channel = Channel.CHANNEL_HOUSE;
                break;
            case 7:
                ads_channel = Channel.CHANNEL_HOTSPOT;
                break;
            default:
                ads_channel = Channel.CHANNEL_PICTURE;
                break;
        }
        this.channel = ads_channel.channelCode;
    }

    /**
     * Baidu channel codes are not contiguous: 1004 is absent and the hotspot code is 1021.
     */
    public enum Channel {
        CHANNEL_ENTERTAINMENT(1001),//欢乐
        CHANNEL_SPORT(1002),
        CHANNEL_PICTURE(1003),//摄影
        CHANNEL_MOBILE(1005),//手机
        CHANNEL_FINANCE(1006),
        CHANNEL_AUTOMOTIVE(1007),
        CHANNEL_HOUSE(1008),//房屋
        CHANNEL_HOTSPOT(1021);//热点

        int channelCode;

        Channel(int channelCode) {
            this.channelCode = channelCode;
        }
    }
}
