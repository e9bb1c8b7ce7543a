// Stand-in for the VP watch SDK: the clock modes.
package com.evmero.protocol.model.enums;

public enum ETimeMode {
    MODE_24
}
