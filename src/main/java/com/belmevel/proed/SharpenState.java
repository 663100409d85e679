/*
 * Holds a sharpen amount, 0 by default, for its tool; the second constructor copies the amount
 * from another state.
 */
package com.belmevel.proed;

public class SharpenState extends ParamBase {
    final SharpenTool owner;
    float amount = 0.0F;

    public SharpenState(SharpenTool owner) {
        super(owner);
        this.owner = owner;
    }

    public SharpenState(SharpenTool owner, SharpenState source) {
        super(owner);
        this.owner = owner;
        this.amount = source.amount;
    }
}
