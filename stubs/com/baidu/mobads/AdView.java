/* Stand-in for the Baidu ad SDK: a banner view that shows the title of its slot's first ad. */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

public class AdView extends TextView {

    /** The app sid that the SDK serves for. */
    public static String appSid;

    private AdViewListener listener;

    /**
     * Serves the first ad of the slot from the file that AdServer reads rather than from Baidu's
     * servers, and shows only its title as text.
     */
    public AdView(Context context, final String adPlaceId) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final NativeResponse ad;
                try {
                    ad = AdServer.firstAd(adPlaceId);
                } catch (Exception e) {
                    listener.onAdFailed(String.valueOf(e.getMessage()));
                    return;
                }
                setText(ad.getTitle());
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ad.handleClick(view);
                        listener.onAdClick();
                    }
                });
                ad.recordImpression(AdView.this);
                listener.onAdReady(AdView.this);
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public static void setAppSid(Context context, String appSid) {
        AdView.appSid = appSid;
    }
}
