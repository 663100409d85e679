/*
 * Stores a FisheyeTool's settings (val, zoom, pan and bg) and can clone them from another instance
 * for a given owner.
 */
package com.belmevel.proed;

public class FisheyeParams extends ParamBase {

    final FisheyeTool owner;

    float val = 0.35f;
    float zoom = 1;
    float pan = 0;
    /**
     * bg holds the int that FisheyeTool.floatToGray returns for input 0.
     */
    int bg = FisheyeTool.floatToGray(0);

    public FisheyeParams(FisheyeTool owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Copies all four values; owner is taken from the argument, not from original.
     */
    public FisheyeParams(FisheyeTool owner, FisheyeParams original) {
        super(owner);
        this.owner = owner;
        val = original.val;
        zoom = original.zoom;
        pan = original.pan;
        bg = original.bg;
    }
}
