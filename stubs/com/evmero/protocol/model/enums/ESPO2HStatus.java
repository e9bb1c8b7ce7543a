// Stand-in for the VP watch SDK: the states of a blood oxygen measurement.
package com.evmero.protocol.model.enums;

public enum ESPO2HStatus {
    CHECKING, DEVICE_CHECK_OK, DEVICE_NOT_WEAR
}
