/*
 * Plain mutable holder for one feed item, with no checks: every field starts as false or null
 * until its setter runs. isAd and isVideo are separate flags, so an item can carry both, and the
 * reader decides which one wins. getImages hands back the stored list itself, so a caller's
 * changes to it show in the bean.
 */
package com.galtenor.kxqp.stream.bean;

import java.util.ArrayList;

/**
 * One item of the news feed.
 */
public class StreamInfoBean {

    private boolean ad;
    private boolean video;
    private String imgUrl;
    /**
     * Kept separate from imgUrl; nothing keeps the single URL and the list in step.
     */
    private ArrayList<String> images;
    private String adLogoUrl;
    private String platLogoUrl;
    private String title;
    private String desc;
    private String source;
    private String publishTime;

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getAdLogoUrl() {
        return adLogoUrl;
    }

    public void setAdLogoUrl(String adLogoUrl) {
        this.adLogoUrl = adLogoUrl;
    }

    public String getPlatLogoUrl() {
        return platLogoUrl;
    }

    public void setPlatLogoUrl(String platLogoUrl) {
        this.platLogoUrl = platLogoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
