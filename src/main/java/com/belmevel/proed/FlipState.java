/*
 * Holds the int dir setting for a FlipTool, with a constructor that copies dir from another
 * instance.
 */
package com.belmevel.proed;

public class FlipState extends ParamBase {

    final FlipTool owner;

    int dir = 0;

    public FlipState(FlipTool owner) {
        super(owner);
        this.owner = owner;
    }

    public FlipState(FlipTool owner, FlipState original) {
        super(owner);
        this.owner = owner;
        dir = original.dir;
    }
}
