/* Stand-in for the Baidu ad SDK: one item of the news feed. */
package com.baidu.mobads.nativecpu;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {

    String getType();

    String getAuthor();

    String getIconUrl();

    String getUpdateTime();

    String getTitle();

    String getDesc();

    boolean isTop();

    int getCommentCounts();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    String getThumbUrl();

    int getThumbWidth();

    int getThumbHeight();

    int getDuration();

    int getDownloadStatus();

    boolean isDownloadApp();

    void handleClick(View view);

    void onImpression(View view);
}
