package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's Marker (the SDK is not served): an icon at a point of the map.
 */
public class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
}
