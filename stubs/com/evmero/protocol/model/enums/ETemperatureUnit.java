// Stand-in for the VP watch SDK: the temperature units.
package com.evmero.protocol.model.enums;

public enum ETemperatureUnit {
    NONE
}
