/*
 * Puts an image into an ImageView through Universal Image Loader's shared instance, setting that
 * instance up on first use.
 */
package com.galtenor.kxqp.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoaderUtil {

    /**
     * Loads url into imageView through Universal Image Loader, initialised once with the default
     * configuration. A resource of 0 shows no image for that state.
     */
    public static void displayImage(Context context, String url, ImageView imageView,
            ImageLoadingListener listener, int loadingRes, int emptyRes, int failRes) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Checking isInited first stops later calls from initialising the shared loader again, and
        // the application context is used so the loader does not keep the caller's context.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // The options are built on every call, so each caller picks its own placeholders.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .build();
        imageLoader.displayImage(url, imageView, options, listener);
    }
}
