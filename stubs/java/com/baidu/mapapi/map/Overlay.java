package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu Map SDK's Overlay (the SDK is not served): a thing shown on the map, with
 * the caller's extra info.
 */
public abstract class Overlay {

    int zIndex;
    private Bundle extraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
