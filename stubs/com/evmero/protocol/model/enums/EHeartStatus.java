// Stand-in for the VP watch SDK: the states of a heart rate measurement.
package com.evmero.protocol.model.enums;

public enum EHeartStatus {
    STATUS_DATA, STATUS_UNUSUAL, STATUS_UNDETECT, STATUS_DEVICE_ERROR, STATUS_DATA_COMPLETE, STATUS_TEMPERATURE
}
