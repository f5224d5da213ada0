package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's BaiduMap (a map renderer that is not served): it keeps the map's
 * status, own location and overlays, and tells when the map view is laid out (loaded). Nothing is
 * drawn: there are no map tiles.
 */
public class BaiduMap {

    /** Told once the map is loaded. */
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final TextureMapView view;
    private MapStatus status = new MapStatus.Builder().build();
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMapLoadedCallback onMapLoadedCallback;
    private boolean loaded;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            status = update.apply(status, view.getWidth(), view.getHeight());
        }
    }

    /** Moves to the new status (without animation: nothing is drawn). */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void clear() {
        overlays.clear();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedCallback != null) {
                onMapLoadedCallback.onMapLoaded();
            }
        }
    }
}
