/*
 * Keeps the curve index and saturation for a CurveTool; the second constructor builds a copy from
 * another instance.
 */
package com.belmevel.proed;

public class CurveState extends ParamBase {

    final CurveTool owner;

    int curveIndex = 0;
    float saturation = 1;

    public CurveState(CurveTool owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Only the values are copied; owner comes from the argument, so a copy can be bound to a
     * different tool.
     */
    public CurveState(CurveTool owner, CurveState original) {
        super(owner);
        this.owner = owner;
        curveIndex = original.curveIndex;
        saturation = original.saturation;
    }
}
