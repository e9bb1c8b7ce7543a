// Stand-in for the VP watch SDK: the kinds of on/off settings with a time span.
package com.evmero.protocol.model.enums;

public enum EAllSetType {
    SPO2H_NIGHT_AUTO_DETECT
}
