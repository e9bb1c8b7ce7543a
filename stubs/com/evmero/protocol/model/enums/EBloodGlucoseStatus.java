// Stand-in for the VP watch SDK: the blood glucose measurement errors.
package com.evmero.protocol.model.enums;

public enum EBloodGlucoseStatus {
}
