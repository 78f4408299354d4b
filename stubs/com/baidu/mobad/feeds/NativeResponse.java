/* Stand-in for the Baidu ad SDK: one ad of the ads file, counting its impressions and clicks. */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {

    /** Every response served, in the order served. */
    public static final List<NativeResponse> served = new ArrayList<>();

    protected final JSONObject ad;

    public int impressions;

    public int clicks;

    public NativeResponse(JSONObject ad) {
        this.ad = ad;
        served.add(this);
    }

    public String getTitle() {
        return ad.optString("title");
    }

    public String getDesc() {
        return ad.optString("desc");
    }

    public String getBrandName() {
        return ad.optString("brandName");
    }

    public String getImageUrl() {
        return ad.optString("imageUrl");
    }

    public String getIconUrl() {
        return ad.optString("iconUrl");
    }

    public boolean isDownloadApp() {
        return ad.optBoolean("downloadApp");
    }

    public boolean isAdAvailable(Context context) {
        return ad.optBoolean("available", true);
    }

    public void recordImpression(View view) {
        impressions++;
    }

    /**
     * This only counts the click, whereas the Baidu SDK's handleClick opens the ad's landing page
     * or download.
     */
    public void handleClick(View view) {
        clicks++;
    }
}
