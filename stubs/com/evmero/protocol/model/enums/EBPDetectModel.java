// Stand-in for the VP watch SDK: the blood pressure measuring modes.
package com.evmero.protocol.model.enums;

public enum EBPDetectModel {
    DETECT_MODEL_PRIVATE, DETECT_MODEL_PUBLIC
}
