package com.belmevel.proed;

/**
 * A ZoomListener is notified when the screen needs to be redrawn.
 */
public interface ZoomListener {
    void onZoomUpdate(boolean screenNeedsRefresh);
}
