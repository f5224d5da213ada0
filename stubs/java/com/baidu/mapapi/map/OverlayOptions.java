package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's OverlayOptions (the SDK is not served): what makes an overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay getOverlay();
}
