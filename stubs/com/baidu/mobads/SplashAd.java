/* Stand-in for the Baidu ad SDK: shows its slot's first ad in the container, then dismisses it. */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;

public class SplashAd {

    /** How long the ad is shown before it is dismissed. */
    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final SplashAdListener listener;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacksAndMessages(null);
            listener.onAdDismissed();
        }
    };

    public SplashAd(final Context context, final ViewGroup container, SplashAdListener listener,
            final String adPlaceId, final boolean clickable) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                present(context, container, adPlaceId, clickable);
            }
        });
    }

    /**
     * Shows only the ad's title as text rather than its image or video, and dismisses it after a
     * fixed five seconds.
     */
    private void present(Context context, ViewGroup container, String adPlaceId, boolean clickable) {
        final NativeResponse ad;
        try {
            ad = AdServer.firstAd(adPlaceId);
        } catch (Exception e) {
            listener.onAdFailed(String.valueOf(e.getMessage()));
            return;
        }
        TextView view = new TextView(context);
        view.setText(ad.getTitle());
        if (clickable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ad.handleClick(view);
                    listener.onAdClick();
                    dismiss.run();
                }
            });
        }
        container.addView(view);
        ad.recordImpression(view);
        listener.onAdPresent();
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }

    /**
     * Cancels what is pending: the answer or the dismissal.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
