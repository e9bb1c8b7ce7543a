// Stand-in for the VP watch SDK: the kinds of automatic measurement.
package com.evmero.protocol.model.enums;

public enum EAutoMeasureType {
    PULSE_RATE, BLOOD_PRESSURE, BLOOD_GLUCOSE, STRESS, BLOOD_OXYGEN, BODY_TEMPERATURE, LORENZ, HRV, BLOOD_COMPOSITION
}
