/*
 * Holds a float rot setting for a RotateTool and copies it from another instance.
 */
package com.belmevel.proed;

public class RotateState extends ParamBase {

    final RotateTool owner;

    /**
     * Unlike QuarterRotateState, rot here is a float.
     */
    float rot = 0.0f;

    public RotateState(RotateTool owner) {
        super(owner);
        this.owner = owner;
    }

    public RotateState(RotateTool owner, RotateState original) {
        super(owner);
        this.owner = owner;
        rot = original.rot;
    }
}
