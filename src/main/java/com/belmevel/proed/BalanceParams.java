/*
 * Holds four float settings for one BalanceWidget, each starting at 1.0.
 */
package com.belmevel.proed;

public class BalanceParams extends ParamBase {
    final BalanceWidget owner;
    float r = 1.0F;
    float g = 1.0F;
    float b = 1.0F;
    float pres = 1.0F;

    public BalanceParams(BalanceWidget owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Copies the four values from the source and binds them to the given owner.
     */
    public BalanceParams(BalanceWidget owner, BalanceParams source) {
        super(owner);
        this.owner = owner;
        this.r = source.r;
        this.g = source.g;
        this.b = source.b;
        this.pres = source.pres;
    }
}
