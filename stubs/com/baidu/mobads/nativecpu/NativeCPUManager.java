/* Stand-in for the Baidu ad SDK: loads the news feed of a stream id from the ads file. */
package com.baidu.mobads.nativecpu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeCPUManager {

    /** The code onNoAd gives. */
    private static final int NO_AD = 0;

    /** The code onAdError gives. */
    private static final int LOAD_ERROR = 1;

    public interface CPUAdListener {

        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onNoAd(String message, int code);

        void onAdClick();

        void onAdStatusChanged(String status);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final String appsid;

    private final CPUAdListener listener;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.appsid = appsid;
        this.listener = listener;
    }

    /** The file is read at once: the download policy and the timeout change nothing here. */
    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int millis) {
    }

    /** The pages asked for, in order. */
    public static final List<Integer> pages = new ArrayList<>();

    /**
     * Every page holds all the items of the stream id.
     */
    public void loadAd(int pageIndex, int channelId, boolean showAd) {
        pages.add(pageIndex);
        // channelId and showAd are ignored here, so every channel gets the same items, whereas the
        // Baidu SDK loads the feed of the channel asked for.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<IBasicCPUData> list = new ArrayList<>();
                try {
                    JSONArray items = AdServer.ads(appsid);
                    for (int i = 0; items != null && i < items.length(); i++) {
                        list.add(new CpuData(items.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    listener.onAdError(String.valueOf(e.getMessage()), LOAD_ERROR);
                    return;
                }
                if (list.isEmpty()) {
                    listener.onNoAd("no news for " + appsid, NO_AD);
                } else {
                    listener.onAdLoaded(list);
                }
            }
        });
    }

    public static final class CpuData extends NativeResponse implements IBasicCPUData {

        CpuData(JSONObject item) {
            super(item);
        }

        /** The item's list under key, or null when it has none. */
        private List<String> urls(String key) {
            JSONArray array = ad.optJSONArray(key);
            if (array == null) {
                return null;
            }
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.optString(i));
            }
            return urls;
        }

        @Override
        public String getType() {
            return ad.optString("type");
        }

        @Override
        public String getAuthor() {
            return ad.optString("author");
        }

        @Override
        public String getUpdateTime() {
            return ad.optString("updateTime");
        }

        @Override
        public boolean isTop() {
            return ad.optBoolean("top");
        }

        @Override
        public int getCommentCounts() {
            return ad.optInt("commentCounts");
        }

        @Override
        public List<String> getImageUrls() {
            return urls("imageUrls");
        }

        @Override
        public List<String> getSmallImageUrls() {
            return urls("smallImageUrls");
        }

        @Override
        public String getAdLogoUrl() {
            return ad.optString("adLogoUrl");
        }

        @Override
        public String getBaiduLogoUrl() {
            return ad.optString("baiduLogoUrl");
        }

        @Override
        public String getThumbUrl() {
            return ad.optString("thumbUrl");
        }

        @Override
        public int getThumbWidth() {
            return ad.optInt("thumbWidth");
        }

        @Override
        public int getThumbHeight() {
            return ad.optInt("thumbHeight");
        }

        @Override
        public int getDuration() {
            return ad.optInt("duration");
        }

        @Override
        public int getDownloadStatus() {
            return ad.optInt("downloadStatus");
        }

        @Override
        public void onImpression(View view) {
            recordImpression(view);
        }
    }
}
