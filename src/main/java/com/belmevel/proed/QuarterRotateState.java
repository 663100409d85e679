/*
 * Holds the int rot setting for a QuarterRotateTool, starting at 0, and can copy it from another
 * instance.
 */
package com.belmevel.proed;

public class QuarterRotateState extends ParamBase {

    final QuarterRotateTool owner;

    int rot = 0;

    public QuarterRotateState(QuarterRotateTool owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * The copy shares only rot; owner comes from the argument.
     */
    public QuarterRotateState(QuarterRotateTool owner, QuarterRotateState original) {
        super(owner);
        this.owner = owner;
        rot = original.rot;
    }
}
