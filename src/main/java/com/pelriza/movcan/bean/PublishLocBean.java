/*
 * Holds one nearby place's address text, which is fixed once constructed.
 */
package com.pelriza.movcan.bean;

/**
 * 附近地点
 */
public class PublishLocBean {

    private final String detailLoc;

    public PublishLocBean(String detailLoc) {
        this.detailLoc = detailLoc;
    }

    public String getDetailLoc() {
        return detailLoc;
    }
}
