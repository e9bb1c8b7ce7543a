// Stand-in for the VP watch SDK: the kinds of manually measured data to read.
package com.evmero.protocol.model.enums;

public enum DeviceManualDataType {
    ALL
}
