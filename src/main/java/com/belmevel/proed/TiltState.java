/*
 * Holds a TiltTool's angle, size and stdev settings; the second constructor copies all three.
 */
package com.belmevel.proed;

public class TiltState extends ParamBase {

    final TiltTool owner;

    float angle = 0;
    float size = 0.5f;

    float stdev = 5;

    public TiltState(TiltTool owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * owner is the passed tool, not taken from original.
     */
    public TiltState(TiltTool owner, TiltState original) {
        super(owner);
        this.owner = owner;
        angle = original.angle;
        size = original.size;
        stdev = original.stdev;
    }
}
