/*
 * Holds an int setting and four float settings for one CropWidget; x and y start at 0, and w and h
 * start at 1.
 */
package com.belmevel.proed;

public class CropParams extends ParamBase {
    final CropWidget owner;
    int aspect = 1;
    float x = 0.0F;
    float y = 0.0F;
    float w = 1.0F;
    float h = 1.0F;

    public CropParams(CropWidget owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Copies all five values but keeps the owner passed in.
     */
    public CropParams(CropWidget owner, CropParams source) {
        super(owner);
        this.owner = owner;
        this.aspect = source.aspect;
        this.x = source.x;
        this.y = source.y;
        this.w = source.w;
        this.h = source.h;
    }
}
