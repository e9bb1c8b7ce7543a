// Stand-in for the VP watch SDK: the states of a blood pressure measurement.
package com.evmero.protocol.model.enums;

public enum EBPDetectStatus {
    STATE_BP_BUSY
}
