// Stand-in for the VP watch SDK: blood component values of an origin record.
package com.evmero.protocol.model.datas;

public class BloodComponent {
    private final float uricAcid;
    private final float tcho;
    private final float tag;
    private final float hdl;
    private final float ldl;

    public BloodComponent(float uricAcid, float tcho, float tag, float hdl, float ldl) {
        this.uricAcid = uricAcid;
        this.tcho = tcho;
        this.tag = tag;
        this.hdl = hdl;
        this.ldl = ldl;
    }

    public float getUricAcid() { return uricAcid; }
    public float getTcho() { return tcho; }
    public float getTag() { return tag; }
    public float getHdl() { return hdl; }
    public float getLdl() { return ldl; }
}
