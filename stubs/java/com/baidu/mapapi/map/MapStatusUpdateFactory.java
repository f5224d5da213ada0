package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (the SDK is not served).
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return status;
            }
        };
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int width, int height) {
                return new MapStatus.Builder(current).zoom(current.zoom - 1).build();
            }
        };
    }

    /** Centres the bounds, at the largest zoom at which they fit in width x height pixels. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current, int w, int h) {
                if (bounds == null) {
                    return current;
                }
                // at zoom z the world (360 degrees) is 256 * 2^z pixels wide
                double lngSpan = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
                double latSpan = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
                double zoomX = Math.log(Math.max(1, width) * 360.0 / (256 * lngSpan)) / Math.log(2);
                double zoomY = Math.log(Math.max(1, height) * 180.0 / (256 * latSpan)) / Math.log(2);
                return new MapStatus.Builder(current).target(bounds.getCenter())
                        .zoom((float) Math.floor(Math.min(zoomX, zoomY))).build();
            }
        };
    }
}
