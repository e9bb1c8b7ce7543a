// Stand-in for the VP watch SDK: the blood glucose units.
package com.evmero.protocol.model.enums;

public enum EBloodGlucoseUnit {
    NONE
}
