/*
 * Holds one place suggestion: the title to show and the place id to look the place up by. Both
 * values are fixed at construction.
 */
package com.pelriza.movcan.bean;

/**
 * 地点搜索建议
 */
public class MapSearchResultItem {

    private final String address_title;
    private final String place_id;

    public MapSearchResultItem(String address_title, String place_id) {
        this.address_title = address_title;
        this.place_id = place_id;
    }

    public String getAddress_title() {
        return address_title;
    }

    public String getPlace_id() {
        return place_id;
    }
}
