/*
 * Holds a HdrTool's float settings mic, mac, top and stdev; the second constructor copies all four
 * from another instance.
 */
package com.belmevel.proed;

public class HdrState extends ParamBase {

    final HdrTool owner;

    float mic = 0.5f;
    float mac = 0.5f;
    float top = 0.2f;

    float stdev = 20;

    public HdrState(HdrTool owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * owner is the passed tool, not original.owner.
     */
    public HdrState(HdrTool owner, HdrState original) {
        super(owner);
        this.owner = owner;
        mic = original.mic;
        mac = original.mac;
        top = original.top;
        stdev = original.stdev;
    }
}
