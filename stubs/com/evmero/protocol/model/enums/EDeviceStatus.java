// Stand-in for the VP watch SDK: the states of the watch during a measurement.
package com.evmero.protocol.model.enums;

public enum EDeviceStatus {
    DEVICE_CONNECT, DEVICE_CONNECT_OK, DEVICE_CONNECT_LOW, DEVICE_CONNECT_CLOSE, DEVICE_CONNECT_ERROR
}
