/*
 * Base for the per-widget setting classes, storing the FuiWidget that each set belongs to.
 */
package com.belmevel.proed;

public class ParamBase {
    final FuiWidget owner;

    public ParamBase(FuiWidget owner) {
        this.owner = owner;
    }
}
