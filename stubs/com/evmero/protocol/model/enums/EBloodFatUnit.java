// Stand-in for the VP watch SDK: the blood fat units.
package com.evmero.protocol.model.enums;

public enum EBloodFatUnit {
    mmol_L
}
