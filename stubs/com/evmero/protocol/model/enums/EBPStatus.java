// Stand-in for the VP watch SDK: the states of the blood pressure setting.
package com.evmero.protocol.model.enums;

public enum EBPStatus {
    CHECKING, CHECK_DEVICE_BUSY, DATA_ERROR, DEVICE_CLOSE, CHECK_OK
}
