// Stand-in for the VP watch SDK: the kinds of stored ECG data.
package com.evmero.protocol.model.enums;

public enum EEcgDataType {
    MANUALLY
}
