/*
 * Holds a ToonTool's five float settings (sob, sha, bg, quant, pxsize) and can copy them from
 * another instance.
 */
package com.belmevel.proed;

public class ToonState extends ParamBase {

    final ToonTool owner;

    float sob = 0.5f;
    float sha = 0.0f;
    float bg = 1.0f;
    float quant = 10;
    float pxsize = 1.5f;

    public ToonState(ToonTool owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Copies every setting; owner comes from the argument rather than from original.
     */
    public ToonState(ToonTool owner, ToonState original) {
        super(owner);
        this.owner = owner;
        sob = original.sob;
        sha = original.sha;
        bg = original.bg;
        quant = original.quant;
        pxsize = original.pxsize;
    }
}
