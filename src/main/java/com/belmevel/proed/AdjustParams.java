/*
 * Holds five float settings with their starting values for one AdjustWidget; the second
 * constructor copies every setting from another instance.
 */
package com.belmevel.proed;

public class AdjustParams extends ParamBase {
    final AdjustWidget owner;
    float con = 0.0F;
    float sat = 1.0F;
    float gamma = 1.0F;
    float expo = 0.0F;
    float temp = 0.5F;

    public AdjustParams(AdjustWidget owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Only the values are copied; the new instance keeps the owner passed in, not the source's
     * owner.
     */
    public AdjustParams(AdjustWidget owner, AdjustParams source) {
        super(owner);
        this.owner = owner;
        this.con = source.con;
        this.sat = source.sat;
        this.gamma = source.gamma;
        this.expo = source.expo;
        this.temp = source.temp;
    }
}
