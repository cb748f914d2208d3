package com.pelriza.movcan.bean;

/**
 * 轮播图的一页
 */
public class PagerItem {

    private final String title;
    private final String picUrl;
    /** A drawable shown instead of a picture URL; pages made from URLs have none. */
    private Integer picResId;

    public PagerItem(String title, String picUrl) {
        this.title = title;
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getPicResId() {
        return picResId;
    }
}
