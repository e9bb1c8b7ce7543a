// Stand-in for the VP watch SDK: the uric acid units.
package com.evmero.protocol.model.enums;

public enum EUricAcidUnit {
    umol_L
}
