/*
 * Vignette amount for its tool, 0 by default; the copy constructor takes a source's amount but
 * binds the given owner.
 */
package com.belmevel.proed;

public class VignetteState extends ParamBase {
    final VignetteTool owner;
    float amount = 0.0F;

    public VignetteState(VignetteTool owner) {
        super(owner);
        this.owner = owner;
    }

    public VignetteState(VignetteTool owner, VignetteState source) {
        super(owner);
        this.owner = owner;
        this.amount = source.amount;
    }
}
