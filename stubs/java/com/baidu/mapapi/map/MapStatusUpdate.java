package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's MapStatusUpdate (the SDK is not served): a change of the map's
 * status.
 */
public abstract class MapStatusUpdate {

    abstract MapStatus apply(MapStatus current, int width, int height);
}
