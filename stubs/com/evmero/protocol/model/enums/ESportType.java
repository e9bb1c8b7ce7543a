// Stand-in for the VP watch SDK: the sport types.
package com.evmero.protocol.model.enums;

public enum ESportType {
    OUTDOOR_RUNNING
}
