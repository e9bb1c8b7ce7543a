// Stand-in for the VP watch SDK: the states of the sport mode.
package com.evmero.protocol.model.enums;

public enum ESportModelStateStauts {
    DEVICE_FREE, DEVICE_BUSY, DEVICE_HAD_START_BEFORE
}
