// Stand-in for the VP watch SDK: the blood glucose risk levels.
package com.evmero.protocol.model.enums;

public enum EBloodGlucoseRiskLevel {
}
