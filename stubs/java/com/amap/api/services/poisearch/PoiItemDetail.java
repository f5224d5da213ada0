package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * Stand-in for the old AMap search SDK's PoiItemDetail (the served 7.9.0 reports a place's details
 * as a PoiItem): the details of one place.
 */
public class PoiItemDetail extends PoiItem {

    public PoiItemDetail(String id, LatLonPoint point, String title, String snippet) {
        super(id, point, title, snippet);
    }
}
