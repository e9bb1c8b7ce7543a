// Stand-in for the VP watch SDK: the blood pressure function state.
package com.evmero.protocol.model.datas;

public class BpFunctionData {
    private final boolean support;
    private final boolean open;

    public BpFunctionData(boolean support, boolean open) {
        this.support = support;
        this.open = open;
    }

    public boolean isSupport() { return support; }
    public boolean isOpen() { return open; }
}
